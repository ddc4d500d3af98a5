// Stand-in for the WeChat SDK's share request (see com.tencent.mm.sdk.openapi.WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        public WXMediaMessage message;
    }
}

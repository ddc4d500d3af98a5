// Stand-in for the WeChat SDK's image (see com.tencent.mm.sdk.openapi.WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
    public String imagePath;
}

// Stand-in for the QQ open SDK's share keys (see com.tencent.tauth.Tencent).
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "image_local_url";
}

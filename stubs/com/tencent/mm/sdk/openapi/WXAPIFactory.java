// Stand-in for the WeChat SDK, which no reachable registry serves. The WeChat app is not on this
// machine: a share is handed to the system as an Intent for that app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class WXAPIFactory {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                File image = new File(req.message.mediaObject.imagePath);
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIXIN_PACKAGE).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}

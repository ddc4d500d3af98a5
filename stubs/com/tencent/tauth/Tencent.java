// Stand-in for the QQ open SDK, which no reachable registry serves. The QQ app is not on this
// machine: a login or a share is handed to the system as an Intent for that app, and the app's
// answer (a JSON text in the result's extra "key_response") becomes the listener's call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

import java.io.File;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final String KEY_RESPONSE = "key_response";

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE).putExtra("app_id", appId);
        activity.startActivityForResult(intent, 11101);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        File image = new File(params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)).putExtra("openid", openId);
        activity.startActivityForResult(intent, 10103);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        JSONObject response;
        try {
            response = new JSONObject(data.getStringExtra(KEY_RESPONSE));
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}

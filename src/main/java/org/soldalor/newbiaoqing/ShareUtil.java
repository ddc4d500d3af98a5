/*
 * Offers a dialog with QQ and WeChat. Picking QQ without a valid session starts a QQ login instead
 * of sharing. Otherwise the image is downloaded into the cache directory with Ion, and its local
 * path goes to QQ's shareToQQ or to WeChat's API as an image message. The Tencent instance is
 * static and shared by every ShareUtil, so the token and openid that initOpenidAndToken stores
 * after a login serve every later share.
 */
package org.soldalor.newbiaoqing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Shares an image to QQ or WeChat; QQ's login answer reaches initOpenidAndToken.
 */
public class ShareUtil {
    private static Tencent tencent;

    public ShareUtil(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance(Constant.Config.QQ_APP_ID, context.getApplicationContext());
        }
    }

    public void shareImage(final Context context, final String url, final TencentBackListener listener, final IWXAPI api) {
        // The context must be an Activity, because the QQ login and share both need one; any other
        // Context fails this cast.
        final Activity activity = (Activity) context;
        String[] apps = {context.getString(R.string.share_qq), context.getString(R.string.share_weixin)};
        new AlertDialog.Builder(context).setTitle(R.string.share).setItems(apps, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                // The login path shares nothing; the user has to pick QQ again once the session is
                // valid.
                if (which == 0 && !tencent.isSessionValid()) {
                    tencent.login(activity, "all", listener);
                    return;
                }
                // Named by the URL's last path segment, so images with the same name reuse one
                // cache file.
                File file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
                Ion.with(context).load(url).write(file).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        // A failed download is only logged, and the user sees no message.
                        if (e != null) {
                            Logger.e("share: " + e);
                        } else if (which == 0) {
                            Bundle params = new Bundle();
                            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, result.getPath());
                            tencent.shareToQQ(activity, params, listener);
                        } else {
                            WXImageObject image = new WXImageObject();
                            image.imagePath = result.getPath();
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = new WXMediaMessage(image);
                            api.sendReq(req);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Expects QQ's login JSON, reading access_token, expires_in and openid as strings. If
     * access_token or expires_in is missing, nothing is set. If only openid is missing, the token
     * is already stored when the error is logged.
     */
    public void initOpenidAndToken(JSONObject response) {
        try {
            tencent.setAccessToken(response.getString("access_token"), response.getString("expires_in"));
            tencent.setOpenId(response.getString("openid"));
        } catch (JSONException e) {
            Logger.e("initOpenidAndToken: " + e);
        }
    }
}

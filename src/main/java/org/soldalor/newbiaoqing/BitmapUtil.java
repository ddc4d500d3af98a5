/*
 * Downloads an image URL with Ion into a named folder under the public Pictures directory. It then
 * asks the media scanner to index the written file, and reports the outcome to the caller's
 * Handler as a message whose obj is the saved path or the exception text.
 */
package org.soldalor.newbiaoqing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

public class BitmapUtil {
    /**
     * Writes the image into Pictures/folderName; handler gets DOWN_IMAGE_SUCCESS with the path
     * or DOWN_IMAGE_FAILED with the reason.
     */
    public static void saveImageToGallery(final Context context, String url, String folderName, final Handler handler) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, Uri.parse(url).getLastPathSegment());
        Ion.with(context).load(url).write(file).setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File result) {
                if (e != null) {
                    handler.obtainMessage(Constant.Msg.DOWN_IMAGE_FAILED, e.toString()).sendToTarget();
                    return;
                }
                // The scan broadcast goes out before the success message, so the gallery learns of
                // the file whatever the handler does next.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(result)));
                handler.obtainMessage(Constant.Msg.DOWN_IMAGE_SUCCESS, result.getPath()).sendToTarget();
            }
        });
    }
}

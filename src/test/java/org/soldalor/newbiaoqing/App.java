/*
 * Writes the Lable and Image table files that BmobQuery reads, and points bmob.dir at them. It
 * clears static fields of HomeFragment and MySingleTon so no state crosses tests, builds
 * MainActivity with Robolectric, and waits until its first label fetch hides the progress bar.
 */
package org.soldalor.newbiaoqing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app on Bmob tables of the test's own, and waits for its answers. */
final class App {
    static MainActivity start(File folder, String lables, String images) throws Exception {
        Files.write(new File(folder, "Lable.json").toPath(), lables.getBytes("UTF-8"));
        Files.write(new File(folder, "Image.json").toPath(), images.getBytes("UTF-8"));
        // BmobQuery looks up this property on every query, so it must be set before the activity
        // starts its fetch.
        System.setProperty("bmob.dir", folder.getPath());
        // These are static fields that outlive a test within one JVM. Clearing helper makes the
        // next getHelper build a DBHelper on this test's application context.
        reset(HomeFragment.class, "currentKey", null);
        reset(HomeFragment.class, "isShowingFavor", false);
        reset(MySingleTon.class, "helper", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> MainActivity.loading.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** A PNG of one colour; returns its file: URL. */
    static String image(File folder, int color) throws Exception {
        // Every call writes the same image.png in the folder, so a later colour replaces an
        // earlier one.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms, advancing the main looper by 10 ms each round so posted callbacks
        // run. It fails with an AssertionError after 10 seconds of wall time.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is what lets set reach a static field.
        field.set(null, value);
    }
}

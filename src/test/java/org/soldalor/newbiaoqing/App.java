package org.soldalor.newbiaoqing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the app on Bmob tables of the test's own, and waits for its answers. */
final class App {
    /** Writes the tables (JSON arrays) into folder, points the Bmob stand-in at it, clears the app's statics and starts MainActivity. */
    static MainActivity start(File folder, String lables, String images) throws Exception {
        write(new File(folder, "Lable.json"), lables);
        write(new File(folder, "Image.json"), images);
        System.setProperty("bmob.dir", folder.getPath());
        for (String[] f : new String[][]{{"HomeFragment", "currentKey"}, {"MySingleTon", "helper"}, {"ShareUtil", "tencent"}}) {
            Field field = Class.forName("org.soldalor.newbiaoqing." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field favor = HomeFragment.class.getDeclaredField("isShowingFavor");
        favor.setAccessible(true);
        favor.set(null, false);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.loading.getVisibility() != android.view.View.VISIBLE;
            }
        });
        return activity;
    }

    /** A PNG of one colour; returns its file: URL. */
    static String image(File folder, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return "file://" + file.getAbsolutePath();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}

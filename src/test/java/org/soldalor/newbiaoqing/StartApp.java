/*
 * Not a check but a runner: it builds MainActivity on whatever tables bmob.dir names and waits for
 * the label fetch. It then prints each label, numbered from 1, to standard output and saves a
 * screenshot of the window as target/labels.png.
 */
package org.soldalor.newbiaoqing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app on the Bmob tables of stubs/bmob (or -Dbmob.dir), prints page 0 and writes target/labels.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Unlike App.start, this writes no tables and resets no static fields, so the data comes
        // from the folder already named.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.idleUntil(() -> MainActivity.loading.getVisibility() != View.VISIBLE);
        ListView list = (ListView) activity.findViewById(R.id.list_lable);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("label " + (i + 1) + ": " + list.getItemAtPosition(i));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if there is no target folder there.
        try (FileOutputStream out = new FileOutputStream("target/labels.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

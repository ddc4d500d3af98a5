/*
 * Robolectric tests for the detail screen. Setup stores 52 rows for one label, taps that label on
 * page 0 and waits for the first 50 to reach the grid. Each test taps a grid cell, takes the
 * intent that the tap starts, and builds DetailActivity from it. The tests cover the pager
 * position, loading the next batch from the last page, the favour button against the favors table,
 * saving to Pictures, a QQ login followed by QQ and WeChat shares, and closing.
 */
package org.soldalor.newbiaoqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes drawing produce real pixels, which the first test reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity main;
    private DetailActivity detail;
    private ShadowActivity shadow;

    /** 52 "cat" rows, each a green PNG but row 2, whose file is missing; the grid shows the first 50. */
    @Before
    public void start() throws Exception {
        // Every row except row 2 uses this one PNG, because App.image always writes image.png.
        String green = App.image(folder.getRoot(), Color.GREEN);
        StringBuilder images = new StringBuilder("[");
        for (int id = 1; id <= 52; id++) {
            // Row 2, at grid position 1, points at a file that is never written, so loading or
            // saving it fails.
            String url = id == 2 ? "file://" + folder.getRoot() + "/missing.png" : green;
            // Every row is titled cat, matching the one label.
            images.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"image_title\":\"cat\",\"image_url\":\"").append(url).append("\"}");
        }
        main = App.start(folder.getRoot(), "[{\"rank\":1,\"title\":\"cat\"}]", images + "]");
        ((android.widget.ListView) main.findViewById(R.id.list_lable)).performItemClick(null, 0, 0);
        // Expects 50 of the 52 rows, leaving rows 51 and 52 for the next batch.
        App.idleUntil(() -> HomeFragment.imagesAdapter.getCount() == 50);
    }

    @Test
    public void tappingACellShowsItsImage() throws Exception {
        open(3);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The pager opens on the tapped position.
        assertEquals(3, pager.getCurrentItem());
        View root = detail.getWindow().getDecorView();
        App.idleUntil(() -> {
            // Drawing the whole window first lays out and draws the pager. The centre pixel of the
            // page whose view id is 3 is then checked until Ion's asynchronous load has made it
            // green.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            ImageView image = (ImageView) pager.findViewById(3).findViewById(R.id.image);
            Bitmap shot = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(shot));
            return shot.getPixel(image.getWidth() / 2, image.getHeight() / 2) == Color.GREEN;
        });
    }

    @Test
    public void swipingToTheLastPageLoadsTheNextBatchIntoGridAndPager() throws Exception {
        // Position 49 is the last of the 50 loaded rows, so moving there should fetch rows 51 and
        // 52.
        open(48);
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(49);
        App.idleUntil(() -> HomeFragment.imagesAdapter.getCount() == 52);
        // The pager must see the new rows too, not only the grid.
        assertEquals(52, DetailActivity.pagerAdapter.getCount());
    }

    @Test
    public void favourButtonFollowsThePageShownAndFlips() throws Exception {
        ContentValues values = new ContentValues();
        // Favours image id 2, which sits at position 1 because ids ascend from 1.
        values.put(Constant.Db.COLUMN_FAVORS_ID, 2);
        MySingleTon.getHelper(main).insert(Constant.Db.TBL_FAVORS, null, values);
        open(0);
        Button favor = (Button) detail.findViewById(R.id.btn_favor);
        // Position 0 is id 1, which is not favoured.
        assertEquals(detail.getString(R.string.add_favor), favor.getText().toString());
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(detail.getString(R.string.favored), favor.getText().toString());
        // The first click removes the favour and the second adds it back, and isFavored follows
        // each time.
        favor.performClick();
        assertEquals(detail.getString(R.string.add_favor), favor.getText().toString());
        assertFalse(detail.isFavored(2));
        favor.performClick();
        assertEquals(detail.getString(R.string.favored), favor.getText().toString());
        assertTrue(detail.isFavored(2));
    }

    @Test
    public void saveWritesThePictureAndSaysWhere() throws Exception {
        open(0);
        // Saved under a folder named for the app, with the URL's last segment image.png as the
        // file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                detail.getString(R.string.app_name) + "/image.png");
        // The toast is the down_success text followed directly by the path.
        assertEquals(detail.getString(R.string.down_success) + saved.getPath(), clickForToast(R.id.btn_download));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void saveOfAnImageThatDoesNotLoadSaysWhy() throws Exception {
        // Position 1 is the missing file, so Ion fails. The toast carries down_failed plus the
        // exception's toString, which begins with its class name.
        open(1);
        String toast = clickForToast(R.id.btn_download);
        assertTrue(toast, toast.startsWith(detail.getString(R.string.down_failed) + "java.io.FileNotFoundException"));
    }

    @Test
    public void shareLogsIntoQqThenSharesToQqOrWechat() throws Exception {
        open(0);
        pickShare(0);
        // With no QQ session yet, the first QQ pick must start a login for result, with request
        // code 11101, instead of sharing.
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, login.intent.getAction());
        assertEquals(11101, login.requestCode);
        // Feeds back a login answer holding openid OPEN1, which the next QQ share must carry.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN\",\"expires_in\":\"7776000\"}"));

        pickShare(0);
        ShadowActivity.IntentForResult[] qq = new ShadowActivity.IntentForResult[1];
        // The share starts only after the image download, so this polls for it.
        App.idleUntil(() -> (qq[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(Tencent.QQ_PACKAGE, qq[0].intent.getPackage());
        assertEquals("OPEN1", qq[0].intent.getStringExtra("openid"));

        // WeChat needs no login, so the pick leads straight to the WeChat package once the
        // download ends.
        pickShare(1);
        Intent[] weixin = new Intent[1];
        App.idleUntil(() -> (weixin[0] = shadow.getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", weixin[0].getPackage());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        open(0);
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareImageOpensTheSystemChooser() throws Exception {
        open(0);
        detail.shareImage();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }

    /** Taps the grid cell as the user does and starts the screen that the tap asks for. */
    private void open(int position) {
        ((GridView) main.findViewById(R.id.grid_image)).performItemClick(null, position, 0);
        // Peeks and then clears the intent, so later started-activity checks see only what
        // DetailActivity starts.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach DetailActivity as a real tap would
        // deliver them.
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadow = shadowOf(detail);
    }

    private void pickShare(int app) {
        // Clears earlier intents so the next started activity belongs to this pick.
        shadow.clearNextStartedActivities();
        detail.findViewById(R.id.btn_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(app);
    }

    private String clickForToast(int button) throws Exception {
        detail.findViewById(button).performClick();
        // Resetting after the click drops older toasts. This relies on the toast coming later,
        // from the asynchronous download.
        ShadowToast.reset();
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Robolectric tests for MainActivity's two pages. The tables hold two labels given out of rank
 * order, a dog row with id 100, and 55 rows titled fat cat stored from id 55 down to 1. The tests
 * check the label order, that a label tap fills the grid with its first 50 rows in ascending id,
 * and that more appends the rest. They also check the toasts when more has nothing to do, the
 * button back to the labels, favourites newest first, and the banner.
 */
package org.soldalor.newbiaoqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private ListView lables;
    private View more;

    /** Labels out of rank order; 55 "cat" rows stored in falling id order, and a "dog" row. */
    @Before
    public void start() throws Exception {
        // The dog row comes first and has a higher id, so it must be filtered out rather than
        // sorted away.
        StringBuilder images = new StringBuilder("[{\"id\":100,\"image_title\":\"dog\",\"image_url\":\"file:///dog.png\"}");
        for (int id = 55; id >= 1; id--) {
            // A fat cat title contains cat, so a contains match on the cat label picks these rows.
            // Because they are stored in falling id order, the grid's ascending order must come
            // from the query's sort.
            images.append(",{\"id\":").append(id).append(",\"image_title\":\"fat cat\",\"image_url\":\"file:///").append(id).append(".png\"}");
        }
        // Dog, rank 2, is listed before cat, rank 1, so the page must sort by rank.
        activity = App.start(folder.getRoot(), "[{\"rank\":2,\"title\":\"dog\"},{\"rank\":1,\"title\":\"cat\"}]", images + "]");
        lables = (ListView) activity.findViewById(R.id.list_lable);
        more = activity.findViewById(R.id.btn_more);
    }

    @Test
    public void startListsLabelsInRankOrderWithTheGridOnPageOne() {
        assertEquals(Arrays.asList("cat", "dog"), Arrays.asList(lables.getItemAtPosition(0), lables.getItemAtPosition(1)));
        assertEquals(2, lables.getCount());
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        // HomeFragment is added although page 1 is not shown, because ViewPager also creates the
        // neighbouring page.
        assertTrue(activity.homeFragment.isAdded());
    }

    @Test
    public void tappingALabelShowsItsFirstFiftyImagesInIdOrder() throws Exception {
        lables.performItemClick(null, 0, 0);
        // Only 50 of the 55 matching rows come in the first batch.
        waitForGrid(50);
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        assertEquals("cat", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        // ids(1, 50) is "1 2 … 50 " with a trailing space, matching gridIds.
        assertEquals(ids(1, 50), gridIds());
    }

    @Test
    public void moreAppendsTheNextRows() throws Exception {
        lables.performItemClick(null, 0, 0);
        waitForGrid(50);
        more.performClick();
        waitForGrid(55);
        assertEquals(ids(1, 55), gridIds());
    }

    @Test
    public void moreWithoutKeywordOrOnFavouritesOnlyToasts() throws Exception {
        // No label has been picked yet, so there is no keyword and more only shows a toast.
        more.performClick();
        assertEquals(activity.getString(R.string.alert_no_keyword), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_favors).performClick();
        // With no favours stored, the grid empties to 0 rows.
        waitForGrid(0);
        more.performClick();
        assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsButtonTurnsBackToPageZero() throws Exception {
        lables.performItemClick(null, 0, 0);
        waitForGrid(50);
        activity.findViewById(R.id.btn_to_lable).performClick();
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void favouritesButtonListsFavorsNewestFirst() throws Exception {
        // Inserted as 7, 3, 9, so newest first gives 9 3 7, which is insertion order reversed and
        // not id order.
        for (int id : new int[]{7, 3, 9}) {
            ContentValues values = new ContentValues();
            values.put(Constant.Db.COLUMN_FAVORS_ID, id);
            values.put(Constant.Db.COLUMN_FAVORS_URL, "file:///" + id + ".png");
            MySingleTon.getHelper(activity).insert(Constant.Db.TBL_FAVORS, null, values);
        }
        activity.findViewById(R.id.btn_favors).performClick();
        waitForGrid(3);
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.favors), ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals("9 3 7 ", gridIds());
        // The grid keeps each favour's stored URL.
        assertEquals("file:///3.png", HomeFragment.imagesAdapter.getItems().get(1).getUrl());
    }

    @Test
    public void homePageShowsTheBanner() {
        // The banner container holds exactly one child view.
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.domob_ad)).getChildCount());
    }

    private static void waitForGrid(int count) throws Exception {
        // Also waits for the progress bar to hide, so the whole fetch has finished and not just a
        // row count that happens to match.
        App.idleUntil(() -> HomeFragment.imagesAdapter.getCount() == count && MainActivity.loading.getVisibility() == View.GONE);
    }

    /** The grid's image ids, each followed by a space. */
    private static String gridIds() {
        StringBuilder ids = new StringBuilder();
        for (Image image : HomeFragment.imagesAdapter.getItems()) {
            ids.append(image.getId()).append(' ');
        }
        return ids.toString();
    }

    private static String ids(int from, int to) {
        // Builds the string recursively and stops with "" once from passes to; for example, ids(1,
        // 3) gives "1 2 3 ".
        return from > to ? "" : from + " " + ids(from + 1, to);
    }

}

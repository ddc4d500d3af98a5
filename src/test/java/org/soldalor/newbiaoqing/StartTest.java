package org.soldalor.newbiaoqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startListsLabelsInRankOrderWithTheGridOnPageOne() throws Exception {
        MainActivity activity = App.start(folder.getRoot(),
                "[{\"rank\":2,\"title\":\"cat\"},{\"rank\":1,\"title\":\"happy\"},{\"rank\":3,\"title\":\"dog\"}]", "[]");
        ListView list = (ListView) activity.findViewById(R.id.list_lable);
        assertEquals(3, list.getCount());
        assertEquals("happy", list.getItemAtPosition(0));
        assertEquals("cat", list.getItemAtPosition(1));
        assertEquals("dog", list.getItemAtPosition(2));
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) MainActivity.mViewPager.getAdapter()).getItem(1) instanceof HomeFragment);
        assertTrue(activity.homeFragment.isAdded());
    }
}

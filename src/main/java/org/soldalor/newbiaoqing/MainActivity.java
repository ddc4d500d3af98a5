package org.soldalor.newbiaoqing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.ProgressBar;

import cn.bmob.v3.Bmob;

/**
 * Launcher: a pager whose page 0 lists the labels and whose page 1 is the image grid.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Read by HomeFragment; set before the pager makes the fragments' views.
     */
    public static ViewPager mViewPager;
    public static ProgressBar loading;
    HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the pager creates LableFragment, whose query needs Bmob
        // initialised.
        Bmob.initialize(this, Constant.Config.BMOB_APPID);
        setContentView(R.layout.activity_main);
        // These static fields are overwritten by each onCreate, and the fragments read them
        // directly.
        loading = (ProgressBar) findViewById(R.id.loading);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // One instance is kept so that LableFragment can reach it through homeFragment. Position 0
        // gets a new LableFragment whenever getItem is asked.
        homeFragment = HomeFragment.newInstance();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LableFragment() : homeFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}

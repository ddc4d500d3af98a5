// Stand-in for the Qhad ad SDK, which no reachable registry serves: it fetches no ads and puts a
// plain placeholder banner into the container it is given.
package com.qhad.ads.sdk.adcore;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Qhad {
    public static void showBanner(ViewGroup container, Activity activity, String adId, boolean test) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(0xFF000000);
        banner.setBackgroundColor(0xFFFFE082);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}

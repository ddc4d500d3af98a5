/*
 * Shows a banner ad: the constructor keeps the ad container, activity and ad id, and
 * showJuXiaoBanner passes the container and activity to Qhad.showBanner.
 */
package org.soldalor.newbiaoqing;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.qhad.ads.sdk.adcore.Qhad;

public class AdUtils {
    private RelativeLayout mAdContainer;
    private Context context;
    private Activity activity;
    private String adId;

    public AdUtils(RelativeLayout adLayout, Context context,Activity activity,String adId){
        this.mAdContainer = adLayout;
        this.activity = activity;
        this.adId = adId;
    }

    public void showJuXiaoBanner(){
        Qhad.showBanner(mAdContainer, activity,"YOUR_QHAD_AD_ID", false);
    }
}

// Stand-in for the ad SDK's banner view (the ad service is not rebuilt): a plain empty view that
// takes the place MainActivity gives it under the game view and loads no ad.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest adRequest) {
    }
}

// Stand-in for the ad service's factory, as the ad service can't be had here. It hands back an
// AdHolder, so the screens' ad branches run, and AdManager shows no ad in them.
package com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads;

import android.app.Activity;

import com.tordatix.gbgbwhatslatestgb.Main_Ads.data.AdHolder;

public class AdFactory {

    public static AdHolder get(Activity activity) {
        return new AdHolder();
    }
}

// Stand-in for the ad service's manager, as the ad service can't be had here. Each call shows
// no ad.
package com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads;

import android.app.Activity;
import android.content.Context;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;

public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity) {
    }

    public void showInterstitial(Activity activity) {
    }

    public void showNativeAd(Activity activity, TemplateView templateView, NativeAdLayout nativeAdLayout, CardView cardView) {
    }

    public void showBackPressAd(Activity activity) {
    }
}

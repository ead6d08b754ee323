// Stand-in for the AdMob native ad template, as the ad service can't be had here: a plain view
// that a layout can hold. No ad is ever put in it.
package com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

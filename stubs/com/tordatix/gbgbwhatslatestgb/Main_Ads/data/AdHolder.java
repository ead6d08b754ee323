// Stand-in for the ad service's holder of loaded ads, as the ad service can't be had here. It
// holds nothing; its presence lets the screens take their ad branches.
package com.tordatix.gbgbwhatslatestgb.Main_Ads.data;

public class AdHolder {
}

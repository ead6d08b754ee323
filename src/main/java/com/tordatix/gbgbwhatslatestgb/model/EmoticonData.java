/*
 * Its length sets how many styles pages EmoticonPagerAdapter builds before the number page.
 */
package com.tordatix.gbgbwhatslatestgb.model;

import com.tordatix.gbgbwhatslatestgb.R;

/**
 * The emoticon arrays, one styles page each, in the order of the page titles.
 */
public class EmoticonData {
    public static int[] styleArrays = {R.array.emoticons_happy, R.array.emoticons_love, R.array.emoticons_animals};
}

/*
 * Builds the pager's pages. Each position i below EmoticonData.styleArrays.length gets a new
 * StylesFragment with i in its "POS" argument, and the one position after them gets
 * NumberFragment. Titles come from R.array.emoticon_titles, which needs at least getCount()
 * entries or getPageTitle throws.
 */
package com.tordatix.gbgbwhatslatestgb.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tordatix.gbgbwhatslatestgb.R;
import com.tordatix.gbgbwhatslatestgb.emoticon.NumberFragment;
import com.tordatix.gbgbwhatslatestgb.emoticon.StylesFragment;
import com.tordatix.gbgbwhatslatestgb.model.EmoticonData;

/**
 * One StylesFragment for each array of EmoticonData.styleArrays, then the NumberFragment.
 */
public class EmoticonPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public EmoticonPagerAdapter(FragmentManager fm, Context context) {
        // Only the page on screen is resumed; the other built pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = context.getResources().getStringArray(R.array.emoticon_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // With three arrays, getCount is 4: positions 0 to 2 are styles pages and position 3 is
        // the number page.
        if (position == EmoticonData.styleArrays.length) {
            return new NumberFragment();
        }
        StylesFragment fragment = new StylesFragment();
        Bundle args = new Bundle();
        args.putInt("POS", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return EmoticonData.styleArrays.length + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

/*
 * Hosts a tabbed pager. Once the view exists, it looks up an ad holder and shows an ad through
 * AdManager if one is available. It then attaches an EmoticonPagerAdapter to the ViewPager and
 * links the pager and the TabLayout in both directions. The attaching context is kept as host only
 * when it implements the empty EmoticonPagerHost interface.
 */
package com.tordatix.gbgbwhatslatestgb.emoticon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tordatix.gbgbwhatslatestgb.R;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdFactory;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdManager;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.data.AdHolder;
import com.tordatix.gbgbwhatslatestgb.adapter.EmoticonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class EmoticonPagerFragment extends Fragment {

    private ViewPager viewPager;
    private EmoticonPagerHost host;
    private TabLayout tabLayout;
    /**
     * Set in onViewCreated from AdFactory before setupViews reads it. When it is null, no ad is
     * shown.
     */
    public AdHolder ad;
    public Activity activity;

    /**
     * Expects the inflated fragment_emoticon view and an already resolved ad. Both branches build
     * the same adapter from the activity's support fragment manager and wire the pager and tabs
     * the same way. The only difference is that a non-null ad first triggers AdManager.showAd.
     */
    private void setupViews(View view) {
        this.viewPager = view.findViewById(R.id.viewpager);
        this.tabLayout = view.findViewById(R.id.sliding_tabs);
        if (ad != null){
            AdManager.getInstance(activity).showAd(activity);
        EmoticonPagerAdapter adaptor = new EmoticonPagerAdapter(getActivity().getSupportFragmentManager(), getContext());
        this.viewPager.setAdapter(adaptor);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Page swipes move the tab indicator and tab taps move the pager. These links sit on top
        // of the ones setupWithViewPager already creates.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setTabsFromPagerAdapter(adaptor);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));

        } else {
            EmoticonPagerAdapter adaptor = new EmoticonPagerAdapter(getActivity().getSupportFragmentManager(), getContext());
            this.viewPager.setAdapter(adaptor);
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            this.tabLayout.setTabsFromPagerAdapter(adaptor);
            this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));
        }

        // Keeps the ViewPager's own state out of the parent hierarchy's save and restore.
        this.viewPager.setSaveFromParentEnabled(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoticon, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity and ad must be assigned before setupViews, because setupViews branches on ad.
        activity = getActivity();
        ad = AdFactory.get(activity);
        setupViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement the interface.
        if (context instanceof EmoticonPagerHost) {
            host = (EmoticonPagerHost) context;

        }
    }


    public interface EmoticonPagerHost {
    }
}

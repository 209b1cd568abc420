/*
 * Serves FgRecommend's prebuilt fragments and tab titles by position to its ViewPager, reading the
 * fragment's fields on each call. The page count comes from the fragment array, so tabTitles needs
 * at least as many entries.
 */
package com.jalvobex.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class RecommendPagerAdapter extends FragmentStatePagerAdapter {

    private final FgRecommend recommend;

    public RecommendPagerAdapter(FgRecommend fgRecommend, FragmentManager fm) {
        super(fm);
        this.recommend = fgRecommend;
    }

    @Override
    public int getCount() {
        return recommend.fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return recommend.fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return recommend.tabTitles[position];
    }

}

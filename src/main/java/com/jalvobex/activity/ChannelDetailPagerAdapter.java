/*
 * Pages an ActChannelDetail by genre. The page count and titles come from genreNames, and each
 * page is a FragmentChannelDetail built from the navigator at the same index and the activity's
 * channel id, filters and models.
 */
package com.jalvobex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalvobex.bean.ChannelBean;
import com.jalvobex.fragments.FragmentChannelDetail;

final class ChannelDetailPagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Stays null until getItem builds the page whose navigator value equals the first navigator's.
   */
  private FragmentChannelDetail currentFragment;
  final ActChannelDetail activity;

  public ChannelDetailPagerAdapter(ActChannelDetail activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
    this.currentFragment = null;
  }

  public final FragmentChannelDetail getCurrentFragment() {
    return this.currentFragment;
  }

  public final int getCount() {
    return this.activity.genreNames.size();
  }

    public final Fragment getItem(int element) {
        FragmentChannelDetail fr;
        fr = null;
        if ((this.activity.navigators == null) || (this.activity.navigators.size() <= 0) || (this.activity.navigators.get(element) == null))
            return (Fragment)fr;

        // Building a page overwrites the activity's startTab, so startTab holds the value of the
        // page built last, and that value is passed to the new fragment as its tab.
        this.activity.startTab = ((ChannelBean.ChannelNavigator) this.activity.navigators.get(element)).value;

        fr = FragmentChannelDetail.newInstance(this.activity.channelId, this.activity.genreFilter, this.activity.areaFilter, this.activity.yearFilter, this.activity.typeFilter, this.activity.startTab, activity.searchModel, this.activity.dataModel, this.activity.sortFilter);

        // the fragment of the first tab is remembered as the current one
        if (this.activity.startTab == ((ChannelBean.ChannelNavigator) this.activity.navigators.get(0)).value)
            currentFragment = fr;

        return (Fragment)fr;
    }

  public final CharSequence getPageTitle(int element) {
    return (CharSequence)this.activity.genreNames.get(element);
  }
}

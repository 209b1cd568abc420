package com.jalvobex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalvobex.bean.ChannelBean;
import com.jalvobex.fragments.FgShortGroupChannel;
import com.jalvobex.fragments.FragmentShortChannel;

/**
 * One page per genre of the short-video channel. Show model 3 lists the genre grouped by
 * sub-genre; the other models show one poster grid.
 */
final class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    final ActShortVideo activity;

    ChannelPagerAdapter(ActShortVideo activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.genres == null ? 0 : activity.genres.size();
    }

    @Override
    public Fragment getItem(int position) {
        ChannelBean.ChannelGenre genre = activity.genres.get(position);
        if (activity.showModel == 3) {
            return FgShortGroupChannel.newInstance(activity.cid, genre.value, activity.searchModel,
                    activity.dataModel);
        }
        return FragmentShortChannel.newInstance(activity.cid, genre.value, activity.areaValue,
                activity.yearValue, activity.sortValue, 0, activity.searchModel, activity.dataModel, 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.genres.get(position).name;
    }
}

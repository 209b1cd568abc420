package com.jalvobex.yy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * @说明: YY直播分类页的适配器, 每个分类一个列表页面
 */
public class YYPagerAdapter extends FragmentPagerAdapter {

    public YYPagerAdapter(YYLiveActivity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        YYLiveItemFragment fragment = new YYLiveItemFragment();
        Bundle bundle = new Bundle();
        //分类的位置, 对应 YYLiveItemFragment 的请求地址
        bundle.putInt("curNav", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return YYLiveActivity.TITLE.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return YYLiveActivity.TITLE[position];
    }
}

package com.jalvobex.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 筛选抽屉：打开时页面不能左右滑动；关闭时若已筛选，用筛选条代替导航标签并保持不能滑动（筛选只作用于
 * 第一页），否则恢复
 */
final class FilterDrawerListener implements DrawerLayout.DrawerListener {
    final ActChannelDetail activity;

    FilterDrawerListener(ActChannelDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.viewPager.setScanScroll(false);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.filterShown) {
            activity.filterPanel.setVisibility(View.VISIBLE);
        }
        activity.tabStrip.setVisibility(activity.filterShown ? View.GONE : View.VISIBLE);
        activity.viewPager.setScanScroll(!activity.filterShown);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

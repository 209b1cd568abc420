package com.jalvobex.activity;

import com.jalvobex.customviews.GridViewShowAll;

/**
 * 筛选表格排好后选中第一格（全部）
 */
final class FilterGridInitRunnable implements Runnable {
    final ActChannelDetail activity;
    final GridViewShowAll gridView;

    FilterGridInitRunnable(ActChannelDetail activity, GridViewShowAll gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void run() {
        activity.resetGridSelection(gridView, 0);
    }
}

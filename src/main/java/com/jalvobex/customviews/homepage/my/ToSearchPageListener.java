/*
 * Handles a tap on a recommended item. It reports the item, then plays dataModel 5 items through
 * CommonUtils.addPlayHistory and otherwise opens search results for the item's name and dataModel.
 */
package com.jalvobex.customviews.homepage.my;

import android.app.Activity;
import android.view.View;

import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StatisticalUtil;

class ToSearchPageListener implements View.OnClickListener {
    final My_HeaderView header;
    int index = 0;

    public ToSearchPageListener(My_HeaderView view, int pos) {
        header = view;
        index = pos;
    }

    /**
     * Leaves index at 0, the first item.
     */
    public ToSearchPageListener(My_HeaderView view) {
        header = view;
    }

    @Override
    public void onClick(View v) {
        // The guard checks only that the list is non-empty, so index must already lie within it.
        if (header.showViewLists != null && header.showViewLists.size() > 0) {
            StatisticalUtil.getInstance(header.context).reportMineRecommendVideo(header.showViewLists.get(index));
            if (header.showViewLists.get(index).dataModel == 5) {
                CommonUtils.addPlayHistory(header.context, header.showViewLists.get(index), false);
            } else {
                ActivitySkipUtil.startSearchResultPage((Activity) header.context, header.showViewLists.get(index).name,
                        header.showViewLists.get(index).dataModel);
            }
        }
    }

}

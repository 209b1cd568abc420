/*
 * Opens the search-results screen for the clicked channel-list item in FragmentChannelDetail. It
 * first reports the click with the fragment's data model and current nav, then passes the item's
 * name as the search key along with the data model.
 */
package com.jalvobex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.R;
import com.jalvobex.activity.ActSearchResult;
import com.jalvobex.util.StatisticalUtil;

/**
 * 列表点击事件
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentChannelDetail detail;

    SearchItemClickListener(FragmentChannelDetail fragmentChannelDetail) {
        detail = fragmentChannelDetail;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        /** 统计 **/
        StatisticalUtil.getInstance(detail.getActivity()).reportMovieListNav(
                detail.dataModel, detail.currentNav);
        Intent intent = new Intent(detail.getActivity(),
                ActSearchResult.class);
        // position indexes detail.videos directly, so the list's rows must be in the same order as
        // that list. An empty list does nothing after the report.
        if (detail.videos != null && detail.videos.size() > 0) {
            //点击频道列表进入搜索结果页面
            intent.putExtra("searchKey", detail.videos.get(position).name);
            intent.putExtra(
                    "dataModel", detail.dataModel);
            detail.startActivity(intent);
            detail.getActivity().overridePendingTransition(
                    R.anim.activity_fade_in, R.anim.activity_fade_out);
        }

    }

}

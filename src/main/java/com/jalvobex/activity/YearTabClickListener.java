package com.jalvobex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.R;

/**
 * 综艺年代栏点击：选中该年代，列表换成这一年的剧集，先显示前十期
 */
final class YearTabClickListener implements View.OnClickListener {

    final ActVarietyDetail activity;

    YearTabClickListener(ActVarietyDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.tabLayout2.getChildCount(); i++) {
            TextView tab = (TextView) activity.tabLayout2.getChildAt(i);
            tab.setBackgroundResource(0);
            tab.setTextColor(activity.getResources().getColor(R.color.text_topic_year_default));
            tab.setSelected(false);
        }
        TextView year = (TextView) v;
        year.setBackgroundResource(R.drawable.shape_alt_year_selected);
        year.setTextColor(activity.getResources().getColor(R.color.text_topic_year_selected));
        year.setSelected(true);

        activity.selectedYear = (String) v.getTag();
        activity.episodeList.clear();
        activity.episodes.clear();
        activity.episodeList.addAll(activity.episodesByYear.get(activity.selectedYear));
        if (!activity.episodeList.isEmpty()) {
            activity.currentEpisode = activity.episodeList.get(0);
            activity.episodeAdapter2.setCardMode(!TextUtils.isEmpty(activity.currentEpisode.imgUrl));
        }
        activity.requestDetail();
        activity.onDataBound();
    }
}

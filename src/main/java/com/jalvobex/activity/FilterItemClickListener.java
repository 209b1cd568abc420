package com.jalvobex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.customviews.GridViewShowAll;

import java.util.List;

/**
 * 筛选表格的点击：按行标题（类型、地区、年份）记下选中的值，选中该格，刷新当前页并显示在筛选条上
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final ActChannelDetail activity;
    final List<ChannelBean.ChannelGenre> genres;
    final TextView titleText;
    final GridViewShowAll gridView;

    FilterItemClickListener(ActChannelDetail activity, List<ChannelBean.ChannelGenre> genres,
                            TextView titleText, GridViewShowAll gridView) {
        this.activity = activity;
        this.genres = genres;
        this.titleText = titleText;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelBean.ChannelGenre genre = genres.get(position);
        String title = titleText.getText().toString();
        // The filter fields are set before selectGenre, whose refresh reads them.
        activity.filterShown = true;
        activity.resetGridSelection(gridView, position);
        if (title.equals(activity.getString(R.string.filter_genres))) {
            activity.genreFilter = genre.value;
            activity.selectGenre(genre, activity.genreLabel, 0);
        } else if (title.equals(activity.getString(R.string.filter_area))) {
            activity.areaFilter = genre.value;
            activity.selectGenre(genre, activity.areaLabel, 1);
        } else if (title.equals(activity.getString(R.string.filter_year))) {
            activity.yearFilter = genre.value;
            activity.selectGenre(genre, activity.yearLabel, 2);
        }
    }
}

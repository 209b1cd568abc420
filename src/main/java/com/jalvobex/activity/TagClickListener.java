package com.jalvobex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.util.StatisticalUtil;

/**
 * 详情页相关标签点击：打开该标签的影片列表，标签名放在 "tag_title"
 */
final class TagClickListener implements AdapterView.OnItemClickListener {

    final DetailActBase activity;

    TagClickListener(DetailActBase activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = activity.tags.get(position);
        StatisticalUtil.getInstance(activity).reportDetailTagItemClick(activity.videoGid, activity.dataModel, tag);
        Intent intent = new Intent(activity, ActTagDetail.class);
        intent.putExtra("tag_title", tag);
        activity.startActivity(intent);
    }
}

package com.jalvobex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

/**
 * 详情页"猜你喜欢"点击：按影片类型打开对应的详情页
 */
final class SameInfoClickListener implements AdapterView.OnItemClickListener {

    final DetailActBase activity;

    SameInfoClickListener(DetailActBase activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SameInfoBean bean = activity.sameInfos.get(position);
        StatisticalUtil.getInstance(activity).reportRecommendItemClick(activity.videoGid, bean);
        int model;
        try {
            model = Integer.parseInt(bean.dataModel);
        } catch (NumberFormatException e) {
            return;
        }
        switch (model) {
            case 1:
                ActivitySkipUtil.startMovieDetailPage(activity, model, bean.gid, false, 0, null, 0);
                break;
            case 2:
                ActivitySkipUtil.startTvDetailPage(activity, model, bean.gid, false, 0, null, 0);
                break;
            case 3:
                ActivitySkipUtil.startAnimDetailPage(activity, model, bean.gid, false, 0, null, 0);
                break;
            case 4:
                ActivitySkipUtil.startVarietyDetailPage(activity, model, bean.gid, false, 0, null, 0);
                break;
            default:
                break;
        }
    }
}

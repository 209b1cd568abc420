/*
 * Handles a tap on a keyword entry in a handpicked block. resType 1 marks a video resource: the
 * keyword is reported, then the adapter's model type for this position decides between a detail
 * screen chosen by the block's dataModel and direct playback. resType 2 is reported as a category
 * and jumps to the block's channel page for the keyword's resource id. A null bean or any other
 * resType does nothing.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActAnimDetail;
import com.jalvobex.activity.ActMovieDetail;
import com.jalvobex.activity.ActTvDetail;
import com.jalvobex.activity.ActVarietyDetail;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.bean.HandpickKeyWordBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/** 首页精选，影片+分类 */
final class HandpickClickListener implements View.OnClickListener {
    /**
     * The block the keyword belongs to; it supplies cname for reports, dataModel for the screen
     * choice and cid for category jumps.
     */
    final HandpickBean.ChoiceBean choice;
    final HandpickKeyWordBean keyWordBean;
    /**
     * Adapter position, used to ask getModelType how this block behaves when a video is tapped.
     */
    final int position;
    final HandpickChoiceAdapter adapter;

    HandpickClickListener(HandpickChoiceAdapter handpickChoiceAdapter,
                          HandpickBean.ChoiceBean choiceBean, HandpickKeyWordBean keyWord,
                          int pos) {
        adapter=handpickChoiceAdapter;
        choice = choiceBean;
        keyWordBean = keyWord;
        position = pos;
    }

    public void onClick(View v) {
        if (choice == null || keyWordBean == null) {
            return;
        }

        if (1 == keyWordBean.resType) {
            //影片
            StatisticalUtil.getInstance(adapter.context).reportKeyword(choice.cname, "影片资源", keyWordBean.name, keyWordBean.keyWord);
            // Model type 1 opens a detail page and 2 plays at once; any other value does nothing
            // beyond the report above.
            switch (adapter.getModelType(position)) {
                case 1:
                    // The context must be an Activity here, both to start for a result and to
                    // override the transition.
                    Activity context = (Activity) adapter.context;
                    int dataModel = choice.dataModel;
                    String gid = keyWordBean.resId;

                    Intent intent = new Intent();
                    // dataModel values 1 to 4 each select a detail activity; any other value sets
                    // no target class.
                    switch (dataModel) {
                        case 1:
                            intent.setClass(context, ActMovieDetail.class);
                            break;
                        case 2:
                            intent.setClass(context, ActTvDetail.class);
                            break;
                        case 3:
                            intent.setClass(context, ActAnimDetail.class);
                            break;
                        case 4:
                            intent.setClass(context, ActVarietyDetail.class);
                            break;
                        default:
                            break;
                    }
                    intent.putExtra("gid", gid);
                    intent.putExtra("dataModel", dataModel);
                    // These extras describe an entry that did not come from search: no keyword,
                    // index 0 and the from-search flag false.
                    intent.putExtra("keyWord", (String) null);
                    intent.putExtra("index", 0);
                    intent.putExtra("is_from_searchresult", false);
                    context.startActivityForResult(intent, 0);
                    context.overridePendingTransition(
                            R.anim.slide_in_from_right,
                            R.anim.base_fade_out_scale);
                    break;
                case 2:
                    if (!NetworkUtils2.isNetworkConnected(adapter.context)) {
                        ToastUtils.showShortCached("网络异常，请稍后再试！");
                    } else {
                        VideoBean videoBean = new VideoBean();
                        // The resource id fills both gid and eid, and the keyword text becomes the
                        // title.
                        videoBean.gid = keyWordBean.resId;
                        videoBean.eid = keyWordBean.resId;
                        videoBean.name = keyWordBean.keyWord;
                        videoBean.dataModel = choice.dataModel;

                        CommonUtils.playVideo(adapter.context, videoBean);
                    }
                    break;
                default:
                    break;
            }
        } else if (2 == keyWordBean.resType) {
            //分类
            StatisticalUtil.getInstance(adapter.context)
                    .reportKeyword(choice.cname, "分类", keyWordBean.name, keyWordBean.keyWord);
            ActivitySkipUtil.handpickSkipToChannelPage(adapter.context, choice.cid, keyWordBean.resId);
        }
    }
}

/*
 * Handles a tap on a channel header's left side. It first reports a statistics event specific to
 * the channel, then the channel-home event for the data model, and finally opens a page chosen by
 * the channel id. Both steps branch on cid, so an id missing from the first switch reports only
 * the channel-home event, and an id missing from the second opens nothing.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;

import com.jalvobex.bean.HandpickBean.ChoiceBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

final class MoreClickListener implements View.OnClickListener {
    final ChoiceBean choice;
    final HandpickChoiceAdapter adapter;
    MoreClickListener(HandpickChoiceAdapter adapter2, ChoiceBean choice2) {
        this.adapter = adapter2;
        this.choice = choice2;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.adapter.context;
        StatisticalUtil statistics = StatisticalUtil.getInstance(context);
        // Only cids 1 to 9, 15, 69, 79 and 89 have a named event; cids 10 to 13 still open a page
        // below but report nothing here.
        switch (this.choice.cid) {
            case 1:
                statistics.reportEvent("v_wv_pick_movie_more_click", "精选-电影更多点击");
                break;
            case 2:
                statistics.reportEvent("v_wv_pick_tv_more_click", "精选-电视剧更多点击");
                break;
            case 3:
                statistics.reportEvent("v_wv_pick_cartoon_more_click", "精选-动漫更多点击");
                break;
            case 4:
                statistics.reportEvent("v_wv_pick_variety_more_click", "精选-综艺更多点击");
                break;
            case 5:
                statistics.reportEvent("v_wv_pick_sport_more_click", "精选-体育更多点击");
                break;
            case 6:
                statistics.reportEvent("v_wv_pick_game_more_click", "精选-游戏更多点击");
                break;
            case 7:
                statistics.reportEvent("v_wv_pick_funny_more_click", "精选-搞笑更多点击");
                break;
            case 8:
                statistics.reportEvent("v_wv_pick_mMovie_more_click", "精选-微电影更多点击");
                break;
            case 9:
                statistics.reportEvent("v_wv_pick_docu_more_click", "精选-纪录片更多点击");
                break;
            case 15:
                statistics.reportEvent("v_wv_pick_amusement_more_click", "精选-娱乐更多点击");
                break;
            case 69:
                statistics.reportEvent("v_xiu_home", "秀场首页入口");
                break;
            case 79:
                statistics.reportEvent("v_star_home", "明星首页入口");
                break;
            case 89:
                statistics.reportEvent("v_tag_home", "标签首页入口");
                break;
        }
        // Runs for every cid, including ids that no page handles below.
        statistics.reportChannelHome(this.choice.dataModel);
        switch (this.choice.cid) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
                int cid = this.choice.cid;
                int dataModel = this.choice.dataModel;
                // Ordinary channels open the generic channel page, passing the cid, -1 and the
                // channel's display name.
                ActivitySkipUtil.skipToChannelPage(context, cid, -1, this.choice.cname);
                return;
            // Channels 69, 79 and 89 each open their own dedicated page without the name.
            case 69:
                ActivitySkipUtil.startYYLivePage(context);
                return;
            case 79:
                ActivitySkipUtil.startStarPage(context);
                return;
            case 89:
                ActivitySkipUtil.startTagPage(context);
                return;
            // Any other cid ends the tap after the statistics calls, with no navigation.
            default:
                return;
        }
    }
}

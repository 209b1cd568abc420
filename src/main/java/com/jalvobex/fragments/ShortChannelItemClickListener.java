/*
 * Starts playback of a clicked poster in FragmentShortChannel. The click is reported with the
 * channel id and current nav before the network check, so it is counted even offline. With no
 * connection, only a toast is shown. Otherwise the item at the clicked position in the shared
 * videos list is copied into a new VideoBean and handed to CommonUtils.playVideo.
 */
package com.jalvobex.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/**
 * 频道列表点击事件
 */
final class ShortChannelItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentShortChannel channelFragment;

    ShortChannelItemClickListener(FragmentShortChannel fragmentShortChannel) {
        channelFragment = fragmentShortChannel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        /** 统计 **/
        StatisticalUtil.getInstance(channelFragment.context).reportMovieListNav(
                channelFragment.channelId, channelFragment.currentNav);

        if (!NetworkUtils2.isNetworkConnected(channelFragment.context)) {
            ToastUtils.showShortCached("网络异常，请稍后再试！");
            return;
        }

        // position is used as an index into the fragment's videos list, which is the same list the
        // grid's adapter displays.
        if (null != channelFragment.videos && channelFragment.videos.size() > 0) {

            VideoBean v = new VideoBean();
            v.gid = channelFragment.videos.get(position).gid;
            v.eid = channelFragment.videos.get(position).gid;
            v.dataModel = channelFragment.videos.get(position).dataModel;
            v.name = channelFragment.videos.get(position).name;
            v.imgUrl = channelFragment.videos.get(position).imgUrl;
            CommonUtils.playVideo(channelFragment.context, v);
        }

    }

}

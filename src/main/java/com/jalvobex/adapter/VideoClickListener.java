/*
 * Handles a tap on a video cell in one of two ways, chosen by the plugin code given at
 * construction. Code 69 goes to the live-show plugin: below API level 14 only a toast appears;
 * otherwise the bean is saved as JSON in SettingPrefs, and the show opens if the plugin is
 * installed. Any other code plays the video after a network check, first reporting a
 * recommendation event when the block's cid is 99.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.R;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.yy.YYLiveShowUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

final class VideoClickListener implements View.OnClickListener {
    final int pluginCode;
    final VideoShowBean video;
    /**
     * May be null; it is read only for the cid check, which is skipped when it is null.
     */
    final HandpickBean.ChoiceBean choice;
    final HandpickChoiceAdapter adapter;

    VideoClickListener(HandpickChoiceAdapter handpickChoiceAdapter,int pluginCode, VideoShowBean videoShowBean,
                       HandpickBean.ChoiceBean choiceBean) {
        adapter=handpickChoiceAdapter;
        this.pluginCode = pluginCode;
        video=videoShowBean;
        choice=choiceBean;
    }

    /** 不属于直播秀、不上报推荐点击的视频，直接播放 */
    VideoClickListener(HandpickChoiceAdapter handpickChoiceAdapter, VideoShowBean videoShowBean) {
        // Code 0 and a null choice send taps straight to the play path, with no recommendation
        // report.
        this(handpickChoiceAdapter, 0, videoShowBean, null);
    }

	public void onClick(View v) {
        if (69 == pluginCode) {
        	if(android.os.Build.VERSION.SDK_INT<14){
        		ToastUtils.showShortResAgain( R.string.os_version_low);
        	}else{
        		if(video!=null){
            		// Saved before the install check, so the bean is stored even when the plugin
            		// is missing.
            		SettingPrefs.putString("HostYYBean", new Gson().toJson(video));
            		if(YYLiveShowUtils.isPluginApkInstalled(adapter.context, video)){
                		YYLiveShowUtils.skipToYYShow(adapter.context, video);
                	}
            	}
        	}
        }else{
        	if (video != null) {
        		if (!NetworkUtils2.isNetworkConnected(adapter.context)) {
        			ToastUtils.showShortCached("网络异常，请稍后再试！");
        		} else {
        			if (choice != null && choice.cid == 99) {
        				StatisticalUtil statisticalUtil = StatisticalUtil.getInstance(adapter.context);
        				Map<String, String> map = new HashMap<String, String>();
        				map.put("gname", video.name);
        				map.put("cname", video.videoType);
        				statisticalUtil.reportMapEvent("recommendvideo", map);
        			}
        			VideoBean videoBean = new VideoBean();
        			videoBean.gid = video.gid;
        			// The group id also fills the episode id.
        			videoBean.eid = video.gid;
        			videoBean.imgUrl = video.imgUrl;
        			videoBean.name = video.name;
        			videoBean.dataModel = video.dataModel;

        			CommonUtils.playVideo(adapter.context, videoBean);
        		}
        	}
        }
    }

}

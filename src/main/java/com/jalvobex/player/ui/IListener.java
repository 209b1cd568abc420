package com.jalvobex.player.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.player.util.PlayerUtils;

/**
 * 播放器中分集列表、清晰度列表的点击：换集或换清晰度后重新解析播放地址
 */
public final class IListener {

	/**
	 * 切换：暂停、显示加载、收起列表、清除广告，重新解析
	 */
	static void switchVideo(VideoActivity act) {
		act.mIsChooseDefOrEpisode = true;
		act.toPlayVideo(false);
		act.rl_loading.setVisibility(View.VISIBLE);
		if (act.mMediaController != null) {
			act.mMediaController.setIsListenTouchEvent(false);
			act.mMediaController.hideBottom();
			act.mMediaController.cb_Anthology.setChecked(false);
			act.mMediaController.cb_Def.setChecked(false);
		}
		act.releseAdBeanValue();
		act.isLoading = true;
		PlayerUtils.executePlayTask(act, act.historybean);
	}

	/**
	 * 换到列表中的一集，正在播放的一集不处理；先保存正在播放这一集的播放点
	 */
	static void playEpisode(VideoActivity act, int position) {
		if (act.historybean == null || position < 0 || position >= act.episodeBeanList.size()) {
			return;
		}
		VideoEpisodeBean episode = act.episodeBeanList.get(position);
		if (episode.eid != null && episode.eid.equals(act.historybean.eid)) {
			return;
		}
		act.savePlayPosition();
		act.playPosition = null;
		act.historybean.isDefinition = false;
		act.historybean.currentTime = 0;
		act.historybean.totalTime = 0;
		act.historybean.num = episode.num;
		act.historybean.eid = episode.eid;
		act.historybean.sdkId = episode.sdkId;
		act.eid = episode.eid;
		if (act.historybean.dataModel == 4) {
			act.historybean.subTitle = episode.name;
			act.historybean.pubDate = episode.pubDate;
		} else {
			act.historybean.subTitle = "" + episode.num;
		}
		switchVideo(act);
	}

	/** 电视剧、动漫的数字集 */
	public static class NumBerEpisodeOnItemClickListener implements AdapterView.OnItemClickListener {
		final VideoActivity act;

		public NumBerEpisodeOnItemClickListener(VideoActivity act) {
			this.act = act;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			playEpisode(act, position);
		}
	}

	/** 综艺的分集，点选同数字集 */
	public static class VarietyEpisodeOnItemClickListener extends NumBerEpisodeOnItemClickListener {
		public VarietyEpisodeOnItemClickListener(VideoActivity act) {
			super(act);
		}
	}

	/** 清晰度（来源）切换：先保存播放点，切换后从当前位置继续播放 */
	public static class DefinitionOnItemListener implements AdapterView.OnItemClickListener {
		final VideoActivity act;

		public DefinitionOnItemListener(VideoActivity act) {
			this.act = act;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (act.historybean == null || position < 0 || position >= act.sourceDefList.size()) {
				return;
			}
			ParseSourceDefitionBean def = act.sourceDefList.get(position);
			if (def.isSelected) {
				return;
			}
			act.savePlayPosition();
			act.historybean.def = def.def;
			act.historybean.webType = def.webType;
			act.historybean.site = def.site;
			act.historybean.url = def.url;
			act.historybean.isDefinition = true;
			act.def = def.def;
			// 重新打开时从这里开始
			act.playPosition = new VideoBean();
			act.playPosition.currentTime = act.getCurrentPosition();
			act.playPosition.totalTime = act.getDuration();
			if (act.mMediaController != null) {
				act.mMediaController.setDefinition(def.name);
			}
			switchVideo(act);
		}
	}
}

package com.jalvobex.player.util;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import com.jalvobex.adapter.DefinitionAdapter;
import com.jalvobex.adapter.EpisodeAdapter;
import com.jalvobex.adapter.EpisodeListAdapter;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoSourceBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.parse.util.GetVideoSourceTask;
import com.jalvobex.player.ui.MediaController;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.util.SettingPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放相关的公共方法：播放记录、获取播放地址、播放器中的分集和清晰度列表
 */
public final class PlayerUtils {

	/**
	 * 保存播放记录（无痕模式不保存），同一部视频只保留一条
	 */
	public static void insertPlayHistory(VideoDao dao, VideoBean bean) {
		if (SettingPrefs.getBoolean("check_traceless", false)) {
			return;
		}
		if (dao.hasPlayHistoryByGid(bean.gid)) {
			dao.updatePlayHistoryInfo(bean);
		} else {
			dao.insertPlayHistory(bean);
		}
	}

	/**
	 * SDK播放器的播放记录，连同播放进度一起保存
	 */
	public static void insertPlayHistoryForSDK(VideoDao dao, VideoBean bean) {
		if (SettingPrefs.getBoolean("check_traceless", false)) {
			return;
		}
		if (dao.hasPlayHistoryByGid(bean.gid)) {
			dao.updatePlayHistoryProgress(bean);
		} else {
			dao.insertPlayHistory(bean);
		}
	}

	/**
	 * 获取播放地址：播放源列表 → JS解析 → 备用地址，结果交给 activity 的
	 * ParseOverCallback.parseOver，失败时为 null；SDK和网页来源直接交给对应的播放方式
	 *
	 * @param activity 需实现 ParseOverCallback
	 */
	public static void executePlayTask(Activity activity, VideoBean bean) {
		if (activity instanceof VideoActivity) {
			// 播放失败后"重试"用的是最后一次解析的视频
			((VideoActivity) activity).temp_error_historybean = bean;
		}
		PlayUrlCallback callback = new PlayUrlCallback(activity, bean, new VideoDao(activity));
		new GetVideoSourceTask(callback, getSourceParams(bean)).execute();
	}

	/**
	 * 播放器中的分集列表，接口按集数倒序给出，照此保存（下一集取前一项），综艺用列表，其他用格子
	 */
	public static void getAnthologyEpisodeList(final Context context, final VideoBean bean,
			final EpisodeListAdapter listAdapter, final EpisodeAdapter gridAdapter, final ListView listView,
			final GridView gridView, final ArrayList<VideoEpisodeBean> episodes, final MediaController controller) {
		VideoApi.fetchEpisodes(bean.gid, bean.site, bean.def, bean.dataModel, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				VideoDetailEpisodeListBean list = (VideoDetailEpisodeListBean) result;
				if (list == null || list.code != 200 || list.episodes == null || list.episodes.isEmpty()) {
					return;
				}
				episodes.clear();
				episodes.addAll(list.episodes);
				bean.tvEpisodeBeanList = new ArrayList<VideoEpisodeBean>(episodes);
				bean.totalEpisodes = episodes.get(0).num;
				if (bean.dataModel == 4) {
					if (listView != null && listAdapter != null) {
						listView.setAdapter(listAdapter);
					}
				} else if (gridView != null && gridAdapter != null) {
					gridView.setAdapter(gridAdapter);
				}
				controller.setAnthologyVisibility(true);
				if (context instanceof VideoActivity) {
					((VideoActivity) context).setNextVisibility();
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	/**
	 * 播放器中的清晰度列表：本集各来源的全部清晰度，当前播放的标为选中
	 */
	public static void getDefinitionSource(Context context, final VideoBean bean, final DefinitionAdapter adapter,
			final ListView listView, final ArrayList<ParseSourceDefitionBean> definitions,
			final MediaController controller) {
		VideoApi.getVideoSource(getSourceParams(bean), new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				ArrayList<ParseSourceDefitionBean> list = getDefinitions((VideoSourceBean) result, bean);
				if (list.isEmpty()) {
					return;
				}
				definitions.clear();
				definitions.addAll(list);
				for (ParseSourceDefitionBean def : definitions) {
					def.isSelected = def.webType == bean.webType && def.def != null && def.def.equals(bean.def);
					if (def.isSelected) {
						controller.setDefinition(def.name);
					}
				}
				if (listView != null) {
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				controller.setDefinitionVisibility(true);
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	/** 播放源列表接口的参数 */
	static Map<String, String> getSourceParams(VideoBean bean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", bean.gid);
		params.put("eid", bean.eid);
		params.put("dataModel", String.valueOf(bean.dataModel));
		params.put("site", bean.site);
		params.put("def", bean.def);
		return params;
	}

	/**
	 * 把各来源的清晰度排成一个列表，每个清晰度带上其来源的信息；正在播放的来源排在最前，
	 * 其中与 bean 清晰度相同的为第一项
	 */
	static ArrayList<ParseSourceDefitionBean> getDefinitions(VideoSourceBean sources, VideoBean bean) {
		ArrayList<ParseSourceDefitionBean> current = new ArrayList<ParseSourceDefitionBean>();
		ArrayList<ParseSourceDefitionBean> others = new ArrayList<ParseSourceDefitionBean>();
		if (sources == null || sources.code != 200 || sources.source == null) {
			return current;
		}
		for (ParseSourceBean source : sources.source) {
			if (source.defs == null) {
				continue;
			}
			boolean isCurrent = source.webType == bean.webType
					&& (source.site == null ? bean.site == null : source.site.equals(bean.site));
			for (ParseSourceDefitionBean def : source.defs) {
				def.webType = source.webType;
				def.site = source.site;
				def.url = source.url;
				def.isWebPlay = source.isWebPlay;
				def.isDownLoad = source.isDownLoad;
				def.sdkId = source.sdkId;
				def.sdkAid = source.sdkAid;
				def.sdkSite = source.sdkSite;
				def.eid = source.eid;
				if (!isCurrent) {
					others.add(def);
				} else if (def.def != null && def.def.equals(bean.def)) {
					current.add(0, def);
				} else {
					current.add(def);
				}
			}
		}
		current.addAll(others);
		return current;
	}
}

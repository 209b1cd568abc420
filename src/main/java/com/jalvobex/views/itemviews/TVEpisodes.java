/*
 * Shows up to five episode buttons for a series inside a result row. bind takes the episode list
 * of a VideoInfoBean and decides how many buttons are visible. Each button gets a number label and
 * a VideoBean tag filled from its episode and the first source, and when more episodes exist the
 * third button becomes a "···" link. onClick plays the VideoBean tagged on the tapped button, or
 * for the "···" button opens a detail page chosen by dataModel.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

public class TVEpisodes extends CustomBaseView implements View.OnClickListener {

	public TextView firstEpisodeView;
	public TextView secondEpisodeView;
	public TextView thirdEpisodeView;
	public TextView fourthEpisodeView;
	public TextView fifthEpisodeView;

	/** 5个TextView的集合 */
	private ArrayList<TextView> allEpisodes = new ArrayList<TextView>();
	/** 视频信息实体类 */
	public VideoInfoBean videoInfo;
	/** 默认ParseSourceBean */
	private ParseSourceBean parseSource;

	public TVEpisodes(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater.inflate(R.layout.layout_tv_list_item_episodes, this, true);
		firstEpisodeView = (TextView) findViewById(R.id.tv_episode_first);
		secondEpisodeView = (TextView) findViewById(R.id.tv_episode_second);
		thirdEpisodeView = (TextView) findViewById(R.id.tv_episode_third);
		fourthEpisodeView = (TextView) findViewById(R.id.tv_episode_fourth);
		fifthEpisodeView = (TextView) findViewById(R.id.tv_episode_fifth);
		// The order of this list fixes the slot index used by setVisibleCount and bindEpisodes;
		// slot 2 is the third button.
		allEpisodes.add(firstEpisodeView);
		allEpisodes.add(secondEpisodeView);
		allEpisodes.add(thirdEpisodeView);
		allEpisodes.add(fourthEpisodeView);
		allEpisodes.add(fifthEpisodeView);
	}

	/**
	 * 设置可见TextView的数量
	 * 
	 * @param count
	 */
	private void setVisibleCount(int count) {
		// A count of 0 hides the whole view. Otherwise the first count buttons are shown and the
		// rest become INVISIBLE, so they still take their space. count must not exceed 5, the
		// number of buttons, or the get call throws.
		if (count == 0) {
			setVisibility(View.GONE);
			for (TextView item : allEpisodes) {
				item.setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				allEpisodes.get(i).setVisibility(View.VISIBLE);
			}
			for (int i = count; i < allEpisodes.size(); i++) {
				allEpisodes.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 绑定剧集
	 * 
	 * @param list
	 * @param isMore
	 */
	private void bindEpisodes(ArrayList<VideoEpisodeBean> list, boolean isMore) {
		VideoBean video;
		// Slot i shows list element i. With isMore, slot 2 gets the "···" text and no new tag, so
		// element 2 is not shown. A null element leaves its slot's earlier text and tag in place.
		for (int i = 0; i < list.size(); i++) {
			if (2 == i && isMore) {
				allEpisodes.get(i).setText("···");
				allEpisodes.get(i).setOnClickListener(this);
				continue;
			}
			VideoEpisodeBean episode = list.get(i);
			if (episode != null) {
				// Each episode gets its own VideoBean, stored as the button's tag for onClick to
				// play.
				video = new VideoBean();
				CommonUtils.fillVideoBean(video, videoInfo, episode,
						parseSource);
				allEpisodes.get(i).setText(episode.num + "");
				allEpisodes.get(i).setOnClickListener(this);
				allEpisodes.get(i).setTag(video);
			}
		}
	}

	public final void bind(VideoInfoBean info) {
		// A null info or empty episode list returns before any field or view changes, so the view
		// keeps its last bound state.
		if (info == null || CommonUtils.isListEmpty(info.episodes)) {
			return;
		}
		videoInfo = info;

		if (videoInfo.source != null && videoInfo.source.size() > 0) {
			parseSource = videoInfo.source.get(0);
		} else {
			parseSource = null;
		}
		if (videoInfo.episodes.size() < 0) {
			return;
		}
		// By size: 1 to 3 fill that many buttons, and 4 without isMore fills four. 4 with isMore
		// shows five by inserting a blank at index 2, giving episodes 1 and 2 in slots 0 and 1,
		// "···" in slot 2, and episodes 3 and 4 in slots 3 and 4. 5 turns slot 2 into "···" and
		// hides the third episode; more than five updates no buttons.
		if (videoInfo.episodes.size() <= 5) {
			setVisibleCount(videoInfo.episodes.size());
			ArrayList<VideoEpisodeBean> list = videoInfo.episodes;
			if (list.size() > 5 || list.size() == 0) {
				return;
			}
			if (list.size() >= 4) {
				if (4 == list.size()) {
					if (videoInfo.isMore) {
						setVisibleCount(5);
						ArrayList<VideoEpisodeBean> tmp = new ArrayList<VideoEpisodeBean>();
						tmp.addAll(list);
						tmp.add(2, new VideoEpisodeBean());
						bindEpisodes(tmp, true);
					} else {
						bindEpisodes(list, false);
					}
				}
				if (5 == list.size()) {
					bindEpisodes(list, true);
				}
			} else {
				bindEpisodes(list, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag is the VideoBean set by bindEpisodes; for the "···" button it is not used.
		VideoBean video = (VideoBean) v.getTag();
		switch (id) {
		case R.id.tv_episode_first:
			CommonUtils.playFromSearchResult(mContext, video);
			break;
		case R.id.tv_episode_second:
			CommonUtils.playFromSearchResult(mContext, video);
			break;
		case R.id.tv_episode_third:
			// 更多
			if (thirdEpisodeView.getText().toString().equals("···")) {
				switch (videoInfo.dataModel) {
				case 2:
					ActivitySkipUtil.startTvDetailPage(mContext,
							videoInfo.dataModel, videoInfo.gid, false,
							10, null, 0);
					break;
				case 3:
					ActivitySkipUtil.startAnimDetailPage(mContext,
							videoInfo.dataModel, videoInfo.gid, false,
							10, null, 0);
					break;
				case 4:
					ActivitySkipUtil.startVarietyDetailPage(mContext,
							videoInfo.dataModel, videoInfo.gid, false,
							10, null, 0);
					break;
				}
			} else {
				CommonUtils.playFromSearchResult(mContext, video);
			}
			break;
		case R.id.tv_episode_fourth:
			CommonUtils.playFromSearchResult(mContext, video);
			break;
		case R.id.tv_episode_fifth:
			CommonUtils.playFromSearchResult(mContext, video);
			break;
		default:
			break;
		}
	}
}

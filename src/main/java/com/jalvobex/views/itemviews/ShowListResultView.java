/*
 * Renders one variety-show search result: an embedded SearchResultItemBaseInfor block for title,
 * area, host and update info, plus an episode list backed by VideoEpisodeAdapter with a footer.
 * bind picks the first episode and first source, fills the labels and prepares a VideoBean for
 * playing that episode. It also decides which parts are shown. Taps on the row or on the footer's
 * more button open the variety detail page with the keyword and list position, and a tap on the
 * play button plays the prepared VideoBean. bind must run first, since every click path checks
 * info.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.VideoEpisodeAdapter;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.ListViewShowAll;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShowListResultView extends BaseItemView<VideoInfoBean> {
	// 核心View布局
	private LinearLayout layout;
	// 信息view
	private SearchResultItemBaseInfor itemView;
	// 剧集列表
	private View listContainer;
	// 演示剧集list
	private ListViewShowAll episodeList;
	// list的更多view
	private View footerView;
	// 更多
	private TextView moreButton;
	// 显示的剧集
	private ArrayList<VideoEpisodeBean> episodes = new ArrayList<VideoEpisodeBean>();
	// 剧集list的Adapter
	private VideoEpisodeAdapter adapter;
	// 视频信息bean
	private VideoBean videoBean = new VideoBean();
	// 关键词
	private String keyword;
	// 当前选中项的position
	private int index;
	// 当前选中项
	private VideoInfoBean info;
	// 当前选中项剧集
	private VideoEpisodeBean episode;
	// 播放源
	private ParseSourceBean source;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ShowListResultView(Context context) {
		super(context);
		mInflater.inflate(R.layout.layout_show_result_item, this, true);
		layout = (LinearLayout) findViewById(R.id.ll_playing);
		layout.setOnClickListener(this);
		itemView = (SearchResultItemBaseInfor) findViewById(R.id.fl_item_base);
		itemView.playButton.setOnClickListener(this);
		listContainer = findViewById(R.id.ll_episodes_root);
		episodeList = (ListViewShowAll) findViewById(R.id.lv_episodes);
		adapter = new VideoEpisodeAdapter(mContext);
		// The footer's more button shares this view's click listener, so a tap on it reaches
		// onClick under tv_episode_more.
		footerView = mInflater.inflate(R.layout.layout_tv_episode_item,
				null);
		moreButton = (TextView) footerView
				.findViewById(R.id.tv_episode_more);
		moreButton.setOnClickListener(this);
		episodeList.addFooterView(footerView);
		episodeList.setAdapter(adapter);
	}

	/**
	 * 设置剧集列表view的显隐
	 * 
	 * @param value
	 */
	private void setListVisible(boolean value) {
		if (value) {
			// Visibility is set on the whole ll_episodes_root container, not just the list inside
			// it.
			listContainer.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public final void bind(VideoInfoBean item, String keyWord,
			ArrayList<VideoInfoBean> allItems) {
		if (item == null) {
			return;
		}
		keyword = keyWord;
		info = item;
		// 当前选中的position
		if (allItems != null && allItems.size() > 0) {
			Iterator<VideoInfoBean> iter = allItems.iterator();
			while (iter.hasNext()) {
				VideoInfoBean infoBean = (VideoInfoBean) iter.next();
				if (infoBean.equals(item)) {
					index = allItems.indexOf(infoBean);
					break;
				}
			}
		}
		// 剧集
		if (CommonUtils.isListEmpty(info.episodes)) {
			// episode is reset to null when there are no episodes, which blocks the play path in
			// onClick for this item.
			episode = null;
		} else {
			episode = info.episodes.get(0);
		}
		// 播放源列表
		if (info.source != null && info.source.size() > 0) {
			// source falls back to null without sources, so fillVideoBean may receive a null
			// source.
			source = info.source.get(0);
		} else {
			source = null;
		}
		// The adapter gets the show's info before its items are set further down.
		adapter.setVideoInfo(info);
		// 名字
		itemView.nameText.setText(Html.fromHtml(info.name));
		// 地区
		itemView.areaText.setText("地区：" + info.area);
		// 主持人 - (演员)
		itemView.actorText.setText("主持人：" + Html.fromHtml(info.actors));
		// 更新信息
		itemView.infoText.setText(info.updateInfo);
		// An empty updateInfo removes the info label instead of leaving an empty line.
		itemView.setInfoVisible(!TextUtils.isEmpty(info.updateInfo));
		// 海报图
		itemView.posterImage.setBackgroundResource(R.drawable.toupiao);
		itemView.posterImage.setImageUrl(info.imgUrl,
				ImageCacheManager.getInstance().getImageLoader());
		// 先填充当前的videobean
		if (episode != null) {
			// A fresh VideoBean is built for each fill. When there is no episode the previous bean
			// stays, but onClick also requires episode, so that bean is not played.
			videoBean = new VideoBean();
			CommonUtils.fillVideoBean(videoBean, info, episode, source);
		}
		// 源
		int resId = CommonUtils
				.getSourceIconRes(info.source != null && info.source.size() > 0 ? info.source
						.get(0).webType : 0);
		// A resId of 0 or less, including the webType 0 passed when there are no sources, shows
		// the no-source text with dp64_source_no right padding and removes the icon.
		if (resId <= 0) {
			// 未知源
			itemView.sourceText.setText("来源：暂无");
			itemView.sourceText.setPadding(
					0,
					0,
					mContext.getResources().getDimensionPixelSize(
							R.dimen.dp64_source_no), 0);
			itemView.sourceIcon.setImageBitmap(null);
			itemView.sourceIcon.setVisibility(View.GONE);
		} else {
			itemView.sourceText.setText("来源：");
			itemView.sourceIcon.setImageResource(resId);
			itemView.sourceText.setPadding(0, 0, 0, 0);
			itemView.sourceIcon.setVisibility(View.VISIBLE);
		}
		// 播放按钮
		if (CommonUtils.isListEmpty(item.episodes)) {
			// Here the play button follows the episode list, not the sources: no episodes means it
			// is disabled and removed.
			itemView.playButton.setEnabled(false);
			itemView.playButton.setVisibility(View.GONE);
		} else {
			itemView.playButton.setEnabled(true);
			itemView.playButton.setVisibility(View.VISIBLE);
		}
		// 影评
		itemView.scoreText.setVisibility(View.GONE);
		// 剧集
		if (info.episodes != null && info.episodes.size() > 2) {
			// With three or more episodes, the reused episodes list is cleared and only the
			// element at index 0 is copied, since the loop runs once for i = 0. For example, 10
			// episodes give the adapter 1 item, while 2 episodes give it info.episodes itself.
			episodes.clear();
			for (int i = 0; i <= 0; i++) {
				episodes.add(info.episodes.get(i));
			}
			adapter.setItems(episodes);
		} else {
			adapter.setItems(info.episodes);
		}
		if (CommonUtils.isListEmpty(info.episodes)) {
			// The list and its container are hidden together when there are no episodes and shown
			// together otherwise.
			episodeList.setVisibility(View.GONE);
			setListVisible(false);
		} else {
			episodeList.setVisibility(View.VISIBLE);
			setListVisible(true);
		}
		// The poster URL is stored as the tag of the url holder view.
		itemView.urlHolder.setTag(info.imgUrl);
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_playing:
			if (info != null) {
				// The detail page receives the data model, gid, keyword and the index found in
				// bind; the footer's more button opens the same page.
				ActivitySkipUtil.startVarietyDetailPage(
						mContext, info.dataModel, info.gid, true,
						10, keyword, index);
			}
			break;
		case R.id.tv_play_count:
			// Play also requires an episode, because videoBean is only refilled when one exists.
			if (info != null && episode != null) {
				CommonUtils.playFromSearchResult(mContext, videoBean);
			}
			break;
		case R.id.tv_episode_more:
			if (info != null) {
				ActivitySkipUtil.startVarietyDetailPage(
						mContext, info.dataModel, info.gid, true,
						10, keyword, index);
			}
			break;
		case R.id.tv_episode_third:
			if (info != null) {
				ActivitySkipUtil.startVarietyDetailPage(
						mContext, info.dataModel, info.gid, true,
						10, keyword, index);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Renders one TV-series or animation search result: an embedded SearchResultItemBaseInfor block
 * plus a TVEpisodes strip. bind picks the first episode and first source, fills the labels
 * according to dataModel and prepares a VideoBean for that episode. It then hands the item to
 * TVEpisodes, which binds its own buttons. onClick drops fast repeated taps and taps before any
 * bind, then opens the TV or animation detail page by dataModel, or plays the prepared VideoBean
 * from the play button.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvobex.R;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TvResultItemView extends BaseItemView<VideoInfoBean> {

	// 单元基本信息
	private SearchResultItemBaseInfor itemView;
	// 点击进入详情的布局
	private LinearLayout playLayout;
	// TV剧集
	private TVEpisodes episodesView;
	// 视频bean
	private VideoBean videoBean = new VideoBean();
	// 播放源
	private ParseSourceBean source;
	// 当前选中项剧集
	private VideoEpisodeBean episode;
	// 当前选中项
	private VideoInfoBean info;
	// 关键词
	private String keyword;
	// 当前选中项的position
	private int index;


	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public TvResultItemView(Context context) {
		super(context);
		mInflater.inflate(R.layout.layout_tv_list_item, this, true);
		// 核心界面
		playLayout = (LinearLayout) findViewById(R.id.ll_playing);
		// The row listens to its ll_playing layout and the embedded play button; the episode
		// buttons are handled by TVEpisodes, which sets itself as their listener.
		playLayout.setOnClickListener(this);
		// 基本信息
		itemView = (SearchResultItemBaseInfor) findViewById(R.id.fl_item_base);
		itemView.playButton.setOnClickListener(this);
		// 剧集信息
		episodesView = (TVEpisodes) findViewById(R.id.ll_tv_episodes);
	}

	@Override
	public final void bind(VideoInfoBean item, String keyWord,
			ArrayList<VideoInfoBean> allItems) {
		if (item == null) {
			return;
		}
		keyword = keyWord;
		info = item;
		// 当前选中项position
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
			// episode is null without episodes, which blocks the play path in onClick.
			episode = null;
		} else {
			episode = info.episodes.get(0);
		}
		// 播放源
		if (info.source != null && info.source.size() > 0) {
			source = info.source.get(0);
		} else {
			source = null;
		}
		// 名字
		itemView.nameText.setText(Html.fromHtml(info.name));
		// 地区
		itemView.areaText.setText("地区：" + info.area);
		// 演员or类别
		if (info.dataModel == 3) {
			// dataModel 3 puts genres in the actor label and 2 puts actors there; any other value
			// leaves that label unchanged.
			itemView.actorText.setText("类型：" + Html.fromHtml(info.genres));
		} else if (info.dataModel == 2) {
			itemView.actorText.setText("演员：" + Html.fromHtml(info.actors));
		}
		// 更新信息
		itemView.infoText.setText(info.updateInfo);
		// An empty updateInfo removes the info label instead of leaving an empty line.
		itemView.setInfoVisible(!TextUtils.isEmpty(info.updateInfo));
		// 封面
		itemView.posterImage.setBackgroundResource(R.drawable.toupiao);
		itemView.posterImage.setImageUrl(info.imgUrl,
				ImageCacheManager.getInstance().getImageLoader());
		// 先对当前视频bean填充
		if (episode != null) {
			// A fresh VideoBean is built only when an episode exists; otherwise the previous bean
			// stays but is never played, because onClick also checks episode.
			videoBean = new VideoBean();
			CommonUtils.fillVideoBean(videoBean, info, episode, source);
		}
		// 源
		int resId = CommonUtils
				.getSourceIconRes(info.source != null && info.source.size() > 0 ? info.source
						.get(0).webType : 0);
		Logger.debug("ViewHolderTV", "imgResId:" + resId);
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
		if (CommonUtils.isListEmpty(info.episodes)) {
			// With no episodes the play button is disabled and removed, and the episode strip
			// below is hidden as well.
			itemView.playButton.setEnabled(false);
			itemView.playButton.setVisibility(View.GONE);
		} else {
			itemView.playButton.setEnabled(true);
			itemView.playButton.setVisibility(View.VISIBLE);
		}
		// 影评
		itemView.scoreText.setVisibility(View.GONE);
		// 剧集列表的显隐
		if (CommonUtils.isListEmpty(info.episodes)) {
			episodesView.setVisibility(View.GONE);
		} else {
			episodesView.setVisibility(View.VISIBLE);
		}
		// Stores the poster URL as the url holder's tag before passing the item to TVEpisodes.
		// That bind returns early for an empty list, which is why the strip's visibility is set
		// here first.
		itemView.urlHolder.setTag(info.imgUrl);
		// 剧集
		episodesView.bind(item);
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		// A null info means no item has been bound yet, so the tap is ignored.
		if (info == null) {
			return;
		}
		// Only dataModel 2, the TV detail page, and 3, the animation detail page, react to taps;
		// any other value ignores every click on this row.
		switch (info.dataModel) { // 根据数据类型区分
		case 2:
			// "电视"
			Logger.info("testtest", "电视");
			switch (v.getId()) {
			case R.id.ll_playing:
				// 进入电视剧详情
				ActivitySkipUtil.startTvDetailPage(mContext,
						info.dataModel, info.gid, true,
						10, keyword, index);
				break;
			case R.id.tv_play_count:
				// Play also requires episode, since videoBean is only refilled when an episode
				// exists.
				if (info != null && episode != null) {
					CommonUtils.playFromSearchResult(mContext, videoBean);
				}
				break;
			case R.id.tv_episode_third:
				ActivitySkipUtil.startTvDetailPage(mContext,
						info.dataModel, info.gid, true,
						10, keyword, index);
				break;

			default:
				break;
			}
			break;
		case 3:
			// 动漫
			switch (v.getId()) {
			case R.id.ll_playing:
				// 进入动漫详情
				ActivitySkipUtil.startAnimDetailPage(mContext,
						info.dataModel, info.gid, true,
						10, keyword, index);
				break;
			case R.id.tv_play_count:
				if (info != null && episode != null) {
					CommonUtils.playFromSearchResult(mContext, videoBean);
				}
				break;
			case R.id.tv_episode_third:
				ActivitySkipUtil.startAnimDetailPage(mContext,
						info.dataModel, info.gid, true,
						10, keyword, index);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}

	}
}

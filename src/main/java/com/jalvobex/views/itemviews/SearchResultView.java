/*
 * Renders one movie-style search result using an embedded SearchResultItemBaseInfor block. bind
 * fills its labels, poster, source badge and play button from a VideoInfoBean and prepares a
 * VideoBean for playback. onClick sends a tap on the row root to the movie detail page with the
 * keyword and list position. A tap on the play button starts playback of the prepared VideoBean,
 * and both click paths do nothing until bind has set info.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.text.Html;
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

public final class SearchResultView extends BaseItemView<VideoInfoBean> {

	// 单元基本信息
	private SearchResultItemBaseInfor itemView;
	// 点击进入详情的布局
	private LinearLayout playLayout;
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
	// 视频bean
	private VideoBean videoBean = new VideoBean();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SearchResultView(Context context) {
		super(context);
		mInflater.inflate(R.layout.layout_search_result_item, this, true);
		itemView = (SearchResultItemBaseInfor) findViewById(R.id.fl_item_base);
		// The row listens to both the play button inside the embedded block and its own root
		// layout; onClick tells them apart by view id.
		itemView.playButton.setOnClickListener(this);
		playLayout = (LinearLayout) findViewById(R.id.item_root);
		playLayout.setOnClickListener(this);
	}

	@Override
	public final void bind(VideoInfoBean item, String keyWord,
			ArrayList<VideoInfoBean> allItems) {
		if (item == null) {
			return;
		}
		info = item;
		keyword = keyWord;
		// 播放源
		if (!CommonUtils.isListEmpty(info.source)) {
			source = info.source.get(0);
		}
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

		// 名字
		itemView.nameText.setText(Html.fromHtml(CommonUtils.replaceRedColor(info.name)));
		// 年代
		itemView.areaText.setText("年代：" + info.year);
		// 演员
		itemView.actorText.setText("演员：" + Html.fromHtml(info.actors));
		// 类型
		itemView.infoText.setText("类型：" + info.genres);

		// 影评
		itemView.scoreText.setText("" + info.score);
		Logger.debug("ActSearchResult", "0==mSearchResultItem.score"
				+ (0 != info.score) + "ss:" + info.score);
		// A score of exactly 0 removes the score label; any other value, including a negative one,
		// shows it.
		itemView.setScoreVisible(0 != info.score);

		// 海报图
		itemView.posterImage.setBackgroundResource(R.drawable.toupiao);
		itemView.posterImage.setImageUrl(info.imgUrl,
				ImageCacheManager.getInstance().getImageLoader());

		// 先对当前视频bean填充基本数据
		if (source != null) {
			// videoBean is filled only when a source exists. With no sources the play button is
			// hidden and disabled below, so the play tap is reachable only after a fill.
			CommonUtils.fillVideoBean(videoBean, info, episode, source);
		}
		// 源
		int resId = CommonUtils
				.getSourceIconRes(info.source != null && info.source.size() > 0 ? info.source
						.get(0).webType : 0);
		// getSourceIconRes receives the first source's webType, or 0 when there are no sources. A
		// result of 0 or less means no icon: the icon is cleared and removed, and the text takes
		// right padding of dp64_source_no in its place.
		if (resId <= 0) {
			itemView.sourceText.setText("来源：暂无");
			itemView.sourceIcon.setImageBitmap(null);
			itemView.sourceIcon.setVisibility(View.GONE);
			itemView.sourceText.setPadding(
					0,
					0,
					mContext.getResources().getDimensionPixelSize(
							R.dimen.dp64_source_no), 0);
		} else {
			itemView.sourceText.setText("来源：");
			itemView.sourceIcon.setVisibility(View.VISIBLE);
			itemView.sourceIcon.setImageResource(resId);
			itemView.sourceText.setPadding(0, 0, 0, 0);
		}
		// 播放按钮的显隐
		if (CommonUtils.isListEmpty(item.source)) {
			// Play button availability follows item.source rather than episodes: with no sources
			// it is both disabled and removed.
			itemView.playButton.setEnabled(false);
			itemView.playButton.setVisibility(View.GONE);
		} else {
			itemView.playButton.setEnabled(true);
			itemView.playButton.setVisibility(View.VISIBLE);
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
		case R.id.item_root:
			if (info != null) {
				// The detail page receives the data model, gid, the keyword and the index found in
				// bind.
				ActivitySkipUtil.startMovieDetailPage(mContext,
						info.dataModel, info.gid, true,
						10, keyword, index);
			}
			break;
		case R.id.tv_play_count:
			if (info != null) {
				CommonUtils.playFromSearchResult(mContext, videoBean);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Builds one movie row of a search result list. The constructor inflates the row layout and caches
 * its child views, bind copies a VideoInfoBean into them and prepares a VideoBean, and a tap on
 * the row root plays that VideoBean. onClick ignores taps while info is still null, so bind must
 * run before a click does anything. The same instance is refilled on each bind, so every field
 * reflects the last item bound.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.image.FadeInNetworkImageView;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class MovieResultItemView extends BaseItemView<VideoInfoBean> {

	// 最外层的容器view
	private RelativeLayout rootLayout;
	// 海报图
	private FadeInNetworkImageView posterImage;
	// 影片时长
	private TextView runtimeText;
	// 标题
	private TextView nameText;
	// 更新日期
	private TextView dateText;
	// 预留（url）
	private TextView urlText;
	// 关键词
	private String keyword;
	// 当前选中项的position
	private int index;
	// 当前选中项
	private VideoInfoBean info;
	// 当前选中项剧集
	private VideoEpisodeBean episode;
	// 视频bean
	private VideoBean videoBean = new VideoBean();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public MovieResultItemView(Context context) {
		super(context);
		// Attaches the inflated layout to this view, so the findViewById calls below search its
		// children and must come after this line; mInflater and mContext are inherited from
		// CustomBaseView.
		mInflater.inflate(R.layout.layout_movie_item_row, this, true);
		rootLayout = (RelativeLayout) findViewById(R.id.item_root);
		rootLayout.setOnClickListener(this);
		posterImage = (FadeInNetworkImageView) findViewById(R.id.iv_poster);
		runtimeText = (TextView) findViewById(R.id.tv_runtime);
		nameText = (TextView) findViewById(R.id.tv_title);
		dateText = (TextView) findViewById(R.id.tv_from);
		urlText = (TextView) findViewById(R.id.tv_url);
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
		// keyWord and index are written into videoBean before CommonUtils.fillVideoBean fills it
		// from info, with a null source, and the same videoBean object is reused across binds.
		videoBean.keyWord = keyWord;
		videoBean.index = index;
		// videoBean信息补全
		CommonUtils.fillVideoBean(videoBean, info, episode, null);
		// 时长
		runtimeText.setText(info.runtime);
		// 更新日期
		dateText.setText(info.pubDate);
		// 名字
		nameText.setText(Html.fromHtml(info.name));
		// 预留
		if (TextUtils.isEmpty(info.url)) {
			// A null or empty url shows the fixed placeholder text instead of an empty label.
			urlText.setText("未知");
		} else {
			urlText.setText(info.url);
		}
		// 海报图
		posterImage.setBackgroundResource(R.drawable.watermark);
		// The watermark drawable is set as background before the poster image is requested from
		// imgUrl through the shared ImageCacheManager loader.
		posterImage.setImageUrl(info.imgUrl, ImageCacheManager.getInstance()
				.getImageLoader());
	}

	@Override
	public final void onClick(View v) {
		// Taps are dropped whenever CommonUtils.isFastDoubleClick returns true, before the view id
		// is checked.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.item_root:
			if (info != null) {
				// 播放电影视频
				CommonUtils.playFromSearchResult(mContext, videoBean);
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Inflates the shared information block of a search result row and exposes its child views as
 * public fields. The row views that embed it fill those fields directly. It keeps no data of its
 * own; the two helpers switch the score and info labels between shown and removed.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.customviews.image.FadeInNetworkImageView;

public class SearchResultItemBaseInfor extends CustomBaseView {

	// 海报图
	public FadeInNetworkImageView posterImage;
	// 名称
	public TextView nameText;
	// 地区
	public TextView areaText;
	// 主演
	public TextView actorText;
	// 信息提示
	public TextView infoText;
	// 分数
	public TextView scoreText;
	// 来源小图标
	public ImageView sourceIcon;

	// 来源文字
	public TextView sourceText;
	// 播放按钮
	public ImageView playButton;
	// url的holder
	public TextView urlHolder;

	public SearchResultItemBaseInfor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be attached before initBaseView, because every lookup there searches
		// this view's children.
		mInflater.inflate(R.layout.layout_search_item_base, this, true);
		initBaseView();
	}

	private void initBaseView() {
		posterImage = (FadeInNetworkImageView) findViewById(R.id.iv_poster);
		nameText = (TextView) findViewById(R.id.tv_title);
		areaText = (TextView) findViewById(R.id.tv_area);
		actorText = (TextView) findViewById(R.id.tv_actor);
		infoText = (TextView) findViewById(R.id.tv_info);
		scoreText = (TextView) findViewById(R.id.tv_score);
		// The play button is found under the tv_play_count id, which is the id the embedding rows
		// test for in their click handlers.
		playButton = (ImageView) findViewById(R.id.tv_play_count);
		sourceText = (TextView) findViewById(R.id.tv_channel);
		sourceIcon = (ImageView) findViewById(R.id.iv_fire);
		urlHolder = (TextView) findViewById(R.id.tv_preview);
	}

	public final void setScoreVisible(boolean value) {
		if (value) {
			scoreText.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden score leaves no empty space in the row;
			// setInfoVisible below works the same way.
			scoreText.setVisibility(View.GONE);
		}
	}

	public final void setInfoVisible(boolean value) {
		if (value) {
			infoText.setVisibility(View.VISIBLE);
		} else {
			infoText.setVisibility(View.GONE);
		}
	}
}

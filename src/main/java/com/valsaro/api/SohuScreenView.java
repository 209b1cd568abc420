package com.valsaro.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.player.playermanager.VideoViewBuildListener;
import com.valsaro.player.widget.VideoView;

/**
 * <p>功能描述：播放画面的容器，放在布局中，由 ValsaRoPlayer.setSohuScreenView 设置。</p>
 * <p>注意事项：其父布局同时用作广告的容器。</p>
 */
public class SohuScreenView extends FrameLayout implements VideoViewBuildListener {

	public SohuScreenView(Context context) {
		super(context);
	}

	public SohuScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 播放器建好画面后放入本容器，铺满
	 */
	@Override
	public void onBuild(VideoView view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}

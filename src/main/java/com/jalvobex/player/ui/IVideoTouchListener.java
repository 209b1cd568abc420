package com.jalvobex.player.ui;

/**
 * 播放界面手势回调，由 CommonGestures 分发
 */
public interface IVideoTouchListener {

	/** 左侧上下滑动，percent 为滑动距离占屏幕高度的比例，向上为正 */
	void onLeftSlide(float percent);

	/** 右侧上下滑动，percent 为滑动距离占屏幕高度的比例，向上为正 */
	void onRightSlide(float percent);

	/** 中间左右滑动，percent 为滑动距离占屏幕宽度的比例，向右为正 */
	void onCentreSlide(float percent);

	void onSingleTap();

	void onDoubleTap();

	void onScale(float scaleFactor, int direction);

	/** 上下滑动开始 */
	void onGestureBegin();

	/** 上下滑动结束 */
	void onGestureEnd();

	/** 左右滑动开始 */
	void onGestureCentreBegin();

	/** 左右滑动结束 */
	void onGestureCentreEnd();
}

package com.jalvobex.player.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 播放界面手势识别：单击、双击、缩放，以及按起点所在区域区分的滑动——左侧上下滑动调亮度，
 * 右侧上下滑动调音量，左右滑动调进度（不能调进度的视频不响应）
 */
public class CommonGestures {

	public static final int SCALE_STATE_BEGIN = 0;
	public static final int SCALE_STATE_SCALEING = 1;
	public static final int SCALE_STATE_END = 2;

	/** 滑动方向：0 未定，1 上下，2 左右 */
	private int mSlideType;
	private boolean mGestureEnabled;
	private final boolean mSeekEnabled;
	private IVideoTouchListener mListener;
	private final Activity mContext;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public CommonGestures(Activity ctx, boolean seekEnabled) {
		mContext = ctx;
		mSeekEnabled = seekEnabled;
		mGestureDetector = new GestureDetector(ctx, new VideoGestureListener());
		mScaleDetector = new ScaleGestureDetector(ctx, new VideoScaleListener());
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null) {
			return false;
		}
		if (mGestureEnabled && event.getPointerCount() > 1) {
			return mScaleDetector.onTouchEvent(event);
		}
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSlideType == 1) {
				mListener.onGestureEnd();
			} else if (mSlideType == 2) {
				mListener.onGestureCentreEnd();
			}
			mSlideType = 0;
			return true;
		default:
			return false;
		}
	}

	/**
	 * @param enable false 时只响应单击，锁屏时使用
	 */
	public void setTouchListener(IVideoTouchListener l, boolean enable) {
		mListener = l;
		mGestureEnabled = enable;
	}

	private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			mSlideType = 0;
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mListener.onSingleTap();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mGestureEnabled) {
				mListener.onDoubleTap();
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mGestureEnabled || e1 == null || e2 == null) {
				return false;
			}
			int width = mContext.getWindow().getDecorView().getWidth();
			int height = mContext.getWindow().getDecorView().getHeight();
			if (width <= 0 || height <= 0) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e1.getY() - e2.getY();
			if (mSlideType == 0) {
				if (Math.abs(dy) > Math.abs(dx)) {
					mSlideType = 1;
					mListener.onGestureBegin();
				} else if (mSeekEnabled) {
					mSlideType = 2;
					mListener.onGestureCentreBegin();
				} else {
					return false;
				}
			}
			if (mSlideType == 1) {
				float percent = dy / height;
				if (e1.getX() < width / 2) {
					mListener.onLeftSlide(percent);
				} else {
					mListener.onRightSlide(percent);
				}
			} else {
				mListener.onCentreSlide(dx / width);
			}
			return true;
		}
	}

	private class VideoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mListener.onScale(0f, SCALE_STATE_BEGIN);
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mListener.onScale(detector.getScaleFactor(), SCALE_STATE_SCALEING);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mListener.onScale(0f, SCALE_STATE_END);
		}
	}
}

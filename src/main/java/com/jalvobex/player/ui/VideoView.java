package com.jalvobex.player.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 播放器画面，把 Surface 的生命周期转给 SurfaceCallback，并按视频宽高比调整自身大小
 */
public class VideoView extends SurfaceView {

	/** 原始大小 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	/** 按比例缩放至屏幕内 */
	public static final int VIDEO_LAYOUT_SCALE = 1;
	/** 拉伸铺满屏幕 */
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	/** 按比例缩放并裁剪铺满屏幕 */
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	public interface SurfaceCallback {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}

	private Activity mActivity;
	private SurfaceCallback mSurfaceCallback;

	private final SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (mSurfaceCallback != null) {
				mSurfaceCallback.onSurfaceCreated(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (mSurfaceCallback != null) {
				mSurfaceCallback.onSurfaceChanged(holder, format, width, height);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mSurfaceCallback != null) {
				mSurfaceCallback.onSurfaceDestroyed(holder);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param hardwareCodec 是否硬解（由播放器决定，画面不区分）
	 */
	public void initialize(Activity activity, SurfaceCallback callback, boolean hardwareCodec) {
		mActivity = activity;
		mSurfaceCallback = callback;
		SurfaceHolder holder = getHolder();
		holder.removeCallback(mCallback);
		holder.addCallback(mCallback);
		holder.setKeepScreenOn(true);
	}

	/**
	 * @param layout 缩放方式 VIDEO_LAYOUT_*
	 * @param userRatio 指定的宽高比，0 表示使用视频的宽高比
	 * @param videoAspectRatio 视频的宽高比，0 表示按 videoWidth/videoHeight 计算
	 */
	public void setVideoLayout(int layout, float userRatio, int videoWidth, int videoHeight, float videoAspectRatio) {
		if (mActivity == null || videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			return;
		}
		DisplayMetrics disp = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(disp);
		int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
		float windowRatio = windowWidth / (float) windowHeight;
		float videoRatio = userRatio > 0.01f ? userRatio
				: (videoAspectRatio > 0.01f ? videoAspectRatio : videoWidth / (float) videoHeight);
		if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
			lp.width = (int) (videoHeight * videoRatio);
			lp.height = videoHeight;
		} else if (layout == VIDEO_LAYOUT_STRETCH) {
			lp.width = windowWidth;
			lp.height = windowHeight;
		} else {
			boolean fitWidth = layout == VIDEO_LAYOUT_ZOOM ? windowRatio < videoRatio : windowRatio > videoRatio;
			lp.width = fitWidth ? (int) (videoRatio * windowHeight) : windowWidth;
			lp.height = fitWidth ? windowHeight : (int) (windowWidth / videoRatio);
		}
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth, videoHeight);
	}
}

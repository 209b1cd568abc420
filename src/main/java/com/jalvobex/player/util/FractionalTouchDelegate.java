package com.jalvobex.player.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大一个子控件的点击区域：区域按控件自身大小的比例给出，
 * 例如 (1.0f, 1.0f, 1.2f, 1.2f) 表示向左、上各扩大一倍控件宽高，向右、下各扩大1.2倍
 */
public final class FractionalTouchDelegate extends TouchDelegate {

	private final View mDelegateView;
	private final RectF mSourceFraction;
	private final Rect mScrap = new Rect();
	private final Rect mSource = new Rect();

	private FractionalTouchDelegate(View delegateView, RectF sourceFraction) {
		super(new Rect(), delegateView);
		mDelegateView = delegateView;
		mSourceFraction = sourceFraction;
	}

	public static void setupDelegate(View parent, View delegateView, RectF fractions) {
		parent.setTouchDelegate(new FractionalTouchDelegate(delegateView, fractions));
	}

	/** 按控件当前位置和大小计算扩大后的区域 */
	private void updateSourcePartial() {
		mDelegateView.getHitRect(mScrap);
		int width = mScrap.width();
		int height = mScrap.height();
		mSource.set((int) (mScrap.left - mSourceFraction.left * width),
				(int) (mScrap.top - mSourceFraction.top * height),
				(int) (mScrap.right + mSourceFraction.right * width),
				(int) (mScrap.bottom + mSourceFraction.bottom * height));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDelegateView.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			updateSourcePartial();
		}
		if (!mSource.contains((int) event.getX(), (int) event.getY())) {
			return false;
		}
		// 事件坐标移到控件中心，交给控件处理
		event.setLocation(mDelegateView.getWidth() / 2f, mDelegateView.getHeight() / 2f);
		return mDelegateView.dispatchTouchEvent(event);
	}
}

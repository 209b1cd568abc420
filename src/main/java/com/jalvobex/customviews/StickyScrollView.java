package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 详情页各 tab 页面的滚动容器，滚动时通知位置以及是否已滚到底部
 */
public class StickyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);

		void isScrollBottom(boolean flag);
	}

	private OnScrollListener onScrollListener;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
			// 内容底部已进入可见区域即为滚到底部
			View child = getChildAt(0);
			onScrollListener.isScrollBottom(child != null && t + getHeight() >= child.getHeight());
		}
	}
}

/*
 * Inflates the title layout and attaches it so it fills this view, then keeps references to the
 * horizontal scroller and the inner LinearLayout. Callers add header items to the layout returned
 * by getHeaderHvlayout. They then call setIndex, which passes the position to resetScrollWidth so
 * the chosen item is scrolled into view.
 */
package com.jalvobex.customviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvobex.R;

public class CustomTitleLayout extends LinearLayout {

	LinearLayout hs_ll_layout;
	CustomHorizontalScrollView sv;

	public CustomTitleLayout(Context context) {
		super(context);
		setView(context);
	}

	public CustomTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setView(context);
	}

	@SuppressLint("InflateParams")
	private void setView(Context context) {
		// Inflating with a null parent drops the root's XML layout params, which is why addView
		// below supplies MATCH_PARENT params.
		View v = LayoutInflater.from(context).inflate(
				R.layout.customtitlelayout, null);
		sv = (CustomHorizontalScrollView) v
				.findViewById(R.id.hs_sl_layout);
		hs_ll_layout = (LinearLayout) v.findViewById(R.id.hs_ll_layout);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public LinearLayout getHeaderHvlayout() {
		return hs_ll_layout;
	}

	public CustomHorizontalScrollView getHorizontalSv() {
		return sv;
	}

	/**
	 * Has an effect only after items exist in the scroller's inner layout; an out-of-range
	 * position does nothing.
	 */
	public void setIndex(int position) {
		sv.resetScrollWidth(position);
	}

}

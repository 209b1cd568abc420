/*
 * A ListView that measures to the full height of all its items instead of a scrolling window.
 * onMeasure keeps the width spec unchanged and swaps the height spec for AT_MOST with a limit of
 * Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry next to its two mode bits.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewShowAll extends ListView {
	public ListViewShowAll(Context context) {
		super(context);
	}

	public ListViewShowAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewShowAll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

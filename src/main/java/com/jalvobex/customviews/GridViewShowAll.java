/*
 * Measures a GridView to the full height of all its rows, not a scrolling window. It does this
 * with an AT_MOST height limit of Integer.MAX_VALUE >> 2, the largest size that fits beside the
 * two mode bits of a MeasureSpec.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewShowAll extends GridView {

	public GridViewShowAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按照自己想要的方式设置MeasureSpec
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// 按照这个MeasureSpec测量:高度就是从零到expandSpec指定的极限高度
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

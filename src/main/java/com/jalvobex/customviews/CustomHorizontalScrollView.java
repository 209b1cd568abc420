/*
 * Scrolls a horizontal strip so that a chosen item's right edge lines up with the right edge of
 * the visible area. If everything up to and including that item already fits, it scrolls back to
 * the start instead. It expects its single direct child to be a ViewGroup holding the items.
 * resetScrollWidth measures those items with no size limits and adds up their widths.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重置里面有几个控件，一共有多长
	 * 
	 * @param index
	 *            选择的是哪一个
	 */
	public void resetScrollWidth(int index) {
		ViewGroup viewGroup = (ViewGroup) this.getChildAt(0);
		// An index outside the item range leaves the scroll position unchanged.
		if (index < 0 || index >= viewGroup.getChildCount()) {
			return;
		}
		// 控件总宽
		int viewTotalWidth = 0;
		for (int i = 0; i < index; i++) {
			View view = viewGroup.getChildAt(i);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			viewTotalWidth = viewTotalWidth + view.getMeasuredWidth();
		}

		View child = viewGroup.getChildAt(index);
		child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		viewTotalWidth = viewTotalWidth + child.getMeasuredWidth();
		// 控件总宽 小于 可视宽 复原
		if (viewTotalWidth < getWidth()) {
			smoothScrollTo(0, 0);
		} else {
			// Example: items 100, 120 and 80 wide in a 250-pixel view, with index 2, total 300, so
			// the view scrolls to x = 50 and item 2 ends flush right.
			smoothScrollTo(viewTotalWidth - getWidth(), 0);
		}
	}

}

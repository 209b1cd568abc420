/*
 * A ViewPager that can be frozen: while isCanScroll is false, every scrollTo call is ignored, so
 * the content offset stays where it is. setScanScroll switches this on or off and logs each
 * change.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalvobex.log.Logger;

public class CustomViewPager_channel extends ViewPager {

	public boolean isCanScroll = true;

	public CustomViewPager_channel(Context context) {
		super(context);
	}

	public CustomViewPager_channel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (isCanScroll) {
			super.scrollTo(x, y);
		}
	}

	public void setScanScroll(boolean isCanScroll) {
		Logger.info("viewpage", "isCanScroll:" + isCanScroll);
		this.isCanScroll = isCanScroll;
	}

}

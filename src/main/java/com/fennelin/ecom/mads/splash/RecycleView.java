/*
 * A RelativeLayout that calls its DetachListener, if one was given, each time it is detached from
 * its window.
 */
package com.fennelin.ecom.mads.splash;

import android.content.Context;
import android.widget.RelativeLayout;

public class RecycleView extends RelativeLayout {

	private DetachListener detachListener;
	
	public RecycleView(Context context, DetachListener detachLisener) {
		super(context);
		this.detachListener = detachLisener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (detachListener != null) {
			detachListener.detach();
		}
	}

}

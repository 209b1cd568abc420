/*
 * Hands the prebuilt web views to the ViewPager by position, adding a view to the container when
 * instantiated and removing it when destroyed. The same view object is reused each time and also
 * serves as the item key, which isViewFromObject compares by identity.
 */
package com.fennelin.ecom.mads;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class AdPagerAdapter extends PagerAdapter {
	private ArrayList<AdWebView> webViews;

	public AdPagerAdapter(ArrayList<AdWebView> webViews) {
		this.webViews = webViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i("AdDialog", "destroyItem = " + position);
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return webViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i("AdDialog", "instantiateItem = " + position);
		container.addView(webViews.get(position));
		return webViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}

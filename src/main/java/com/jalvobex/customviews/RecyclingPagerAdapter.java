package com.jalvobex.customviews;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 可复用页面的PagerAdapter：移除的页面放回回收站，下一次getView时作为convertView传入
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ArrayList<View> recycleBin = new ArrayList<View>();

	/**
	 * 与ListAdapter的getView相同，convertView为回收的页面或null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycleBin.isEmpty() ? null : recycleBin.remove(recycleBin.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycleBin.add(view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

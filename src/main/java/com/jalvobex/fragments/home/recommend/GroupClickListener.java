package com.jalvobex.fragments.home.recommend;

import android.view.View;
import android.widget.ExpandableListView;

// 拦截分组点击，分组一直保持展开
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final FragmentHandpick fragment;

	GroupClickListener(FragmentHandpick fragmentHandpick) {
		this.fragment = fragmentHandpick;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}

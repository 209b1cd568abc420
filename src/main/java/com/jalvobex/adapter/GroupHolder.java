package com.jalvobex.adapter;

import android.widget.TextView;

/**
 * 爆点分组标题
 */
final class GroupHolder {
	TextView titleView;
	final ShowExpandableAdapter owner;

	GroupHolder(final ShowExpandableAdapter outerClass) {
		this.owner = outerClass;
	}
}

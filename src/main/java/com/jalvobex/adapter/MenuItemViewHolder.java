/*
 * Holds the views found in one inflated menu row, so recycled rows skip the findViewById lookups.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder {
	ImageView icon;
	TextView title;
	TextView subTitle;
	View divider;

	final MenuItemAdapter adapter;

	MenuItemViewHolder(MenuItemAdapter adapter) {
		this.adapter = adapter;
	}
}

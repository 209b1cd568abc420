/*
 * Looks up one video cell's network image and title views, and keeps the cell view itself, which
 * receives the click listener and the visibility changes.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;

final class WeekDramaItemHolder {
	final WeekDramaAdapter owner;
	View itemView;
	NetworkImageView imageView;
	TextView titleView;

	public WeekDramaItemHolder(WeekDramaAdapter adapter, View view) {
		this.owner = adapter;
		this.itemView = view;
		imageView = (NetworkImageView) view
				.findViewById(R.id.week_drama_item_imageview);
		titleView = (TextView) view.findViewById(R.id.week_drama_item_textview);
	}
}

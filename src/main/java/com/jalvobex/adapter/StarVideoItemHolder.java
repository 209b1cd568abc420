/*
 * Holds the image and name views of one video cell; StarRowViewHolder creates three of these, and
 * initItemViews fills their fields.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class StarVideoItemHolder {
	com.android.volley.toolbox.NetworkImageView image;
	TextView name;		

	final StarVideoExpandableAdapter adapter;
	StarVideoItemHolder(StarVideoExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}

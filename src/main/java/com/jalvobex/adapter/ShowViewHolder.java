/*
 * Holds the views of one card in a ShowExpandableAdapter row. Three-across cards fill cover,
 * title, subtitle and score, two-across cards fill cover, title and runtime, and the rest stay
 * null.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ShowViewHolder {
	NetworkImageView coverImage;
	TextView titleText;
	TextView subtitleText;
	TextView scoreText;
	TextView runtimeText;
	final ShowExpandableAdapter owner;


	ShowViewHolder(final ShowExpandableAdapter outerClass) {
		this.owner = outerClass;
	}
}

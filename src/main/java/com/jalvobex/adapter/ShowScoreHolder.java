/*
 * Caches the poster, title, subtitle, tag and score views of one ShowScoreAdapter tile, and keeps
 * a reference to the adapter that built it.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ShowScoreHolder {
	NetworkImageView posterView;
	TextView titleView;
	TextView subtitleView;
	TextView tagView;
	TextView scoreView;
	
	final ShowScoreAdapter owner;
	ShowScoreHolder(ShowScoreAdapter showScoreAdapter) {
		owner = showScoreAdapter;
	}
}

/*
 * Caches the poster, title and runtime views of one PosterGridAdapter tile and keeps a final
 * reference to its adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class PosterHolder {
	NetworkImageView posterView;
	TextView titleView;
	TextView runtimeView;
	final PosterGridAdapter owner;

	PosterHolder(PosterGridAdapter posterGridAdapter) {
		owner = posterGridAdapter;
	}
}

/*
 * Caches the views of one card-style row built by EpisodeSelectAdapter and keeps a final reference
 * to the adapter that made it.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class EpisodeCardHolder {
	TextView nameView;
	NetworkImageView posterView;
	TextView dateView;
	ImageView checkIcon;
	final EpisodeSelectAdapter owner;
	
	EpisodeCardHolder(EpisodeSelectAdapter episodeSelectAdapter) {
		owner = episodeSelectAdapter;
	}
}

/*
 * Caches the number view of one episode row along with the adapter that made it.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class EpisodeViewHolder {
	TextView numberView;

	final EpisodeAdapter adapter;
	EpisodeViewHolder(EpisodeAdapter adapter) {
		this.adapter = adapter;
	}
}

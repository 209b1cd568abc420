/*
 * Caches the cover, title and subtitle views of one cover cell along with its adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class VideoCoverViewHolder {
	NetworkImageView cover;
	TextView title;
	TextView subtitle;

	final VideoCoverAdapter adapter;
	VideoCoverViewHolder(VideoCoverAdapter adapter) {
		this.adapter = adapter;
	}
}

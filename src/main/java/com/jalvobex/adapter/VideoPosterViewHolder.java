/*
 * Caches the poster, name and badge views of one poster row along with its adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.jalvobex.customviews.image.FadeInNetworkImageView;

final class VideoPosterViewHolder {
	FadeInNetworkImageView poster;
	TextView name;
	TextView badge;
	
	final VideoPosterAdapter adapter;
	VideoPosterViewHolder(VideoPosterAdapter adapter) {
		this.adapter = adapter;
	}
}

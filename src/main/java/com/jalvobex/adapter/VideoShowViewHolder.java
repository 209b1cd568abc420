package com.jalvobex.adapter;

import android.widget.TextView;

import com.jalvobex.customviews.image.CircleImageView;

/**
 * Caches the circular image, name and title views of one row along with its adapter.
 */
final class VideoShowViewHolder {
	CircleImageView image;
	TextView name;
	TextView title;

	final VideoShowAdapter adapter;
	VideoShowViewHolder(VideoShowAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the name, cover, title and subtitle views of one tag row along with its adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.jalvobex.customviews.image.FadeInNetworkImageView;

final class TagDetailViewHolder {
	TextView name;
	FadeInNetworkImageView cover;
	TextView title;
	TextView subtitle;
	
	final TagDetailAdapter adapter;
	TagDetailViewHolder(TagDetailAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the views of one video cell: score, tag, title and subtitle texts, a circular avatar and
 * a network-loaded image, plus the adapter that built it.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.customviews.image.CircleImageView;

/**
 * 视频item缓存
 * */
final class VideoItemHolder {
	final HandpickChoiceAdapter adapter;

	VideoItemHolder(HandpickChoiceAdapter handpickChoiceAdapter) {
		adapter=handpickChoiceAdapter;
	}

    TextView score;
    TextView tag;
    TextView title;
    TextView subtitle;
    CircleImageView avatar;
    NetworkImageView image;
}

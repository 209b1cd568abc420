/*
 * Caches the poster, title, subtitle, play count and rank views of one ranked row, plus its
 * adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class RankViewHolder {
	
    NetworkImageView poster;
	TextView playCountView;
    TextView rankView;
    TextView subTitleView;
    TextView titleView;
    
	final RankAdapter adapter;
    
    RankViewHolder(RankAdapter rankadp)
    {
        super();
        this.adapter = rankadp;
    }
}

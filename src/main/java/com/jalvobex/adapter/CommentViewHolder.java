/*
 * Holds the title, rating, content, date and link views of one comment row plus its adapter, kept
 * in the row's tag.
 */
package com.jalvobex.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

final class CommentViewHolder {
	
	final CommentAdapter adapter;
    RatingBar ratingBar;
    TextView titleView;
    TextView dateView;
    TextView linkView;
    TextView contentView;
    
    CommentViewHolder(CommentAdapter commentAdapter)
    {
        super();
        this.adapter = commentAdapter;
    }
}

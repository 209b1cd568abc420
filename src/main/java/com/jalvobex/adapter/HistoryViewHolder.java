/*
 * Caches the views of one play-history row, whose checkbox and play button are swapped by edit
 * mode, and refers back to the owning adapter.
 */
package com.jalvobex.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HistoryViewHolder {
	CheckBox checkBox;
	RelativeLayout container;
	Button deleteButton;
	ProgressBar progressBar;
	TextView progressText;
	TextView timeView;
	TextView titleView;
	
	final HistoryAdapter adapter;
	
    public HistoryViewHolder(HistoryAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

}

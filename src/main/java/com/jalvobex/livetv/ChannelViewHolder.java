/*
 * Caches one row's views so ChannelAdapter looks them up only once per inflated row. It travels in
 * the row's tag and is shared with that row's image listeners.
 */
package com.jalvobex.livetv;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder{
	final ChannelAdapter adapter;
	ImageView icon;
	TextView nameText;
	TextView currentProgramText;
	TextView nextProgramText;
	
	ChannelViewHolder(ChannelAdapter adapter){
		this.adapter=adapter;
	}
}

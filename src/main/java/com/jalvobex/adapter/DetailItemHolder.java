/*
 * Holds the row view references for a ChannelAdapter2 row, plus a back-reference to that adapter
 * that is set once in the constructor.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DetailItemHolder {
	RelativeLayout layout;
	ImageView icon;
	TextView countView;
	TextView dateView;
	TextView titleView;
	TextView subtitleView;
	TextView scoreView;
	final ChannelAdapter2 owner;

	public DetailItemHolder(ChannelAdapter2 channelAdapter2) {
		owner = channelAdapter2;
	}
}

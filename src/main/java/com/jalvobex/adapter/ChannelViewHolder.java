/*
 * Caches the logo, title and arrow views of one channel row with its channel and owning adapter,
 * for row reuse.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.bean.ChannelBean;

public final class ChannelViewHolder {
	
    ImageView arrowView;
	final ChannelAdapter adapter;
    ImageView logoView;
	ChannelBean.Channel channel;
    TextView titleView;
    
    public ChannelViewHolder(ChannelAdapter adapter2)
    {
        super();
    	adapter = adapter2;
    }
}

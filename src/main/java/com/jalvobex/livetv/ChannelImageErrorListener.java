package com.jalvobex.livetv;

import com.android.volley.ac;
import com.android.volley.w;
import com.jalvobex.R;

final class ChannelImageErrorListener implements w{
	final ChannelAdapter adapter;
	final ChannelViewHolder holder;
	
	ChannelImageErrorListener(final ChannelAdapter adapter, final ChannelViewHolder holder){
		this.adapter=adapter;
		this.holder=holder;
	}

	/**
	 * The default thumbnail goes on the background. There is no tag check here, unlike the success
	 * path.
	 */
	@Override
	public final void a(ac error){
		holder.icon.setBackgroundResource(R.drawable.thumbnail_default);//设置默认缩略图
	}
}

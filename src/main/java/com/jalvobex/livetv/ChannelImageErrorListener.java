/*
 * Volley failure callback for one row: it ignores the error and shows the default thumbnail by
 * setting it as the icon's background.
 */
package com.jalvobex.livetv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvobex.R;

final class ChannelImageErrorListener implements Response.ErrorListener{
	final ChannelAdapter adapter;
	final ChannelViewHolder holder;
	
	ChannelImageErrorListener(final ChannelAdapter adapter, final ChannelViewHolder holder){
		this.adapter=adapter;
		this.holder=holder;
	}

	@Override
	public final void onErrorResponse(VolleyError error){
		holder.icon.setBackgroundResource(R.drawable.thumbnail_default);//设置默认缩略图
	}
}

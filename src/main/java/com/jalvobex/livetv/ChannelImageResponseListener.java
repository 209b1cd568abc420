/*
 * Volley success callback that sets a downloaded bitmap on a row's icon only if the row still
 * wants that image. ChannelAdapter tags the icon with the URL at bind time. If the row has since
 * been rebound, the tag names another URL and the bitmap is dropped, so a slow response cannot
 * show another channel's image.
 */
package com.jalvobex.livetv;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.selnofen.types.DChannel;

final class ChannelImageResponseListener implements Response.Listener<Bitmap>{
	final ChannelAdapter adapter;
	final ChannelViewHolder holder;
	final DChannel channel;
	
	ChannelImageResponseListener(final ChannelAdapter adapter, final ChannelViewHolder holder, final DChannel channel){
		this.adapter=adapter;
		this.holder=holder;
		this.channel=channel;
	}

	@Override
	public final void onResponse(Bitmap response){
		Bitmap thumb=(Bitmap) response;
		String url=(String) holder.icon.getTag();
		if((!TextUtils.isEmpty(url))&&(url.equals(channel.captureImg))){
			holder.icon.setImageBitmap(thumb);
		}
	}
}

/*
 * Binds DChannel entries to rows that show an icon, the channel name, and the current and next
 * programme, and makes each row launch playback. Rows are recycled, with a ChannelViewHolder kept
 * in the view's tag. Each bind queues a Volley image request whose listeners write into that
 * holder. The icon's tag records the image URL the row currently wants, so late responses for a
 * row that has been reused are ignored.
 */
package com.jalvobex.livetv;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.jalvobex.R;
import com.jalvobex.adapter.BaseListAdapter;
import com.jalvobex.app.request.ChannelImageRequest;
import com.jalvobex.cache.ImageRequestQueueHolder;
import com.selnofen.types.DChannel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends BaseListAdapter{
	/**
	 * The same list object the activity fills, cast from data, so refills show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<DChannel> channels;
	private ImageRequest currentRequest;
	private RequestQueue requestQueue;
	
	public ChannelAdapter(Context context, List<?> data){
		super(context, data);
		channels=(ArrayList<DChannel>) data;
		requestQueue = ImageRequestQueueHolder.getRequestQueue();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {	
		ChannelViewHolder holder;
		if ((convertView == null)) {
			convertView = getLayoutInflater().inflate(R.layout.channels_item,null);
			holder = new ChannelViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.channel_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.channel_name);
			holder.currentProgramText = (TextView) convertView.findViewById(R.id.channel_current_program);
			holder.nextProgramText = (TextView) convertView.findViewById(R.id.channel_next_program);
			convertView.setTag(holder);
		}else{
			holder = (ChannelViewHolder) convertView.getTag();
		}
		if (channels != null && !channels.isEmpty()) {
			DChannel channel = channels.get(position);
			// Tagging the icon with the URL before the request lets ChannelImageResponseListener
			// drop a bitmap that arrives after this row has been rebound to another channel.
			holder.icon.setTag(channel.captureImg);
			if(channel!=null){
				if(requestQueue!=null){
					// Decoded as RGB_565, two bytes per pixel instead of four. A failed load sets
					// the default thumbnail as the icon's background.
					currentRequest=new ChannelImageRequest(channel.captureImg,new ChannelImageResponseListener(this, holder, channel),Bitmap.Config.RGB_565, new ChannelImageErrorListener(this, holder));
					requestQueue.add(currentRequest);
				}
				holder.nameText.setText(channel.name);
				// A missing or blank programme name shows the no-programme placeholder after the
				// same prefix.
				if((channel.currentEpg != null) && (!TextUtils.isEmpty(channel.currentEpg.name))){
					holder.currentProgramText.setText("正在播放:"+channel.currentEpg.name);
				}else{
					holder.currentProgramText.setText("正在播放:暂无节目");
				}
				if((channel.nextEpg != null) && (!TextUtils.isEmpty(channel.nextEpg.name))){
					holder.nextProgramText.setText("即将播放:"+channel.nextEpg.name);
				}else{
					holder.nextProgramText.setText("即将播放:暂无节目");
				}
			}	
		}
		// A new listener on each bind captures the current position, so a recycled row opens the
		// channel it now shows.
		convertView.setOnClickListener(new ChannelClickListener(this, position));
		return convertView;
	}
}

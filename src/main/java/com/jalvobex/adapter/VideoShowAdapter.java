/*
 * Binds each video into a row with a circular network image, a name and a title. The list must be
 * an ArrayList of videos, cast in the constructor. Default and error images are set on every bind,
 * so a row shows one of them while its image loads or after the load fails.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class VideoShowAdapter extends BaseListAdapter {
	private Context context;
	private ArrayList<VideoShowBean> videos;
	public VideoShowAdapter(Context context, List<?> list) {
		super(context, list);
		this.context = context;
		videos = (ArrayList<VideoShowBean>)list;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
		VideoShowViewHolder viewHolder;
		if(convertView == null) {
			convertView = getLayoutInflater().inflate(2130903181, null);
			viewHolder = new VideoShowViewHolder(this);
			viewHolder.image = (CircleImageView)convertView.findViewById(R.id.star_image);
			viewHolder.name = (TextView)convertView.findViewById(R.id.star_name);
			viewHolder.title = (TextView)convertView.findViewById(R.id.star_intro);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (VideoShowViewHolder)convertView.getTag();
		}
		
		// The same resource serves as both the loading placeholder and the failure image.
		viewHolder.image.setDefaultImageResId(2130837878);
		viewHolder.image.setErrorImageResId(2130837878);
		
		if(videos != null && videos.size() > 0) {
			VideoShowBean video = videos.get(position);
			// A null entry leaves the recycled row's previous text and image in place.
			if(video != null) {
				viewHolder.name.setText(video.name);
				viewHolder.title.setText(video.title);
				viewHolder.image.setImageUrl(video.imgUrl, ImageCacheManager.getInstance().getImageLoader());
			}
		}
		
		return convertView;
	}
}

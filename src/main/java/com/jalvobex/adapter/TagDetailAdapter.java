/*
 * Binds each tag detail entry into a row with a name, a network-loaded cover, a title and a
 * subtitle. The list must be an ArrayList of tag beans, since it is cast once in the constructor.
 * Rows are inflated through the base adapter's getLayoutInflater.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.TagDetailBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.image.FadeInNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public final class TagDetailAdapter extends BaseListAdapter {

	private ArrayList<TagDetailBean> tags;

	public TagDetailAdapter(Context context, List<?> list) {
		super(context, list);
		tags = (ArrayList<TagDetailBean>)list;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup b) {
		TagDetailViewHolder viewHolder;
		
		
		if(convertView == null) {
			convertView =  getLayoutInflater().inflate(2130903188, null);
			
			viewHolder = new TagDetailViewHolder(this);
			// The field names differ from the view ids: name reads channel_title, title reads
			// author_name, and subtitle reads author_num.
			viewHolder.name = (TextView)convertView.findViewById(R.id.channel_title);
			viewHolder.cover = (FadeInNetworkImageView)convertView.findViewById(R.id.star_image);
			viewHolder.title = (TextView)convertView.findViewById(R.id.author_name);
			viewHolder.subtitle = (TextView)convertView.findViewById(R.id.author_num);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TagDetailViewHolder)convertView.getTag();
		}
		// Set on every bind and before the data check, so each cover keeps this background behind
		// its image whether or not the URL loads.
		viewHolder.cover.setBackgroundResource(2130837838);
		
		if(tags != null && tags.size() > 0) {
			TagDetailBean tag = tags.get(position);
			
			// A null entry leaves the row as it was, so a recycled view keeps the previous entry's
			// text and image.
			if(tag != null) {
				viewHolder.name.setText(tag.fullName);
				viewHolder.cover.setImageUrl(tag.imgUrl, ImageCacheManager.getInstance().getImageLoader());
				viewHolder.subtitle.setText(tag.subTitle);
				viewHolder.title.setText(tag.title);
			}	
		}
		
		return convertView;
	}
}

/*
 * Shows one text row per episode, built from the publish date and the name, and colours the row
 * whose eid equals the selected eid given at construction. Rows are recycled through a tag-stored
 * EpisodeListHolder, and the data must be an ArrayList of episodes.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.bean.VideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeListAdapter extends BaseListAdapter{
	private Context context;
	private ArrayList<VideoEpisodeBean> episodes;
	private String selectedEid;
	private int displayMode;
	public EpisodeListAdapter(Context context, List<?> data, String selectedEid, int mode) {
		super(context, data);
		this.context = context;
		this.episodes = (ArrayList) data;
		this.selectedEid = selectedEid;
		this.displayMode = mode;
	}
	
	public final View getView(int position, View view,
			ViewGroup parent){
		
		EpisodeListHolder holder = null;
		
        // A recycled view is assumed to come from this adapter, since its tag is cast to
        // EpisodeListHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(2130903189, null);
            holder = new EpisodeListHolder(this);
            holder.titleView = ((TextView) view.findViewById(2131362340));
            view.setTag(holder);
        }
        else {
            holder = (EpisodeListHolder)view.getTag();
        }
		
		if (this.episodes != null && episodes.size() > 0) {
			VideoEpisodeBean item = episodes.get(position);
			
			if (item != null) {
				// With both a date and a name the text is "date name"; with only a name it is the
				// name; with neither it is a fixed fallback label.
				if (!TextUtils.isEmpty(item.pubDate)) {
					if (!TextUtils.isEmpty(item.name))
						holder.titleView.setText(item.pubDate + " " + item.name);
					else {
						holder.titleView.setText(item.name);
					}					
				} else if (!TextUtils.isEmpty(item.name)) {
					holder.titleView.setText(item.name);
				} else {
					holder.titleView.setText("未知");
				}				
				
				// selectedEid must not be null, because equals is called on it; both branches set
				// a colour so recycled rows are reset.
				if (selectedEid.equals(item.eid))
					holder.titleView.setTextColor(context.getResources().getColor(2131099865));
				else {
					holder.titleView.setTextColor(context.getResources().getColor(2131099765));					
				}
			}			
		}
		
		return view;
	}
}

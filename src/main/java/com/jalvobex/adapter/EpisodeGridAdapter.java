/*
 * Renders episode rows whose layout and text depend on a display mode fixed at construction: modes
 * 2 and 3 show the episode number, and mode 4 shows the date and the name. Each row's title colour
 * marks whether the episode's sdkId equals the selected id. Rows are recycled through an
 * EpisodeGridHolder stored in the view tag.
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

public final class EpisodeGridAdapter extends BaseListAdapter {
	private Context context;
	private ArrayList<VideoEpisodeBean> episodes;
	private long selectedId;
	private int displayMode;
	public EpisodeGridAdapter(Context context, List<?> data, long selectedId, int mode) {
		super(context, data);
		this.context = context;
		// The list must be an ArrayList of VideoEpisodeBean, because a different List type throws
		// ClassCastException at this cast.
		this.episodes = (ArrayList) data;
		this.selectedId = selectedId;
		this.displayMode = mode;
	}
	
	/**
	 * Does not notify observers, so the new highlight appears only when rows are bound again.
	 */
	public final void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}
	
	public final View getView(int position, View view,
			ViewGroup parent){
		
		EpisodeGridHolder holder = null;
		
		// Modes 2/3 and mode 4 inflate different layouts but share one holder type; recycling is
		// consistent because the mode never changes after construction. Any other mode leaves
		// holder null, so the given view is returned without binding.
		if (this.displayMode == 4) {
	          if (view == null) {
	              view = LayoutInflater.from(this.context).inflate(2130903180, null);
	              holder = new EpisodeGridHolder(this);
	              holder.titleView = ((TextView) view.findViewById(2131362341));
	              view.setTag(holder);
	          }
	          else {
	              holder = (EpisodeGridHolder)view.getTag();
	          }
		} else if (this.displayMode == 2 ||
				this.displayMode == 3) {
	        if (view == null) {
	            view = LayoutInflater.from(this.context).inflate(2130903171, null);
	            holder = new EpisodeGridHolder(this);
	            holder.titleView = ((TextView) view.findViewById(2131362341));
	            view.setTag(holder);
	        }
	        else {
	            holder = (EpisodeGridHolder)view.getTag();
	        }
		}
		
		// position must be below episodes.size(), because the size check only guards the empty
		// case.
		if (holder != null && this.episodes != null && episodes.size() > 0){
			VideoEpisodeBean episode = episodes.get(position);
			
			if (episode != null) {
				switch (displayMode) {
				case 2:
				case 3:
					// Appending an empty string turns num into its text form.
					holder.titleView.setText(episode.num + "");
					break;
				case 4:					
					// With a date the text is "date name", or "date " if the name is empty;
					// without a date it is the name, or a fixed fallback label when the name is
					// also empty.
					if (!TextUtils.isEmpty(episode.pubDate)) {
						holder.titleView.setText(episode.pubDate + " " + (TextUtils.isEmpty(episode.name) ? "" : episode.name));							
					} else {
						holder.titleView.setText((TextUtils.isEmpty(episode.name) ? "未知" : episode.name));							
					}
					break;
				}

				// Both colour branches run on every bind, so a recycled row never keeps the
				// previous row's highlight.
				if (selectedId == episode.sdkId)
					holder.titleView.setTextColor(context.getResources().getColor(2131099725));
				else {					
					holder.titleView.setTextColor(context.getResources().getColor(2131099735));
				}				
			}			
		}
		
		return view;
	}
}

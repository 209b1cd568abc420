/*
 * Lists episodes either as plain text rows or as poster cards, chosen by a card-mode flag, and
 * shows a check icon on the episode whose eid matches the selected one. setData replaces both the
 * selection and the list and triggers a refresh. getView drops any recycled view whose tag holder
 * does not match the current mode, so a row of one shape is never rebound as the other. Card
 * posters load through the shared image loader from ImageCacheManager.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.cache.ImageCacheManager;

import java.util.ArrayList;

public final class EpisodeSelectAdapter extends BaseAdapter {

	private ArrayList<VideoEpisodeBean> episodes;	
	private Context context;
	private String selectedEid;
	private boolean cardMode;
	
	/**
	 * getView inflates with context, so rows can be built only after the Context constructor was
	 * used.
	 */
	public EpisodeSelectAdapter() {		
	}
	
	public EpisodeSelectAdapter(Context context) {		
		this.context = context;
	}
	
	/**
	 * Called only when selectedEid is non-empty; an exact eid match shows the icon, and anything
	 * else sets it GONE so it takes no space.
	 */
	private void setCheckedVisibility(ImageView iv, String eid) {
		if (selectedEid.equals(eid)) {	
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}	
	}
	
	public void setData(String selectedEid,  ArrayList<VideoEpisodeBean> episodes) {
		this.selectedEid = selectedEid;
		this.episodes = episodes;		
		notifyDataSetChanged();
	}
	
	/**
	 * Only sets the flag; rows change shape when they are next bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setCardMode(boolean cardMode) {
		this.cardMode = cardMode;
	}
	
	public int getCount() {		
		// A null or empty list gives 0 rows.
		return episodes != null && episodes.size() > 0 ? episodes.size() : 0;
	}

	public Object getItem(int position) {		
		// There is no null or range check; callers pass positions below getCount.
		return episodes.get(position);
	}

	public long getItemId(int position) {		
		// The position doubles as the id, so ids do not follow an episode when the list changes.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		EpisodeItemHolder holder;
		EpisodeCardHolder cardHolder;
		
		// With a null or empty list the given view is returned unchanged.
		if (episodes != null && episodes.size() > 0) {
			VideoEpisodeBean episode = episodes.get(position);
			
			// Example: in card mode a recycled view tagged with an EpisodeItemHolder is set to
			// null and a card layout is inflated instead; a view with any other tag is dropped the
			// same way.
			if (view != null && (cardMode ? !(view.getTag() instanceof EpisodeCardHolder) : !(view.getTag() instanceof EpisodeItemHolder))) {
				view = null;
			}
			if (!cardMode) {							
				if (view == null) {
					view = LayoutInflater.from(this.context).inflate(2130903183, null);				
					holder = new EpisodeItemHolder(this);
					holder.nameView = (TextView)view.findViewById(2131361984);
					holder.dateView = (TextView)view.findViewById(2131362382);
					holder.checkIcon = (ImageView)view.findViewById(2131362381);
					view.setTag(holder);
				} else {
					holder = (EpisodeItemHolder) view.getTag();
				}
				
				if (episode != null) {
					holder.dateView.setText(episode.pubDate);
					holder.nameView.setText(episode.name);
					// With no selection every check icon is hidden; otherwise only the matching
					// row shows it.
					if(!TextUtils.isEmpty(selectedEid)){
						setCheckedVisibility(holder.checkIcon, episode.eid);	
					}else{
						holder.checkIcon.setVisibility(View.GONE);
					}
				}
			} else {
				if (view == null) {
					view = LayoutInflater.from(this.context).inflate(2130903184, null);				
					cardHolder = new EpisodeCardHolder(this);
					cardHolder.posterView = (NetworkImageView)view.findViewById(2131362383);
					cardHolder.nameView = (TextView)view.findViewById(2131362321);
					cardHolder.dateView = (TextView)view.findViewById(2131362280);
					cardHolder.checkIcon = (ImageView)view.findViewById(2131362381);
					view.setTag(cardHolder);
				} else {
					cardHolder = (EpisodeCardHolder) view.getTag();
				}
				if (episode != null) {
					cardHolder.nameView.setText(episode.name);
					cardHolder.dateView.setText(episode.pubDate);
					// NetworkImageView fetches the URL through the shared loader, so a recycled
					// card switches to the new episode's image.
					cardHolder.posterView.setImageUrl(episode.imgUrl, ImageCacheManager.getInstance().getImageLoader());
					if(!TextUtils.isEmpty(selectedEid)){
						setCheckedVisibility(cardHolder.checkIcon, episode.eid);
					}else{
						cardHolder.checkIcon.setVisibility(View.GONE);
					}
				}
			}
		}
		
		return view;
	}	
}

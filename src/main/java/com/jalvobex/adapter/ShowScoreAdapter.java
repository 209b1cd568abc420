/*
 * Shows poster tiles with a title, an HTML-formatted subtitle and an optional score badge, sized
 * three across the screen width. The tiles share one LayoutParams built in the constructor, images
 * load through the shared Volley image loader, and rows are recycled through a tag-stored
 * ShowScoreHolder.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShowScoreAdapter extends BaseListAdapter {
	private Context context;
	private ArrayList<VideoShowBean> shows;	
	RelativeLayout.LayoutParams itemParams;
	
	public ShowScoreAdapter(Context context, List<?> data) {		
		super(context, data);
		this.context = context;
		this.shows = (ArrayList) data;
		int itemWidth = ScreenUtils.getScreenWidth() / 3;	
		// Example: a 720-pixel-wide screen gives 240 by round(240 / 0.75) = 320.
		int itemHeight = Math.round(itemWidth / 0.75f);
		itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
	}
	public View getView(int position, View view, ViewGroup parent) {
		ShowScoreHolder  holder;
		
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(2130903148, null);			
			holder = new ShowScoreHolder(this);
			holder.posterView = (NetworkImageView)view.findViewById(2131362277);
			holder.titleView = (TextView)view.findViewById(2131361984);
			holder.tagView = (TextView)view.findViewById(2131362284);
			holder.subtitleView = (TextView)view.findViewById(2131362280);
			holder.scoreView = (TextView)view.findViewById(2131362286);
			view.setTag(holder);
		} else {
			holder = (ShowScoreHolder) view.getTag();
		}
		
		// position must be below shows.size(); a null or empty list returns the row unbound.
		if (shows != null && !shows.isEmpty() && shows.size() > 0) {
			VideoShowBean show = shows.get(position);
			
			if (show != null) {
				holder.posterView.setTag(show.imgUrl);
				holder.titleView.setText(show.title);				
				// Html.fromHtml parses the markup in subTitle, so its tags render as styling
				// instead of showing as literal text.
				holder.subtitleView.setText(Html.fromHtml(show.subTitle));
				ImageLoader loader = ImageCacheManager.getInstance().getImageLoader();
				holder.posterView.setImageUrl(show.imgUrl, loader);	
				holder.posterView.setLayoutParams(itemParams);
				holder.posterView.setPadding(1, 1, 1, 1);
				// Only a positive score is shown, for example 8.5f as "8.5" plus a fixed suffix;
				// zero or a negative score hides the badge, so a recycled row never keeps an old
				// score.
				if(show.score > 0.0f){
					holder.scoreView.setVisibility(View.VISIBLE);
					holder.scoreView.setText(String.valueOf(show.score) + "分");					
				}else{
					holder.scoreView.setVisibility(View.GONE);
				}
			}			
		}
		
		return view;
	}	
}

/*
 * Binds episode rows, marking each episode's download and selection state from two id lists handed
 * in by the caller. The constructor casts the three lists to ArrayList and keeps the caller's
 * references, so changes made later to the id lists appear on the next bind. getView reuses an
 * EpisodeHolder stored as the row's tag. It copies each episode's membership in the id lists into
 * the bean's isDownload and isSelected flags and styles the row from those flags.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeAdapter2 extends BaseListAdapter {

	private ArrayList<VideoEpisodeBean> episodes;
	private ArrayList<String> selectedIds;
	private ArrayList<String> downloadedIds;
	private Context context;

	/**
	 * Each list must be an ArrayList because it is cast directly. items holds VideoEpisodeBean
	 * entries, and dWoks and sIds hold String episode ids matched against each bean's eid.
	 */
	public EpisodeAdapter2(Context context, List items, List dWoks,
			List sIds) {
		super(context, items);
		this.context = context;
		this.episodes = (ArrayList<VideoEpisodeBean>) items;
		this.downloadedIds = (ArrayList<String>) dWoks;
		this.selectedIds = (ArrayList<String>) sIds;
	}

	@Override
	public final int getCount() {
		return episodes.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the episode, so code that needs the bean reads
		// it from the list it passed in.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EpisodeHolder holder = null;
		// With no recycled row, the layout is inflated once, and its four child views are looked
		// up and cached in a holder kept as the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.episode_list_cell, null);
			holder = new EpisodeHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.episode_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.episode_date);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.episode_root);
			holder.badgeView = (TextView) convertView
					.findViewById(R.id.episode_selected_indicator);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeHolder) convertView.getTag();
		}

		// The position is stored on the title view so that the check below compares it with the
		// row being bound.
		holder.badgeView.setTag(position);
		holder.titleView.setTag(position);

		if (episodes != null && episodes.size() > 0) {
			VideoEpisodeBean info = episodes.get(position);
			if (info != null) {
				holder.titleView.setText(info.name);
				holder.dateView.setText(info.pubDate);
				// The flags are written back onto the shared bean, so after each bind the episode
				// list reflects the id lists.
				if (downloadedIds.contains(info.eid)) {
					info.isDownload = true;
				} else {
					info.isDownload = false;
				}
				if (selectedIds.contains(info.eid)) {
					info.isSelected = true;
				} else {
					info.isSelected = false;
				}
				if (((Integer) holder.titleView.getTag()) == position) {
					// Downloaded takes priority over selected, so an episode whose eid is in both
					// lists gets only the downloaded styling.
					if (info.isDownload) {
						holder.badgeView.setVisibility(View.VISIBLE);
						holder.layout
								.setBackgroundResource(2131099820);
						holder.titleView.setTextColor(context.getResources()
								.getColor(R.color.episode_downloaded_text));
						holder.dateView.setTextColor(context.getResources()
								.getColor(R.color.episode_downloaded_text));
					} else if (info.isSelected) {
						holder.badgeView.setVisibility(View.VISIBLE);
						holder.titleView.setTextColor(context.getResources()
								.getColor(R.color.episode_downloaded_text));
						holder.dateView.setTextColor(context.getResources()
								.getColor(R.color.episode_downloaded_text));
					} else {
						holder.badgeView.setVisibility(View.GONE);
						holder.titleView.setTextColor(context.getResources()
								.getColor(R.color.epsode_default));
						holder.dateView.setTextColor(context.getResources()
								.getColor(R.color.epsode_default));
						holder.layout
								.setBackgroundResource(2131099820);
					}
				}
			}
		}
		return convertView;
	}
}

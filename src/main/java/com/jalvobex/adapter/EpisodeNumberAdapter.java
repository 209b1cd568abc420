/*
 * Shows a list of episode numbers and replaces the number of the chosen episode with a check icon.
 * The caller picks the episode through setSelectedNum, which redraws the list, and -1 means no
 * episode is marked. getView reuses an EpisodeNumberHolder stored as each row's tag.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoEpisodeBean;

import java.util.ArrayList;

public final class EpisodeNumberAdapter extends BaseAdapter {

	private ArrayList<VideoEpisodeBean> episodes;

	private Context context;
	/**
	 * Compared with each episode's num, not with its position. It starts at 0 until set, so an
	 * episode numbered 0 shows as checked before the first setSelectedNum call.
	 */
	private int selectedNum;

	public EpisodeNumberAdapter(Context context,
			ArrayList<VideoEpisodeBean> episodes) {
		this.context = context;
		this.episodes = episodes;
	}

	public final void setSelectedNum(int no) {
		this.selectedNum = no;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return episodes != null ? episodes.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EpisodeNumberHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.episode_num_list_cell, null);
			holder = new EpisodeNumberHolder(this);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.episode_name);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.episode_num_selected_indicator);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeNumberHolder) convertView.getTag();
		}

		if (episodes != null && !episodes.isEmpty()) {
			
			int no = episodes.get(position).num;
			// For example, with selectedNum 5 the row whose episode num is 5 shows an empty label
			// and a visible check icon, while every other row shows its number with the icon
			// hidden.
			if (selectedNum != -1) {
				if (selectedNum == no) {
					holder.numberView.setText("");
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.numberView.setText("" + no);
					holder.checkView.setVisibility(View.GONE);
				}
			} else {
				holder.numberView.setText("" + no);
				holder.checkView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}

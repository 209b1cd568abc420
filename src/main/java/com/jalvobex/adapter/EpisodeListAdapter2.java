/*
 * Backs an adapter view of episodes, where each bound row shows the episode's num and marks it
 * when its eid appears in the downloaded or selected id lists. getView inflates a row once, caches
 * its views in an EpisodeViewHolder2 and rebinds that holder when the row is recycled. Binding
 * also writes isDownload and isSelected back onto the shared VideoEpisodeBean objects, so the
 * caller's beans reflect the id lists once a row has been drawn. The row count comes from the
 * episode-number list, while row content comes from the bean list at the same position.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeListAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<String> downloadedIds;
	private ArrayList<String> selectedIds;
	private ArrayList<VideoEpisodeBean> episodes;
	private ArrayList<Integer> episodeNumbers;

	/**
	 * The four lists are cast to ArrayList, so callers must pass ArrayList instances. They are
	 * stored by reference, so later changes to them show up on the next getView.
	 */
	public EpisodeListAdapter2(final Context context, final List list, final List list2, final List list3, final List list4) {
		this.context = context;
		this.episodeNumbers = (ArrayList<Integer>) list;
		this.episodes = (ArrayList<VideoEpisodeBean>) list2;
		this.downloadedIds = (ArrayList<String>) list3;
		this.selectedIds = (ArrayList<String>) list4;
	}

	@Override
	public final int getCount() {
		// The count comes from the number list, but getView indexes the bean list, so the bean
		// list needs at least as many entries.
		return this.episodeNumbers.size();
	}

	@Override
	public final Object getItem(final int n) {
		// Returns the position itself, boxed as an Integer, rather than an episode bean.
		return n;
	}

	@Override
	public final long getItemId(final int n) {
		return n;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup) {
		final EpisodeViewHolder2 holder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.episode_item2, null);
			holder = new EpisodeViewHolder2(this);
			holder.numberText = (TextView) view.findViewById(R.id.item_number);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
			// Saves the layout's initial background under its own id. A recycled row that was
			// painted as downloaded can then have it restored further down.
			holder.itemLayout.setTag(R.id.item_layout, holder.itemLayout.getBackground());
			holder.markView = (TextView) view.findViewById(R.id.downloaded_mark);
			view.setTag(holder);
		} else {
			holder = (EpisodeViewHolder2) view.getTag();
		}
		holder.markView.setTag(position);
		holder.numberText.setTag(position);
		// If any list is null, or either content list is empty, the row is returned unbound and
		// keeps whatever a recycled view last showed.
		if (this.downloadedIds != null && this.selectedIds != null && this.episodeNumbers != null && this.episodeNumbers.size() > 0 && this.episodes != null && this.episodes.size() > 0) {
			final VideoEpisodeBean videoEpisodeBean = this.episodes.get(position);
			if (videoEpisodeBean != null) {
				holder.numberText.setText("" + videoEpisodeBean.num);
				// Downloaded and selected state are recomputed from the id lists on each bind and
				// stored on the bean itself.
				if (this.downloadedIds.contains(videoEpisodeBean.eid)) {
					videoEpisodeBean.isDownload = true;
				} else {
					videoEpisodeBean.isDownload = false;
				}
				if (this.selectedIds.contains(videoEpisodeBean.eid)) {
					videoEpisodeBean.isSelected = true;
				} else {
					videoEpisodeBean.isSelected = false;
				}
				if ((int) holder.numberText.getTag() == position) {
					// Downloaded takes precedence: it gets its own background, the mark and the
					// highlight colour whatever the selection state. Otherwise the saved
					// background is put back and selection alone decides the mark and colour.
					if (videoEpisodeBean.isDownload) {
						holder.itemLayout.setBackgroundResource(R.drawable.episode_downloaded);
						holder.markView.setVisibility(View.VISIBLE);
						holder.numberText.setTextColor(this.context.getResources().getColor(R.color.episode_text_downloaded));
					} else {
						holder.itemLayout.setBackgroundDrawable((Drawable) holder.itemLayout.getTag(R.id.item_layout));
						if (videoEpisodeBean.isSelected) {
							holder.markView.setVisibility(View.VISIBLE);
							holder.numberText.setTextColor(this.context.getResources().getColor(R.color.episode_text_downloaded));
						} else {
							holder.markView.setVisibility(View.GONE);
							holder.numberText.setTextColor(this.context.getResources().getColor(R.color.episode_text));
						}
					}
				}
			}
		}
		return view;
	}
}

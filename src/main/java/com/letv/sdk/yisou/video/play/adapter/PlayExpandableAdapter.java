/*
 * Shows a paged, expandable list of videos. Each group stands for one page of pageSize items out
 * of totle and is labelled "start-end". Its children are read from the videos map under the
 * 1-based page number. In list mode each child row is one video; in grid mode a row packs up to
 * four episode numbers. The row whose video id equals curId is shown selected, and taps go to
 * OnItemSelectedListener. Groups appear only once pageSize and totle are set, and children only
 * once videos holds that page.
 */
package com.letv.sdk.yisou.video.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.bean.VideoList;
import com.letv.sdk.yisou.video.play.utils.LetvFunction;
import com.letv.sdk.yisou.video.play.utils.UIs;

import java.util.HashMap;

public class PlayExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Pages of videos keyed by group position plus one, so group 0 reads key 1; a missing key
	 * counts as a page not loaded yet and yields no children.
	 */
	public HashMap<Integer, VideoList> videos;
	private int pageSize;
	/**
	 * Total item count over all pages; together with pageSize it sets the group count and clamps
	 * the last group's end label.
	 */
	private int totle;
	OnItemSelectedListener itemSelectedListener;
	/**
	 * Id of the video to highlight, compared with each Video's getId in both list and grid modes.
	 */
	private long curId;
	/**
	 * Chooses one text row per video (true) or rows of four episode cells (false); both
	 * getChildrenCount and getChildView branch on it.
	 */
	private boolean isList;

	public PlayExpandableAdapter(Context context) {
		mContext = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Always returns 0; getChildView reads children straight from videos instead.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: with pageSize 20, group 2 child 3 gives id 43; ids follow positions, hence
		// hasStableIds returns false.
		return groupPosition * pageSize + childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The tag tells which mode inflated a recycled view: a TextView for list rows, a
		// ChildViewHolder for grid rows; a mismatch forces a fresh inflate.
		Object tag = null;
		if (convertView != null) {
			tag = convertView.getTag();
		}
		if (isList) {
			// Children are only requested when getChildrenCount is above zero, which needs this
			// page's key to be present.
			final Video video = videos.get(groupPosition + 1).get(childPosition);
			TextView text_view = null;
			if (tag != null && tag instanceof TextView) {
				text_view = (TextView) tag;
			} else {
				convertView = UIs.inflate(mContext,
						R.layout.player_listview_item, parent, false);
				text_view = (TextView) convertView
						.findViewById(R.id.player_movie_item_txt);
				convertView.setTag(text_view);
			}
			text_view.setText(video.getNameCn());
			// A new listener on every bind captures this row's positions and video, so a recycled
			// row reports its current item.
			text_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemSelectedListener != null) {
						itemSelectedListener.onItemSelected(groupPosition,
								childPosition, video);
					}
				}
			});
			// Selection is set in both branches so a recycled row drops a stale highlight.
			if (curId == video.getId()) {
				text_view.setSelected(true);
			} else {
				text_view.setSelected(false);
			}
		} else {

			ChildViewHolder holder = null;
			if (tag != null && tag instanceof ChildViewHolder) {
				holder = (ChildViewHolder) convertView.getTag();
			} else {
				convertView = UIs.inflate(mContext,
						R.layout.player_expand_child_grid_item, parent, false);
				holder = new ChildViewHolder();
				holder.texts[0] = (TextView) convertView
						.findViewById(R.id.player_episode_item_txt01);
				holder.texts[1] = (TextView) convertView
						.findViewById(R.id.player_episode_item_txt02);
				holder.texts[2] = (TextView) convertView
						.findViewById(R.id.player_episode_item_txt03);
				holder.texts[3] = (TextView) convertView
						.findViewById(R.id.player_episode_item_txt04);
				convertView.setTag(holder);
			}
			// In grid mode childPosition is a row index, not an item index.
			VideoList children = videos.get(groupPosition + 1);

			// each grid row shows up to four episodes
			for (int i = 0; i < 4; i++) {

				// Example: row 2, column 1 reads item 9.
				final int index = childPosition * 4 + i;
				// The last row may be short: with 10 videos, row 2 shows items 8 and 9, and the
				// other two cells are hidden with their listeners cleared so they can't fire for
				// an old video.
				if (index < children.size()) {

					final Video video = children.get(index);
					holder.texts[i].setText(String.valueOf(video.getEpisode()));
					if (curId == video.getId()) {
						holder.texts[i].setSelected(true);
					} else {
						holder.texts[i].setSelected(false);
					}
					holder.texts[i].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (itemSelectedListener != null) {
								// childPosition here is the row, not the item index; the exact
								// item is passed as video.
								itemSelectedListener.onItemSelected(
										groupPosition, childPosition, video);
							}
						}
					});
					holder.texts[i].setVisibility(View.VISIBLE);
				} else {
					holder.texts[i].setVisibility(View.GONE);
					holder.texts[i].setOnClickListener(null);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 until a map is set or while this page is absent, which getGroupView treats as
		// loading.
		if (videos == null || videos.size() == 0) {
			return 0;
		}
		VideoList list = videos.get(groupPosition + 1);
		if (list == null) {
			return 0;
		}
		int size = list.size();
		if (!isList) {
			// Grid mode counts rows of four, computed by LetvFunction.calculateRows.
			size = LetvFunction.calculateRows(size, 4);
		}
		return size;
	}

	public long getCurId() {
		return curId;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// Both values must be non-zero before any group is shown.
		if (totle != 0 && pageSize != 0) {
			return LetvFunction.calculateRows(totle, pageSize);
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = UIs.inflate(mContext,
					R.layout.media_epsiodes_list_selecter, null);
			holder.name = (TextView) convertView.findViewById(R.id.title_text);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.play_epsiode_progress = (ProgressBar) convertView
					.findViewById(R.id.play_epsiode_progress);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Example: pageSize 20, totle 45, group 2 gives start 41 and end 60, clamped to 45, so the
		// label reads "41-45".
		int start = groupPosition * pageSize + 1;
		int end = (groupPosition + 1) * pageSize;
		if (end > totle) {
			end = totle;
		}
		holder.name.setText(new StringBuilder(String.valueOf(start)).append("-")
				.append(end).toString());
		int count = getChildrenCount(groupPosition);
		// An expanded group with no children has no page in videos yet, so the progress bar stays
		// until that page is put in the map and the view is bound again.
		if (isExpanded && count == 0) {
			holder.play_epsiode_progress.setVisibility(View.VISIBLE);
		} else {
			holder.play_epsiode_progress.setVisibility(View.GONE);
		}

		if (!isExpanded) {
			holder.arrow.setBackgroundResource(R.drawable.arrow_up);
		} else {
			holder.arrow.setBackgroundResource(R.drawable.arrow_down);
		}
		return convertView;

	}

	public OnItemSelectedListener getItemSelectedListener() {
		return itemSelectedListener;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotle() {
		return totle;
	}

	public HashMap<Integer, VideoList> getVideos() {
		return videos;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean isList() {
		return isList;
	}

	public void setCurId(long curId) {
		this.curId = curId;
	}

	public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	public void setList(boolean isList) {
		this.isList = isList;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;

	}

	public void setTotle(int totle) {
		this.totle = totle;

	}

	/**
	 * Keeps the given map itself, so later edits by the caller show on the next bind.
	 */
	public void setVideos(HashMap<Integer, VideoList> videos) {
		this.videos = videos;
	}

	/**
	 * Holds the four cells of one grid row, indexed by column.
	 */
	public final class ChildViewHolder {
		public TextView[] texts;

		public ChildViewHolder() {
			texts = new TextView[4];
		}
	}

	public final class GroupViewHolder {
		public TextView name;
		public ImageView arrow;
		public ProgressBar play_epsiode_progress;

		public GroupViewHolder() {
		}
	}

	/**
	 * Receives the group, child row and the chosen Video when a list row or grid cell is tapped.
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(int groupPosition,int childPosition,Video video);
	}

}

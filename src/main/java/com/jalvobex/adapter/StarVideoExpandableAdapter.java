/*
 * Shows a star's videos as an expandable list: each group is a category titled by cname, and each
 * child is a row of three videos. getChildrenCount turns a group's video count into a row count.
 * getChildView asks getVideoAt for the three videos of a row, binds each with bindItem, and gives
 * each cell a VideoClickListener2. Cell image size is computed once from the screen width and
 * shared by every cell. Groups and children expose no objects or ids; only views are produced.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.StarDetailVideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;

public final class StarVideoExpandableAdapter extends BaseExpandableListAdapter {
	Context context;
	private ArrayList<StarDetailVideoBean> starGroups;
	/**
	 * Shared by every cell image. Example: screen width 1080 gives w = 360 and h = round(360 /
	 * 0.75) = 480.
	 */
	LinearLayout.LayoutParams itemParams;
	
	public StarVideoExpandableAdapter(Context context, ArrayList<StarDetailVideoBean> texts) {
		this.context = context;
		this.starGroups = texts;
		
		int w = ScreenUtils.getScreenWidth() / 3;
		float scaleH = 0.75f;
		int h = Math.round((float)w / scaleH);		
		itemParams = new LinearLayout.LayoutParams(w, h);
	}
	
	// Rows hold three videos; returns the one in column "which" of the given row, or null.
	private static VideoShowBean getVideoAt(StarDetailVideoBean item, int row, int which) {		
		// Column which maps to list index row * 3 + which; for example, row 2, column 1 reads
		// index 7. A null or empty list, a short list, or a which outside 0 to 2 all return null.
		VideoShowBean video = null;

		if(item.videos != null && item.videos.size() > 0) {
			Logger.log("childPosition", "" + row);
			switch(which) {
			case 0:
				if(item.videos.size() > (row * 3)) {
					video = item.videos.get(row * 3);
				}
				break;				
			case 1:
				if(item.videos.size() > (row * 3) + 1) {
					video = item.videos.get(row * 3 + 1);				
				}
				break;
			case 2:
				if(item.videos.size() > (row * 3) + 2) {
					video = item.videos.get(row * 3 + 2);
				}
				break;
			}
		}
		
		return video;
		
	}
	
	/**
	 * A new listener is built on every bind, so a recycled cell always opens its current video. A
	 * null video yields a listener that does nothing.
	 */
	private void bindClick(View view, VideoShowBean video) {
		view.setOnClickListener(new VideoClickListener2(this, video));			
	}
	
	/**
	 * Looks up the cell's image and name views; a null holder is skipped.
	 */
	private static void initItemViews(StarVideoItemHolder holder, View cell) {
		if(holder == null ) return;
		holder.image = (NetworkImageView)cell.findViewById(R.id.star_image);
		holder.name = (TextView)cell.findViewById(R.id.star_name);
	}
	
	private void bindItem(StarVideoItemHolder holder, VideoShowBean video) {
		if(holder == null) return;
		// A missing video hides both views, so a recycled cell does not show an old video. The
		// next bind with a video makes them visible again.
		if(video != null) {
			holder.name.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.VISIBLE);
			holder.name.setText(video.name);					
			holder.image.setImageUrl(video.imgUrl, ImageCacheManager.getInstance().getImageLoader());
			// Every cell image gets the same shared size object.
			holder.image.setLayoutParams(itemParams);
		} else {
			holder.name.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
		}
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {		
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	
	@Override
	public final int getChildType(int groupPosition, int childPosition) {		
		return 0;
	}


	/**
	 * getChildType always returns 0, so every row uses the same type.
	 */
	@Override
	public final int getChildTypeCount() {	
		return 5;
	}
	
	
	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		StarRowViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new StarRowViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903282, null);
			initItemViews(viewHolder.leftHolder, convertView.findViewById(R.id.cell_left));
			initItemViews(viewHolder.centerHolder, convertView.findViewById(R.id.cell_center));
			initItemViews(viewHolder.rightHolder, convertView.findViewById(R.id.cell_right));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StarRowViewHolder)convertView.getTag();

		}
		if(starGroups != null && starGroups.size() > 0) {
			StarDetailVideoBean item = starGroups.get(groupPosition);
			if(item != null) {
				bindItem(viewHolder.leftHolder, getVideoAt(item, childPosition, 0));             
				bindItem(viewHolder.centerHolder, getVideoAt(item, childPosition, 1));
				bindItem(viewHolder.rightHolder, getVideoAt(item, childPosition, 2));	
				
				// Clicks go on the cell containers, not the holder views. getVideoAt is called
				// again here and returns the same entries as above.
				bindClick(convertView.findViewById(R.id.cell_left), getVideoAt(item, childPosition, 0));
				bindClick(convertView.findViewById(R.id.cell_center), getVideoAt(item, childPosition, 1));
				bindClick(convertView.findViewById(R.id.cell_right), getVideoAt(item, childPosition, 2));
			}
			
		}
	
		return convertView;
	}

	// One row per three videos, rounding up.
	@Override
	public final int getChildrenCount(int groupPosition) {
		// Example: 7 videos gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows; the last row shows one video
		// and hides two cells.
		int count = 0;		
		
		if(starGroups != null && starGroups.size() > 0) {
			if(starGroups.get(groupPosition).videos.size() % 3 == 0) {
				count = starGroups.get(groupPosition).videos.size() / 3;
			}else {
				count = starGroups.get(groupPosition).videos.size() / 3 + 1;
			}
		}
		
	
		return count;
	}

	@Override
	public final Object getGroup(int groupPosition) {		
		return null;
	}

	@Override
	public final int getGroupCount() {
		int count = 0;
		if(starGroups != null) {
			count = starGroups.size();		
		}
		return count;
	}

	@Override
	public final long getGroupId(int groupPosition) {		
		return 0;
	}
	
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		StarGroupViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new StarGroupViewHolder(this);
			convertView = View.inflate(context, 2130903164, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.group_title);
			viewHolder.arrowView = (TextView)convertView.findViewById(R.id.group_arrow);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (StarGroupViewHolder)convertView.getTag();
		}
		
		// The arrow is hidden on every bind, whether or not the group is expanded.
		viewHolder.arrowView.setVisibility(View.GONE);
		
		if(starGroups != null && starGroups.size() > 0) {
			StarDetailVideoBean item = starGroups.get(groupPosition);
			if(item != null) {
				viewHolder.title.setText(item.cname);
				// Only an exact match of this title picks the first drawable. Any other title,
				// including an empty or null one, gets the second.
				if(!TextUtils.isEmpty(item.cname) && item.cname.equals("电影作品")){
					viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(2130837538, 0, 0, 0);
				}else{
					viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(2130837543, 0, 0, 0);
				}
			}
			
		
		}		
		
		
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps are handled by the per-cell listeners instead.
		return false;
	}
}

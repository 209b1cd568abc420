/*
 * Drives an expandable list with one group per weekday and child rows that each show up to three
 * of that day's videos. getChildrenCount splits a day's videos into rows of three, and
 * getChildView takes the videos at indexes row*3, row*3+1 and row*3+2 through findWeekDramaItem.
 * bindCell fills each cell and attaches a listener that searches for the video's name. In the last
 * row of a day whose video count is not a multiple of three, spare cells are hidden, or in group 0
 * one is filled with a placeholder that opens the channel page.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.jalvobex.R;
import com.jalvobex.bean.WeekDramaItemBean;
import com.jalvobex.bean.WeekVideoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WeekDramaAdapter extends BaseExpandableListAdapter {

	/**
	 * Static, so every instance shares it; each constructor call writes the same seven
	 * weekday-name keys with their icon drawables again.
	 */
	public static Map<String, Integer> weekIconMap = new HashMap<String, Integer>();

	private ArrayList<WeekVideoBean> weeks;
	Context context;

	LinearLayout.LayoutParams itemLayoutParams;

	public WeekDramaAdapter(Context context, ArrayList<WeekVideoBean> data) {
		super();
		weekIconMap.put("星期一", R.drawable.monday);
		weekIconMap.put("星期二", R.drawable.tuesday);
		weekIconMap.put("星期三", R.drawable.wednesday);
		weekIconMap.put("星期四", R.drawable.thursday);
		weekIconMap.put("星期五", R.drawable.friday);
		weekIconMap.put("星期六", R.drawable.saturday);
		weekIconMap.put("星期日", R.drawable.sunday);
		this.context = context;
		this.weeks = data;
		int screenWidth = ScreenUtils.getScreenWidth();
		// The three cells share the screen width less 4 pixels, and each height keeps a 3 to 4
		// width-to-height ratio. For example, a 724 pixel wide screen gives w 240 and h 320.
		int w = (screenWidth - 4) / 3;
		int h = Math.round(w / 0.75f);
		itemLayoutParams = new LinearLayout.LayoutParams(w, h);
	}

	/**
	 * itemType 0, 1 and 2 are the left, middle and right cells, so child row 2 reads indexes 6, 7
	 * and 8. The middle or right cell gets null when its index runs past the list, and any cell
	 * gets null when the list is null or empty.
	 */
	private static WeekDramaItemBean findWeekDramaItem(WeekVideoBean bean,
			int childPos, int itemType) {

		WeekDramaItemBean item = null;

		Logger.log("ActWeekDrama", "childPosition:" + childPos + " itemType:" + itemType);
		if (bean.videos != null && bean.videos.size() > 0) {
			switch (itemType) {
			case 0:
				item = bean.videos.get(childPos * 3);
				break;
			case 1:
				if (bean.videos.size() > childPos * 3 + 1) {
					item = bean.videos.get(childPos * 3 + 1);
				}
				break;
			case 2:
				if (bean.videos.size() > childPos * 3 + 2) {
					item = bean.videos.get(childPos * 3 + 2);
				}
				break;
			}
		}
		return item;
	}

	/**
	 * Turns a spare cell into a blank placeholder: a null URL makes the NetworkImageView show the
	 * pixel default image, and a click opens the channel page through WeekDramaMoreListener.
	 */
	private void bindEmptyCell(WeekDramaItemHolder holder) {

		holder.imageView.setDefaultImageResId(R.drawable.pixel);
		holder.imageView.setImageUrl(null, ImageCacheManager.getInstance().getImageLoader());
		holder.imageView.setLayoutParams(this.itemLayoutParams);
		holder.titleView.setText("");
		holder.itemView.setOnClickListener(new WeekDramaMoreListener(this));
	}

	private void bindCell(WeekDramaItemHolder holder, WeekDramaItemBean item) {
		// A null item returns at once, so the cell keeps whatever a previous bind left in it until
		// the last-row handling below hides or replaces it.
		if (holder == null || item == null)
			return;

		holder.titleView.setText(item.name);
		holder.imageView.setDefaultImageResId(R.drawable.video_default_icon);
		holder.imageView.setImageUrl(item.imgUrl, ImageCacheManager.getInstance().getImageLoader());
		holder.imageView.setLayoutParams(this.itemLayoutParams);
		holder.itemView.setOnClickListener(new WeekDramaItemClickListener(this,
				item));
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
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Logger.log("ActWeekDrama", "getChildView");
		WeekDramaRowHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.week_drama_block, null);
			holder = new WeekDramaRowHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (WeekDramaRowHolder) convertView.getTag();
		}

		if (this.weeks != null && this.weeks.size() > 0) {

			WeekVideoBean bean = this.weeks.get(groupPosition);

			if (bean != null) {
				// Read without a null check, so every bean reaching this point must carry a
				// non-null videos list.
				int count = bean.videos.size();
				
				WeekDramaItemBean leftItem = findWeekDramaItem(bean,
						childPosition, 0);
				WeekDramaItemBean centerItem = findWeekDramaItem(bean,
						childPosition, 1);
				WeekDramaItemBean rightItem = findWeekDramaItem(bean,
						childPosition, 2);

				bindCell(holder.leftCell, leftItem);
				bindCell(holder.middleCell, centerItem);
				bindCell(holder.rightCell, rightItem);

				// 设置边距
				holder.leftCell.imageView.setPadding(0, 1, 1, 1);
				holder.middleCell.imageView.setPadding(1, 1, 1, 1);
				holder.rightCell.imageView.setPadding(1, 1, 0, 1);

				// Cells hidden during an earlier bind of this recycled row are made visible again
				// before the last-row handling decides what to hide.
				if (holder.middleCell.itemView.getVisibility() == View.INVISIBLE) {
					holder.middleCell.itemView.setVisibility(View.VISIBLE);
				}

				if (holder.rightCell.itemView.getVisibility() == View.INVISIBLE) {
					holder.rightCell.itemView.setVisibility(View.VISIBLE);
				}

				// For example, with 7 videos the last row holds one video: group 0 puts the
				// placeholder in the middle cell and hides the right one, and other groups hide
				// both. With 8 videos, group 0 puts the placeholder in the right cell and other
				// groups hide it. A remainder of 0 leaves all three cells showing.
				switch (count % 3) {
				case 1:
					if (isLastChild) {
						if (groupPosition == 0) {
							holder.rightCell.itemView.setVisibility(View.INVISIBLE);
							bindEmptyCell(holder.middleCell);
						} else {
							holder.middleCell.itemView.setVisibility(View.INVISIBLE);
							holder.rightCell.itemView.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2:
					if (isLastChild) {
						if (groupPosition == 0) {
							bindEmptyCell(holder.rightCell);
						} else {
							holder.rightCell.itemView.setVisibility(View.INVISIBLE);
						}
					} else {
						if (holder.rightCell.itemView.getVisibility() == View.INVISIBLE) {
							holder.rightCell.itemView.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
			}
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// weeks must be non-null. Row count is size / 3 rounded up, so 7 videos give 3 rows, 6 give
		// 2 and none give 0.
		return (weeks.get(groupPosition).videos.size() + 2) / 3;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return weeks == null ? 0 : weeks.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		WeekDramaGroupHolder holder = null;
		View rootView = null;
		// Any exception raised while binding, including the one from unboxing the null icon id of
		// a week value missing from weekIconMap, is printed, and the partly bound row is still
		// returned.
		try {
			if (convertView != null) {
				rootView = convertView;
				holder = (WeekDramaGroupHolder) convertView.getTag();
			} else {
				rootView = View.inflate(context, R.layout.week_drama_gp, null);
				holder = new WeekDramaGroupHolder(this, rootView);
				rootView.setTag(holder);
			}

			if (weeks != null && weeks.size() > 0) {
				WeekVideoBean vBean = weeks.get(groupPosition);
				if (vBean != null) {
					holder.iconView.setBackgroundResource(weekIconMap
							.get(vBean.week));
					// The badge view is shown only for days with no videos.
					if (vBean.videos != null && vBean.videos.size() > 0) {
						holder.badgeView.setVisibility(View.INVISIBLE);
					} else {
						holder.badgeView.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// No child row is selectable, so taps reach only the click listeners that bindCell and
		// bindEmptyCell set on each cell.
		return false;
	}
}

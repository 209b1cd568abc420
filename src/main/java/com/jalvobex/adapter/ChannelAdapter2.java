/*
 * Binds each channel into a row with an icon, a title picked by list position, and up to four
 * navigator labels; tapping the row or a label opens the channel detail screen. getView keeps only
 * the navigators flagged for display. It stamps each one with its position in the full navigator
 * list and with the channel cid, then stores it as that label's view tag. onClick reads the tag
 * back, either a navigator or the row's Channel, to fill the Intent extras. Default label colors
 * are captured once from the first inflated row and reused to undo tinting on recycled views.
 */
package com.jalvobex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActChannelDetail;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.StatisticalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint advice to use SparseArray for the Integer-keyed iconsByCid map.
 */
@SuppressLint("UseSparseArrays")
public final class ChannelAdapter2 extends BaseListAdapter implements
		OnClickListener {
	/**
	 * Key：cid; value: int
	 */
	public HashMap<Integer, Integer> iconsByCid = new HashMap<Integer, Integer>();
	/**
	 * Titles come from the row position, not the cid, so only the first four rows get one; later
	 * rows keep whatever text the layout or a recycled view already holds.
	 */
	public String tabNames[] = {"电影", "电视剧", "动漫", "综艺"};
	/**
	 * Text colors of the subtitle, date, count and score views as first inflated, in that order,
	 * so a label tinted for one navigator can be reset when its view is reused.
	 */
	private ColorStateList[] tabDefaultColors;

	public ChannelAdapter2(Context context, List<ChannelBean.Channel> list) {
		super(context, list);
		// Only cids 1 to 4 have an icon. For any other cid, get returns null and unboxing it
		// throws inside the try below; the row's title is then also left unset.
		iconsByCid.put(1, 2130837799);
		iconsByCid.put(2, 2130837804);
		iconsByCid.put(3, 2130837788);
		iconsByCid.put(4, 2130837805);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
		DetailItemHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(2130903162, null);
			viewHolder = new DetailItemHolder(this);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.channel_icon);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.channel_title);
			viewHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.channel_tip);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.channel_date);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.channel_count);
			viewHolder.scoreView = (TextView) convertView
					.findViewById(R.id.channel_score);
			convertView.setTag(viewHolder);
			// Filled only once, from the first row built, so it holds the layout's untinted
			// colors.
			if (tabDefaultColors == null) {
				tabDefaultColors = new ColorStateList[] {
					viewHolder.subtitleView.getTextColors(),
					viewHolder.dateView.getTextColors(),
					viewHolder.countView.getTextColors(),
					viewHolder.scoreView.getTextColors()
				};
			}
		} else {
			viewHolder = (DetailItemHolder) convertView.getTag();
		}
		// Same order as tabDefaultColors, so index i pairs each view with its own default color.
		TextView[] tabViews = {
			viewHolder.subtitleView,
			viewHolder.dateView,
			viewHolder.countView,
			viewHolder.scoreView
		};
		
	
		ChannelBean.Channel item = (ChannelBean.Channel) mList.get(position);
		// channelNavigator
		List<ChannelBean.ChannelNavigator> navigators = item.navigator;
		// This local list shadows the adapter's mList field for the rest of the method; the field
		// was already read just above.
		List<ChannelBean.ChannelNavigator> mList = new ArrayList<ChannelBean.ChannelNavigator>();
		
		// Example: navigators flagged 1, 0, 1 keep the first and third, with index 0 and 2. The
		// index is the position in the full list, not among the shown ones.
		for(int i = 0; i < navigators.size(); i++){
			ChannelBean.ChannelNavigator cn = navigators.get(i);
			if(cn.showInChannel == 1){
				// The index and cid are written onto the shared navigator objects themselves, and
				// onClick reads them back from the view tag.
				cn.index = i;
				cn.cid = item.cid;
				mList.add(cn);
			}
		}

		for (int i = 0; i < tabViews.length; i++) {
			// Navigators past the fourth are not shown; with fewer than four, the remaining views
			// are cleared.
			if(i < mList.size()){
				if (mList.get(i).isColor != 0) {
					tabViews[i].setTextColor(mContext
							.getResources().getColor(2131099774));
				} else {
					tabViews[i].setTextColor(tabDefaultColors[i]);
				}
				
				tabViews[i].setText(mList.get(i).name);
				tabViews[i].setOnClickListener(this);
				tabViews[i].setTag(mList.get(i));
				
			} else {
				// Clearing the text, listener and tag stops a recycled view from showing or
				// launching the navigator of an earlier row.
				tabViews[i].setText("");
				tabViews[i].setOnClickListener(null);
				tabViews[i].setTag(null);
			}
			
		}

		try {
			viewHolder.icon.setBackgroundResource(iconsByCid.get(item.cid));
			if(position < tabNames.length)
				viewHolder.titleView.setText(tabNames[position]);
		} catch (Exception e) {
			Logger.log("channel", "listview e:" + e.toString());
		}
		viewHolder.layout.setOnClickListener(this);
		// The row's tag is the Channel itself; onClick tells it apart from a label tap by its
		// type.
		viewHolder.layout.setTag(item);
		return convertView;
	}

	@Override
	public final void onClick(View arg0) {
		// A navigator tag supplies index, cid and name. Any other tag is cast to Channel, and
		// index stays 0.
		Object tag = arg0.getTag();
		int index = 0;
		int cid = 0;
		String name = "";
		
		if(tag instanceof ChannelBean.ChannelNavigator){
			index = ((ChannelBean.ChannelNavigator)tag).index;
			cid = ((ChannelBean.ChannelNavigator)tag).cid;
			name = ((ChannelBean.ChannelNavigator)tag).name;
			
		}
		else{
			cid = ((ChannelBean.Channel)tag).cid;
			name = ((ChannelBean.Channel)tag).name;
		}
		
		StatisticalUtil.getInstance(mContext).reportChannelClassify(cid, name);
		Intent intent = new Intent();
		intent.putExtra("cid", cid);
		intent.putExtra("index", index);
		
		// The detail screen receives cid and index as extras. Casting mContext to Activity
		// requires the adapter to be built with an Activity context.
		intent.setClass(mContext, ActChannelDetail.class);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(
				2130968578, 2130968579);

	}

}

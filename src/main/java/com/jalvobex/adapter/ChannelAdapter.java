/*
 * Binds channel entries to list rows, each showing a name, an icon chosen by channel id and an
 * arrow, and opens the short-video screen when a row is tapped. getView stores the row's Channel
 * in a ChannelViewHolder kept as the row's tag, and onClick reads it back from the clicked view's
 * tag. A recycled row therefore launches the channel it currently shows. The context must be an
 * Activity, because onClick casts it to set the transition animation.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActShortVideo;
import com.jalvobex.bean.ChannelBean.Channel;
import com.jalvobex.util.StatisticalUtil;

import java.util.HashMap;
import java.util.List;

/** 频道列表页适配器 */
public final class ChannelAdapter extends BaseListAdapter implements
		View.OnClickListener {
    /**
     * Maps a channel id to the drawable used as the row logo; the constructor fills in ids 5
     * through 15.
     */
    public HashMap<Integer, Integer> channelIcons = new HashMap<Integer, Integer>();

	public ChannelAdapter(Context mContext, List<Channel> mList) {
		super(mContext, mList);
        channelIcons.put(5, R.drawable.icon_movie);
        channelIcons.put(6, R.drawable.icon_tv);
        channelIcons.put(7, R.drawable.icon_variety);
        channelIcons.put(8, R.drawable.icon_anim);
        channelIcons.put(9, R.drawable.icon_inedit);
        channelIcons.put(10, R.drawable.icon_documentary);
        channelIcons.put(11, R.drawable.icon_game);
        channelIcons.put(12, R.drawable.icon_music);
        channelIcons.put(13, R.drawable.icon_road);
        channelIcons.put(14, R.drawable.icon_funny);
        channelIcons.put(15, R.drawable.icon_goddess);
	}

	/**
	 * Reuses convertView when one is given, else inflates the layout and caches its three child
	 * views in a holder. The holder's channel is reassigned on every call, so clicks follow the
	 * current data.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final Channel channel = (Channel) mList.get(position);
        ChannelViewHolder holder = null;
		if (convertView == null) {
			holder = new ChannelViewHolder(this);

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_channel, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_logo_adp_channel);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title_adp_channel);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_arrow_adp_channel);

			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		holder.channel = channel;

		holder.titleView.setText(channel.name);
        try {
            // An id missing from the map makes get return null, and unboxing that null throws. The
            // catch prints the trace, and the arrow keeps whatever visibility the recycled row
            // had.
            holder.logoView.setBackgroundResource(channelIcons.get(channel.cid));
            // Only id 15 shows the arrow; every other id hides it with INVISIBLE, so the row keeps
            // the arrow's layout space.
            if (15 == channel.cid) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		// The adapter itself is the listener for every row; onClick tells rows apart by the holder
		// in the view's tag.
		convertView.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ChannelViewHolder holder = (ChannelViewHolder) v.getTag();
		Channel data = holder.channel;

		if (data != null) {
			StatisticalUtil.getInstance(mContext).reportChannelClassify(
					data.cid, data.name);

			int id = data.cid;
			int showModel = data.showModel;

			Intent intent = new Intent();
			// Id 14 reports an extra named click event on top of the channel report above.
			if (data.cid == 14) {
				StatisticalUtil.getInstance(mContext).reportEvent(
						"v_channel_goddess_click", "频道-女神来了点击");
			}
			// The short-video screen reads "cid" and "showModel" from these extras.
			intent.putExtra("cid", id);
			intent.setClass(mContext, ActShortVideo.class);
			intent.putExtra("showModel", showModel);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.slide_in_from_right,
					R.anim.base_fade_out_scale);
		}
	}
}

/*
 * Binds each Video returned by getItem to a grid cell showing its episode number, marking the cell
 * selected when the video's id equals curId. Cells are inflated once and their TextView is kept as
 * the view tag for reuse.
 */
package com.letv.sdk.yisou.video.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.utils.UIs;

public class PlayVideosGridAdapter extends LetvBaseAdapter {
	private long curId;

	public PlayVideosGridAdapter(Context context) {
		super(context);
	}

	public long getCurId() {
		return curId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView playListText = null;
		// Assumes the inherited data holds Video objects.
		Video video = (Video) getItem(position);
		if (convertView == null) {
			convertView = UIs.inflate(context,
					R.layout.player_gridview_item, parent, false);
			playListText = (TextView) convertView
					.findViewById(R.id.player_episode_item_txt);
			// Storing the TextView as the tag lets recycled cells skip findViewById.
			convertView.setTag(playListText);
		} else {
			playListText = (TextView) convertView.getTag();
		}
		playListText.setText(String.valueOf(video.getEpisode()));
		// Selection is set either way so a reused cell loses an old highlight.
		if (curId == video.getId()) {
			playListText.setSelected(true);
		} else {
			playListText.setSelected(false);
		}
		return convertView;
	}

	/**
	 * Only read on the next getView, so rows already on screen change only when they are bound
	 * again.
	 */
	public void setCurId(long curId) {
		this.curId = curId;
	}

}

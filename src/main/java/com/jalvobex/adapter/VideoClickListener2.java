/*
 * Opens the search result page for a video's name when a star video cell is tapped, using the
 * owning adapter's context. A null video makes the tap do nothing.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.ActivitySkipUtil;

final class VideoClickListener2 implements OnClickListener{
	final VideoShowBean video;
	final StarVideoExpandableAdapter adapter;
	VideoClickListener2(StarVideoExpandableAdapter adapter, VideoShowBean video) {
		this.adapter = adapter;
		this.video = video;
	}
	
	@Override
	public final void onClick(View v) {
		if(video != null){
			// The adapter's context must be an Activity, or this cast throws. The trailing 0 is
			// passed through unchanged.
			ActivitySkipUtil.startSearchResultPage((Activity)adapter.context, video.name, 0);
		}
		
	}
}

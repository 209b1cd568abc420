/*
 * Lists a video's episodes as clickable text rows and turns a click into playback. For each row,
 * getView builds a VideoBean from the current VideoInfoBean, the episode and the first parse
 * source, and stores it in the title view's tag. The shared onClick reads it back and passes it to
 * CommonUtils.playFromSearchResult.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.DensityUtils;
import com.jalvobex.util.ScreenUtils;

public final class VideoEpisodeAdapter extends GenericListAdapter<VideoEpisodeBean> implements View.OnClickListener {
    private VideoInfoBean videoInfo;
    private int screenWidth;
    private ParseSourceBean parseSource;
    public VideoEpisodeAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth();
    }
    
    public final void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
        // Clears the old parse source so a video with no sources does not reuse one left over from
        // a previous video.
        this.parseSource = null;
    }
    
    public final View getView(int position, View view, ViewGroup parent) {
        EpisodeTextHolder  holder;
        VideoEpisodeBean episode = getItem(position);
        
        if (view == null) {
            view = inflater.inflate(2130903108, null);
            
            holder = new EpisodeTextHolder();
            holder.titleView = (TextView) view.findViewById(2131362159);
            
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
			// The layout params are changed in place to the screen width minus 14dp in pixels; for
			// example, if 14dp is 42 pixels on a 1080-pixel screen, the width is 1038.
			params.width = screenWidth - DensityUtils.dpToPx(context, 14.0f);
            view.setTag(holder);
        } else {
            holder = (EpisodeTextHolder) view.getTag();
        }
        
		// The text is "date name" when there is a date, or the name alone otherwise; when both are
		// empty the next step replaces the empty text with a fixed label.
		if (TextUtils.isEmpty(episode.pubDate)) {
			holder.titleView.setText(TextUtils.isEmpty(episode.name) ? "" : episode.name);
		} else {
			holder.titleView.setText(episode.pubDate + " " + (TextUtils.isEmpty(episode.name) ? "" : episode.name));			
		}
		
		if (TextUtils.isEmpty(episode.pubDate) && TextUtils.isEmpty(episode.name)) {
			holder.titleView.setText("暂无发布日期");
		}
		
		// A new VideoBean is built on every bind, so the tag always holds data for the episode now
		// shown and not for a recycled row's episode.
		VideoBean videoBean = new VideoBean();
		// parseSource keeps its last value when the video has no sources; only setVideoInfo resets
		// it.
		if (videoInfo != null && videoInfo.source != null && videoInfo.source.size() > 0) {
			parseSource = videoInfo.source.get(0);
		}
		
		if (episode != null) {
			CommonUtils.fillVideoBean(videoBean, videoInfo, episode, parseSource);
		}
		
		holder.titleView.setTag(videoBean);
		// The adapter itself is the one listener for every row, and the row's data travels in the
		// view tag.
		holder.titleView.setOnClickListener(this);
		
        return view;
    }
	
	@Override
	public void onClick(View view) {
		// A click on a view with no VideoBean tag does nothing.
		VideoBean videoBean = (VideoBean)view.getTag();
		if (videoBean != null) {
			CommonUtils.playFromSearchResult(context, videoBean);			
		}
	}	
}

/*
 * Binds each video into a full-width poster row with a name and a corner badge whose background
 * depends on dataModel. Poster size is computed once from the screen width and shared by every
 * row. The list must be an ArrayList of videos, cast in the constructor. Each bind resets the
 * poster background and sets the badge background, so recycled rows carry no stale state for those
 * two.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.image.FadeInNetworkImageView;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class VideoPosterAdapter extends BaseListAdapter {
    private ArrayList<VideoShowBean> videos;
    RelativeLayout.LayoutParams posterParams;

    public VideoPosterAdapter(Context context, List<?> list) {
        super(context, list);
        videos = (ArrayList<VideoShowBean>) list;
        int w = ScreenUtils.getScreenWidth();
        // Full screen width, with height = width / 2.76. Example: 1080 gives round(391.3) = 391.
        int h = Math.round(w / 2.76f);
        posterParams = new RelativeLayout.LayoutParams(w, h);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        VideoPosterViewHolder viewHolder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(2130903167, null);
            viewHolder = new VideoPosterViewHolder(this);
            viewHolder.poster = (FadeInNetworkImageView) convertView.findViewById(R.id.poster_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.poster_name);
            viewHolder.badge = (TextView) convertView.findViewById(R.id.poster_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoPosterViewHolder) convertView.getTag();
        }

        // Applied on every bind, before the data check, so the poster always has this background
        // behind its image.
        viewHolder.poster.setBackgroundResource(2130837887);
        if (videos != null && videos.size() > 0) {
            VideoShowBean video = videos.get(position);
            if (video != null) {
                viewHolder.name.setText(video.name);
                viewHolder.poster.setImageUrl(video.imgUrl, ImageCacheManager.getInstance().getImageLoader());
                // All posters share this single params object.
                viewHolder.poster.setLayoutParams(posterParams);

                // Only dataModel values 1 to 4 set a badge background; any other value clears the
                // badge background.
                if (video.dataModel == 1) {
                    viewHolder.badge.setBackgroundResource(2130837828);
                } else if (video.dataModel == 2) {
                    viewHolder.badge.setBackgroundResource(2130837829);
                } else if (video.dataModel == 3) {
                    viewHolder.badge.setBackgroundResource(2130837827);
                } else if (video.dataModel == 4) {
                    viewHolder.badge.setBackgroundResource(2130837830);
                } else {
                    // Without this reset, a recycled row would keep the previous video's badge.
                    viewHolder.badge.setBackgroundResource(0);
                }

            }
        }
        return convertView;
    }
}

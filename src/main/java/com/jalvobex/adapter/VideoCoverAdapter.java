/*
 * Binds each video into a cover cell with a network image, a title and a subtitle. Cover size is
 * computed once from the screen width and shared by every cell. The list must be an ArrayList of
 * videos, since it is cast in the constructor.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class VideoCoverAdapter extends BaseListAdapter {
    private Context context;
    private ArrayList<VideoShowBean> videos;
    RelativeLayout.LayoutParams itemParams;

    public VideoCoverAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        videos = (ArrayList<VideoShowBean>) list;

        // One third of the screen width, with height = width / 0.79. Example: 1080 gives w = 360
        // and h = round(455.7) = 456.
        int w = ScreenUtils.getScreenWidth() / 3;
        float scaleH = 0.79f;
        int h = Math.round((float) w / scaleH);
        itemParams = new RelativeLayout.LayoutParams(w, h);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        VideoCoverViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2130903148, null);
            viewHolder = new VideoCoverViewHolder(this);
            viewHolder.cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoCoverViewHolder) convertView.getTag();
        }

        if (videos != null && videos.size() > 0) {
            VideoShowBean video = videos.get(position);
            // A null entry leaves the recycled cell's old image and text in place.
            if (video != null) {
                viewHolder.cover.setImageUrl(video.imgUrl, ImageCacheManager.getInstance().getImageLoader());
                // The same params object goes to every cover; the 1-pixel padding insets the image
                // inside its own bounds.
                viewHolder.cover.setLayoutParams(itemParams);
                viewHolder.cover.setPadding(1, 1, 1, 1);
                viewHolder.title.setText(video.title);
                viewHolder.subtitle.setText(video.subTitle);
            }
        }

        return convertView;
    }

}

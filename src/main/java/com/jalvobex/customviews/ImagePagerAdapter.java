/*
 * Supplies banner pages for a pager. Each page is a NetworkImageView that loads the slide's image
 * URL through the shared image loader. When tapped, the page reports a click event, then opens
 * either a live TV page or a search results page for the slide's name. Views are recycled with a
 * ViewHolder kept in the view's tag. In infinite-loop mode, the count becomes Integer.MAX_VALUE
 * and positions wrap around the slide count.
 */
package com.jalvobex.customviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.ListUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private ArrayList<VideoShowBean> slides;

    private boolean isInfiniteLoop;
    /**
     * Taken once in the constructor, whereas getCount and the empty-list check in getView read the
     * list each time.
     */
    private int size;
    Context context;

    public ImagePagerAdapter(Context context, ArrayList<VideoShowBean> slides) {
        this.context = context;
        this.size = ListUtils.size(slides);
        this.slides = slides;
        isInfiniteLoop = false;
    }

    /**
     * Maps a pager position to a slide index; with 3 slides, position 7 becomes 1 in loop mode,
     * and without looping the position is used as is.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.size(slides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        final ViewHolder holder;
        // A view is created only when nothing is recycled; FIT_XY stretches the image to the page,
        // and the default image shows until the URL loads.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.netImageView = new NetworkImageView(context);
            holder.netImageView
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            holder.netImageView.setDefaultImageResId(R.drawable.everyone_bg_image);

            convertView = holder.netImageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty list, the page keeps the placeholder and gets no click handler.
        if (slides == null || slides.size() <= 0) {
            return convertView;
        }
        final VideoShowBean bean = slides.get(getPosition(position));
        if (bean == null) {
            return convertView;
        }
        // If setImageUrl throws, the exception is printed and the page still gets its click
        // handler below.
        try {
            holder.netImageView.setImageUrl(
                    bean.imgUrl,
                    ImageCacheManager.getInstance().getImageLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh listener is set on every bind, so a recycled view always acts on the slide for
        // its current position.
        holder.netImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticalUtil.getInstance(context).reportEvent("v_wv_pick_banner_click", "精选-banner点击:");
                try {
                    // Slides of type 1 open the live TV page by name, but only when a network is
                    // connected, and otherwise show a toast; any other type opens search results.
                    if (bean.type == 1) {
                        if (NetworkUtils2.isNetworkConnected(context)) {
                            ActivitySkipUtil.startLiveTvPage(context,
                                    bean.name);
                            StatisticalUtil.getInstance(context).reportTvPlay(bean.name, "banner");
                        } else {
                            ToastUtils
                                    .showShortResCached(R.string.str_net_no_real_time);
                        }
                    } else {
                        // This cast needs the adapter's context to be an Activity; otherwise the
                        // exception is caught and printed below.
                        ActivitySkipUtil.startSearchResultPage(
                                (Activity) context, bean.name, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        return convertView;
    }

    public boolean isInfiniteLoop() {
        return this.isInfiniteLoop;
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    static class ViewHolder {
        NetworkImageView netImageView;
    }
}

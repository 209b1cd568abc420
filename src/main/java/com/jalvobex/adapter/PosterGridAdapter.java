/*
 * Shows each show as a poster tile with title and runtime, sized for two tiles across the screen.
 * The tile size is computed once in the constructor and shared by every poster view, and images
 * load through the shared Volley loader.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class PosterGridAdapter extends BaseListAdapter {

	private Context context;
	private ArrayList<VideoShowBean> shows;
	RelativeLayout.LayoutParams itemParams;

	public PosterGridAdapter(Context context, List<?> data) {		
		super(context, data);
		this.context = context;
		this.shows = (ArrayList) data;
		// Example: a 1080-pixel-wide screen gives 540-wide tiles and round(540 / 1.55) = 348 high.
		int itemWidth = ScreenUtils.getScreenWidth() / 2;
		int itemHeight = Math.round(itemWidth / 1.55f);
		// One LayoutParams instance is set on every poster, so changing it would resize every tile
		// at once.
		itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
	}

	public View getView(int position, View view, ViewGroup parent) {
		PosterHolder holder;

		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					2130903143, null);

			holder = new PosterHolder(this);
			holder.posterView = (NetworkImageView) view
					.findViewById(2131362277);
			holder.titleView = (TextView) view.findViewById(2131361984);
			holder.runtimeView = (TextView) view.findViewById(2131362278);
			view.setTag(holder);
		} else {
			holder = (PosterHolder) view.getTag();
		}

		// The list must be an ArrayList and position must be in range; an empty list returns the
		// row unbound.
		if (shows != null && shows.size() > 0) {
			VideoShowBean show = shows.get(position);

			if (show != null) {
				// The image URL is also stored as the poster view's tag.
				holder.posterView.setTag(show.imgUrl);
				holder.titleView.setText(show.title);
				holder.runtimeView.setText(show.runtime);
				ImageLoader loader = ImageCacheManager.getInstance().getImageLoader();
				holder.posterView.setImageUrl(show.imgUrl, loader);
				holder.posterView.setLayoutParams(itemParams);
				// A one-pixel padding frames each poster.
				holder.posterView.setPadding(1, 1, 1, 1);
			}
		}

		return view;
	}
}

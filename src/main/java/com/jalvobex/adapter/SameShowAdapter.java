/*
 * Binds related shows into poster cells, three to the screen width, through convert, which fills
 * one item into the cached views of a BaseViewHolder. Every poster shares one LayoutParams sized
 * in the constructor, and images load through the shared Volley loader.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.bean.VideoDetailInfoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.List;

public final class SameShowAdapter extends SimpleListAdapter {
	RelativeLayout.LayoutParams itemParams;
	
	public SameShowAdapter(Context context, List<VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean> dataSource) {		
		super(context, dataSource, 2130903240);
		int itemWidth = ScreenUtils.getScreenWidth() / 3;	
		// Example: a 1080-pixel-wide screen gives 360-wide cells and round(360 / 0.75) = 480 high,
		// a 3:4 portrait shape.
		int itemHeight = Math.round(itemWidth / 0.75f);
		itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
	}
	@Override
	public void convert(BaseViewHolder holder, Object item) {		
		// The item is cast unchecked to SameInfoBean; a null item leaves the row's views as they
		// were.
		VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean sameInfo = (VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean) item;
		NetworkImageView posterImage = holder.findView(2131362608);
		TextView titleTV = holder.findView(2131362475);
		if (sameInfo != null) {
			// Background and padding are set on every bind, because the cell view may be recycled.
			posterImage.setBackgroundResource(2130837838);
			posterImage.setPadding(1, 1, 1, 1);
			posterImage.setTag(sameInfo.imgUrl);
			ImageLoader loader = ImageCacheManager.getInstance().getImageLoader();
			posterImage.setImageUrl(sameInfo.imgUrl, loader);				
			posterImage.setLayoutParams(itemParams);
			titleTV.setText(sameInfo.name);
		}		
	}
}

package com.jalvobex.customviews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 模糊显示的网络图片（详情页背景）：图片先缩小到1/8，再由控件放大显示，得到模糊效果
 */
public class BlurNetworkImageView extends NetworkImageView {

	private static final int SCALE = 8;

	public BlurNetworkImageView(Context context) {
		super(context);
	}

	public BlurNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null && bm.getWidth() >= SCALE && bm.getHeight() >= SCALE) {
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() / SCALE, bm.getHeight() / SCALE, true);
		}
		super.setImageBitmap(bm);
	}
}

package com.jalvobex.app.request;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * 直播频道缩略图请求，图片按原尺寸解码
 */
public class ChannelImageRequest extends ImageRequest {

	public ChannelImageRequest(String url, Response.Listener<Bitmap> listener, Bitmap.Config decodeConfig,
			Response.ErrorListener errorListener) {
		// 最大宽高为 0 表示不缩放
		super(url, listener, 0, 0, decodeConfig, errorListener);
	}
}

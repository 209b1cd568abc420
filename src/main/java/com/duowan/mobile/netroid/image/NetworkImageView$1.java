/*
 * Image-load callback for a network image view that remembers whether the request was made during
 * a layout pass, then routes errors, bitmaps and empty results to that view.
 */
package com.duowan.mobile.netroid.image;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.ImageLoader$ImageContainer;
import com.duowan.mobile.netroid.toolbox.ImageLoader$ImageListener;

class NetworkImageView$1 implements ImageLoader$ImageListener {
	final /* synthetic */ NetworkImageView imageView;
	private final /* synthetic */ boolean isInLayoutPass;

	NetworkImageView$1(NetworkImageView paramNetworkImageView,
			boolean paramBoolean) {
		this.imageView = paramNetworkImageView;
		this.isInLayoutPass = paramBoolean;
	}

	@Override
	public void onError(NetroidError paramError) {
		// An error image id of 0 means none is configured, so the view is left as it is.
		if (this.imageView.mErrorImageId != 0)
			this.imageView.setImageResource(this.imageView.mErrorImageId);
	}

	/**
	 * The replay posted from here calls back with false, so it then sets the bitmap, or the
	 * default image when the bitmap is null.
	 */
	@Override
	public void onSuccess(ImageLoader$ImageContainer container, boolean paramBoolean) {
		// An immediate hit during layout is re-delivered after the layout pass
		if ((paramBoolean) && (this.isInLayoutPass))
			this.imageView.post(new NetworkImageView$1$1(this, container));
		else if (container.getBitmap() != null)
			this.imageView.setImageBitmap(container.getBitmap());
		else
			this.imageView.setDefaultImageOrNull();
	}
}

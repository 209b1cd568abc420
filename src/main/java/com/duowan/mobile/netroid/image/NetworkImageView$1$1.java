/*
 * Runnable posted to the image view's queue that replays a successful image result into the
 * listener with the immediate flag set to false, so it takes the bitmap path.
 */
package com.duowan.mobile.netroid.image;

import com.duowan.mobile.netroid.toolbox.ImageLoader$ImageContainer;

class NetworkImageView$1$1 implements Runnable {
	final /* synthetic */ NetworkImageView$1 listener;
	private final /* synthetic */ ImageLoader$ImageContainer response;

	NetworkImageView$1$1(NetworkImageView$1 paramNetworkImageView$1, ImageLoader$ImageContainer paramImageContainer) {
		this.listener = paramNetworkImageView$1;
		this.response = paramImageContainer;
	}

	@Override
	public void run() {
		this.listener.onSuccess(this.response, false);
	}
}

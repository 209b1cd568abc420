package com.fennelin.ecom.mads.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view that tells its callback when ImageLoader has set (or failed to set) its image.
 */
public class RecyleImageView extends ImageView {
    private ImageLoadCallback callback;

    public RecyleImageView(Context context) {
        super(context);
    }

    public void setCallBack(ImageLoadCallback callback) {
        this.callback = callback;
    }

    void notifyLoaded(boolean success) {
        if (callback != null) {
            callback.onImageLoaded(success);
        }
    }
}

package com.fennelin.ecom.mads.image;

public interface ImageLoadCallback {
    void onImageLoaded(boolean success);
}

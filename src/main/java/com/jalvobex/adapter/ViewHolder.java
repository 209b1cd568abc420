/*
 * Caches a row's widgets once per inflated view, so recycled rows bind without repeated lookups;
 * getView fills every field before storing the holder in the view's tag.
 */
package com.jalvobex.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.customviews.image.FadeInNetworkImageView;

/**
 * 用于优化界面刷新的ViewHolder
 * 
 */
final class ViewHolder {
    /**
     * Set only by the constructor; the shown code never reads it.
     */
    final OfflineCacheAdapter adapter;
    ViewHolder(OfflineCacheAdapter adapter) {
        this.adapter = adapter;
    }

    CheckBox checkBox;
    RelativeLayout container;
    FadeInNetworkImageView cover;
    TextView title;
    TextView sizeText;
    /* ---- 已播放进度 ---- */
    TextView progressText;
    TextView watchedBadge;
    ImageView arrowIcon;
    /* ---- 来源 ---- */
    TextView sourceText;
}

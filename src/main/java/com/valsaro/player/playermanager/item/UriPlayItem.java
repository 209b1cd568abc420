/*
 * Wraps a plain URI as a play item without any network lookup. setCallback checks the URL-play
 * preference and then whether the URI is empty before it reports ready, and createPlayer builds
 * the PlayInfo straight from the URI and the title.
 */
package com.valsaro.player.playermanager.item;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ad.AdParams;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.playermanager.DataType;

import java.util.HashMap;

/**
 * function: 播放URI时关联的数据类<br/>
 */

public class UriPlayItem extends PlayItem {


    /**
     * May be null or empty; setCallback reports an empty value as 4006.
     */
    private final String uri;


    public UriPlayItem(String taskId, String uri) {
        this.itemId = taskId;
        this.uri = uri;
        // Type 6 when the URI starts with "http"; null, empty and other URIs get type 2.
        type = !TextUtils.isEmpty(uri) && uri.startsWith("http") ? 6 : 2;
    }

    /**
     * 构造器第2个参数为url
     */
    @Override
    public SohuPlayerItemBuilder toBuilder() {
        return new SohuPlayerItemBuilder(itemId, uri).setTitle(title).setPoster(poster).setSummary(summary)
                .setStartPosition(startPosition).setReserved(reserved);
    }


    /**
     * fetch推荐视频
     * 
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @param callback 结果回调
     */
    @Override
    public ItemList<PlayItem> fetchAlbumList(int pageNo, int pageSize, ItemListener callback) {
        // A URI has no album, so this always returns null.
        return null;
    }

    @Override
    public HashMap<String, String> getAdParams(int adLevel) {
        // Every ad field that depends on video metadata is filled with an empty string.
        return new AdParams(adLevel, 0, 0).setDuration("").setCateCode("").setChannel("").setExtra("")
                .build();
    }

    /**
     * 发起这个视频的播放请求
     * 
     * @param callback 获得结果后的回调
     */
    @Override
    public void setCallback(ItemListener callback) {


        // url not allow
        if (AdPreferences.getInstance(AppContext.getContext()).isAllowUrlPlay() == false) {
            // The preference check comes first, so an empty URI is reported as 4005 while URL play
            // is disallowed.
            if (callback != null) {
                callback.onErrorWithCode(DataType.PLAYINFO, 4005, "uri not allow to play");
            }
            // url empty
        } else if (TextUtils.isEmpty(uri)) {
            if (callback != null) {
                callback.onErrorWithCode(DataType.PLAYINFO, 4006, "uri is empty");
            }
            // success
        } else {
            if (callback != null) {
                callback.onItemReady(UriPlayItem.this, 0);
            }
        }
    }

    /**
     * 开启下一个视频
     * 
     * @param next 是否向下播放
     * @param callback 结果回调
     */
    @Override
    public boolean startLoad(boolean next, ItemListener callback) {
        // Always returns true without loading anything or calling the callback.
        return true;

    }

    @Override
    public String getPosterUrl() {
        // Returns the URI itself as the poster URL.
        return uri;
    }

    @Override
    public PlayInfo createPlayer() {
        PlayInfo info = PlayInfo.fromUri(uri, title);
        if (info != null) {
            // The start position is only copied when fromUri returns an info object.
            info.position = startPosition;
        }
        return info;
    }

}

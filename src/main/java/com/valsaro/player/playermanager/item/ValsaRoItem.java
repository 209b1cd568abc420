/*
 * Plays a live or network item known by a numeric vid and an optional address. When no address is
 * given, setCallback fetches the live info once and takes its high-definition URL. createPlayer
 * then builds a PlayInfo from that address or, when there is none, from the fetched live entity.
 */
package com.valsaro.player.playermanager.item;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ad.AdParamsBuilder;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.entity.VideoInfo2;
import com.valsaro.player.net.request.LiveInfoRequest;

import java.util.HashMap;

public class ValsaRoItem extends PlayItem {

    private int vid;
    private String url;
    private String title2;
    private long lid;
    private VideoInfo2 entity = null;

    public ValsaRoItem(String id, int vid, String url) {
        this.itemId = id;
        this.vid = vid;
        this.url = url;
        type = vid != 0 ? 3 : 4;
    }

    @Override
    public String getItemId() {
        // Returns the vid as text, not the itemId passed to the constructor.
        return String.valueOf(vid);
    }

    @Override
    public String getPlayUrl() {
        return url;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        return new SohuPlayerItemBuilder(title2, vid, url).setTitle(title2)
                .setPoster(poster).setlId(lid)
                .setStartPosition(startPosition)
                .setSummary(summary)
                .setReserved(reserved);
    }

    @Override
    public ItemList<PlayItem> fetchAlbumList(int page, int pageSize,
                                           ItemListener callback) {
        return null;
    }

    /**
     * Synchronized so that callers make one request at a time while entity is null. A null
     * response leaves entity null, so the next call tries again.
     */
    private synchronized void fetchInfo() {
        if (entity == null) {
            entity = (VideoInfo2) new LiveInfoRequest(AppContext.getContext(), vid).request();
            if (entity != null && entity.getDetail() != null) {
                // Only the high URL is taken; if the detail has none, url stays empty and
                // createPlayer uses the live path.
                url = entity.getDetail().getHighUrl();
            }
        }
    }

    @Override
    public void setCallback(ItemListener callback) {
        if (callback != null) {
            // Readiness is reported before any fetch below.
            callback.onItemReady(this, 0);
        }
        if (TextUtils.isEmpty(url)) {
            fetchInfo();
        }
    }

    @Override
    public boolean startLoad(boolean isPrevious, ItemListener callback) {
        return true;
    }

    @Override
    public HashMap<String, String> getAdParams(int type) {
        return new AdParamsBuilder(type, 0, 0).setVid(vid).setLiveId(vid).setFileSize(
                getFileSize()).setReferer(getReferer()).setChannelName(getChannelName())
                .build();
    }

    @Override
    public PlayItem setTitle2(String title) {
        // Delegates to setTitle3, which returns the concrete type for chaining.
        return setTitle3(title);
    }

    public ValsaRoItem setTitle3(String title) {
        this.title2 = title;
        return this;
    }

    @Override
    public PlayInfo createPlayer() {
        PlayInfo info = null;
        if (TextUtils.isEmpty(url)) {
            // Without an address, the live entity is used. Its fluency source can still play when
            // the high URL was empty, and a missing detail gives null.
            if (entity != null) {
                info = PlayInfo.fromLive(entity);
                if (info != null) {
                    info.setVid(vid);// 直播没有返回vid
                    // The live title is replaced by title2.
                    info.title = title2;
                }
            }
        } else {
            info = PlayInfo.fromUri(url, title2);
            if (info != null) {
                info.setVid(vid);
            }
        }
        return info;
    }
}

/*
 * Turns a video id (vid) and album id (aid) into playable data by making blocking network requests
 * and caching the results in this item. setCallback is the entry point. With a vid it fetches the
 * video detail, checks the IP limit, then fetches album info. With only an aid it fetches album
 * info, checks the limits, then loads the video at playOrder through checkVideoByOrder.
 * requestVideoInfo and requestVideoList both fill the shared state (title, poster, videoCount,
 * playOrder, hasNext, hasPrevious) that startLoad reads to step to a neighbouring episode.
 * createPlayer builds from the cached videoDetail, so a successful detail request must come first.
 */
package com.valsaro.player.playermanager.item;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ad.AdParams;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.entity.AlbumInfo;
import com.valsaro.player.net.entity.AlbumVideo;
import com.valsaro.player.net.entity.AlbumVideoList;
import com.valsaro.player.net.entity.NotificationList;
import com.valsaro.player.net.entity.NotificationItem;
import com.valsaro.player.net.entity.VideoDetail;
import com.valsaro.player.net.request.AlbumInfoRequest;
import com.valsaro.player.net.request.AlbumVideoListRequest;
import com.valsaro.player.net.request.RelatedVideosRequest;
import com.valsaro.player.net.request.VideoDetailRequest;
import com.valsaro.player.playermanager.DataType;
import com.valsaro.player.util.IpLimitChecker;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.Md5Utils;
import com.valsaro.player.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * function: PlayItem2是播放VID时关联的数据类<br/>
 */

public class PlayItem2 extends PlayItem {

    private static final String TAG = "PlayItem";

    /**
     * -1 marks an id as invalid in the fetch methods, while setCallback treats any value of 0 or
     * less as absent; requestVideoInfo overwrites aid with the value from the video detail.
     */
    public long vid, aid;
    /**
     * Holds the category code from the video detail or the album info, and is passed to
     * PlayInfo.setCateCode in createPlayer.
     */
    private String title3;
    public String sourceName;
    public String cover;
    /**
     * Duration stored as a string, taken from the video detail or the album video; canPlay parses
     * it as a float.
     */
    private String expireTime;
    private int categoryId;
    /**
     * Position of the current video within the album; requestVideoList uses it as the page number
     * with a page size of 1.
     */
    private int playOrder;
    private int videoCount;
    // 0: ascending order, 1: descending order
    private int playOrderType = 0;
    /**
     * hasNext and hasPrevious are recomputed by every successful requestVideoInfo or
     * requestVideoList; isOffline and isAdEnabled return them, and getNextIndex and
     * getPreviousIndex read them through those methods.
     */
    private boolean hasNext = false;
    private boolean hasPrevious = false;

    /**
     * Cached detail; requestVideoInfo only sends a request while this is null, so reset and
     * checkVideoByOrder null it to force a refresh.
     */
    private VideoDetail videoDetail;
    public int playType;
    private AlbumInfo albumInfo;
    private AlbumVideo albumVideo;
    /**
     * Passed to PlayInfo as the permission key; in this class it is only ever cleared, by reset.
     */
    private String playExtra = null;

    /**
     * Type 5 marks a vid-based item; the other fields stay at their defaults until a request fills
     * them.
     */
    public PlayItem2(String taskId, long aid, long vid, int playType) {
        this.itemId = taskId;
        this.vid = vid;
        this.aid = aid;
        this.playType = playType;
        this.type = 5;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        // getPriority also normalizes playType as a side effect before the builder receives it.
        return new SohuPlayerItemBuilder(itemId, aid, vid, getPriority()).setPoster(poster)
                .setStartPosition(startPosition).setTitle(title).setSummary(summary).setReserved(reserved);
    }

    @Override
    public HashMap<String, String> getAdParams(int adLevel) {
        return new AdParams(adLevel, 0, 0).setVid(getDuration()).setAid(getFileSize()).setSourceName(getItemId())
                .setCateCode(getReferer()).setCover(getPlayUrl()).setDuration(getChannelName())
                .setExtra(getExtraParams()).build();
    }

    @Override
    public ItemList<PlayItem> fetchAlbumList(int page, int pageSize, ItemListener callback) {
        // With no aid but a known vid, the detail request runs first because it fills aid, which
        // requestAlbumVideoList then uses.
        if (aid == -1L) {
            if (vid == -1L) {
                Logger.warn(TAG, "AID & VID are all invalid");
            } else {
                if (videoDetail == null) {
                    // requestVideoInfo calls callback.onItemReady before it sends its request, so
                    // this path can report readiness even when the list fetch later fails.
                    requestVideoInfo(callback);
                }
                if (videoDetail != null) {
                    return requestAlbumVideoList(page, pageSize, callback);
                } else {
                    Logger.warn(TAG, "getAlbumVideoList videoInfovideoInfo == null");
                    return null;
                }
            }
        } else {
            return requestAlbumVideoList(page, pageSize, callback);
        }
        return null;
    }

    @Override
    public void setCallback(ItemListener callback) {

        Logger.info(TAG, "getCurrent vid:" + vid);
        // A positive vid takes priority: album info is only used here after the video detail has
        // passed its IP check.
        if (vid > 0) {
            if (videoDetail == null) {
                requestVideoInfo(callback);
            }
            if (videoDetail == null) {
                Logger.info(TAG, "videoInfo == NULL");
                if (callback != null) {
                    callback.onErrorWithCode(DataType.PLAYINFO, 4008, "视频信息获取失败");
                }
            } else if (IpLimitChecker.isLimited(videoDetail)) {
                Logger.info(TAG, "videoInfo IP Limit");
                if (callback != null) {
                    callback.onErrorWithCode(DataType.PLAYINFO, 4004, "版权原因失败");
                }
            } else if (aid > 0) {
                // Runs even when albumInfo is already set, which also refreshes categoryId and
                // title3.
                requestAlbumInfo();
                if (albumInfo == null) {
                    if (callback != null) {
                        callback.onErrorWithCode(DataType.PLAYINFO, 4008, "视频信息获取失败");
                    }
                }
            }
        } else if (aid > 0) {
            if (null != callback) {
                callback.onError(DataType.PLAYINFO);
            }
            if (albumInfo == null) {
                requestAlbumInfo();
            }
            if (albumInfo == null) {
                if (callback != null) {
                    callback.onErrorWithCode(DataType.PLAYINFO, 4009, "专辑信息获取失败");
                }
            } else if (albumInfo.getIpLimitFlag() == 1 && isIpLimited()) {
                Logger.info(TAG, "albumInfo IP Limit");
                if (callback != null) {
                    callback.onErrorWithCode(DataType.PLAYINFO, 4004, "版权原因失败");
                }
            } else if (albumInfo.getMobileLimitFlag() == 1) {
                Logger.info(TAG, "albumInfo Mobile Limit");
                if (callback != null) {
                    callback.onErrorWithCode(DataType.PLAYINFO, 4005, "版权原因失败");
                }
            } else {
                // The playOrder field defaults to 0, and it is used as the page number, so it is
                // raised to at least 1 before the first video is requested.
                playOrder = Math.max(1, playOrder);
                checkVideoByOrder(DataType.PLAYINFO, callback);
            }
        } else {
            Logger.warn(TAG, "unkown error");
            if (null != callback) {
                callback.onErrorWithCode(DataType.PLAYINFO, 4000, "");
            }
        }
    }

    @Override
    public boolean startLoad(boolean next, ItemListener callback) {
        // Example: ascending order (type 0), playOrder 3 and hasNext true give expectOrder 4; -1
        // means the move is not possible, and nothing changes.
        int expectOrder = next ? getNextIndex() : getPreviousIndex();
        Logger.info(TAG, "expected order:" + expectOrder);
        if (expectOrder != -1) {
            // Clears albumVideo and videoDetail so that checkVideoByOrder fetches the new episode
            // instead of reusing the cached one.
            reset(true);
            playOrder = expectOrder;
            // requestVideoList sets the new vid from the list response before requestVideoInfo
            // uses it.
            vid = 0;
            // Example: descending order with 10 videos and playOrder 4 gives reverseIndex(3, 10,
            // 1) = 10 - 3 + 1 = 8; in ascending order the index is playOrder - 1.
            index = reverseIndex(playOrder - 1, videoCount, playOrderType);
            Logger.info(TAG, "near index:" + index + "[playOrder]" + playOrder + "[vcount]" + videoCount + "[playOrderType]"
                    + playOrderType);
            checkVideoByOrder(DataType.NEXTPREVIOUS, callback);
            return true;
        } else {
            Logger.warn(TAG, "order wrong:vcount=" + videoCount + ",ordertype:" + playOrderType);
        }
        return false;
    }

    @Override
    public ItemList<PlayItem> fetchRelatedDefault(int page, int pageSize, ItemListener callback) {
        // Same id resolution as fetchAlbumList: the video detail is fetched first when only the
        // vid is known.
        if (aid == -1L) {
            if (vid == -1L) {
                Logger.warn(TAG, "AID & VID are all invalid");
            } else {
                if (videoDetail == null) {
                    requestVideoInfo(callback);
                }
                if (videoDetail != null) {
                    return requestRelatedVideos2(page, pageSize, callback);
                } else {
                    Logger.warn(TAG, "requestRelativeVideos() videoInfovideoInfo == null");
                    return null;
                }
            }
        } else {
            return requestRelatedVideos2(page, pageSize, callback);
        }
        return null;
    }

    @Override
    public String getItemId() {
        return sourceName;
    }

    /**
     * The parameter is subtracted from the expiry window in place of a video id. Example:
     * expireTime "600" and an argument of 100 give a window of 500 from the detail's request time.
     * A null or non-numeric expireTime throws, the exception is caught, and the window stays
     * 120000. The method returns true when there is no detail.
     */
    @Override
    public boolean canPlay(int vid) {
        Logger.info(TAG, "isExpired? pos:" + vid);
        if (videoDetail != null) {
            Logger.info(TAG, "isExpired? playDetail != null");
            long father = videoDetail.getRequestTime();
            float son = 120000f;
            try {
                son = Float.valueOf(expireTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return TimeUtils.isExpired(father, TimeUtils.currentTime(), (long) son - vid);
        }
        Logger.info(TAG, "isExpired? playDetail == null");
        return true;
    }

    /**
     * Blocking request. It returns null when the response is null; otherwise each entry becomes a
     * new PlayItem2 with aid 0, the entry's size as vid and its level as playType.
     */
    public ItemList<PlayItem> requestRelatedVideos2(int page, int pageSize, ItemListener callback) {
        ItemList<PlayItem> result = null;
        Logger.info(TAG, "requestRelativeVideos cid:" + categoryId + ",vid:" + vid + ",page:" + page + ",pageSize:"
                + pageSize);
        RelatedVideosRequest request = new RelatedVideosRequest(AppContext.getContext(), vid, categoryId, playType,
                page, pageSize);
        NotificationList relateNtf = (NotificationList) request.execute();
        if (null != relateNtf) {
            result = new ItemList<PlayItem>();
            result.setPageSize(pageSize);
            result.setPage(page);
            result.setTotalCount(relateNtf.getTotal());
            for (NotificationItem item : relateNtf.getDetails()) {
                PlayItem2 pl = new PlayItem2("", 0, item.getSize(), item.getLevel());
                // Maps content to title, url to summary and title to poster, in that order.
                pl.title = item.getContent();
                pl.summary = item.getUrl();
                pl.poster = item.getTitle();
                result.add(pl);
            }
        }
        return result;
    }

    @Override
    public String getPosterUrl() {
        return super.getPosterUrl();
    }

    @Override
    public PlayInfo createPlayer() {
        // Only the fields below are copied when the detail yields at least one source; otherwise
        // the info is returned as it is.
        PlayInfo info = PlayInfo.fromVideo(videoDetail);
        if (info != null && !info.hasNoSources()) {
            info.setServerDuration(expireTime);
            info.setCateCode(title3);
            info.position = startPosition;
            // vid and aid are narrowed from long to int here.
            info.setVid((int) vid);
            info.setAid((int) aid);
            info.setCid(categoryId);
            info.setPermissionKey(playExtra);
        } else {
            Logger.warn(TAG, "createPlayInfo info.isEmpty()");
        }
        return info;
    }

    public int getCurrentVideoIndex() {
        // Returns -1 until a video detail has been fetched.
        return videoDetail == null ? -1 : videoDetail.getPlayOrder();
    }

    @Override
    public long getDuration() {
        return vid;
    }

    @Override
    public boolean isLive() {
        return albumInfo != null && albumInfo.getLiveFlag() == 1;
    }

    @Override
    public boolean isPaid() {
        Logger.info(TAG, "hasAlbum:" + videoCount);
        // True once a video detail or album video has reported a positive videoCount.
        return videoCount > 0;
    }

    @Override
    public boolean isOffline() {
        return hasNext;
    }

    @Override
    public boolean isAdEnabled() {
        return hasPrevious;
    }

    @Override
    public String getPlayUrl() {
        return cover;
    }

    @Override
    public long getFileSize() {
        return aid;
    }

    @Override
    public String getQuality() {
        return Md5Utils.intToString(categoryId);
    }

    @Override
    public String getChannelName() {
        return expireTime;
    }

    @Override
    public String getReferer() {
        return title3;
    }

    @Override
    public String getTaskInfoId() {
        return super.getTaskInfoId();
    }

    @Override
    public int getPriority() {
        // every play type other than 2 falls back to 1
        playType = playType == 2 ? 2 : 1;
        return playType;
    }

    /**
     * Nulls videoDetail so that requestVideoInfo fetches the detail for the vid chosen by
     * playOrder. It reports 4009 when no album video can be loaded and 4006 when the detail fetch
     * fails.
     */
    private void checkVideoByOrder(DataType dataType, ItemListener callback) {
        videoDetail = null;
        if (null == albumVideo) {
            Logger.info(TAG, "checkVideoByOrder albumVideo == null?" + (albumVideo == null));
            requestVideoList(playOrder);
        }
        if (albumVideo == null) {
            Logger.info(TAG, "checkVideoByOrder album video == null");
            if (callback != null) {
                callback.onErrorWithCode(dataType, 4009, "");
            }
        } else {
            requestVideoInfo(callback);
            if (videoDetail == null) {
                Logger.info(TAG, "checkVideoByOrder playDetail == null");
                if (callback != null) {
                    callback.onErrorWithCode(dataType, 4006, "");
                }
            }
        }
    }

    /**
     * Clears the per-episode cache and the navigation flags; the parameter is not read.
     */
    private void reset(boolean next) {
        albumVideo = null;
        videoDetail = null;
        hasNext = false;
        hasPrevious = false;
        playExtra = null;
    }

    /**
     * With order 1 (descending) it maps index to count - index + 1, so for count 10, index 2
     * becomes 9; with any other order the index is unchanged.
     */
    private static int reverseIndex(int index, int count, int order) {
        return order == 1 ? (count - index + 1) : index;
    }

    private ItemList<PlayItem> requestAlbumVideoList(int page, int pageSize, ItemListener callback) {
        Logger.info(TAG, "aid:" + aid + ",page:" + page + ",pageSize:" + pageSize + ",playOrderType:" + playOrderType);
        // Blocking request; a null response is reported as 4002 and returns null.
        AlbumVideoList wrapList = (AlbumVideoList) new AlbumVideoListRequest(AppContext.getContext(), aid,
                playOrderType, page, pageSize, playType).execute();
        if (wrapList == null) {
            if (callback != null) {
                callback.onErrorWithCode(DataType.ALBUMVIDEOLIST, 4002,
                        "wrapList == null");
            }
            return null;
        } else {
            ItemList<PlayItem> result = new ItemList<PlayItem>();
            // An empty or missing video list still returns an empty ItemList, but without a total,
            // page or page size set.
            if (wrapList != null && wrapList.getVideos() != null && wrapList.getVideos().size() > 0) {
                result.setTotalCount(wrapList.getCount());
                for (AlbumVideo p : wrapList.getVideos()) {
                    PlayItem2 item = new PlayItem2("", aid, p.getVid(), p.getPlayType());
                    // The poster falls back from the big poster to the small one and then the
                    // generic one, each tried only while the poster is still empty.
                    if (TextUtils.isEmpty(item.poster)) {
                        item.poster = p.getBigPoster();
                    }
                    if (TextUtils.isEmpty(item.poster)) {
                        item.poster = p.getSmallPoster();
                    }
                    if (TextUtils.isEmpty(item.poster)) {
                        item.poster = p.getPoster();
                    }
                    item.title = p.getTitle();
                    result.add(item);
                }
                result.setPageSize(pageSize);
                result.setPage(page);
            }
            return result;
        }
    }

    private void requestVideoList(int page) {
        Logger.info(TAG, "requestVideoList: page" + page);
        // A page size of 1 makes the page number equal to the play order, so page N returns the
        // Nth video in playOrderType order.
        AlbumVideoList currentAlbumVideoList = (AlbumVideoList) new AlbumVideoListRequest(AppContext.getContext(), aid,
                playOrderType, page, 1, playType).execute();
        if (currentAlbumVideoList != null) {
            Logger.info(TAG, "currentAlbumVideoList count:" + currentAlbumVideoList.getCount());
            List<AlbumVideo> videos = currentAlbumVideoList.getVideos();
            if (videos != null && !videos.isEmpty()) {
                albumVideo = videos.get(0);
                vid = albumVideo.getVid();
                videoCount = currentAlbumVideoList.getCount();
                title = albumVideo.getTitle();
                poster = albumVideo.getPoster();
                if (TextUtils.isEmpty(poster)) {
                    poster = albumVideo.getBigPoster();
                }
                if (TextUtils.isEmpty(poster)) {
                    poster = albumVideo.getSmallPoster();
                }
                expireTime = String.valueOf(albumVideo.getDuration());
                // A gap of more than 1 is only logged; the server's play order replaces the local
                // one either way.
                if (Math.abs(playOrder - albumVideo.getPlayOrder()) > 1) {
                    Logger.error(TAG, "playorder error!:[order]" + playOrder + "," + "current:" + albumVideo.getPlayOrder());
                }
                playOrder = albumVideo.getPlayOrder();

                // Example: descending order, count 10, playOrder 5 gives hasNext true (5 > 1) and
                // hasPrevious true (5 < 10). A zero count clears both flags.
                hasNext = videoCount > 0 ? (playOrderType == 0 ? playOrder < videoCount
                        : playOrder > 1)
                        : false;
                hasPrevious = videoCount > 0 ? (playOrderType == 0 ? playOrder > 1
                        : playOrder < videoCount)
                        : false;

                // A flag is kept only if its neighbour, mapped by reverseIndex, lies between 0 and
                // videoCount. Example: reverseIndex(6, 10, 1) = 5, which keeps hasNext.
                int nextOrder = reverseIndex(playOrder + 1, videoCount, playOrderType);
                hasNext = (nextOrder >= 0) && (nextOrder <= videoCount) ? hasNext : false;
                int preOrder = reverseIndex(playOrder - 1, videoCount, playOrderType);
                hasPrevious = (preOrder >= 0) && (preOrder <= videoCount) ? hasPrevious : false;

                Logger.info(TAG, "tryNotifyNextPreviousState:[cid]" + categoryId + ",[vcount]" + videoCount + ","
                        + "[playOrder]" + playOrder + "," + "[playOrderType]" + playOrderType + "," + "[hasNext]"
                        + hasNext + "," + "[hasPrevious]" + hasPrevious);
            }
        }
    }

    private static boolean isIpLimited() {
        // Reads the IP limit state held by AppContext, not anything stored in this item.
        return AppContext.getInstance().getIpLimitInfo().isLimited();
    }

    private int getNextIndex() {
        Logger.info(TAG, "getNextIndex:[cid]" + categoryId + ",[vcount]" + videoCount + "," + "[playOrder]" + playOrder
                + "," + "[playOrderType]" + playOrderType);
        // Ascending order steps to playOrder + 1 and descending order to playOrder - 1; the method
        // returns -1 whenever hasNext is false.
        int order = -1;
        if (isOffline()) {
            order = playOrderType == 0 ? playOrder + 1 : playOrder - 1;
        }
        return order;
    }

    private int getPreviousIndex() {
        Logger.info(TAG, "getPreviousIndex:[cid]" + categoryId + ",[vcount]" + videoCount + "," + "[playOrder]"
                + playOrder + "," + "[playOrderType]" + playOrderType);
        // This mirrors getNextIndex: ascending order steps back to playOrder - 1, and it returns
        // -1 when hasPrevious is false.
        int order = -1;
        if (isAdEnabled()) {
            order = playOrderType == 0 ? playOrder - 1 : playOrder + 1;
        }
        return order;
    }

    public static int orderTypeOf(int cid) {
        // Categories 1, 2, 16 and 24 map to ascending order (0); every other category maps to
        // descending order (1).
        switch (cid) {
            case 1:
            case 2:
            case 16:
            case 24:
                return 0;
            default:
                return 1;
        }
    }

    private void requestAlbumInfo() {
        Logger.info(TAG, "requestAlbumInfo:,aid:" + aid);
        // Blocking request; when it returns null, categoryId and title3 keep their earlier values.
        albumInfo = (AlbumInfo) new AlbumInfoRequest(AppContext.getContext(), aid).execute();
        if (albumInfo == null) {
            Logger.warn(TAG, "requestAlbumInfo:albumInfo == null");
        } else {
            categoryId = albumInfo.getCid();
            title3 = albumInfo.getCateCode();
        }
    }

    /**
     * Synchronized so that concurrent callers cannot send duplicate detail requests or interleave
     * their writes to the shared fields.
     */
    private synchronized void requestVideoInfo(ItemListener callback) {
        Logger.info(TAG, "requestVideoInfo:,vid:" + vid);
        if (callback != null) {
            callback.onItemReady(PlayItem2.this, 0);
        }
        if (videoDetail == null) {
            VideoDetail wrapInfo = (VideoDetail) new VideoDetailRequest(AppContext.getContext(), vid,
                    playType, aid).execute();
            if (wrapInfo != null) {
                videoDetail = wrapInfo;
                title3 = videoDetail.getCateCode();
                expireTime = String.valueOf(videoDetail.getDuration());
                // The start position divided by 1000 is compared with the duration. Example:
                // duration 300 and startPosition 400000 give 400 > 300, so playback restarts at 0.
                if (videoDetail.getDuration() < (startPosition / 1000)) {
                    startPosition = 0;
                }
                videoCount = videoDetail.getVideoCount();
                cover = videoDetail.getCover();
                // aid and categoryId are overwritten from the response, which lets an item built
                // from a vid alone reach its album afterwards.
                aid = videoDetail.getAid();
                categoryId = videoDetail.getCid();
                sourceName = videoDetail.getSourceName();
                poster = videoDetail.getPoster();
                // The poster falls back through the big, medium and small posters and then the
                // thumbnail, each tried only while it is still empty.
                if (TextUtils.isEmpty(poster)) {
                    poster = videoDetail.getBigPoster();
                }
                if (TextUtils.isEmpty(poster)) {
                    poster = videoDetail.getMediumPoster();
                }
                if (TextUtils.isEmpty(poster)) {
                    poster = videoDetail.getSmallPoster();
                }
                if (TextUtils.isEmpty(poster)) {
                    poster = videoDetail.getThumbnail();
                }

                summary = videoDetail.getSummary();
                title = videoDetail.getTitle();
                playOrder = videoDetail.getPlayOrder();
                // The order type comes from the category through orderTypeOf and not from any
                // field of the response; hasNext and hasPrevious below are derived from it.
                playOrderType = orderTypeOf(categoryId);
                Logger.info(TAG, "VIDEOINFO aid:" + aid + ",cid:" + categoryId);

                hasNext = videoCount > 0 ? (playOrderType == 0 ? playOrder < videoCount
                        : playOrder > 1)
                        : false;
                hasPrevious = videoCount > 0 ? (playOrderType == 0 ? playOrder > 1
                        : playOrder < videoCount)
                        : false;

                int nextOrder = reverseIndex(playOrder + 1, videoCount, playOrderType);
                hasNext = (nextOrder >= 0) && (nextOrder <= videoCount) ? hasNext : false;
                int preOrder = reverseIndex(playOrder - 1, videoCount, playOrderType);
                hasPrevious = (preOrder >= 0) && (preOrder <= videoCount) ? hasPrevious : false;

                Logger.info(TAG, "tryNotifyNextPreviousState:[cid]" + categoryId + ",[vcount]" + videoCount + ","
                        + "[playOrder]" + playOrder + "," + "[playOrderType]" + playOrderType + "," + "[hasNext]"
                        + hasNext + "," + "[hasPrevious]" + hasPrevious);
            }
        } else {
            Logger.info(TAG, "VIDEOINFO != null skip refresh");
        }
    }

}

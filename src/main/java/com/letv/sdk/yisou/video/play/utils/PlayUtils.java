/*
 * Chooses CDN scheduling URLs for a video's mp4 streams, resolves them over HTTP into real play
 * info, checks bitrate list strings and builds gateway m3u8 URLs. The three-argument getDDUrls
 * tries Dolby variants first and otherwise falls back to the two-argument form, which picks
 * between the mp4_1000 and mp4_350 streams. Both forms return a DDUrlsResult holding four URL
 * slots: the main URL, then three backups. getRealUrl takes that array and requests each entry in
 * order, stopping at the first answer with code 200, while getDdUrl just picks the first non-empty
 * entry without any network call.
 */
package com.letv.sdk.yisou.video.play.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.http.LetvHttpJavaHandler;
import com.letv.http.bean.LetvDataHull;
import com.letv.http.impl.LetvHttpParameter;
import com.letv.sdk.yisou.video.play.bean.DDUrlsResult;
import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.bean.VideoFile.VideoSchedulingAddress;
import com.letv.sdk.yisou.video.play.parse.RealPlayUrlInfoParser;
import com.media.LetvBase64;
import com.media.NativeInfos;

public class PlayUtils {

    /**
     * Bitrate tokens that the isSupport methods look for as substrings of a comma-free or
     * comma-separated brList string.
     */
    public static final String BRLIST_FLV_1300 = "flv_1300";
    public static final String BRLIST_FLV_800 = "flv_800";
    public static final String BRLIST_FLV_720p = "flv_720p";
    public static final String BRLIST_FLV_1080p = "flv_1080p";
    public static final String BRLIST_1000 = "mp4_1000";
    public static final String BRLIST_350 = "mp4_350";
    public static final String BRLIST_1300 = "mp4_1300";

    public static String getTss() {
        return "ios";
    }

    /**
     * Matches by substring, so "mp4_350,mp4_1000" returns true; a null or empty brList returns
     * false instead of throwing.
     */
    public static boolean isSupportHd(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_1000) : false;
    }

    public static boolean isSupportFlv1300(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_FLV_1300) : false;
    }

    public static boolean isSupportFlv800(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_FLV_800) : false;
    }

    public static boolean isSupportFlv720p(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_FLV_720p) : false;
    }

    public static boolean isSupportFlv1080p(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_FLV_1080p) : false;
    }

    public static boolean isSupportStandard(String brList) {
        return !TextUtils.isEmpty(brList) ? brList.contains(BRLIST_350) : false;
    }

    /**
     * The gateway host is taken from url, and both strings are UTF-8 encoded before Base64. Any
     * exception, such as one from a null realUrl, is printed and null is returned.
     */
    public static String splitJointPlayUrl(String url, String realUrl) {
        // 拼接网关地址：id9 为 realUrl 的 Base64，id10 为 url 的 Base64
        String retrunUrl = null;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String gateWayHead = "http://" + host + "/gate_way.m3u8?ID=id9,id10&id9" +
                    ".proxy_url=";

            String gate_way = LetvBase64.encode(realUrl.getBytes("UTF-8"));

            String id10 = "&id10.proxy_url=";
            String playUrl = LetvBase64.encode(url.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            sb.append(gateWayHead).append(gate_way).append(id10).append(playUrl);
            retrunUrl = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrunUrl;
    }

    /**
     * hasHigh needs both an mp4_1000 stream and a native support level of 2. With highMax the high
     * stream wins when hasHigh holds; without it the low stream wins when present, and the
     * fallback to mp4_1000 does not check the support level. For example, highMax true, mp4_1000
     * present but support level 1: mp4_350 is chosen, streamLevel is "21" and isHd stays false.
     */
    public static DDUrlsResult getDDUrls(VideoFile videoFile, boolean highMax) {
        // Slots are filled main, backup 0, backup 1, backup 2, and stay null if no stream item was
        // found.
        String[] ddUrls = new String[4];

        boolean hasHigh = videoFile.getMp4_1000() != null && NativeInfos.getSupportLevel() ==
                2;
        boolean hasLow = videoFile.getMp4_350() != null;
        boolean isHd = false; //码流数标示符
        String streamLevel = "13";
        VideoSchedulingAddress videoItem;
        if (highMax) {
            if (hasHigh) {
                isHd = true;
                videoItem = videoFile.getMp4_1000();
                streamLevel = "13";
            } else {
                videoItem = videoFile.getMp4_350();
                streamLevel = "21";
            }
        } else {
            if (hasLow) {
                videoItem = videoFile.getMp4_350();
                streamLevel = "21";
            } else {
                isHd = true;
                videoItem = videoFile.getMp4_1000();
                streamLevel = "13";
            }
        }

        if (videoItem != null) {
            ddUrls[0] = videoItem.getMainUrl();
            ddUrls[1] = videoItem.getBackUrl0();
            ddUrls[2] = videoItem.getBackUrl1();
            ddUrls[3] = videoItem.getBackUrl2();
        }

        DDUrlsResult ddurs = new DDUrlsResult();
        ddurs.setHasHigh(hasHigh);
        ddurs.setHasLow(hasLow);
        ddurs.setHd(isHd);
        // This path never marks the result as Dolby.
        ddurs.setDolby(false);
        ddurs.setDdurls(ddUrls);
        ddurs.setStreamLevel(streamLevel);

        return ddurs;
    }

    /**
     * Dolby streams are tried in the order 800, 1300, 720p, 1080p6m, and the first non-null one
     * wins. The hd flag simply mirrors highMax. When no Dolby stream exists, or the video is not
     * Dolby, the result comes from the two-argument overload instead.
     */
    public static DDUrlsResult getDDUrls(VideoFile videoFile, boolean highMax, boolean
            isDolbyVideo) {
        String[] ddUrls = new String[4];
        DDUrlsResult ddrs = null;
        if (isDolbyVideo) {
            VideoSchedulingAddress videoItem = null;
            // "13" survives only when the 800 Dolby stream exists; each later fallback overwrites
            // it with its own level (24, 25 or 26).
            String streamLevel = "13";
            videoItem = videoFile.getMp4_800_db();
            if (videoItem == null) {
                videoItem = videoFile.getMp4_1300_db();
                streamLevel = "24";
            }
            if (videoItem == null) {
                videoItem = videoFile.getMp4_720p_db();
                streamLevel = "25";
            }
            if (videoItem == null) {
                videoItem = videoFile.getMp4_1080p6m_db();
                streamLevel = "26";
            }
            if (videoItem != null) {
                ddUrls[0] = videoItem.getMainUrl();
                ddUrls[1] = videoItem.getBackUrl0();
                ddUrls[2] = videoItem.getBackUrl1();
                ddUrls[3] = videoItem.getBackUrl2();
                ddrs = new DDUrlsResult();
                ddrs.setHasHigh(true);
                ddrs.setHasLow(false);
                ddrs.setDolby(true);
                ddrs.setHd(highMax); //根据选择的码流
                ddrs.setDdurls(ddUrls);
                ddrs.setStreamLevel(streamLevel);
            } else {
                ddrs = getDDUrls(videoFile, highMax);
            }
        } else {
            ddrs = getDDUrls(videoFile, highMax);
        }
        return ddrs;
    }

    /**
     * 获取调度地址
     */
    public static String getDdUrl(String[] urls) {
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                return urls[i];
            }
        }
        return null;
    }

    /**
     * 由于现在的调度地址支持备份，也就是说一个调度地址请求失败，可以向另外调度地址请求，
     * 也就是有可能最后一个调度地址才能请求成功。
     * 所以请在有调度URL地址的时候，最好都请求一下看看哪个能请求成功，使用请求成功的真实地址信息。
     */
    public static LetvDataHull<RealPlayUrlInfo> getRealUrl(String[] ddurls) {
        if (ddurls == null) {
            return null;
        }
        LetvDataHull<RealPlayUrlInfo> dataHull = null;
        RealPlayUrlInfo realPlayUrlInfo = null;
        for (int i = 0; i < ddurls.length; i++) {
            if (!TextUtils.isEmpty(ddurls[i])) {
                try {
                    // A fresh object per attempt keeps the recorded ddUrl matched to the URL being
                    // tried.
                    realPlayUrlInfo = new RealPlayUrlInfo();
                    realPlayUrlInfo.setDdUrl(ddurls[i]);
                    LetvHttpParameter parameter = new LetvHttpParameter<>(ddurls[i], null, 8194,
                            null, 0);
                    String result = new LetvHttpJavaHandler().doGet(parameter);
                    realPlayUrlInfo = new RealPlayUrlInfoParser(realPlayUrlInfo).parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (200 == realPlayUrlInfo.getCode()) {
                    dataHull = new LetvDataHull<>();
                    dataHull.setDataEntity(realPlayUrlInfo);
                    dataHull.setDataType(259);
                    return dataHull;
                }
            }
        }
        return dataHull;
    }

}

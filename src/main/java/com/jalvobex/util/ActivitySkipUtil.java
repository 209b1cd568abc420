/*
 * Static helpers that start the app's screens with Intents, most of them followed by a
 * right-to-left slide transition. Nearly every helper casts its Context to Activity for
 * overridePendingTransition or startActivityForResult, so callers must pass an Activity; only
 * startLiveTvPage and startMainPage work from any Context. The two channel helpers read the
 * channel filter JSON cached in ChannelPrefs, parse it with Gson into a ChannelBean and find the
 * first channel whose cid matches. The channel's showModel then picks the target screen, and the
 * key or value argument is matched against the channel's navigator or genre values to choose the
 * tab index.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvobex.R;
import com.jalvobex.activity.ActAnimDetail;
import com.jalvobex.activity.ActChannelDetail;
import com.jalvobex.activity.ActMain;
import com.jalvobex.activity.ActMovieDetail;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.activity.ActSearchResult;
import com.jalvobex.activity.ActShortVideo;
import com.jalvobex.activity.ActStar;
import com.jalvobex.activity.ActTag;
import com.jalvobex.activity.ActTvDetail;
import com.jalvobex.activity.ActVarietyDetail;
import com.jalvobex.activity.ActWeekDrama;
import com.jalvobex.config.AppConfig;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ChannelBean.Channel;
import com.jalvobex.api.VideoApi;
import com.jalvobex.log.Logger;
import com.jalvobex.livetv.ActLiveTvMiddlePage;
import com.jalvobex.yy.YYLiveActivity;
import com.google.gson.Gson;

import java.util.List;

public final class ActivitySkipUtil {
	
	
	
	
    /**
     * Sends the search key and dataModel to the results screen, always with from_detail_page set
     * to false. overridePendingTransition runs right after startActivity, because Android applies
     * a transition override only to the start call it follows.
     */
    public static void startSearchResultPage(final Activity activity, final String key, final int dataModel) {
        final Intent intent = new Intent(activity, ActSearchResult.class);
        intent.putExtra("searchKey", key);
        intent.putExtra("dataModel", dataModel);
        intent.putExtra("from_detail_page", false);
        activity.startActivity(intent);
        activity.overridePendingTransition( R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	/**
	 * The flag goes into a Bundle merged by putExtras, so the target reads it as an ordinary
	 * boolean extra named goto_downloading.
	 */
	public static void startOfflineCachePage(final Activity activity, final boolean needToDownloading) {
        final Intent intent = new Intent(activity, ActOfflineCacheNew.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("goto_downloading", needToDownloading);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition( R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	

	
	
	/**
	 * Opens the YY live screen only when the KEY_YY_LIVE_ENABLED setting is true (false when
	 * unset) and a network is connected; otherwise it shows a short toast. Any exception is caught
	 * and printed. A ClassCastException from a non-Activity context arrives after startActivity
	 * has already run, so the screen opens but without the slide animation.
	 */
	public static void startYYLivePage(final Context context) {
        try {
            if (SettingPrefs.getBoolean(AppConfig.KEY_YY_LIVE_ENABLED, false)) {
                if (NetworkUtils2.isNetworkConnected(context)) {
                    context.startActivity(new Intent(context, YYLiveActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
                } else {
                    ToastUtils.showShortCached("网络异常，请检查网络设备！");
                }
            }else{
            	ToastUtils.showShortCached("数据异常，请稍后再试！");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * If no channel filter JSON is cached yet, the method calls VideoApi.requestChannelFilterData
	 * with a ChannelFilterCallback and returns without navigating. With data cached, it reports
	 * the channel click to StatisticalUtil, then navigates.
	 */
	public static void skipToChannelPage(final Context context, final int cid, final int key, final String cName) {
        if (TextUtils.isEmpty(ChannelPrefs.getString("channelFilterData", null))) {
            VideoApi.requestChannelFilterData(new ChannelFilterCallback(), false);//请求频道分类数据
        } else {
        	Logger.info("ActivitySkipUtil", "skipToChannelPage");
            StatisticalUtil.getInstance(context).reportChannelClassify(cid, cName);
            final List<Channel> channelList;
            // The cache is read again here, and the emptiness check stops Gson from being handed
            // null or empty input.
            final String channelCacheData = ChannelPrefs.getString("channelFilterData", null);
            ChannelBean channelData = null;
            if (!TextUtils.isEmpty(channelCacheData)) {
                channelData = new Gson().fromJson(channelCacheData, ChannelBean.class);
            }
            // channelList is assigned only as part of the null and non-empty guard; the loop then
            // walks channelData.channel directly.
            if (channelData != null && (channelList = channelData.channel) != null && channelList.size() > 0) {
                for (Channel channel : channelData.channel) {
                    if (cid == channel.cid) {
                        final int showModel = channel.showModel;
                        final Intent intent = new Intent();
                        intent.putExtra("cid", cid);
                        // showModel 1 opens ActChannelDetail with a navigator index. Values 2, 3
                        // and 4 open ActShortVideo with a genre index and the showModel. Any other
                        // value launches nothing.
                        switch (showModel) {
                            case 1:
                                // The index stays 0 when navigator is null or no value matches.
                                // For example, navigator values [10, 20, 30] give index 1 for key
                                // 20 and index 0 for key 99.
                                int index = 0;
                                for (int i = 0; channel.navigator != null && i < channel.navigator.size(); i++) {
                                    if (channel.navigator.get(i).value == (Integer.valueOf(key))) {
                                        index = i;
                                        break;
                                    }
                                }
                                Logger.info("ActivitySkipUtil", "skipToChannelPage  video->   cid=" + cid + "   index=" + index);
                                intent.setClass(context, ActChannelDetail.class);
                                intent.putExtra("index", index);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
                                break;
                            case 2:
                            case 3:
                            case 4:
                                // Uses the same lookup as case 1, but over genre. For example,
                                // genre values [5, 7] give index2 1 for key 7.
                                int index2 = 0;
                                for (int i = 0; channel.genre != null && i < channel.genre.size(); i++) {
                                    if (channel.genre.get(i).value == (Integer.valueOf(key))) {
                                        index2 = i;
                                        break;
                                    }
                                }
                                Logger.info("ActivitySkipUtil", "skipToChannelPage    shortvideo->   showModel=" + showModel + "   cid=" + cid + "   index=" + index2);
                            	intent.setClass(context, ActShortVideo.class);
                                intent.putExtra("showModel", showModel);
                                intent.putExtra("index", index2);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
                                break;
                            default:
                            	break;
                        }
                        // Leaving the loop after the first cid match means later channels with the
                        // same cid are ignored.
                        break;
                    }
                }
            }
        }
    }
	
    /**
     * Uses the same lookup as skipToChannelPage, but with no statistics report and no fetch when
     * the cache is empty; in that case nothing happens. The value string goes through
     * Integer.valueOf, which throws NumberFormatException for null or non-numeric text. It is
     * parsed only once the channel's list is non-empty.
     */
    public static void handpickSkipToChannelPage(final Context context, final int cid, final String value) {
        Logger.info("ActivitySkipUtil", "handpickSkipToChannelPage");
        final String channelCacheData = ChannelPrefs.getString("channelFilterData", null);
        ChannelBean channelData = null;
        if (!TextUtils.isEmpty(channelCacheData)) {
            channelData = new Gson().fromJson(channelCacheData, ChannelBean.class);
        }
        List<Channel> channelList;
        if (channelData != null) {
            if ((channelList = channelData.channel) != null && channelList.size() > 0) {
                for (Channel channel : channelData.channel) {
                    if (cid == channel.cid) {
                        final int showModel = channel.showModel;
                        final Intent intent = new Intent();
                        intent.putExtra("cid", cid);
                        switch (showModel) {
                            case 1:
                                // Unlike skipToChannelPage, nothing is launched when the navigator
                                // list is null or empty.
                                if (channel.navigator != null && channel.navigator.size() > 0) {
                                    int index = 0;
                                    for (int i = 0; i < channel.navigator.size(); i++) {
                                        if (channel.navigator.get(i).value == (Integer.valueOf(value))) {
                                            index = i;
                                            Logger.info("key", " key index=" + index);
                                            break;
                                        }
                                    }
                                    intent.setClass(context, ActChannelDetail.class);
                                    intent.putExtra("index", index);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
                                }
                                break;
                            case 2:
                            case 3:
                            case 4:
                                // Likewise, a null or empty genre list launches nothing instead of
                                // opening the tab at index 0.
                                if (channel.genre != null && channel.genre.size() > 0) {
                                    int index = 0;
                                    for (int i = 0; i < channel.genre.size(); i++) {
                                        if (channel.genre.get(i).value == (Integer.valueOf(value))) {
                                            index = i;
                                            Logger.info("key", " key index=" + index);
                                            break;
                                        }
                                    }
                                	intent.setClass(context, ActShortVideo.class);
                                    intent.putExtra("showModel", showModel);
                                    intent.putExtra("index", index);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
                                }
                                break;
                            default:
                            	break;
                        }
                        break;
                    }
                }
            }
        }
    }
	
    /**
     * Sends gid, dataModel, keyWord, soureId (under the key "index") and is_from_searchresult to
     * the detail screen. It starts that screen for a result, so its result comes back to the
     * calling Activity's onActivityResult with requestCode.
     */
    public static void startAnimDetailPage(final Context context, final int model, final String gid, final boolean isFromSearchResult, final int requestCode, final String keyWord, final int soureId) {
        final Intent intent = new Intent(context, ActAnimDetail.class);
        intent.putExtra("gid", gid);
        intent.putExtra("dataModel", model);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("index", soureId);
        intent.putExtra("is_from_searchresult", isFromSearchResult);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	/**
	 * Starts any screen class with no extras and applies the standard slide transition.
	 */
	public static void startPage(final Context context, final Class<?> startClass) {
        final Intent intent = new Intent();
        intent.setClass(context, startClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context. For that reason there is
	 * no Activity cast and no transition override.
	 */
	public static void startLiveTvPage(final Context context, final String tvName) {
        final Intent intent = new Intent(context, ActLiveTvMiddlePage.class);
        intent.putExtra("tvname", tvName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	
	
	/**
	 * willTab 0 is passed to ActMain with no transition override.
	 */
	public static void startMainPage(final Context context) {
        final Intent intent = new Intent(context, ActMain.class);
        intent.putExtra("willTab", 0);
        context.startActivity(intent);
    }
	
	
	/**
	 * Uses the same extras and result handling as startAnimDetailPage, targeting ActTvDetail.
	 */
	public static void startTvDetailPage(final Context context, int dataModel, final String gid, final boolean isFromSearchResult, final int requestCode, final String keyWord, final int soureId) {
        final Intent intent = new Intent(context, ActTvDetail.class);
        intent.putExtra("gid", gid);
        intent.putExtra("dataModel", dataModel);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("index", soureId);
        intent.putExtra("is_from_searchresult", isFromSearchResult);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * Starts ActStar with no extras.
	 */
	public static void startStarPage(final Context context) {
        context.startActivity(new Intent(context, ActStar.class));
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * Uses the same extras as the other detail launchers, written in a different order, targeting
	 * ActMovieDetail.
	 */
	public static void startMovieDetailPage(final Context context, int dataModel, final String gid, final boolean isFromSearchResult, final int requestCode, final String keyWord, final int soureId) {
        final Intent intent = new Intent(context, ActMovieDetail.class);
        intent.putExtra("gid", gid);
        intent.putExtra("dataModel", dataModel);
        intent.putExtra("index", soureId);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("is_from_searchresult", isFromSearchResult);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * Starts ActTag with no extras.
	 */
	public static void startTagPage(final Context context) {
        context.startActivity(new Intent(context, ActTag.class));
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * Uses the same extras and result handling as startTvDetailPage, targeting ActVarietyDetail.
	 */
	public static void startVarietyDetailPage(final Context context, int dataModel, final String gid, final boolean isFromSearchResult, final int requestCode, final String keyWord, final int soureId) {
        final Intent intent = new Intent(context, ActVarietyDetail.class);
        intent.putExtra("gid", gid);
        intent.putExtra("dataModel", dataModel);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("index", soureId);
        intent.putExtra("is_from_searchresult", isFromSearchResult);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }
	
	
	/**
	 * Starts ActWeekDrama with no extras.
	 */
	public static void startWeekDramaPage(final Context context) {
        context.startActivity(new Intent(context, ActWeekDrama.class));
        ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, R.anim.in_left_to_right);
    }

}

/*
 * Static helpers shared by the download, playback and UI screens of the video app. One group maps
 * download exceptions and download status integers onto a single numeric code set. getErrorType
 * assigns those codes, and getCacheStatusText and getIconRes turn the same codes into user text
 * and icons. Other helpers build titles and file paths for offline items and launch detail pages,
 * the player, downloads, update dialogs and cache tasks. Mutable static fields hold the screen
 * size and the time of the last accepted click, so initScreenSize must run before screenArea or
 * screenWidth are read. Hot words and tag words are kept as JSON in ChannelPrefs, requested again
 * once the stored timestamp is over two days old, and sampled at random for display.
 */
package com.jalvobex.util;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvobex.R;
import com.jalvobex.activity.ActAnimDetail;
import com.jalvobex.activity.ActMain;
import com.jalvobex.activity.ActMovieDetail;
import com.jalvobex.activity.ActSetting;
import com.jalvobex.activity.ActTvDetail;
import com.jalvobex.activity.ActVarietyDetail;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.HotwordBean;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.bean.TagWordBean;
import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.customviews.CustomAlertDialog;
import com.jalvobex.customviews.dialogs.ClearCacheDialog;
import com.jalvobex.customviews.dialogs.ForceUpdateDialog;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.exception.NoSpaceException;
import com.jalvobex.download.exception.SdCardException;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.log.Logger;
import com.jalvobex.yy.ResponseYYBean;
import com.google.gson.Gson;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载、播放及界面相关的通用工具方法
 */
public final class CommonUtils {

    /**
     * 是否没有可用空间
     * 
     * @param e
     *            异常信息
     * @return 空间不足true 否则false
     */
    public static boolean isNoSpaceError(final Throwable e) {
        // 8 is the code getErrorType returns for NoSpaceException; getCacheStatusText shows the
        // same code as the out-of-space text.
        return 8 == getErrorType(e);
    }

    /**
     * 是否网络有异常
     * 
     * @param e
     *            异常信息
     * @return 网络有异常true 否则false
     */
    public static boolean isNetworkError(final Throwable e) {
        // 6 is the code getErrorType returns for NetworkErrorException, so any other exception
        // type, null included, gives false.
        return 6 == getErrorType(e);
    }

    /**
     * 是否是网络连接超时
     * 
     * @param e
     *            异常信息
     * @return 连接超时true 否则false
     */
    public static boolean isConnectTimeout(final Throwable e) {
        // 12 is returned only for the Apache ConnectTimeoutException branch. getErrorType gives
        // each exception exactly one code, so this and isTimeoutError never both hold for the same
        // throwable.
        return 12 == getErrorType(e);
    }

    /**
     * socket 链接超时
     * 
     * @param e
     *            异常信息
     * @return 是 true，否者false
     */
    public static boolean isTimeoutError(final Throwable e) {

        // 10 is returned only for SocketTimeoutException; getCacheStatusText gives codes 10 and 12
        // the same timeout text, but callers can still tell them apart here.
        return 10 == getErrorType(e);
    }

    /**
     * 是否是正在下载
     * 
     * @param bean
     *            下载bean
     * @return 是 true，否者false
     */
    public static boolean isDownloading(final OfflineDownloadBean bean) {
        // Status 1 is the state getCacheStatusText labels as caching in progress. A null bean
        // gives false rather than throwing.
        return bean != null
                && 1 == bean.status;
    }

    /**
     * 下载暂停
     * 
     * @param status
     *            下载状态
     * @return 是 true，否者false
     */
    public static boolean isPaused(final int status) {
        // Takes a raw status rather than a bean, so it has no null check; 3 is the paused state in
        // getCacheStatusText.
        return 3 == status;
    }

    /**
     * 下载执行失败或已暂停
     * 
     * @param bean
     *            下载bean
     * @return 是 true，否者false
     */
    public static boolean isFailedOrStopped(final OfflineDownloadBean bean) {
        // True for paused (3), the generic failure code 4, and every error code getErrorType can
        // produce (6, 8, 9, 10, 12). It is also true for 7, 13 and 14, which getCacheStatusText
        // shows with the paused text. Statuses 1, 2, 5 and 11 give false, as does a null bean.
        return bean != null
                && (3 == bean.status
                || bean.status == 4
                || bean.status == 6
                || bean.status == 7
                || bean.status == 8
                || bean.status == 9
                || bean.status == 10
                || bean.status == 12
                || bean.status == 13
                || bean.status == 14);
    }

    /**
     * 当前状态--是否等待下载状态
     * 
     * @param bean
     *            OfflineDownloadBean
     * @return true:是；false:否
     */
    public static boolean isWaiting(final OfflineDownloadBean bean) {
        // Status 2 is the queued state that getCacheStatusText labels as waiting.
        return bean != null
                && 2 == bean.status;
    }

    /**
     * 根据异常类型获取错误码
     * 
     * @param e
     *            异常信息
     * @return 错误码
     */
    public static int getErrorType(final Throwable e) {
        // The branches test instanceof in a fixed order, and the first match wins. An exception
        // type that matched two branches would get the earlier code. A null throwable, or any type
        // not listed, falls through to 4, the generic failure code. For example, a
        // SocketTimeoutException yields 10 and a plain IOException yields 4. The returned values
        // double as download status codes, so changing one must be matched in getCacheStatusText,
        // isFailedOrStopped and the is*Error predicates.
        int errorNum;
        // 1.网络异常
        if ((null != e) && (e instanceof NetworkErrorException)) {
            errorNum = 6;
        } // 2.无可用空间
        else if ((null != e) && (e instanceof NoSpaceException)) {
            errorNum = 8;
        } // 3. SD卡不可用
        else if ((null != e) && (e instanceof SdCardException)) {
            errorNum = 9;
        } // 4.链接超时
        else if ((null != e) && (e instanceof SocketTimeoutException)) {
            errorNum = 10;
        } // 5.连接超时
        else if ((null != e) && (e instanceof ConnectTimeoutException)) {
            errorNum = 12;
        } else {
            errorNum = 4;
        }

        return errorNum;
    }

    /**
     * SD卡不可用
     * 
     * @param e
     *            异常信息
     * @return SD卡不可用true 否则false
     */
    public static boolean isSdCardUnavailable(final Throwable e) {

        // 9 comes only from SdCardException in getErrorType.
        return 9 == getErrorType(e);
    }

    /**
     * A single shared formatter that renders a four-digit year, a two-digit month and a two-digit
     * day, joined by dashes.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static int minFreeSpace = 384000;
    /**
     * 屏幕的面积
     */
    public static int screenArea;
    /**
     * 屏幕宽度
     */
    public static int screenWidth = 0;

    /**
     * 1 * 60 * 60 * 24 = 86400 seconds. Like the hour (3600) and minute (60) values below, it is a
     * mutable static rather than a constant, so any caller can change it.
     */
    public static long secondsPerDay = 1 * 60 * 60 * 24;

    public static long secondsPerHour = 1 * 60 * 60;

    public static long secondsPerMinute = 1 * 60;

    /**
     * 上一次点击的时间
     */
    private static long lastClickTime;

    /**
     * 获取离线缓存条目的显示标题
     * 
     * @param pItemBean
     *            离线缓存bean
     * @return 显示标题
     */
    public static String getDisplayTitle(final OfflineDownloadBean pItemBean) {
        // The bean is changed in place: a null or empty name, subTitle or pubDate is replaced with
        // "" so the concatenations below never print "null". A null bean throws
        // NullPointerException.
        if (TextUtils.isEmpty(pItemBean.name))
            pItemBean.name = "";
        if (TextUtils.isEmpty(pItemBean.subTitle))
            pItemBean.subTitle = "";
        if (TextUtils.isEmpty(pItemBean.pubDate))
            pItemBean.pubDate = "";
        String displayText;
        // Model 4 (variety in getCategoryName) joins name, pubDate and subTitle. If that exceeds
        // 25 characters the name is dropped. For example, name "ABC", pubDate "0101" and subTitle
        // "xyz" give "ABC 0101 xyz", 12 characters, which is kept as is.
        if (pItemBean.dataModel == 4) {
            displayText = (pItemBean.name + " " + pItemBean.pubDate
                    + " " + pItemBean.subTitle);
            if (displayText.length() > 25) {
                displayText = (pItemBean.pubDate
                        + " " + pItemBean.subTitle);
            }
        } else if (pItemBean.dataModel == 3
                || pItemBean.dataModel == 2) {
            // Models 2 and 3 append the episode number. num is not normalised, so a num of 5 gives
            // "name 5".
            displayText = (pItemBean.name + " " + pItemBean.num);
        } else {
            // Models 1, 5 and any unknown model show only the name.
            displayText = pItemBean.name;
        }
        return displayText;
    }

    /**
     * 生成用于视频下载的别名
     * 
     * @param pBean
     *            离线缓存bean
     * @param pEpisodeNum
     *            分集序号
     * @return 别名
     */
    public static String buildAliasName(final OfflineDownloadBean pBean,
            final int pEpisodeNum) {
        // For alias "abc" and episode 3 this gives "abc_3". A null alias is concatenated as the
        // text "null".
        return pBean.alias + "_" + pEpisodeNum;
    }

    /**
     * 获取视频标题
     * 
     * @param bean
     *            VideoBean
     * @return 标题字符串
     */
    public static String getVideoTitle(final VideoBean bean) {
        // Same in-place blanking as getDisplayTitle, but pubDate is not used and there is no
        // length cap on the variety title.
        if (TextUtils.isEmpty(bean.name)) {
            bean.name = "";
        }
        if (TextUtils.isEmpty(bean.subTitle)) {
            bean.subTitle = "";
        }
        if (bean.dataModel == 4) {
            return (bean.name + " " + bean.subTitle);
        } else if (bean.dataModel == 3
                || bean.dataModel == 2) {
            return (bean.name + " " + bean.num);
        } else {
            return bean.name;
        }
    }

    /**
     * 获取视频下载根目录
     * 
     * @param origin
     *            视频下载目录
     * @return 视频下载根目录
     */
    public static String getVideoDownRoot(final String origin) {
        // Stays "" if the substring throws, so callers such as hasAvailableSpace receive an empty
        // root on bad input.
        String ret = "";
        try {
            // 19 is the length of "jalvobex/video_down/", so the result keeps the marker and its
            // trailing slash. "/sd/jalvobex/video_down/a.mp4" gives "/sd/jalvobex/video_down/". If
            // the marker is absent, indexOf is -1 and the first 18 characters are returned. A
            // shorter or null input ends in the catch and returns "".
            ret = origin.substring(0,
                    origin.indexOf("jalvobex/video_down/") + 19);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * 组合文件路径
     * 
     * @param preFile
     *            路径prefix
     * @param postFile
     *            路径postfix
     * @return 组合后的路径
     */
    public static String joinPath(final String preFile, final String postFile) {
        // No separator normalisation is done: "a/" and "b" give "a//b", and a null part becomes
        // the text "null".
        return preFile + File.separator + postFile;
    }

    /**
     * 创建缓存文件目录
     */
    public static void createCacheDir() {
        // Despite the method name, the directory prepared is the video download directory from
        // StorageUtils. If a plain file already occupies that path it is deleted first, because
        // mkdirs fails when the path exists as a file. The results of delete and mkdirs are not
        // checked, and any exception is only printed.
        String path = null;
        try {
            path = StorageUtils.getVideoDownloadDir();
            final File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) { // 同名路径是文件时先删除再创建目录
                file.delete();
                file.mkdirs();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBackgroundTask(final Activity pActivity) {
        // A new ClearCacheTask is created on each call, since an AsyncTask-style execute can be
        // run only once per instance.
        new ClearCacheTask(pActivity).execute();
    }

    /**
     * 开始移动网络下载任务
     * 
     * @param pActivity
     *            当前Activity上下文
     * @param pEpisodeId
     *            所有需要下载的分集id
     */
    public static void startMobileDownload(final Activity pActivity,
            final String pEpisodeId) {
        // Type 0 is handled as mobile data, as the messages below show. Other network types skip
        // the setting check entirely.
        final int networkType = NetworkUtils2
                .getNetworkType(pActivity);
        if (0 == networkType) {
            // With the allow_mobile_download setting off (the default is false), the user is told
            // why and no task is started.
            if (!SettingPrefs.getBoolean(
                    "allow_mobile_download", false)) {
                ToastUtils
                        .showShortCached("当前设置为不允许使用2G/3G/4G数据流量缓存！请到设置中更改。");
                return;
            } else {
                ToastUtils.showShortCached("开始使用移动数据流量缓存视频！");
            }
        }
        // The episode id travels in a Bundle under "eid". Mode 5 is passed here, while
        // startEpisodeDownload passes mode 3 with the same bundle shape.
        final Bundle data2 = new Bundle();
        data2.putString("eid", pEpisodeId);
        DownloadStarter
                .start(pActivity, 5, data2);
    }

    /**
     * 打开相关的详细页面
     * 
     * @param showBean
     *            精品,推荐，缓存，离线，历史播放列表中的数据
     * @param pActivity
     *            上下文
     */
    public static void openDetailPage(final Activity pActivity,
            final VideoShowBean showBean) {
        // Each data model 1 to 4 opens its own detail activity, with the same three extras. Model
        // 5 and unknown models do nothing. overridePendingTransition is called right after
        // startActivity because the transition applies only to the activity start that has just
        // been made.
        Intent intent = null;
        switch (showBean.dataModel) {
        case 1:
            intent = new Intent();
            intent.putExtra("gid", showBean.gid);
            intent.putExtra("dataModel", showBean.dataModel);
            intent.putExtra("is_from_searchresult", false);
            intent.setClass(pActivity, ActMovieDetail.class);
            pActivity.startActivity(intent);
            pActivity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.no_anim);
            break;
        case 2:
            intent = new Intent();
            intent.putExtra("gid", showBean.gid);
            intent.putExtra("dataModel", showBean.dataModel);
            intent.putExtra("is_from_searchresult", false);
            intent.setClass(pActivity, ActTvDetail.class);
            pActivity.startActivity(intent);
            pActivity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.no_anim);
            break;
        case 3:
            intent = new Intent();
            intent.putExtra("gid", showBean.gid);
            intent.putExtra("dataModel", showBean.dataModel);
            intent.putExtra("is_from_searchresult", false);
            intent.setClass(pActivity, ActAnimDetail.class);
            pActivity.startActivity(intent);
            pActivity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.no_anim);
            break;
        case 4:
            intent = new Intent();
            intent.putExtra("gid", showBean.gid);
            intent.putExtra("dataModel", showBean.dataModel);
            intent.putExtra("is_from_searchresult", false);
            intent.setClass(pActivity, ActVarietyDetail.class);
            pActivity.startActivity(intent);
            pActivity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.no_anim);
            break;
        default:
            break;
        }
    }

    /**
     * 显示键盘
     * 
     * @param context
     * @param mWord
     *            输入框
     */
    public static void showKeyboard(final Context context, final EditText mWord) {
        // The field is made focusable and given focus before showSoftInput, because the input
        // method attaches to the focused view and the call has no effect otherwise.
        mWord.setFocusable(true);
        mWord.setFocusableInTouchMode(true);
        mWord.requestFocus();
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mWord, 0);
    }

    /**
     * 清除缓存
     * 
     * @param context
     *            上下文
     * @param callback
     *            回调
     */
    public static void clearCacheAsync(final Context context,
            final VoidCallback callback) {
        // The dialog is created here and passed, with the context and callback, to
        // ClearCacheTask2, which runs the work off the calling thread.
        final ClearCacheDialog dialog = new ClearCacheDialog(context);
        new ClearCacheTask2(dialog, context, callback).execute();
    }

    /**
     * 显示强制更新对话框
     * 
     * @param context
     *            上下文
     * @param bean
     *            更新信息
     */
    static void showForceUpdateDialog(final Context context,
            final UpdateAppBean bean) {
        // The cancel listener is attached before show(), so cancelling this dialog, for example
        // with the back key, goes through ExitOnCancelListener instead of just closing it.
        final ForceUpdateDialog dialog = new ForceUpdateDialog(context);
        dialog.setData(bean);
        dialog.setOnCancelListener(new ExitOnCancelListener());
        dialog.show();
    }

    /**
     * 计算本程序缓存的大小
     * 
     * @param pActivity
     *            当前Activity的上下文
     * @return 返回当前的缓存
     */
    public static long getCacheSize(final Context pActivity) {
        // The total starts at 0, so an empty storage list gives 0, while a null list would throw
        // in the loop.
        long lCacheSize = 0;
        final List<StoragePathInfo> listAllPathInfo = StorageUtils
                .getStorageList(pActivity);
        // Null storage entries are skipped. For every storage root, jalvobex/cache/ and
        // jalvobex/imgs/ are summed; the video downloads are not counted.
        for (final StoragePathInfo pathInfo : listAllPathInfo) {
            if (pathInfo != null) {
                Logger.debug("CommonUtils",
                        "clearCache:pathInfo.getRealPath():"
                                + pathInfo.getRealPath());
                lCacheSize += FileUtils2
                        .getDirectorySize(new File(pathInfo.getRealPath()
                                + File.separator + "jalvobex/cache/"));
                lCacheSize += FileUtils2.getDirectorySize(new File(pathInfo
                        .getRealPath()
                        + File.separator
                        + "jalvobex/imgs/"));
            }
        }
        return lCacheSize;
    }

    /**
     * 播放本地数据库中的数据
     *
     * @param pContext
     *            上下文
     * @param pVideoBean
     *            保存的视频信息
     */
    public static void playVideo(final Context pContext,
            final VideoBean pVideoBean) {
        // Any exception from the launcher is printed and swallowed, so callers get no failure
        // signal.
        try {
            PlayerLauncher.playWithPrompt(pContext, pVideoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放历史记录中的视频并上报统计
     * 
     * @param context
     * @param videoBean
     * @param pIsHistory
     *            是否来自播放历史页面
     */
    public static void addPlayHistory(final Context context,
                                      final VideoBean videoBean, final boolean pIsHistory) {
        // The history event is reported before playback, even for a null bean. Only the per-video
        // report is skipped when videoBean is null, and its tag depends on whether the call comes
        // from the history page or the recently watched list.
        StatisticalUtil.getInstance(context).reportEvent(
                "v_play_page_history", "播放历史播放");
        PlayerLauncher.playWithPrompt(context, videoBean);
        if (videoBean != null) {
        	if(pIsHistory)
        		StatisticalUtil.getInstance(context).reportOnlinePlay(
        				videoBean, "p_play_history");
        	else
        		StatisticalUtil.getInstance(context).reportOnlinePlay(
        				videoBean, "p_my_recently_watch");
        }
    }

    /**
     * 关闭对话框
     * 
     * @param context
     *            上下文
     * @param dialog
     *            对话框
     * @param isSetting
     *            是否是设置页面
     */
    static void dismissDialog(final Context context,
            final CustomAlertDialog dialog, final boolean isSetting) {
        // Delegates with isShow false so that the host activity's safe dismiss is used.
        showOrDismissDialog(context, dialog, isSetting, false);
    }

    /**
     * 显示或关闭对话框
     * 
     * @param context
     *            上下文
     * @param dialog
     *            显示dialog
     * @param isSetting
     *            是否是设置页面
     * @param isShow
     *            显示或消失
     */
    private static void showOrDismissDialog(final Context context,
            final CustomAlertDialog dialog, final boolean isSetting,
            final boolean isShow) {
        // The context is cast to ActSetting when isSetting is true and to ActMain otherwise.
        // Passing any other activity type throws ClassCastException.
        if (isSetting) {
            if (isShow) {
                ((ActSetting) context).showDialogSafe(dialog);
            } else {
                ((ActSetting) context).dismissDialogSafe(dialog);
            }
        } else {
            if (isShow) {
                ((ActMain) context).showDialogSafe(dialog);
            } else {
                ((ActMain) context).dismissDialogSafe(dialog);
            }
        }
    }

    /**
     * The APK is made readable by all users (owner-only false) so the installer, which runs as a
     * different app, can open it. A failure to change the permission is ignored, and the install
     * intent is sent anyway.
     */
    public static void installApk(final Context pContext, final String pApkPath) {
        try {
            new File(pApkPath).setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(pApkPath)),
                "application/vnd.android.package-archive");
        pContext.startActivity(intent);
    }

    /**
     * isSetting is kept in the listener so that any resulting dialog is later shown through
     * ActSetting or ActMain, matching showOrDismissDialog.
     */
    public static void checkForUpdate(final Context mActivity,
            final boolean isSetting) {
        // 检查版本更新
        VideoApi.checkUpdate(new UpdateCheckListener(mActivity, isSetting));
    }

    /**
     * 显示新版本提示对话框
     * 
     * @param context
     *            上下文
     * @param isSetting
     *            是否是设置页面
     * @param bean
     *            更新信息
     */
    static void showUpdateDialog(final Context context,
            final boolean isSetting, final UpdateAppBean bean) {
        // The message is the version name, a newline, then the description. A bean without version
        // info throws NullPointerException here.
        final CustomAlertDialog dialog = new CustomAlertDialog(context, false);
        dialog.setMessage("检测到新版本：" + bean.version.name + "\n"
                + bean.version.desc);
        // The left button goes to the download listener and the right to the exit listener. A
        // separate cancel listener covers dismissal without a button. All three get the same
        // dialog and isSetting so that they can close it through the right host.
        dialog.setLeftBnText("确定", new UpdateDownloadClickListener(context, dialog,
                isSetting, bean));
        dialog.setRightBnText("取消", new UpdateExitClickListener(context, dialog,
                isSetting, bean));
        dialog.setOncancleListener(new UpdateCancelListener(context,
                dialog, isSetting, bean));
        showOrDismissDialog(context, dialog, isSetting, true);
    }

    public static void fillVideoBean(final VideoBean videoBean,
            final VideoInfoBean infoBean, final VideoEpisodeBean episodeBean,
            final ParseSourceBean sourceBean) {
        // gid and dataModel are copied first because the branches below test videoBean.dataModel,
        // not infoBean.dataModel.
        videoBean.gid = infoBean.gid;
        videoBean.dataModel = infoBean.dataModel;

        // Models 1 and 5 have no episodes, so the group id doubles as the episode id and
        // episodeBean is not read. It may be null for these models.
        if (videoBean.dataModel == 1
                || videoBean.dataModel == 5) {
            videoBean.eid = infoBean.gid;
        } else if (2 == videoBean.dataModel
                || 3 == videoBean.dataModel) {
            // For models 2 and 3 the subtitle is the episode number as text, so num 7 gives
            // subTitle "7".
            videoBean.eid = episodeBean.eid;
            videoBean.subTitle = episodeBean.num + "";
            videoBean.num = episodeBean.num;
        }
        if (videoBean.dataModel == 4) {
            // Model 4 uses the episode name as subtitle and also carries pubDate, which
            // getDisplayTitle later uses for the variety title.
            videoBean.eid = episodeBean.eid;
            videoBean.subTitle = episodeBean.name;
            videoBean.num = episodeBean.num;
            videoBean.pubDate = episodeBean.pubDate;
        }
        videoBean.imgUrl = infoBean.imgUrl;
        // The title always comes from fullName, which overwrites any name the bean held.
        videoBean.name = infoBean.fullName;
        // Without a source, site, webType and def are left as they were. With one, def takes only
        // the first listed definition.
        if (sourceBean != null) {
            videoBean.site = sourceBean.site;
            videoBean.webType = sourceBean.webType;
            if (sourceBean.defs != null && sourceBean.defs.size() > 0) {
                videoBean.def = sourceBean.defs.get(0).def;
            }
        }
    }

    /*
     * 保存历史关键词（无痕模式下不保存）
     */
    public static void saveHistoryKeys(final ArrayList<String> keys) {
        // A null list returns without touching stored keys. Each key is followed by "|", so
        // ["a","b"] is stored as "a|b|". A key that itself contains "|" is split into two keys by
        // getHistoryKeys.
        if (keys == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        for (final String key : keys) {
            sb.append(key);
            sb.append("|");
        }
        // In traceless mode the joined string is built but not stored, so the previous history
        // stays unchanged.
        if (!SettingPrefs.getBoolean("check_traceless",
                false)) {
            SettingPrefs.putString("historyKey", sb.toString());
        }
    }

    /*
     * 是否下载？
     */
    public static boolean isDownloaded(final VideoDao dao,
            final VideoBean videoBean) {
        // Models 1 and 5 are matched by gid alone. Models 2, 3 and 4 need a real episode number
        // (num other than -1) and a match on both gid and num. Any other model returns false.
        if (videoBean.dataModel == 1
                || videoBean.dataModel == 5) {
            if (dao.hasDownloadByGid(videoBean.gid)) {
                return true;
            }
            return false;
        }
        if ((videoBean.dataModel == 2
                || videoBean.dataModel == 3 || videoBean.dataModel == 4)
                && videoBean.num != -1
                && dao.hasDownload(videoBean.gid, videoBean.num)) {
            return true;
        }
        return false;
    }

    public static boolean isResponseNull(
            final ResponseYYBean.ResponseDataYYBean yYListBean) {
        // Checks only the wrapper object, not whether it holds any items.
        if (yYListBean == null) {
            return true;
        }
        return false;
    }

    public static boolean isListEmpty(final List<?> list) {
        // null and a zero-size list are both treated as empty.
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /*
     * 从数据库中获取对应的视频记录
     */
    public static VideoBean getDownloadedVideo(final VideoDao dao,
            final VideoBean videoBean) {
        // Despite the method name, this looks up play-history records. Models 1 and 5 return the
        // gid-level progress if any history exists for that gid.
        if (videoBean.dataModel == 1
                || videoBean.dataModel == 5) {
            if (dao.hasPlayHistoryByGid(videoBean.gid)) {
                return dao.getPlayProgressByGid(videoBean.gid);
            }
        }

        if (videoBean.dataModel == 2
                || videoBean.dataModel == 3) {
            // For models 2 and 3 the episode must have its own history record and num must be
            // non-zero, yet the record returned is the gid-level one, not the episode's.
            if (dao.hasPlayHistoryByGid(videoBean.gid) && videoBean.num != 0
                    && dao.hasPlayHistory(videoBean.gid, videoBean.num)) {
                return dao.getPlayProgressByGid(videoBean.gid);
            }
        }

        if (videoBean.dataModel == 4) {
            // Model 4 prefers the SDK id when it is non-zero. If the SDK record is missing, the
            // eid lookup is not tried. Without an SDK id, a non-empty eid is used. All other cases
            // return null.
            if (videoBean.sdkId != 0) {
                if (dao.hasPlayHistoryBySdkId(videoBean.gid, videoBean.sdkId)) {
                    return dao.getPlayHistory(videoBean.gid, videoBean.sdkId);
                }
            } else if (!TextUtils.isEmpty(videoBean.eid)) {
                return dao.getPlayProgressByEid(videoBean.eid);
            }
        }
        return null;
    }

    public static String getCachePath(final String bFileName) {
        // Resolves a file name against the video download directory with joinPath's plain
        // separator join.
        return joinPath(StorageUtils.getVideoDownloadDir(), bFileName);
    }

    /*
     * 获取历史key,最多10个
     */
    public static ArrayList<String> getHistoryKeys() {
        // The pipe is escaped because split takes a regex. String.split drops trailing empty
        // strings, so "a|b|" gives ["a","b"]. The counter breaks after the tenth key is added,
        // capping the list at 10 entries, and a missing preference gives an empty list.
        final ArrayList<String> list = new ArrayList<String>();
        final String keys = SettingPrefs.getString("historyKey", "");
        if (keys.length() > 0) {
            final String[] kas = keys.split("\\|");
            int i = 0;
            for (final String s : kas) {
                list.add(s);
                i++;
                if (i > 9) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 开始分集下载任务
     * 
     * @param pActivity
     *            当前Activity上下文
     * @param pEpisodeId
     *            下载的分集
     */
    public static void startEpisodeDownload(final Activity pActivity,
            final String pEpisodeId) {
        // Unlike startMobileDownload, there is no network or setting check here; mode 3 is passed
        // straight to DownloadStarter.
        final Bundle data2 = new Bundle();
        data2.putString("eid", pEpisodeId);
        DownloadStarter
                .start(pActivity, 3, data2);
    }

    /**
     * 启动后台缓存处理任务
     * 
     * @param context
     *            上下文
     */
    public static void loadCacheInfo(final Context context) {
        // A new CacheClearTask runs on each call.
        new CacheClearTask(context).execute();
    }

    /**
     * 隐藏键盘
     * 
     * @param context
     * @param mWord
     *            输入框
     */
    public static void hideKeyboard(final Context context, final EditText mWord) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so it works even if the field has lost focus.
        // Focus itself is not changed.
        imm.hideSoftInputFromWindow(mWord.getWindowToken(), 0);
    }

    /**
     * 在搜索结果中点击直接播放
     * 
     * @param context
     *            Activity 上下文
     * @param videoBean
     *            要播放的视频信息
     */
    public static void playFromSearchResult(final Context context,
            final VideoBean videoBean) {
        // 1.如果网络没有链接 网络异常，请稍后再试！
        final boolean isNetworkConnected = NetworkUtils2
                .isNetworkConnected(context);
        // With no connection only a toast is shown. A null bean is silently ignored. The
        // search-result play is reported before playback starts.
        if (!isNetworkConnected) {
            ToastUtils.showShortCached("网络异常，请稍后再试！");
        } else if (videoBean != null) {
            StatisticalUtil.getInstance(context).reportOnlinePlay(videoBean,
                    "p_search_result");
            playVideo(context, videoBean);
        }
    }

    /**
     * 在详情页中播放视频
     * 
     * @param context
     *            上下文
     * @param videoBean
     *            要播放的视频信息
     */
    public static void playVideoFromDetail(final Context context,
            final VideoBean videoBean) {
        // Unlike playFromSearchResult, there is no connectivity check, and the report is sent
        // after the player is launched.
        if (videoBean != null) {
            Logger.info("CommonUtils", "playVideoFromPageDetail   "
                    + videoBean.toString());
            PlayerLauncher.playWithPrompt(context, videoBean);
            StatisticalUtil.getInstance(context).reportOnlinePlay(videoBean,
                    "p_video_detail");
        }
    }

    /**
     * 是否在一秒内重复点击
     * 
     * @return 重复点击true 否则false
     */
    public static boolean isFastDoubleClick() {
        // A click counts as a repeat only when the gap is strictly between 0 and 1000 ms.
        // lastClickTime moves only on accepted clicks, so clicks at 0, 600 and 1100 ms give
        // accepted, repeat (gap 600), accepted (gap 1100). A zero or negative gap, from the same
        // millisecond or a clock change, is accepted. lastClickTime is shared by every caller.
        final long now = System.currentTimeMillis();
        final long interval = now - lastClickTime;
        if (0 < interval && interval < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 下载根目录所在存储是否还有可用空间
     * 
     * @param path
     *            视频下载路径
     * @return 有可用空间true 否则false
     */
    public static boolean hasAvailableSpace(final String path) {
        // The root is cut from the path with getVideoDownRoot and created before the space query,
        // which needs an existing directory. Any positive free space counts as available.
        final String root = getVideoDownRoot(path);
        FileUtils2.makeDirs(root);
        return StorageUtils.getAvailableSpace(root) > 0;
    }

    /**
     * 记录屏幕尺寸
     * 
     * @param context
     *            上下文
     */
    public static void initScreenSize(final Context context) {
        final DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // For a 1080 x 1920 display, screenArea is 2073600 and screenWidth is 1080.
        screenArea = displayMetrics.widthPixels * displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * 将视频加入离线缓存
     * 
     * @param context
     *            上下文
     * @param videoBean
     *            要缓存的视频信息
     */
    public static void startOfflineDownload(final Context context,
            final VideoBean videoBean) {
        // A null bean does nothing. Otherwise the display and episode fields are copied onto a
        // fresh download bean. The site goes to DownloadStarter as a separate argument, and the
        // download count is reported per data model.
        if (videoBean != null) {
            Logger.info("downloadstep", "setp 1 click player ui offline");
            final OfflineDownloadBean downloadBean = new OfflineDownloadBean();
            downloadBean.name = videoBean.name;
            downloadBean.imgUrl = videoBean.imgUrl;
            downloadBean.webType = videoBean.webType;
            downloadBean.pubDate = videoBean.pubDate;
            downloadBean.subTitle = videoBean.subTitle;
            downloadBean.gid = videoBean.gid;
            downloadBean.eid = videoBean.eid;
            downloadBean.num = videoBean.num;
            downloadBean.def = videoBean.def;
            downloadBean.dataModel = videoBean.dataModel;
            DownloadStarter.addTask(context, downloadBean, videoBean.site);
            StatisticalUtil.getInstance(context).reportDownloadSumCount(
                    videoBean.dataModel);
        }
    }

    /**
     * 根据状态类型获取对应的按钮图标
     * 
     * @param type
     *            状态类型
     * @return 图标资源ID
     */
    public static int getIconRes(final int type) {
        // The type is a download status or error code (the same numbering as getErrorType and
        // getCacheStatusText) or one of the extra codes 69, 79, 89 and 99. Any other value,
        // including 3 (paused), gets the default resource id.
        switch (type) {
        case 4:
            return 2130837544;
        case 6:
            return 2130837536;
        case 7:
            return 2130837535;
        case 8:
            return 2130837537;
        case 9:
            return 2130837539;
        case 1:
            return 2130837538;
        case 2:
            return 2130837543;
        case 5:
            return 2130837540;
        case 99:
            return 2130837880;
        case 89:
            return 2130837542;
        case 79:
            return 2130837541;
        case 69:
            return 2130837533;
        default:
            return 2130837532;
        }
    }

    /**
     * 获取缓存状态显示的文字
     * 
     * @param status
     *            缓存状态
     * @return 文字描述结果
     */
    public static String getCacheStatusText(final int status) {
        // Codes 10 and 12 share the same text. Any status not listed, such as 5, 7, 11, 13 or 14,
        // falls back to the paused text.
        final String statusText;
        switch (status) {
        case 1:
            statusText = ("正在缓存...");
            break;
        case 2:
            statusText = ("等待缓存");
            break;
        case 3:
            statusText = ("暂停缓存");
            break;
        case 4:
            statusText = ("缓存失败");
            break;
        case 9:
            statusText = ("SD卡不可用");
            break;
        case 10:
            statusText = ("连接超时");
            break;
        case 12:
            statusText = ("连接超时");
            break;
        case 6:
            statusText = ("网络异常");
            break;
        case 8:
            statusText = ("空间不足");
            break;
        default:
            statusText = ("暂停缓存");
            break;
        }
        return statusText;
    }

    /**
     * 根据站点数据获取对应的描述
     * 
     * @param iconType
     *            站点标识
     * @param source
     *            来源
     * @return 站点来源描述
     */
    public static String getSourceLabel(final int iconType, final String source) {
        String sourceName;
        // A non-empty source is wrapped in underline tags, so the result is meant for HTML
        // rendering. An empty or null source adds nothing.
        final String sourceDesc = TextUtils.isEmpty(source) ? "" : "<u>"
                + source + "</u>";
        // Keys are the same site type numbers as getSourceName. Unknown types, such as 29 and 35,
        // drop the source text entirely and show only the unknown label.
        switch (iconType) {
        case 14:
            sourceName = ("来源：新浪 " + sourceDesc);
            break;
        case 6:
            sourceName = ("来源：乐视 " + sourceDesc);
            break;
        case 34:
            sourceName = ("来源：178游戏网 " + sourceDesc);
            break;
        case 3:
            sourceName = ("来源：爱奇艺 " + sourceDesc);
            break;
        case 30:
            sourceName = ("来源：AcFun " + sourceDesc);
            break;
        case 7:
            sourceName = ("来源：PPS " + sourceDesc);
            break;
        case 25:
            sourceName = ("来源：优米 " + sourceDesc);
            break;
        case 2:
            sourceName = ("来源：风行 " + sourceDesc);
            break;
        case 11:
            sourceName = ("来源：凤凰 " + sourceDesc);
            break;
        case 10:
            sourceName = ("来源：腾讯 " + sourceDesc);
            break;
        case 27:
            sourceName = ("来源：酷米 " + sourceDesc);
            break;
        case 31:
            sourceName = ("来源：哔哩哔哩 " + sourceDesc);
            break;
        case 16:
            sourceName = ("来源：56 " + sourceDesc);
            break;
        case 12:
            sourceName = ("来源：PPTV " + sourceDesc);
            break;
        case 13:
            sourceName = ("来源：华数 " + sourceDesc);
            break;
        case 18:
            sourceName = ("来源：央视网 " + sourceDesc);
            break;
        case 19:
            sourceName = ("来源：m1905 " + sourceDesc);
            break;
        case 20:
            sourceName = ("来源：六房间 " + sourceDesc);
            break;
        case 21:
            sourceName = ("来源：皮皮 " + sourceDesc);
            break;
        case 22:
            sourceName = ("来源：芒果 " + sourceDesc);
            break;
        case 28:
            sourceName = ("来源：环球 " + sourceDesc);
            break;
        case 17:
            sourceName = ("来源：第一视频 " + sourceDesc);
            break;
        case 8:
            sourceName = ("来源：激动 " + sourceDesc);
            break;
        case 4:
            sourceName = ("来源：优酷 " + sourceDesc);
            break;
        case 32:
            sourceName = ("来源：暴风 " + sourceDesc);
            break;
        case 33:
            sourceName = ("来源：虎牙视频 " + sourceDesc);
            break;
        case 26:
            sourceName = ("来源：淘米 " + sourceDesc);
            break;
        case 23:
            sourceName = ("来源：爱拍原创 " + sourceDesc);
            break;
        case 15:
            sourceName = ("来源：酷6 " + sourceDesc);
            break;
        case 5:
            sourceName = ("来源：土豆 " + sourceDesc);
            break;
        case 37:
            sourceName = ("来源：4399手机游戏网 " + sourceDesc);
            break;
        case 36:
            sourceName = ("来源：17173 " + sourceDesc);
            break;
        case 9:
            sourceName = ("来源：响巢 " + sourceDesc);
            break;
        case 24:
            sourceName = ("来源：爆米花 " + sourceDesc);
            break;
        case 1:
            sourceName = ("来源：搜狐 " + sourceDesc);
            break;
        default:
            sourceName = ("来源：未知 ");
            break;
        }
        return sourceName;
    }

    /**
     * 格式化速度显示样式
     * 
     * @param bytesPerSecond
     *            下载速度
     * @return 下载速度
     */
    public static String formatSpeed(final long bytesPerSecond) {
        // The value is printed unchanged with a unit suffix and a trailing space, so 512 gives
        // "512 K/S ". Callers must scale bytes to the unit themselves.
        return bytesPerSecond + " K/S ";
    }

    /**
     * 根据数据源的类型,获取对应的数据源名称
     * 
     * @param type
     *            数据源类型
     * @return 相应数据源名称
     */
    public static String getSourceName(final int type) {
        // Site types run from 1 to 37 without 29 and 35. Those two and any other value give the
        // unknown name.
        String name;
        switch (type) {
        case 1:
            name = ("搜狐");
            break;
        case 2:
            name = ("风行");
            break;
        case 3:
            name = ("爱奇艺");
            break;
        case 4:
            name = ("优酷");
            break;
        case 5:
            name = ("土豆");
            break;
        case 6:
            name = ("乐视");
            break;
        case 14:
            name = ("新浪");
            break;
        case 7:
            name = ("PPS");
            break;
        case 8:
            name = ("激动网");
            break;
        case 9:
            name = ("响巢看看");
            break;
        case 10:
            name = ("腾讯");
            break;
        case 11:
            name = ("凤凰");
            break;
        case 12:
            name = ("PPTV");
            break;
        case 13:
            name = ("华数TV");
            break;
        case 15:
            name = ("酷6");
            break;
        case 16:
            name = ("56网");
            break;
        case 17:
            name = ("第一视频");
            break;
        case 18:
            name = ("央视网");
            break;
        case 19:
            name = ("m1905");
            break;
        case 20:
            name = ("六间房");
            break;
        case 21:
            name = ("皮皮网");
            break;
        case 22:
            name = ("芒果TV");
            break;
        case 23:
            name = ("爱拍");
            break;
        case 24:
            name = ("爆米花");
            break;
        case 25:
            name = ("优米网");
            break;
        case 26:
            name = ("淘米");
            break;
        case 27:
            name = ("酷米网");
            break;
        case 28:
            name = ("环球网");
            break;
        case 30:
            name = ("AcFun");
            break;
        case 31:
            name = ("哔哩哔哩");
            break;
        case 32:
            name = ("暴风");
            break;
        case 33:
            name = ("虎牙视频");
            break;
        case 34:
            name = ("178游戏网");
            break;
        case 36:
            name = ("17173");
            break;
        case 37:
            name = ("4399手机游戏网");
            break;
        default:
            name = ("未知");
        }
        return name;
    }

    /**
     * 根据数据源的类型,获取对应的数据源图标
     * 
     * @param type
     *            数据源类型
     * @return 相对数据源对应的文件ID
     */
    public static int getSourceIconRes(final int type) {
        // Covers the same type set as getSourceName. Unknown types return 0, which callers must
        // treat as no icon.
        int res = 0;
        switch (type) {
        case 1:
            res = 2130838120;
            break;
        case 2:
            res = 2130837695;
            break;
        case 3:
            res = 2130837894;
            break;
        case 4:
            res = 2130838228;
            break;
        case 5:
            res = 2130838147;
            break;
        case 6:
            res = 2130837905;
            break;
        case 14:
            res = 2130838116;
            break;
        case 7:
            res = 2130838066;
            break;
        case 8:
            res = 2130837901;
            break;
        case 9:
            res = 2130837902;
            break;
        case 10:
            res = 2130838074;
            break;
        case 11:
            res = 2130837694;
            break;
        case 12:
            res = 2130838067;
            break;
        case 13:
            res = 2130838206;
            break;
        case 15:
            res = 2130837903;
            break;
        case 16:
            res = 2130838227;
            break;
        case 17:
            res = 2130837689;
            break;
        case 18:
            res = 2130837683;
            break;
        case 19:
            res = 2130837946;
            break;
        case 20:
            res = 2130837930;
            break;
        case 21:
            res = 2130837992;
            break;
        case 22:
            res = 2130837953;
            break;
        case 23:
            res = 2130837522;
            break;
        case 24:
            res = 2130837546;
            break;
        case 25:
            res = 2130838229;
            break;
        case 26:
            res = 2130838138;
            break;
        case 27:
            res = 2130837904;
            break;
        case 28:
            res = 2130837707;
            break;
        case 30:
            res = 2130837504;
            break;
        case 31:
            res = 2130837569;
            break;
        case 32:
            res = 2130837545;
            break;
        case 33:
            res = 2130837708;
            break;
        case 34:
            res = 2130837755;
            break;
        case 36:
            res = 2130837754;
            break;
        case 37:
            res = 2130837756;
            break;
        default:
            break;
        }
        return res;
    }

    /**
     * 根据数据源类型,获取对应的大图标
     * 
     * @param type
     *            数据源类型
     * @return 图标资源ID，未知类型返回0
     */
    public static int getSourceDrawableRes(final int type) {
        // A smaller set than getSourceIconRes: types 8, 11, 13, 16, 17, 20, 21 and 24 to 28 also
        // return 0 here, even though they have names and small icons.
        int res = 0;
        switch (type) {
        case 1:
            res = 2130837779;
            break;
        case 2:
            res = 2130837768;
            break;
        case 3:
            res = 2130837770;
            break;
        case 4:
            res = 2130837781;
            break;
        case 5:
            res = 2130837780;
            break;
        case 6:
            res = 2130837773;
            break;
        case 14:
            res = 2130837778;
            break;
        case 7:
            res = 2130837775;
            break;
        case 9:
            res = 2130837771;
            break;
        case 10:
            res = 2130837777;
            break;
        case 12:
            res = 2130837776;
            break;
        case 15:
            res = 2130837772;
            break;
        case 18:
            res = 2130837767;
            break;
        case 19:
            res = 2130837761;
            break;
        case 22:
            res = 2130837774;
            break;
        case 23:
            res = 2130837764;
            break;
        case 30:
            res = 2130837763;
            break;
        case 31:
            res = 2130837766;
            break;
        case 32:
            res = 2130837765;
            break;
        case 33:
            res = 2130837769;
            break;
        case 34:
            res = 2130837760;
            break;
        case 36:
            res = 2130837759;
            break;
        case 37:
            res = 2130837762;
            break;
        default:
            break;
        }
        return res;
    }

    /**
     * 对字符串进行处理，将&lt;font color="#d94f50"&gt; &lt;/font&gt; 的标签去掉。
     * 
     * @param str
     *            要进行处理的原字符串
     * @return 返回标签移除后的字符串。
     */
    public static String stripFontTags(final String str) {
        // Only the opening tag with exactly this color is removed, but every closing tag is. For
        // example, '<font color="#d94f50">ab</font>c' becomes "abc". replaceRedColor rewrites
        // "red" to this color, so running it first lets red tags be stripped too. Null or empty
        // input gives "".
        return TextUtils.isEmpty(str) ? "" : str.replace(
                "<font color=\"#d94f50\">", "").replace("</font>", "");
    }

    /**
     * 获取已经下载好的视频的文件大小
     * 
     * @param bean
     *            要计算的文件Bean
     */
    public static long getDownloadedSize(final OfflineDownloadBean bean) {
    	 // length stays 0 if anything throws, such as a null localPath. Missing files add 0,
    	 // because File.length returns 0 for them.
    	 long length = 0;
         try {
             if (bean.segTotal <= 0) {
                 final String bFileName = bean.localPath;
                 // An unsegmented m3u8 playlist is not the media itself, so the size recorded on
                 // the bean is returned instead of the file length.
                 if (bFileName.endsWith(".m3u8")) {
                     return bean.downloadSize;
                 }

                 final File outfile = new File(bFileName);
                 final long size = outfile.length();
                 length = size;
             } else {
                 final int segTotal = bean.segTotal;
                 final String localPath = bean.localPath;
                 String tsDir = localPath;
                 // Segment files sit in a sub-folder named after the episode id. For localPath
                 // "/sd/jalvobex/video_down/x.m3u8" and eid "e1", the split gives "/sd/jalvobex" and
                 // "/x.m3u8", so tsDir becomes "/sd/jalvobex/video_down/e1/x.m3u8". If the path has
                 // no "/video_down", it is used unchanged.
                 final String[] split = localPath
                         .split("/video_down");
                 if (split.length > 1) {
                     tsDir = split[0] + "/" + "video_down" + "/" + bean.eid
                             + split[1];
                 }
                 long totalSize = 0;
                 // Segments are files named tsDir plus "_" and the index. segTotal 3 reads
                 // suffixes _0, _1 and _2, and the total is the sum of whatever exists.
                 for (int i = 0; i < segTotal; i++) {
                     final File file = new File(tsDir + "_" + i);
                     totalSize += file.length();
                 }
                 length = totalSize;
             }
         } catch (final Exception e) {
             e.printStackTrace();
         }
         return length;
    }

    /**
     * 创建桌面快捷图标
     * 
     * @param context
     *            上下文信息
     */
    public static void createDesktopShortcut(final Context context) {
        // The install broadcast is skipped when a launcher already lists the shortcut. The
        // "duplicate" extra also asks the launcher not to add a second one.
        if (hasShortcut(context)) {
            return;
        }
        final Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        final Parcelable icon = Intent.ShortcutIconResource.fromContext(
                context, R.drawable.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The shortcut relaunches the calling context's own class as a MAIN/LAUNCHER entry in a
        // new task.
        final Intent intent = new Intent(context, context.getClass())
                .setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(0x200000);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        context.sendBroadcast(shortcut);
    }

    /**
     * 判断软件是否有创建好的快捷方式
     * 
     * @param context
     *            上下文
     * @return 判断结果
     */
    private static boolean hasShortcut(final Context context) {
        // Two launcher provider URIs are queried in turn: the first by a fixed title string, the
        // second by the app name. Any hit returns true. A query failure, such as a missing
        // provider or permission, is caught and gives false. Both cursors are closed in the
        // finally block on every path.
        boolean image = false;
        Cursor c = null;
        Cursor c2 = null;
        try {
            final ContentResolver cr = context.getContentResolver();

            final Uri CONTENT_URI = Uri
                    .parse("content://com.android.launcher2.settings/favorites?notify=true");

            c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },
                    "title=?", new String[] { "fennelin" }, null);
            if (c != null && c.getCount() > 0) {
                image = true;
            } else {
                final Uri CONTENT_URI2 = Uri .parse("content://com.android.launcher.settings/favorites?notify=true");

                c2 = cr.query(CONTENT_URI2, new String[] { "title",
                        "iconResource" }, "title=?", new String[] { context
                        .getString(R.string.app_name) }, null);
                if (c2 != null && c2.getCount() > 0) {
                    image = true;
                } else {
                    image = false;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            image = false;
        } finally {
            if (c != null) {
                c.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
        return image;
    }

    /**
     * 获取应用程序包名称
     * 
     * @param context
     *            上下文
     * @return 应用程序包
     */
    public static String getAppPackageName(final Context context) {
        PackageInfo sPackageInfo;
        try {
            sPackageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string, not null, signals a failed lookup, and a null PackageInfo is
            // treated the same way.
            return "";
        }

        if (sPackageInfo == null) {
            return "";
        }

        return sPackageInfo.packageName;
    }

    public static String getVersionName(final Context context) {
        // "1.0" is returned if the package lookup fails; otherwise the installed version name
        // replaces it.
        String versionName = "1.0";
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVersionCode(final Context context) {
        String versionCode = "";
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The integer version code is returned as text, for example "42", or "" if the lookup
            // fails.
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAlias(final OfflineDownloadBean mDownTaskBean) {
        return mDownTaskBean.alias;
    }

    public static long getProgressPercent(final boolean isSuportCrashApi21,
            final boolean isH5Download, final long downProgress,
            final long directorySize, final long s, final long totalSize) {
        // Integer percent, multiplied by 100 before dividing so that integer division keeps
        // precision. H5 downloads use downProgress. Others add the completed directory size to s,
        // so 300 and 200 against a total of 1000 give 50. A zero total gives 0 instead of dividing
        // by zero.
        long rate = 0;
          if (isH5Download) {
            if (totalSize != 0) {
                rate = downProgress * 100 / totalSize;
            }
        } else {
            if (totalSize != 0) {
                rate = (directorySize + s) * 100 / totalSize;
            }
        }
        return rate;
    }
    
    public static String replaceRedColor(final String str) {
        // Only the quoted form "red" is rewritten, which is exactly the color stripFontTags later
        // removes. Null or empty input gives "".
        return TextUtils.isEmpty(str) ? "" : str.replace("\"red\"",
                "\"#d94f50\"");
    }

    /**
     * 根据分类获取分类名称
     * 
     * @param category
     *            分类
     * @return 分类名称
     */
    public static String getCategoryName(final int category) {
        // The same dataModel numbering used by openDetailPage and the title builders: 1 to 5, with
        // anything else mapped to the unknown label.
        String newCategory;
        switch (category) {
        case 1:
            newCategory = "电影";
            break;
        case 2:
            newCategory = "电视剧";
            break;
        case 3:
            newCategory = "动漫";
            break;
        case 4:
            newCategory = "综艺";
            break;
        case 5:
            newCategory = "短视频";
            break;
        default:
            newCategory = "未知";
            break;
        }
        return newCategory;
    }


    /**
     * 从字符串中提取第一个整数
     * 
     * @param str
     *            包含整数信息的字符串
     * @return 整数内容
     */
    public static Integer extractFirstNumber(final String str) {
        // Finds the first run of digits: "EP12 of 30" gives 12, and a string with no digits gives
        // null. A null string throws, and a digit run too long for an int makes parseInt throw
        // NumberFormatException.
        final Pattern compile = Pattern.compile("(\\d+)");
        final Matcher matcher = compile.matcher(str);
        Integer firstNUm = null;
        // 找到正则表达式
        if (matcher.find()) {
            firstNUm = Integer.parseInt(matcher.group(1));
        }
        return firstNUm;
    }

    // 热词和标签的方法集合

    /**
     * 加载热词（按需加载，两天从网络服务器加载一次）
     * 
     * @param context
     */
    public static void loadHotWordsIfNeeded(final Context context) {
        // Nothing is requested when offline. 172800000 ms is 48 h × 3600 s × 1000 ms, two days
        // since the stored update time. An empty cached JSON forces a request regardless of age.
        // Any exception is printed and ignored.
        try {
            final boolean isNetworkConnected = NetworkUtils2
                    .isNetworkConnected(context);
            if (!isNetworkConnected) {
                return;
            }
            long oldHit = ((System.currentTimeMillis() - SettingPrefs.getLong(
                    "lastUpdateHotWord")));
            final String oldDate = ChannelPrefs.getString("hotWords", null);
            if ((oldHit > 172800000L) || TextUtils.isEmpty(oldDate)) {// 两天更新一次
                VideoApi.requestHotWords(new SilentListener());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取从热词列表中随机获取六个热词
     * 
     * @param context
     * @return 热词
     */
    public static ArrayList<String> getRandomHotWords(final Context context) {
        // Without any parsed words, a load is triggered and null is returned, not an empty list,
        // so callers must check for null. A malformed JSON string makes Gson throw here, outside
        // the try block.
        final String callBackString = ChannelPrefs.getString("hotWords", null);
        HotwordBean hotwordBean = null;
        if (!TextUtils.isEmpty(callBackString)) {
            hotwordBean = new Gson().fromJson(callBackString,
                    HotwordBean.class);
        }
        ArrayList<String> hotList = null;
        // 已选取的热词个数
        int tempCount = 0;
        // 过滤的数组
        boolean[] filterArr = null;
        if ((hotwordBean == null || hotwordBean.words == null || hotwordBean.words
                .size() <= 0)) {
            loadHotWordsIfNeeded(context);
        } else {
            try {
                hotList = new ArrayList<String>();
                // With six or more words, random indices are drawn and marked in filterArr, so a
                // repeated index is skipped. The loop stops once six distinct words are collected,
                // and tempCount tracks the same count as hotList.size(). With fewer than six,
                // every word is returned in stored order.
                if (hotwordBean.words.size() >= 6) {
                    // 创建一个随机
                    final Random ran = new Random();
                    // 创建一个标签数组
                    filterArr = new boolean[hotwordBean.words.size()];
                    while (hotList.size() != 6) {

                        final int index = ran.nextInt(hotwordBean.words.size());
                        if (!filterArr[index]) {
                            if (tempCount != 6) {
                                tempCount++;
                                hotList.add(hotwordBean.words.get(index));
                                filterArr[index] = true;
                            } else {
                                break;
                            }
                        }
                    }
                } else {// 不足六个
                    hotList.clear();
                    hotList.addAll(hotwordBean.words);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
        return hotList;
    }

    public static void loadTagWordsIfNeeded(final Context context) {
        try {
            final boolean isNetworkConnected = NetworkUtils2
                    .isNetworkConnected(context);
            if (!isNetworkConnected) {
                return;
            }
            // Same two-day rule as loadHotWordsIfNeeded, but with its own timestamp and cache key,
            // so hot words and tags refresh independently.
            long oldHit = ((System.currentTimeMillis() - SettingPrefs
                    .getLong("lastUpdateTagWords")));
            final String oldDate = ChannelPrefs.getString("tagWords", null);
            if ((oldHit > 172800000L) || TextUtils.isEmpty(oldDate)) {// 两天更新一次
                VideoApi.requestTagWords(new SilentListenerAlt());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getRandomHotWords with a sample size of 11. Empty or missing tags trigger
     * loadTagWordsIfNeeded and return null.
     */
    public static ArrayList<String> getRandomTagWords(final Context context) {
        final String callBackString = ChannelPrefs.getString("tagWords", null);
        TagWordBean tagWordBean = null;
        if (!TextUtils.isEmpty(callBackString)) {
            tagWordBean = new Gson().fromJson(callBackString,
                    TagWordBean.class);
        }
        ArrayList<String> hotList = null;
        // 已选取的标签个数
        int tempCount = 0;
        // 过滤的数组
        boolean[] filterArr = null;
        if ((tagWordBean == null || tagWordBean.tags == null || tagWordBean.tags
                .size() <= 0)) {
            loadTagWordsIfNeeded(context);
        } else {
            try {
                hotList = new ArrayList<String>();
                // Eleven distinct tags are drawn by the same marked random sampling. Fewer than
                // eleven tags are returned whole and in order.
                if (tagWordBean.tags.size() >= 11) {
                    // 创建一个随机
                    final Random ran = new Random();
                    // 创建一个标签数组
                    filterArr = new boolean[tagWordBean.tags.size()];
                    while (hotList.size() != 11) {

                        final int index = ran.nextInt(tagWordBean.tags.size());
                        if (!filterArr[index]) {
                            if (tempCount != 11) {
                                tempCount++;
                                hotList.add(tagWordBean.tags.get(index));
                                filterArr[index] = true;
                            } else {
                                break;
                            }
                        }
                    }
                } else {// 不足十一个
                    hotList.clear();
                    hotList.addAll(tagWordBean.tags);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
        return hotList;
    }
}

package com.valsaro.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.sohuvideo.models.PlayHistoryExtra;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.Md5Utils;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>功能描述：跳转播放功能，调用本接口需要手机里有sohuTV APP</p>
 * <p>注意事项：暂无</p>
 */
public class SohuPlayVideoByApp {

  private static final String TAG = "SohuPlayVideoByApp";

  /**
   * <p>功能描述 : 单独分配的enterid</p>
   */
  private static final String ENTERID = "5";

  /**搜狐应用播放成功，同时带有fail原因的返回值*/
  /** 成功*/
  public static final int RESULT_CODE_SUCCESS = 0;
  /** 未安装sohuTV应用*/
  public static final int RESULT_CODE_FAIL_SOHUAPP_NOT_EXIT = 1;
  /** sohuTV应用版本过低*/
  public static final int RESULT_CODE_FAIL_SOHUAPP_VERSON_LOW = 2;
  /** 其他Exception*/
  public static final int RESULT_CODE_FAIL_OTHER = 3;

  /**
   * <br>功能描述 : 接收搜狐视频客户端返回的播放历史
   * */
  private static class SohuAppBroadcastReceiver extends BroadcastReceiver {
    /**
     * Gets one callback for each broadcast this receiver handles: either true with a
     * vid-to-played-time map, or false with null.
     */
    private OnSohuAppHistoryListener mOnSohuAppHistoryListener;

    public SohuAppBroadcastReceiver(OnSohuAppHistoryListener mOnSohuAppHistoryListener) {
      this.mOnSohuAppHistoryListener = mOnSohuAppHistoryListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.error(TAG, "SohuAppBroadcastReceiver onReceive");
      // The reply carries PlayHistoryExtra parcelables under "playHistoryArray", and each one
      // gives a vid and a played time.
      List<PlayHistoryExtra> list = intent.getParcelableArrayListExtra("playHistoryArray");
      // Null and empty both count as failure. The receiver is unregistered on this path too, so
      // the 10 s timeout in requestSohuAppHistory does not report again.
      if (list == null || list.size() == 0) {
        Logger.error(TAG, "SohuAppBroadcastReceiver onReceive, but got nothing");
        mOnSohuAppHistoryListener.onSohuAppHistory(false, null);
        context.unregisterReceiver(this);
        return;
      }
      // A later entry with the same vid overwrites an earlier one, so the map keeps the last time
      // seen for each vid. For example, entries (100, 30) and then (100, 45) leave 100 → 45.
      Map<Long, Integer> historyMap = new HashMap<Long, Integer>();
      for (PlayHistoryExtra exstra: list) {
        long vid = exstra.getVid();
        int time = exstra.getPlayedTime();
        historyMap.put(vid, time);
      }
      mOnSohuAppHistoryListener.onSohuAppHistory(true, historyMap);
      // Unregistering happens after the reply has been delivered.
      context.unregisterReceiver(this);
    }
  }
  public interface OnSohuAppHistoryListener {
    /**
     * <br>功能描述:成功或失败或超时，都会调用本方法<br>
     * @param result 如果result为false，则$param(historyMap)为null
     * */
    public void onSohuAppHistory(boolean result,
        Map<Long, Integer> historyMap);
  }

  private static final String REQUEST_ACTION = "com.sohu.sohuvideo.action.GET_PLAYHISTORY";
  private static final String RECEIVE_ACTION = "com.sohu.sohuvideo.action.RECEIVE_PLAYHISTORY";

  /**
   * 获取历史记录的方法
   * <br>功能描述 : 参数都不可以为null
   * @param vidList 需要获取播放历史记录的vid
   * @param listener 获取播放历史记录的监听器，超过10s未接收到数据也会返回
   * */
  public static void requestSohuAppHistory(List<Long> vidList,
      final OnSohuAppHistoryListener listener, final Context context) {
    Logger.debug(TAG, "requestSohuAppHistory");
    // Each request gets a new receiver, so each listener stays tied to its own reply. The receiver
    // is registered on the application context, and the timeout below unregisters it through that
    // same context.
    BroadcastReceiver br = new SohuAppBroadcastReceiver(listener);
    IntentFilter intentFilter = new IntentFilter(RECEIVE_ACTION);
    context.getApplicationContext().registerReceiver(br, intentFilter);

    //10s未反应，返回结果
    TaskExecutor.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          context.getApplicationContext().unregisterReceiver(br);
          listener.onSohuAppHistory(false, null);
        } catch (Exception e) {
        }
      }
    }, 10000);

    // The receiver and the timeout are set up before the broadcast is sent, so a quick reply
    // cannot arrive before anything is listening.
    Intent intent = new Intent(REQUEST_ACTION);
    ArrayList<String> vidStrList = new ArrayList<String>();
    // Each vid is sent as its decimal text, so 3012245L becomes "3012245". A null vidList throws
    // here, after the receiver and the timeout are already in place.
    for (Long vid: vidList) {
      vidStrList.add(vid + "");
    }
    intent.putStringArrayListExtra("vidArray", vidStrList);
    // setPackage limits delivery of the request to the app named by PlayerConstants.PACKAGE_NAME.
    intent.setPackage(PlayerConstants.PACKAGE_NAME);
    context.sendBroadcast(intent);
  }

  /**
   * <br>功能描述 : 获取视频播放客户端的包名<br>
   */
  public static String getSohuPackageName() {
    Logger.debug(TAG, "getSohuPackageName");
    return PlayerConstants.PACKAGE_NAME;
  }

  /**
   * <br>功能描述 : 已下载的搜狐视频客户端apk的文件路径
   * @param context 搜狐视频api取context的变量
   * @return String apk文件路径，如果文件不存在则返回""
   */
  public static String getDownloadAPKPath(Context context) {
    // A null context returns "" before AppContext is initialised and before the statistic action
    // is sent.
    if (context == null) {
      return "";
    }
    AppContext.init(context.getApplicationContext());
    StatisticHelper.sendAction(19046, "0", "0", "");
    // The path sits under external storage as /Android/data/<this app's
    // package>/apkFile/sohu_video.apk. For package a.b it ends in
    // /Android/data/a.b/apkFile/sohu_video.apk, and "" comes back when AppUtils.isFileExists finds
    // no such file.
    String dir = Environment.getExternalStorageDirectory() + "/Android/data/"
    + context.getPackageName() + "/apkFile/";
    String fileName = "sohu_video.apk";
    return AppUtils.isFileExists(dir, fileName) ? (dir + fileName) : "";
  }

  /**
   * <br>功能描述 : 检查搜狐视频客户端的版本
   * @param context 搜狐视频api取context的变量
   * @param versionValue 需求的版本值
   * @return int    0：可播放;非0：error，不可播放
   */
  private static int checkSohuApp(Context context, int versionValue) {
    // The result starts as not-installed, so it stays 1 when getPackageInfo throws
    // NameNotFoundException.
    int result = RESULT_CODE_FAIL_SOHUAPP_NOT_EXIT;
    // When PlayerConstants.platform is "0" the required version drops to 0, so any installed
    // version passes.
    if ("0".equals(PlayerConstants.platform)) {
      versionValue = 0;
    }
    if (context == null) {
      return RESULT_CODE_FAIL_OTHER;
    }
    try {
      PackageInfo info = context.getPackageManager()
          .getPackageInfo(PlayerConstants.PACKAGE_NAME, 0);
      if (info != null) {
        result = RESULT_CODE_SUCCESS;
        // For example, with versionValue 4510, an installed versionCode of 4509 gives 2, while
        // 4510 or higher gives 0.
        if (info.versionCode < versionValue) {
          result = RESULT_CODE_FAIL_SOHUAPP_VERSON_LOW;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return result;
  }

  /**
   * <br>功能描述 : 进行视频直播的播放，页面全屏展示<br>
   * @param context 搜狐视频api取context的变量
   * @param cid 频道ID，不可为null或者小于<=0
   * @param catecode 分类ID，可以为null
   * @param channelType 频道类型，可以为null，默认为4
   * @return int    0：可播放;非0：error，不可播放
   *
   * */
  public static int playLiveVideoInFullScreen(final Context context, final String channelType,
      final String cid, final String catecode) {
    Logger.debug(TAG, "playLiveVideoInFullScreen");
    // Every play method calls the check with the same minimum versionCode, 4510.
    int code = checkSohuApp(context, 4510);
    if (code == 0) {
      try {
        // ex1=3 marks this request as a live channel. channelType goes into ex2 as it is, so a
        // null value is written as the text "null". catecode is URL-encoded into ex3, or left
        // empty when null. getMoreString(null, null) gives a more field with only channeled and
        // enterid, such as {"sourcedata":{"channeled":1001,"enterid":5}} before encoding.
        String channel = channelType;
        StatisticHelper.sendAction(19023, "", "", "");
        String dataStr = "valsaro://action.cmd?action=1.17"
          + "&ex1=" + 3
          + "&cid=" + cid
          + "&ex2=" + channel
          + "&enterid=" + ENTERID + "_" + PlayerConstants.CHANNELID
          + "&ex3=" + (catecode == null ? "" : URLEncoder.encode(catecode, "utf-8"))
          + "&more=" + getMoreString(null, null)
          + "&appname=" + getAppNameForVideo(context);
        Logger.debug(TAG, "playLiveVideoInFullScreen data=" + dataStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(dataStr));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        // This also catches ActivityNotFoundException, thrown when no installed activity handles
        // the URI.
        code = RESULT_CODE_FAIL_OTHER;
      }
    }
    return code;
  }

  /**
   * <br>功能描述 : 进行搜狐视频的播放，页面全屏展示<br>
   * @param context 搜狐视频api取context的变量
   * @param vid 视频ID，不可为null或者小于<=0
   * @param cid 频道ID，可以为null
   * @param position 视频播放时间
   * @return int    0：可播放;非0：error，不可播放
   *
   * */
  public static int playValsaRoInFullScreen(final Context context, final String vid,
      final String cid, final String definition, final String position) {
    Logger.debug(TAG, "playValsaRoInFullScreen");
    int code = checkSohuApp(context, 4510);
    if (code == 0) {
      try {
        StatisticHelper.sendAction(19023, vid, "", "");
        // ex1=1 requests an online video. vid and cid are added to the URI as they are, with no
        // encoding. enterid joins ENTERID and CHANNELID with an underscore, for example 5_1001.
        // definition and position go only into the more field.
        String dataStr = "valsaro://action.cmd?action=1.17"
            + "&ex1=" + 1
            + "&vid=" + vid
            + "&enterid=" + ENTERID + "_" + PlayerConstants.CHANNELID
            + "&cid=" + cid
            + "&more=" + getMoreString(definition, position);
        // This appname uses getAppNameForVideo, so it follows AdPreferences.isBackWithDialog.
        dataStr+= "&appname=" + getAppNameForVideo(context);
        Logger.debug(TAG, "playValsaRoInFullScreen data=" + dataStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(dataStr));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        code = RESULT_CODE_FAIL_OTHER;
      }
    }
    return code;
  }
  
  /**
   * <br>功能描述 : 进行本地已下载视频的播放，页面全屏展示<br>
   * @param context 搜狐视频api取context的变量
   * @param localPath 本地文件地址
   * @param title 视频的名称，不能为null
   * @param position 视频播放时间
   * @return int    0：可播放;非0：error，不可播放
   * 
   * */
  public static int playLocalVideoInFullScreen(final Context context,
      final String localPath, final String title, final String position) {
    int code = checkSohuApp(context, 4510);
    if (code == 0) {
      try {
        StatisticHelper.sendAction(19023, "", "", "");
        // ex1=4 plays a local file. localPath is URL-encoded into ex3 and title is URL-encoded
        // into ex2. No definition is passed to the more field.
        String dataStr = "valsaro://action.cmd?action=1.17"
            + "&ex1=" + 4
            + "&ex2=" + (title == null ? "" : URLEncoder.encode(title, "utf-8"))
            + "&enterid=" + ENTERID + "_" + PlayerConstants.CHANNELID
            + "&ex3=" + URLEncoder.encode(localPath, "utf-8")
            + "&more=" + getMoreString(null, position);
        // A null localPath makes URLEncoder.encode throw in the string above, so the catch returns
        // RESULT_CODE_FAIL_OTHER and nothing is launched.
        dataStr+= "&appname=" + getAppNameForVideo(context);
        Logger.debug(TAG, "playLocalVideoInFullScreen data=" + dataStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(dataStr));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        code = RESULT_CODE_FAIL_OTHER;
      }
    }
    return code;
  }

  /**
   * <br>功能描述 : 跳转客户端视频详情页<br>
   * @param sid 合集id，可以为null或者小于<=0，不可两个都为null
   * @param vid 视频ID，可以为null或者小于<=0忽略sid，加载合集中的第一个视频，
   *            不可两个都为null或都小于<=0
   * @param site 视频来源
   * @param definition    正整数或0，其值为1,2,4,8(标清、高清、超清、原画)可选
   * @param context 搜狐视频api取context的变量
   * @param position 视频播放时间
   * @return int    0：可播放;非0：error，不可播放
   * */
  public static int playValsaRoInDetail(final Context context, final String sid,
      final String vid, final String site, final String cid, final String catecode, final String definition,
      final String position) {
    Logger.debug(TAG, "playValsaRoInDetail");
    int code = checkSohuApp(context, 4510);
    if (code == 0) {
      try {
        StatisticHelper.sendAction(19022, vid, site, "");
        // action=1.1 opens the detail page, where the other methods use 1.17. All ids are added
        // without encoding, so null values appear as "null". site goes into ex3, and the category
        // uses the key cateCode.
        String dataStr = "valsaro://action.cmd?action=1.1"
          + "&cid=" + cid
          + "&sid=" + sid
          + "&vid=" + vid
          + "&ex3=" + site
          + "&cateCode=" + catecode
          + "&enterid=" + ENTERID + "_" + PlayerConstants.CHANNELID
          + "&more=" + getMoreString(definition, position);
        // The detail page takes its appname from getAppNameForAD, which reads
        // isBackWithDialogForAd instead of isBackWithDialog.
        dataStr += "&appname=" + getAppNameForAD(context);
        Logger.debug(TAG, "playValsaRoInDetail data=" + dataStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(dataStr));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        code = RESULT_CODE_FAIL_OTHER;
      }
    }
    return code;
  }

  /**
   * <br>功能描述 : 播放已下载的视频<br>
   * @param downloadId 下载的id
   * @param context 搜狐视频api取context的变量
   * @param position 视频播放时间
   * @return int    0：可播放;非0：error，不可播放
   * */
  public static int playDownloadVideoInFullScreen(Context context, long downloadId, String position) {
    Logger.debug(TAG, "playDownloadVideoInFullScreen");
    int code = checkSohuApp(context, 4510);
    Logger.debug(TAG, "checkSohuApp " + code);
    try {
      if (code == 0) {
        // When no download record exists, the user gets a toast and the method returns the check's
        // 0 without launching anything.
        DownloadInfo info = DownloadManager.getInstance(context).getDownloadInfo(downloadId);
        if (info != null) {
          StatisticHelper.sendAction(19023, info.getVid() + "", info.getSite() + "", "");
          String url = info.getSaveDir() + info.getSaveFileName();
          // If the combined path counts as empty, neither branch runs and 0 is returned.
          if (!Md5Utils.isEmptyString(url)) {
            if (info.isFullMp4()) {//判断如果是mp4直接调搜狐接口播放
              // A complete MP4 goes to playLocalVideoInFullScreen, which runs the version check
              // again and returns its own code.
              code = playLocalVideoInFullScreen(context, url, info.getTitle(), position);
            } else {//否则调sohuApp接口（需要支持列表）
              // The list collects every other downloaded file with the same sid and skips the one
              // being played. For series files a, b and c, playing b sends [a, c].
              List<DownloadInfo> list = DownloadManager.getInstance(context).getSeriesInfos(info.getSid());
              ArrayList<String> urlList = new ArrayList<String>();
              for (int i = 0; i < list.size(); i++) {
                String playStr = list.get(i).getSaveDir() + list.get(i).getSaveFileName();
                if (!playStr.equals(url)) {//去掉本身
                  Logger.debug(TAG, "url[" + i + "] = " + playStr);
                  urlList.add(playStr);
                }
              }
              // The File object only feeds the existence log, and the launch goes ahead even if
              // the file is missing.
              File file = new File(url);
              Logger.debug(TAG, "ready to rise sohuTV,uri: " + url + " exist: " + file.exists());
              // Every extra is a string. A null position becomes "null", and playlever comes from
              // getPlayLever, so definition 2 becomes "3".
              Intent intent = new Intent("android.intent.action.START_SOHUTV");
              intent.putExtra("channelid", PlayerConstants.CHANNELID + "");
              intent.putExtra("videopath", url);
              intent.putExtra("enterid", ENTERID);
              intent.putExtra("appname", getAppNameForVideo(context));
              intent.putExtra("position", position + "");
              intent.putExtra("playlever", getPlayLever(info.getDefinition()));
              intent.putStringArrayListExtra("videopath_list", urlList);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
            }
          }
        } else {
          Toast.makeText(context, "this video does not exits~", Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      code = RESULT_CODE_FAIL_OTHER;
    }
    return code;
  }
  
  /**
   * Maps a definition to a level: 1 → "1", 2 → "3", 4 or 8 → "4", and any other value, including
   * 0, → "0".
   */
  private static String getPlayLever(int playLever) {
    int lever = 0;
    switch (playLever) {
      case 1:
        lever = 1;
        break;
      case 2:
        lever = 3;
        break;
      case 4:
      case 8:
        lever = 4;
        break;
    }
    return lever + "";
  }

  /**
   * <br>功能描述 : 获取more字段<br>
   * @param definition 正整数或0，其值为1,2,4,8(标清、高清、超清、原画)可选
   * @param position 视频播放时间
   * @return String
   * */
  private static String getMoreString(String definition, String position) {
    // lv only decides whether a level key is written. A null, empty or non-numeric definition, or
    // any value other than 1, 2, 4 or 8, leaves it 0 and leaves the key out.
    int lv = 0;
    try {
      if (!TextUtils.isEmpty(definition)) {
        if (Integer.parseInt(definition) == 1) {
          lv = 1;
        } else if (Integer.parseInt(definition) == 2) {
          lv = 3;
        } else if (Integer.parseInt(definition) == 4
                || Integer.parseInt(definition) == 8) {
          lv = 4;
        }
      }
    } catch (Exception e) {
      //Do nothing.
    }
    String newMore = "";
    try {
      // The level key carries the definition text itself rather than lv. With definition "2",
      // position "120" and CHANNELID 1001 the JSON is
      // {"sourcedata":{"channeled":1001,"enterid":5,"level":2,"position":120}}, and position is
      // inserted unquoted.
      String levelStr = (lv == 0 ? "" : (",\"level\":" + definition));
      String positionStr = (TextUtils.isEmpty(position) ? "" : (",\"position\":" + position));
      newMore = "{\"sourcedata\":{\"channeled\":" + PlayerConstants.CHANNELID
      + ",\"enterid\":" + ENTERID + levelStr + positionStr + "}}";
      Logger.debug(TAG, "getMoreString = " + newMore);
      // Encoding makes the JSON a single query value. UTF-8 is always supported, so this call is
      // not expected to reach the empty catch.
      newMore = URLEncoder.encode(newMore , "utf-8");
    } catch (Exception e) { }
    return newMore;
  }

  /**
   * Returns "none" unless isBackWithDialogForAd is set, in which case it returns the host app's
   * label. A null context gives "".
   */
  private static String getAppNameForAD(Context context) {
    String appName = "none";
    if (context != null) {
      if (AdPreferences.getInstance(context).isBackWithDialogForAd()) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
      }
    } else {
      appName = "";
    }
    return appName;
  }

  /**
   * Follows the same rules as getAppNameForAD but reads isBackWithDialog. A null context gives "",
   * and an unset preference gives "none".
   */
  private static String getAppNameForVideo(Context context) {
    String appName = "none";
    if (context != null) {
      if (AdPreferences.getInstance(context).isBackWithDialog()) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
      }
    } else {
      appName = "";
    }
    return appName;
  }
}

/*
 * Gives outside callers video metadata and a download link. fetchOpenVideoInfo runs an
 * OpenVideoRequest and, when the video belongs to an album, a ProgramRequest. It then packs the
 * vid and every definition that has a URL into a SohuOpenVideoInfo. Both requests return their
 * entity straight from execute(), so the caller waits for them. getDownloadUrl returns the first
 * entry of AppUtils.getVersionInfo.
 */
package com.valsaro.api;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.entity.OpenVideoEntity;
import com.valsaro.player.net.entity.ProgramInfo;
import com.valsaro.player.net.request.OpenVideoRequest;
import com.valsaro.player.net.request.ProgramRequest;
import com.valsaro.player.util.ArrayUtils;
import com.valsaro.player.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：播放器提供的API。</p>
 * <p>注意事项：无。</p>
 */
public class SohuPlayerAPI {

  /**
   * <p>功能描述：上层播放器提供的数据结构。</p>
   * <p>注意事项：无。</p>
   */
  public static class SohuOpenVideoInfo {

    /** 视频可供选择的清晰度。*/
    private int[] mSupportDefinitions = null;

    /** 要打开的视频vid。*/
    private long mVid = -1;

    /**
     * Returns the array itself, which is null when the response had no URL for any definition.
     */
    public int[] getSupportDefinitions() {
      return mSupportDefinitions;
    }

    /**
     * Stays -1 until fetchOpenVideoInfo sets it.
     */
    public long getVid() {
      return mVid;
    }

    protected void setSupportDefinitions(int... definitions) {
      mSupportDefinitions = definitions;
    }

    protected void setVid(long value) {
      mVid = value;
    }
  }

  /**
   * <p>功能描述：返回应用市场的下载链接。</p>
   * <p>注意事项：无。</p>
   *
   * @param context 注入接口的上下文对象。
   *
   * @return String 应用市场的下载链接
   */
  public static String getDownloadUrl(Context context) {
    // A null version-info array gives "", and otherwise element 0 is returned.
    String[] versionInfo = AppUtils.getVersionInfo(context);
    return versionInfo == null ? "" : versionInfo[0];
  }

  /**
   * <p>功能描述：根据视频vid和视频清晰度，获取 {@link SohuOpenVideoInfo}。 </p>
   * <p>注意事项：
   * <ul>
   *   <li> 调用{@link SohuOpenVideoInfo#getSupportDefinitions()}，可获取可供选择的清晰度。</li>
   *   <li> 调用{@link SohuOpenVideoInfo#getVid()}，可获取视频vid。</li>
   * </ul></p>
   *
   * @param vid 视频vid，例如该值<code>3012245</code>。
   * @param definition 清晰度，其值为1,2,4,8(标清、高清、超清、原画)。
   *
   * @return SohuOpenVideoInfo 详见：{@link SohuOpenVideoInfo}。
   */
  public static SohuOpenVideoInfo fetchOpenVideoInfo(long vid, int definition) {

    // info stays null when the response is invalid, when an album's ProgramInfo is missing or when
    // anything throws.
    SohuOpenVideoInfo info = null;

    // 获取视频OpenVideo数据
    try {
      OpenVideoEntity openVideo = new OpenVideoRequest(AppContext.getContext(), vid, definition, 0).execute();
      if (!ResponseChecker.isInvalid(openVideo)) {

        // 如果是合集，判断合集信息是否存在
        ProgramInfo programInfo = null;
        // A positive album id triggers the program lookup. info is built only for non-album videos
        // or when that lookup returned something.
        if (0 < openVideo.getAlbumId()) {
          programInfo = new ProgramRequest(AppContext.getContext(), openVideo.getAlbumId()).execute();
        }

        // 非合集，或合集信息存在
        if (0 >= openVideo.getAlbumId() || null != programInfo) {

          // 写入info
          info = new SohuOpenVideoInfo();
          info.setVid(openVideo.getVid());

          List<Integer> supportedDefinitions = new ArrayList<Integer>();
          // A definition counts as supported when either its main or its backup URL is non-empty.
          // With only normal and super URLs present the result is [1, 4], and the order is always
          // ascending.
          if (!TextUtils.isEmpty(openVideo.getUrlNormal()) // 标清
              || !TextUtils.isEmpty(openVideo.getUrlNormalBackup())) {
            supportedDefinitions.add(1);
          }

          if (!TextUtils.isEmpty(openVideo.getUrlHigh())  // 高清
              || !TextUtils.isEmpty(openVideo.getUrlHighBackup())) {
            supportedDefinitions.add(2);
          }

          if (!TextUtils.isEmpty(openVideo.getUrlSuper())  // 超清
              || !TextUtils.isEmpty(openVideo.getUrlSuperBackup())) {
            supportedDefinitions.add(4);
          }

          if (!TextUtils.isEmpty(openVideo.getUrlOriginal())  // 原画
              || !TextUtils.isEmpty(openVideo.getUrlOriginalBackup())) {
            supportedDefinitions.add(8);
          }

          // With no usable URL, supported definitions stay null rather than becoming an empty
          // array.
          int len = supportedDefinitions.size();
          if (0 < len) {
            Integer[] arr = new Integer[len];
            supportedDefinitions.toArray(arr);
            info.setSupportDefinitions(ArrayUtils.toIntArray(arr));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      info = null;
    }

    return info;
  }
}

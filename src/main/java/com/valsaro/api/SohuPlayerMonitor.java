package com.valsaro.api;

import com.valsaro.player.util.Logger;

/**
 * <p>功能描述：搜狐视频播放器状态监听器，可监听的状态详见{@link SohuPlayerMonitor}源码。</p>
 * <p>注意事项：无。</p>
 */
public class SohuPlayerMonitor {

  public static final String TAG = "SohuPlayerMonitor";

  /**
   * <p>功能描述：当外接广告播放完毕时。</p>
   * <p>注意事项：无。</p>
   */
  public void onAppPlayOver() {
    // Every callback in this class only logs. Override the ones needed; calling super is not
    // required.
    Logger.debug(TAG, "onAppPlayOver");
  }

  /**
   * <p>功能描述：当需要播放外接广告时。</p>
   * <p>注意事项：无。</p>
   */
  public void onAppPlayStart() {
    Logger.debug(TAG, "onAppPlayStart");
  }

  /**
   * <p>功能描述：当需要缓冲时。</p>
   * <p>注意事项：无。</p>
   *
   * @param percent 缓冲百分比。
   */
  public void onBuffering(int percent) {
    // percent is logged as received, with no range check.
    Logger.debug(TAG, "onBuffering:" + percent);
  }

  /**
   * <p>功能描述：当播放完成时。</p>
   * <p>注意事项：无。</p>
   */
  public void onComplete() {
    Logger.debug(TAG, "onComplete");
  }

  /**
   * <p>功能描述：当播放过程中，需要切换硬解/软解时</p>
   * <p>注意事项：无。</p>
   *
   * @param isHardware 当前是否正处于硬解状态
   * @param decodeActionExtra 可以忽略
   * @param reason 切换解码器的原因。
   */
  public void onDecodeChanged(boolean isHardware, int decodeActionExtra, int reason) {
    // decodeActionExtra is only logged.
    Logger.debug(TAG, "onDecodeChanged isHardware:" + isHardware + ", action:" + decodeActionExtra + ",reason:" + reason);
  }

  /**
   * <p>功能描述：当播放过程中，清晰度发生变化时。</p>
   * <p>注意事项：无。</p>
   */
  public void onDefinitionChanged() {
    Logger.debug(TAG, "onDefinitionChanged");
  }

  /**
   * <p>功能描述：当播放器内部发生错误时。</p>
   * <p>注意事项：无。</p>
   *
   * @param error 播放器自身出错的错误分类。详见用{@link SohuPlayerError}源码。
   */
  public void onError(SohuPlayerError error) {
    // Logged by string concatenation, so a null error logs as "null".
    Logger.debug(TAG, "onError:" + error);
  }

  /**
   * <p>功能描述：当视频加载失败时。</p>
   * <p>注意事项：无。</p>
   *
   * @param info 失败类型。详见用{@link SohuPlayerLoadFailure}源码。
   */
  public void onLoadFail(SohuPlayerLoadFailure info) {
    Logger.debug(TAG, "onLoadFail:" + info);
  }

  /**
   * <p>功能描述：当视频加载成功时。</p>
   * <p>注意事项：无。</p>
   */
  public void onLoadSuccess() {
    Logger.debug(TAG, "onLoadSuccess");
  }

  /**
   * <p>功能描述：当视频暂停时。</p>
   * <p>注意事项：无。</p>
   */
  public void onPause() {
    Logger.debug(TAG, "onPause");
  }

  /**
   * <p>功能描述：当暂停广告开始显示时。</p>
   * <p>注意事项：无。</p>
   */
  public void onPausedAdvertShown() {
    Logger.debug(TAG, "onPausedAdvertShown");
  }

  /**
   * <p>功能描述：当视频开始播放时。</p>
   * <p>注意事项：无。</p>
   */
  public void onPlay() {
    Logger.debug(TAG, "onPlay");
  }

  /**
   * <p>功能描述：当播放信息改变时。</p>
   * <p>注意事项：无。</p>
   *
   * @param builder 正在播放的视频信息对象。
   * @param index 正在播放列表的位置。
   */
  public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
    // builder must not be null, because toString() is called on it.
    Logger.debug(TAG, "onPlayItemChanged:[index][" + index + "]" + builder.toString());
  }

  /**
   * <p>功能描述：当视频播放结束时。</p>
   * <p>注意事项：无。</p>
   *
   * @param builder 正在播放的视频信息对象。
   */
  public void onPlayOver(SohuPlayerItemBuilder builder) {
    // This default does not read builder.
    Logger.debug(TAG, "onPlayOver");
  }

  /**
   * <p>功能描述：当视频准备完成时。</p>
   * <p>注意事项：无。</p>
   */
  public void onPrepared() {
    Logger.debug(TAG, "onPrepared");
  }

  /**
   * <p>功能描述：当视频准备中时。</p>
   * <p>注意事项：无。</p>
   */
  public void onPreparing() {
    Logger.debug(TAG, "onPreparing");
  }

  /**
   * <p>功能描述：当播放列表上一个/下一个状态改变时。</p>
   * <p>注意事项：无。</p>
   * @param previous true:是否有上一个视频。
   * @param next true：是否有下一个视频。
   */
  public void onPreviousNextStateChange(boolean previous, boolean next) {
    Logger.debug(TAG, "onPreviousNextStateChange:previous=" + previous + ",next:" + next);
  }

  /**
   * <p>功能描述：当视频播放时间进度改变时。</p>
   * <p>注意事项：无。</p>
   *
   * @param progress 播放时间。
   * @param duration 视频时长。
   */
  public void onProgressUpdated(int progress, int duration) {
    // Logs under the tag "monitor" instead of TAG, so filtering by TAG misses progress lines.
    Logger.debug("monitor", "onProgressUpdated:" + progress + ",duration:" + duration);
  }

  /**
   * <p>功能描述：当片头被跳过时。</p>
   * <p>注意事项：无。</p>
   */
  public void onSkipHeader() {
    Logger.debug(TAG, "onSkipHeader");
  }

  /**
   * <p>功能描述：当片尾被跳过时。</p>
   * <p>注意事项：无。</p>
   */
  public void onSkipTail() {
    Logger.debug(TAG, "onSkipTail");
  }

  /**
   * <p>功能描述：当开始进入缓冲时。</p>
   * <p>注意事项：无。</p>
   */
  public void onStartLoading() {
    Logger.debug(TAG, "onStartLoading");
  }

  /**
   * <p>功能描述：当视频播放停止时。</p>
   * <p>注意事项：无。</p>
   */
  public void onStop() {
    Logger.debug(TAG, "onStop");
  }
}

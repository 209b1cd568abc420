package com.fennelin.ecom.mads;

/**
 * Events that ShowCounter raises as the web views report shows.
 */
interface ShowCallbacks {
  /**
   * 所有的广告展示完成<br>
   * 开启轮播
   */
  void onLoopReady();

  /**
   * 第一次展示发生
   */
  void onFirstShown();
}

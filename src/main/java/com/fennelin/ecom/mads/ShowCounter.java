package com.fennelin.ecom.mads;

/**
 * Counts show events from all web views and fires onFirstShown at the first one and onLoopReady
 * when the count equals size. With size 1, both fire on the same call, loop-ready first.
 */
class ShowCounter implements AdListener {
  private int size;
  private int count;
  private ShowCallbacks callback;

  ShowCounter(int size) {
    this.size = size;
  }

  public void setCallback(ShowCallbacks callback) {
    this.callback = callback;
  }

  @Override
  public synchronized void onShowAd() {
    // Shows arriving before setCallback still increment count but trigger nothing.
    count++;
    if (callback != null) {
      if (count == size) {
        callback.onLoopReady();
      }
      if(count == 1) {
        callback.onFirstShown();
      }
    }
  }

  @Override
  public void onFailedToReceiveAd(String reason) {}

  @Override
  public void onAdDismiss(Ad ad) {}

  @Override
  public void onClick(Ad ad) {}

  @Override
  public void onReceiveAd(Ad result) {}


}

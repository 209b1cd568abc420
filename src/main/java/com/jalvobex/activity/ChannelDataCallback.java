/*
 * Callback for the channel data request that only writes a debug line under the "qenter" tag;
 * neither the result nor the exception is used.
 */
package com.jalvobex.activity;

import com.jalvobex.log.Logger;
import com.jalvobex.api.ResultCallback;

final class ChannelDataCallback
        implements ResultCallback {
  final ActLoadingWithAds activity;

  ChannelDataCallback(ActLoadingWithAds activity) {
    this.activity = activity;
  }

  public final void onError(Exception exception) {
    Logger.debug("qenter", "getChannelData error");
  }

  public final void onSuccess(Object result) {
    Logger.debug("qenter", "getChannelData success");
  }
}

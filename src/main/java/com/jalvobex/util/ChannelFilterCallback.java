/*
 * Result callback that only logs, under the tag "ActivitySkipUtil", which path was taken; the
 * exception and the result object are both ignored.
 */
package com.jalvobex.util;

import com.jalvobex.log.Logger;
import com.jalvobex.api.ResultCallback;

final class ChannelFilterCallback
  implements ResultCallback
{
  @Override
  public final void onError(Exception e)
  {
    Logger.info("ActivitySkipUtil", "getChannelFilter  onError");
  }

  @Override
  public final void onSuccess(Object result)
  {
    Logger.info("ActivitySkipUtil", "getChannelFilter  onSuccess");
  }
}

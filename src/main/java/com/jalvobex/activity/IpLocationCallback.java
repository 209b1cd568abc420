/*
 * Stores the area, region and city ids from a successful IP location lookup in the settings prefs,
 * each under a key of the same name. Each id is written only when it is non-empty, so a blank
 * field keeps the earlier stored value. A null result, null data or an error changes nothing.
 */
package com.jalvobex.activity;

import android.text.TextUtils;

import com.jalvobex.bean.IPBean;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.util.SettingPrefs;

final class IpLocationCallback
  implements ResultCallback
{
  final ActLoadingWithAds activity;

  IpLocationCallback(ActLoadingWithAds activity)
  {
    this.activity = activity;
  }

  public final void onError(Exception exception)
  {
  }

  public final void onSuccess(Object result)
  {
    IPBean ipBean = (IPBean)result;
    if ((ipBean == null) || (ipBean.data == null))
      return;
    if (!TextUtils.isEmpty(ipBean.data.area_id))
      SettingPrefs.setString("area_id", ipBean.data.area_id);
    if (!TextUtils.isEmpty(ipBean.data.region_id))
      SettingPrefs.setString("region_id", ipBean.data.region_id);
    if (!TextUtils.isEmpty(ipBean.data.city_id))
      SettingPrefs.setString("city_id", ipBean.data.city_id);
  }
}

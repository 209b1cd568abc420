package com.fennelin.users.analysis.listener;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fennelin.users.analysis.common.CommonUtil;

/**
 * 定位回调: keeps the city of a location fix and tells the listener, if any.
 */
public class MyLocationListenner implements BDLocationListener {
    private final Context context;
    private final OnLocationReceivedListener listener;

    public MyLocationListenner(Context context, OnLocationReceivedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            return;
        }
        CommonUtil.saveCity(context, location.getCity());
        if (listener != null) {
            listener.onLocationReceived(location.getCity());
        }
    }
}

package com.letv.sdk.yisou.video.play.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.letv.sdk.yisou.video.LetvSdk;

/**
 * 网络类型：0 无网络，1 wifi（及其他非移动网络），2 2G，3 3G 及以上
 */
public class NetWorkTypeUtils {

    public static int getNetType() {
        NetworkInfo info = getAvailableNetWorkInfo();
        if (info == null) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
        default:
            return 3;
        }
    }

    /**
     * 当前可用的网络，没有时为 null
     */
    public static NetworkInfo getAvailableNetWorkInfo() {
        ConnectivityManager manager = (ConnectivityManager) LetvSdk.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable() ? info : null;
    }
}

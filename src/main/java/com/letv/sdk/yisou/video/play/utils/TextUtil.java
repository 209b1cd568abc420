/*
 * Resolves string resources, plain or formatted, through the context held by the LetvSdk
 * singleton.
 */
package com.letv.sdk.yisou.video.play.utils;

import com.letv.sdk.yisou.video.LetvSdk;

public class TextUtil {

    public static String getString(int resId) {
        return LetvSdk.getInstance().getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return LetvSdk.getInstance().getContext().getString(resId, formatArgs);
    }
}

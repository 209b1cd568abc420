/*
 * Shows toasts with the application context from ProApplication, either as a new Toast per call or
 * through one shared Toast. showToast builds and shows a fresh instance each time. The cached
 * methods reuse the static toast field, replacing its text and duration, so short and long cached
 * calls share one object.
 */
package com.jalvobex.util;

import android.content.Context;
import android.widget.Toast;

import com.jalvobex.app.ProApplication;

/**
 * 描述：Toast工具类
 */
public final class ToastUtils {

    public static void showShortRes(int resId) {

        Context context = ProApplication.getContext();
        showToast(context, Toast.LENGTH_SHORT, context.getString(resId));
    }

    private static void showToast(Context context, int toastLength, String msg) {
        Toast.makeText(context, msg, toastLength).show();
    }

    public static void showShort(String msg) {

        Context context = ProApplication.getContext();
        showToast(context, Toast.LENGTH_SHORT, msg);
    }


    /**
     * Shared by showShortCached and showLongCached; null until the first cached call.
     */
    private static Toast toast;

    public static void showShortResCached(int resId) {
        showShortCached(ProApplication.getContext().getString(resId));
    }

    public static void showShortCached(String text) {
        // e.g. showShortCached("a") then showLongCached("b") updates the same Toast to "b" with
        // LENGTH_LONG and shows it again.
        if (toast == null) {
            toast = Toast.makeText(ProApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * Same behaviour as showShortResCached.
     */
    public static void showShortResAgain(int resId) {
        showShortCached(ProApplication.getContext().getString(resId));
    }


    /**
     * 复用同一个Toast实例显示长提示
     */
    public static void showLongCached(String text) {
        if (toast == null) {
            toast = Toast.makeText(ProApplication.getContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();

    }

    public static void showLong(String msg) {

        Context context = ProApplication.getContext();
        showToast(context, Toast.LENGTH_LONG, msg);
    }


}

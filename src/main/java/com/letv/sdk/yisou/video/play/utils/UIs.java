/*
 * Screen-relative sizing, centred toasts, orientation and fullscreen switches, layout inflation
 * and page wrapping for the player UI. Screen dimensions are read on every call from the default
 * display, through the LetvSdk singleton's context; the zoom methods scale against those values.
 * The toast methods share one static Toast, so the int overload can cancel the previous toast
 * before showing its own.
 */
package com.letv.sdk.yisou.video.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Toast;

import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.view.PublicLoadLayout;

public class UIs {

    /**
     * Holds the most recent toast. Only showToast(int) cancels it before replacing it; the String
     * overloads overwrite it without cancelling.
     */
    private static Toast mToast = null;

    /**
     * 根据屏幕尺寸自适应传入的长度，以高度为单位，用于控件的高度或者字体大小自适应
     */
    public static int zoomHeight(Activity activity, int value) {
        // The value is scaled against a 480-pixel reference height and rounded: on a screen 1920
        // pixels high, 20 becomes 1920*20/480 = 80.0, plus 0.5, truncated to 80.
        int height = getScreenHeight();

        return (int) ((height * value / 480.0f) + 0.5f);
    }

    /**
     * 根据屏幕尺寸自适应传入的长度，以宽度为单位，用于控件的宽度或者字体大小自适应
     */
    public static int zoomWidth(Activity activity, int value) {
        // A 320-pixel reference width is used: on a screen 1080 pixels wide, 30 becomes 101.25 +
        // 0.5, truncated to 101.
        int width = getScreenWidth();
        return (int) ((width * value / 320.0f) + 0.5f);
    }

    /**
     * 根据屏幕尺寸自适应传入控件的长宽
     */
    public static void zoomView(Activity activity, int width, int height, View view) {
        // Both dimensions go through zoomWidth, so the requested ratio is kept. On a screen 1080
        // pixels wide, 100x50 becomes 338x169. The params are changed in place without asking the
        // view to lay out again, and a null view or null params is ignored.
        if (view != null) {
            LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = zoomWidth(activity, width);
                params.height = zoomWidth(activity, height);
            }
        }
    }

    public static void zoomViewFull(View view) {
        if (view != null) {
            LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Sets the view to the full pixel size of the default display.
                params.width = getScreenWidth();
                params.height = getScreenHeight();
            }
        }
    }

    public static void showToast(final String msg) {
        Context context = LetvSdk.getInstance().getContext();
        // Nothing is shown when the SDK has no context yet.
        if (context != null) {
            mToast = Toast.makeText(LetvSdk.getInstance().getContext(), msg, Toast
                    .LENGTH_SHORT);
            mToast.setText(msg);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public static void showToast(int msg) {
        // Dismisses any toast still showing so that rapid calls replace each other instead of
        // queueing. Unlike the String overload, this one does not check for a null context.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(LetvSdk.getInstance().getContext(), msg, Toast
                .LENGTH_SHORT);
        mToast.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showLongToast(final String msg) {
        Context context = LetvSdk.getInstance().getContext();
        // A long-duration version of the centred String toast, also skipped when there is no
        // context.
        if (context != null) {
            mToast = Toast.makeText(LetvSdk.getInstance().getContext(), msg, Toast
                    .LENGTH_LONG);
            mToast.setText(msg);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public static boolean isLandscape(Activity activity) {
        // Reads the current configuration, which can differ from an orientation just requested
        // through screenLandscape.
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void screenLandscape(Activity mActivity) {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void screenPortrait(Activity mActivity) {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void fullScreen(Activity activity) {
        // Setting and clearing the same window flag makes fullScreen and notFullScreen exact
        // opposites.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void notFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static View inflate(Context context, int rid, ViewGroup root, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(rid, root, attachToRoot);
    }

    /**
     * Following LayoutInflater's rule, the result is attached to root whenever root is non-null.
     */
    public static View inflate(Context context, int rid, ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(rid, root);
    }

    public static View inflate(LayoutInflater inflater, int rid, ViewGroup root,
                               boolean attachToRoot) {
        return inflater.inflate(rid, root, attachToRoot);
    }

    public static int getScreenWidth() {
        return ((WindowManager) LetvSdk.getInstance().getContext().getSystemService(Context
                .WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight() {
        return ((WindowManager) LetvSdk.getInstance().getContext().getSystemService(Context
                .WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static PublicLoadLayout createPage(Context context, int layoutResID) {
        // Wraps the given layout resource inside a new PublicLoadLayout through addContent and
        // returns the wrapper rather than the inflated content.
        PublicLoadLayout loadLayout = new PublicLoadLayout(context);
        loadLayout.addContent(layoutResID);
        return loadLayout;
    }


}

/*
 * Handles the reply to an explode-point request for an FgExplodePoint, using that fragment's
 * package-visible views and its dataLoaded flag. Both callbacks first hide the loading view. A
 * valid bean marks data as loaded and fills the list. An invalid bean or an error falls back to
 * the fragment's error state, except that an error does not replace data already shown.
 */
package com.jalvobex.fragments.home;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;

final class ExplodePointLoadListener implements ResultCallback {

    private final FgExplodePoint point;

    ExplodePointLoadListener(FgExplodePoint fgPoint) {
        this.point = fgPoint;
    }

    @Override
    public void onSuccess(Object data) {
        point.loadingView.setVisibility(View.GONE);
        ExplodePointBean b = (ExplodePointBean) data;
        // A null bean, a code other than 200, or an empty list counts as a failure, even though
        // the request itself succeeded.
        if (!FgExplodePoint.isValidBean(b)) {
            point.refreshErrorState();
        } else {
            point.networkErrorView.setVisibility(View.GONE);
            point.dataLoaded = true;

            // The guide overlay appears only on the first successful load. The flag defaults to
            // true and is cleared as soon as the guide is shown.
            if (SettingPrefs.getBoolean("baodian_guide", true)) {
                point.guideView.setBackgroundResource(R.drawable.baodian_img_guide);
                point.guideView.setVisibility(View.VISIBLE);
                SettingPrefs.setBoolean("baodian_guide", false);
            }

            point.showPoints(b.baoDians);
        }
    }

    @Override
    public void onError(Exception ex) {
        point.loadingView.setVisibility(View.GONE);
        // When connected, the failure is treated as bad data, so a full-width toast is shown at
        // the top of the screen. Any exception while building it is only printed. When offline, no
        // toast is shown here.
        if (NetworkUtils2.isNetworkConnected(point.context)) {
            Toast toast = null;
            try {
                toast = new Toast(point.context);
                DisplayMetrics dm = point.context.getResources()
                        .getDisplayMetrics();
                View view = point.inflater.inflate(R.layout.toast, null);
                view.setMinimumWidth(dm.widthPixels);
                TextView text = (TextView) view.findViewById(R.id.txt_toast);
                text.setText("数据异常");
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error view replaces the list only if nothing was loaded before, so earlier
            // results stay visible after a failed refresh.
            if (!point.dataLoaded) {
                point.refreshErrorState();
            }
        } else if (!point.dataLoaded) {
            point.refreshErrorState();
        }
    }
}

/*
 * Posts episode-update notifications for a gid, gated by the push-hour settings and the
 * "check_push" flag. One instance, built from the first Context given, reuses a single
 * Notification for every call. The content intent opens a detail screen chosen by dataModel. On
 * API 11 and later, a button also opens the offline screen built by showFavorite. The notification
 * id and request codes come from the gid's hash, so a later update for the same gid replaces the
 * earlier one.
 */
package com.jalvobex.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.jalvobex.R;
import com.jalvobex.activity.ActAnimDetail;
import com.jalvobex.activity.ActDetailOffline;
import com.jalvobex.activity.ActTvDetail;
import com.jalvobex.activity.ActVarietyDetail;
import com.jalvobex.activity.ActVarietyOffline;
import com.jalvobex.config.AppConfig;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;

import java.util.Calendar;

public final class Notifier {

    private Context context;
    private NotificationManager notificationManager;
    /**
     * Mutated in place on every call, so each call overwrites what the previous one set.
     */
    private Notification notification = new Notification();

    private Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notifier instance = null;

    /**
     * Later calls ignore their context and return the instance holding the first one.
     */
    public static synchronized Notifier getInstance(Context context) {
        if (instance == null) {
            instance = new Notifier(context);
        }
        return instance;
    }

    public final void cancelNotifications() {
        try {
            if (notificationManager != null)
                notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showUpdateNotification(String title, String content,
            int dataModel, int webType, String gid) {
        try {
            int startHour = SettingPrefs.getInt("push_time_start_hour",
                    AppConfig.DEFAULT_PUSH_START_HOUR);
            int stopHour = SettingPrefs.getInt("push_time_stop_hour",
                    AppConfig.DEFAULT_PUSH_STOP_HOUR);
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // When startHour < stopHour, the hour must lie in that range with both ends included;
            // otherwise every hour passes. With 8 and 22, hour 22 passes and 23 fails. With 22 and
            // 6, any hour passes.
            boolean isInTimeRange = startHour < stopHour ? (hour >= startHour && hour <= stopHour) ? true
                    : false
                    : true;
            if (isInTimeRange
                    && SettingPrefs.getBoolean("check_push", true)) {
                notification.icon = R.drawable.jalvobex_ico_push_logo;
                notification.tickerText = "剧集更新";
                notification.when = System.currentTimeMillis();
                notification.contentView = new RemoteViews(
                        context.getPackageName(),
                        R.layout.status_bar_multiline_notification);

                // android3.0以上的手机进行收藏夹部分的显示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    notification.contentView.setViewVisibility(
                            R.id.btn_detail, View.VISIBLE);
                    notification.contentView.setViewVisibility(R.id.favorite,
                            View.VISIBLE);
                    // FLAG_UPDATE_CURRENT refreshes the extras of an earlier pending intent with
                    // the same gid-hash request code. FLAG_ONE_SHOT lets it fire once.
                    notification.contentView.setOnClickPendingIntent(
                            R.id.btn_detail,
                            PendingIntent.getActivity(
                                    context,
                                    String.valueOf(gid).hashCode(),
                                    showFavorite(context, gid, dataModel,
                                            webType),
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
                }
                notification.contentView.setTextViewText(R.id.line_1, title);
                notification.contentView.setTextViewText(R.id.line_2, content);

                Intent toDetailIntent = null;
                // Only dataModel 2, 3 and 4 get a detail screen; any other value leaves
                // toDetailIntent null.
                switch (dataModel) {
                case 2: {
                    toDetailIntent = new Intent(context, ActTvDetail.class);
                    break;
                }

                case 3: {
                    toDetailIntent = new Intent(context, ActAnimDetail.class);
                    break;
                }

                case 4: {
                    toDetailIntent = new Intent(context, ActVarietyDetail.class);
                    break;
                }
                }
                if (toDetailIntent != null) {
                    toDetailIntent.putExtra("isFromMyPush", true);
                    toDetailIntent.putExtra("gid", gid);
                    toDetailIntent.putExtra("dataModel", dataModel);
                }
                notification.contentIntent = PendingIntent.getActivity(context,
                        String.valueOf(gid).hashCode(), toDetailIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Let the notification assume the defaults
                notification.defaults = Notification.DEFAULT_ALL;
                if (notificationManager != null) {
                    StatisticalUtil.getInstance(context).reportPushReceive(
                            dataModel);
                    // A null gid throws here, after the receive report has gone out. The catch
                    // below absorbs it, so nothing is shown.
                    notificationManager.notify(gid.hashCode(), notification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dataModel 2 and 3 both map to ActDetailOffline and 4 maps to ActVarietyOffline; any other
     * value returns null. Unlike the content intent, this one also carries webType.
     */
    private Intent showFavorite(Context context, String gid, int dataModel,
            int webType) {
        Intent intent = null;
        switch (dataModel) {
        case 2:
        case 3:
            intent = new Intent(context, ActDetailOffline.class);
            break;
        case 4:
            intent = new Intent(context, ActVarietyOffline.class);
            break;
        }
        if (intent != null) {
            intent.putExtra("isFromMyPush", true);
            intent.putExtra("gid", gid);
            intent.putExtra("dataModel", dataModel);
            intent.putExtra("webType", webType);
        }
        return intent;
    }
}

/*
 * Runnable that fetches an icon and a large picture by URL through ImageFetcher, decodes both, and
 * posts a notification with id 2 built by NotifyHelper. It then records statistic action 19033. If
 * either stream or either bitmap is missing, nothing is posted. Both streams are closed at the end
 * of run.
 */
package com.valsaro.player.apkmanager;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsaro.player.net.ImageFetcher;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;

import java.io.IOException;
import java.io.InputStream;

class NotificationTask implements Runnable {

    final String iconUrl;
    final String picUrl;
    final String title;
    final String text;
    /**
     * Turned into a string and passed into the content intent; the notification's own time is the
     * current time, not this value.
     */
    final long timestamp;
    final NotifyHelper notifyManager;

    NotificationTask(NotifyHelper notifyManager, String iconUrl, String picUrl, String title, String text, long timestamp) {
        this.notifyManager = notifyManager;
        this.iconUrl = iconUrl;
        this.picUrl = picUrl;
        this.title = title;
        this.text = text;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        InputStream icon_in = ImageFetcher.getInstance(notifyManager.context).fetch(iconUrl);
        InputStream pic_in = ImageFetcher.getInstance(notifyManager.context).fetch(picUrl);

        // Both images are required, so one failed fetch skips the notification.
        if (icon_in == null || pic_in == null) {
            Logger.error("NotifyManager", "ready to notify but icon_in or pic_in is null");
        } else {
            Bitmap icon = BitmapFactory.decodeStream(icon_in);
            Bitmap pic = BitmapFactory.decodeStream(pic_in);

            if (icon == null || pic == null) {
                Logger.error("NotifyManager", "ready to notify but icon or pic is null");
            } else {
                Notification notify = notifyManager.buildNotification(pic,
                        NotifyHelper.roundIcon(notifyManager, icon), System.currentTimeMillis(),
                        title, title, text,
                        NotifyHelper.createContentIntent(notifyManager, String.valueOf(timestamp),
                                2), false);
                // PackageInstallListener cancels id 2, so a later install removes this
                // notification.
                notifyManager.notificationManager.notify(2, notify);
                StatisticHelper.sendAction(19033, "", "", "");
            }
        }
        closeQuietly(icon_in);
        closeQuietly(pic_in);
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}

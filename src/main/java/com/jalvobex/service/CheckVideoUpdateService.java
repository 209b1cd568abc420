/*
 * Runs a periodic favorites sync. startCheck sends this service an intent with the check action.
 * onStartCommand reads the interval from settings, then either re-arms or cancels a repeating
 * alarm whose PendingIntent sends that same intent back here, and then launches a
 * FavoriteSyncTask. Each time the alarm fires, the cycle runs again: the alarm is registered again
 * and the task runs again.
 */
package com.jalvobex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalvobex.config.AppConfig;
import com.jalvobex.log.Logger;
import com.jalvobex.task.FavoriteSyncTask;
import com.jalvobex.util.SettingPrefs;

import java.util.Calendar;

public class CheckVideoUpdateService extends Service {
    private CheckUpdateBinder binder;

    /**
     * Any exception from starting the service is printed and swallowed, so callers never see a
     * failure.
     */
    public static void startCheck(Context context) {
        try {
            Intent i = new Intent();
            i.setClass(context, CheckVideoUpdateService.class);
            i.setAction("com.jalvobex.action_check_video_update");
            context.startService(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new CheckUpdateBinder(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, or any other action, skips both the alarm work and the sync.
        if (intent != null && intent.getAction() != null) {
            if ("com.jalvobex.action_check_video_update".equals(intent.getAction())) {
                // The interval is in milliseconds. 0, which is also the default when the setting
                // is missing, takes the else branch and turns periodic checking off.
                int time = SettingPrefs.getInt(AppConfig.upIntervalTime, 0);
                Logger.debug("upIntervalTime", time + "");
                if (time != 0) {
                    Intent startIntent = new Intent(this, CheckVideoUpdateService.class);
                    startIntent.setAction("com.jalvobex.action_check_video_update");
                    // This PendingIntent matches the one from earlier runs (same component, action
                    // and request code), so the cancel below removes any alarm already set and
                    // repeating alarms do not stack.
                    android.app.PendingIntent pIntent = android.app.PendingIntent.getService(this, 0, startIntent, android.app.PendingIntent.FLAG_CANCEL_CURRENT);
                    // 得到AlarmManager实例
                    android.app.AlarmManager am = (android.app.AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(pIntent);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // The first trigger is one interval from now in wall-clock time. For example,
                    // time = 3600000 fires one hour later and then every hour, waking the device.
                    calendar.add(Calendar.MILLISECOND, time);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), time, pIntent);
                } else {
                    // Builds the same PendingIntent only so that an existing repeating alarm can
                    // be cancelled.
                    Intent startIntent = new Intent(this, CheckVideoUpdateService.class);
                    startIntent.setAction("com.jalvobex.action_check_video_update");
                    android.app.PendingIntent pIntent = android.app.PendingIntent.getService(this, 0, startIntent, android.app.PendingIntent.FLAG_CANCEL_CURRENT);
                    // 得到AlarmManager实例
                    android.app.AlarmManager am = (android.app.AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(pIntent);
                }
                // The sync runs on every check intent, whether the alarm was just armed or just
                // cancelled.
                new FavoriteSyncTask(this).execute();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

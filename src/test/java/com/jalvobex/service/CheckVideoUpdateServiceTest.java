package com.jalvobex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.jalvobex.R;
import com.jalvobex.activity.ActDetailOffline;
import com.jalvobex.activity.ActTvDetail;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.StubServer;
import com.jalvobex.notify.Notifier;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckVideoUpdateServiceTest {
    private Application app;
    private VideoDao dao;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        dao = new VideoDao(app);
        // the notifier keeps the first test's context
        ReflectionHelpers.setStaticField(Notifier.class, "instance", null);
    }

    private void follow(String gid, int dataModel, int updateTo) {
        FavoriteBean favorite = new FavoriteBean();
        favorite.gid = gid;
        favorite.name = gid;
        favorite.dataModel = dataModel;
        favorite.updateTo = updateTo;
        dao.insertFavorite(favorite);
    }

    @Test
    public void followedShowsArePostedAndTheirUpdateIsStoredAndAnnounced() {
        SettingPrefs.setInt("push_time_start_hour", 0);
        SettingPrefs.setInt("push_time_stop_hour", 23);
        follow("10012", 2, 10);
        follow("10015", 3, 24);
        CheckVideoUpdateService.startCheck(app);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CheckVideoUpdateService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Waits.until(() -> shadowOf(manager).size() > 0);

        List<StubServer.Request> posted = StubServer.get().received("/n/api/favorite/update");
        assertTrue(posted.get(posted.size() - 1).bodyText().contains("\"gid\":\"10012\""));
        FavoriteBean stored = dao.queryFavorites().stream().filter(f -> f.gid.equals("10012")).findFirst().get();
        assertEquals(30, stored.updateTo);
        assertEquals(1, stored.clickStatus);

        Notification notification = shadowOf(manager).getNotification("10012".hashCode());
        assertNotNull(notification);
        Intent detail = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActTvDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isFromMyPush", false));

        FrameLayout shade = new FrameLayout(app);
        notification.contentView.apply(app, shade).findViewById(R.id.btn_detail).performClick();
        Intent offline = shadowOf(app).getNextStartedActivity();
        assertEquals(ActDetailOffline.class.getName(), offline.getComponent().getClassName());
        assertEquals("10012", offline.getStringExtra("gid"));

        // the offline screen opened from the push lists the episodes and clears the push
        ActDetailOffline screen = Robolectric.buildActivity(ActDetailOffline.class, offline).setup().get();
        android.widget.GridView grid = screen.findViewById(R.id.gv_episode);
        Waits.until(() -> grid.getAdapter().getCount() == 30);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, dao.queryFavorites().stream().filter(f -> f.gid.equals("10012")).findFirst().get().clickStatus);
    }

    @Test
    public void checkIsReArmedByTheAlarmAndQuietHoursStoreWithoutAnnouncing() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        SettingPrefs.setInt("push_time_start_hour", (hour + 1) % 24);
        SettingPrefs.setInt("push_time_stop_hour", (hour + 2) % 24 == 0 ? 24 : (hour + 2) % 24);
        SettingPrefs.setInt(com.jalvobex.config.AppConfig.upIntervalTime, 3600000);
        follow("10020", 4, 1);
        CheckVideoUpdateService.startCheck(app);
        Robolectric.buildService(CheckVideoUpdateService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        Waits.until(() -> dao.queryFavorites().get(0).updateTo == 12);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(3600000, alarm.getIntervalMs());
        Intent again = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckVideoUpdateService.class.getName(), again.getComponent().getClassName());
        assertEquals("com.jalvobex.action_check_video_update", again.getAction());
    }
}

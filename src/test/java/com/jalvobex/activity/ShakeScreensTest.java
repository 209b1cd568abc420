package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.jalvobex.R;
import com.jalvobex.bean.ShakeUser;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** Job 25: the users who share their play history (shake for others) and one user's videos. */
@RunWith(RobolectricTestRunner.class)
public class ShakeScreensTest {
    private static final String USERS = "/n/api/shake/users";

    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        SettingPrefs.setBoolean("is_shake_disclaimer_confirmed", false);
        SettingPrefs.setBoolean("is_shake_play_record_share_confirmed", false);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void shake() {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30f, 9.8f, 12f}).setTimestamp(1).build());
    }

    private static ActShake openShake() {
        // the hot-spots entry
        return Screens.open(ActShake.class, new Intent(RuntimeEnvironment.getApplication(), ActShake.class));
    }

    private static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void acceptedDisclaimerShowsUsersAndAUsersSharedVideosOpenTheirDetail() {
        ActShake shake = openShake();
        tapInDialog(R.id.cb_select);
        tapInDialog(R.id.btn_accept);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SettingPrefs.getBoolean("is_shake_disclaimer_confirmed", false));
        Waits.until(() -> shake.userAdapter.getCount() > 0);
        assertEquals(View.VISIBLE, shake.shakeUserList.getVisibility());

        ShakeUser user = shake.users.get(0);
        shake.userAdapter.getView(0, null, shake.shakeUserList).findViewById(R.id.item_layout).performClick();
        Intent intent = Screens.next(shake);
        assertEquals(user.id, intent.getStringExtra("id"));
        ActShakeVideo videos = Screens.open(ActShakeVideo.class, intent);

        // the videos come once the user shares his own history too
        tapInDialog(R.id.btn_accept);
        Waits.until(() -> videos.adapter.getCount() > 0);
        assertEquals(View.VISIBLE, videos.videoList.getVisibility());
        assertEquals(user.count, videos.adapter.getCount());
        VideoShowBean first = videos.adapter.getItems().get(0);
        videos.videoList.performItemClick(null, 0, 0);
        Intent detail = Screens.next(videos);
        assertEquals(first.gid, detail.getStringExtra("gid"));
        assertEquals(first.dataModel, detail.getIntExtra("dataModel", 0));
        assertTrue(detail.getComponent().getClassName().startsWith("com.jalvobex.activity.Act"));
    }

    @Test
    public void aShakeAsksForAnotherBatchButNotTwiceWithinASecond() {
        SettingPrefs.setBoolean("is_shake_disclaimer_confirmed", true);
        ActShake shake = openShake();
        Waits.until(() -> shake.userAdapter.getCount() > 0);
        int sent = Screens.sent(USERS).size();

        shake();
        Waits.until(() -> Screens.sent(USERS).size() == sent + 1 && shake.progressView.getVisibility() == View.GONE);
        shake();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shake();
        assertEquals(sent + 1, Screens.sent(USERS).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shake();
        Waits.until(() -> Screens.sent(USERS).size() == sent + 2);

        // paused, the screen no longer listens
        shake.onPause();
        assertFalse(shadowOf(sensors()).getListeners().stream().anyMatch(l -> l instanceof ShakeSensorListener));
    }

    @Test
    public void decliningEitherPromptLeavesTheScreen() {
        ActShake shake = openShake();
        tapInDialog(R.id.btn_cancel);
        assertTrue(shake.isFinishing());
        assertFalse(SettingPrefs.getBoolean("is_shake_disclaimer_confirmed", false));

        ActShakeVideo videos = Screens.open(ActShakeVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActShakeVideo.class).putExtra("id", "u1"));
        tapInDialog(R.id.btn_cancel);
        assertTrue(videos.isFinishing());
        assertFalse(SettingPrefs.getBoolean("is_shake_play_record_share_confirmed", false));
    }

    @Test
    public void reportModeSelectsVideosAndSubmittingRecordsTheReport() {
        SettingPrefs.setBoolean("is_shake_play_record_share_confirmed", true);
        ActShakeVideo videos = Screens.open(ActShakeVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActShakeVideo.class).putExtra("id", "u1"));
        Waits.until(() -> videos.videoList.getVisibility() == View.VISIBLE);
        Button report = (Button) videos.findViewById(R.id.btn_app_report);

        report.performClick();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.ll_report_bar).getVisibility());
        videos.findViewById(R.id.btn_submit_report).performClick();
        assertEquals(0, SettingPrefs.getInt("is_bad_movie_reported", 0));

        videos.videoList.performItemClick(null, 1, 1);
        assertTrue(videos.adapter.getItems().get(1).isSelected);
        assertEquals(null, Screens.next(videos));
        videos.findViewById(R.id.btn_submit_report).performClick();
        assertEquals(1, SettingPrefs.getInt("is_bad_movie_reported", 0));
        assertEquals("举报", report.getText().toString());
        assertFalse(videos.adapter.getItems().get(1).isSelected);
    }
}

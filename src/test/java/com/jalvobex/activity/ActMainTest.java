package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jalvobex.R;
import com.jalvobex.fragments.home.FgChannel;
import com.jalvobex.fragments.home.FgExplodePoint;
import com.jalvobex.fragments.home.FgMy;
import com.jalvobex.fragments.home.FgRecommend;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
    }

    private static ActMain main(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMain.class).putExtra("willTab", tab);
        return Robolectric.buildActivity(ActMain.class, intent).setup().get();
    }

    private static Class<?> shownTab(ActMain main) {
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void fourTabsSwitchAndTwoBacksLeave() {
        ActMain main = main(2);
        assertEquals(FgChannel.class, shownTab(main));
        main.findViewById(R.id.das_main_menu_radio_my).performClick();
        assertEquals(FgMy.class, shownTab(main));
        main.findViewById(R.id.das_main_menu_radio_explode_point).performClick();
        assertEquals(FgExplodePoint.class, shownTab(main));
        main.findViewById(R.id.das_main_menu_radio_recommend).performClick();
        assertEquals(FgRecommend.class, shownTab(main));

        main.onBackPressed();
        assertEquals("再按一次退出软件", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkNoticesTellOfMobileDataAndOfNoConnection() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActMain.class);
        Phone.onMobile();
        Robolectric.buildActivity(ActMain.class, intent).create();
        assertEquals("当前使用的是移动网络，可能会产生流量费用.", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActMain.class, intent).create();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCacheOverThirtyMiBIsClearedOnStart() throws Exception {
        File images = new File(Environment.getExternalStorageDirectory(), "jalvobex/imgs");
        images.mkdirs();
        File kept = new File(images, "a.png");
        try (RandomAccessFile file = new RandomAccessFile(kept, "rw")) {
            file.setLength(30 * 1024 * 1024);
        }
        main(0);
        // the clean would run on the tasks' serial executor before this
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        assertTrue("30 MiB stay", kept.exists());

        File more = new File(images, "b.png");
        try (RandomAccessFile file = new RandomAccessFile(more, "rw")) {
            file.setLength(1);
        }
        main(0);
        Waits.until(() -> !kept.exists() && !more.exists());
    }
}

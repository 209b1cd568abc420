package com.jalvobex.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.config.AppConfig;
import com.jalvobex.customviews.homepage.channel.Channel_middle;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ConfigManager2;
import com.jalvobex.util.Md5Utils;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class YYLiveTest {
    private Application app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Phone.onWifi();
        main = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void liveShowTileOpensTheHostListOnceTheServerConfigOpensItsGate() {
        SettingPrefs.setBoolean(AppConfig.KEY_SHOW_ZONE, false);
        View tile = new Channel_middle(main).findViewById(R.id.channel_rigth);
        tile.performClick();
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // the start-up's config fetch
        new ConfigManager2();
        Waits.until(() -> SettingPrefs.getBoolean(AppConfig.KEY_YY_LIVE_ENABLED, false));
        tile.performClick();
        YYLiveItemFragment hot = tab(open(shadowOf(main).getNextStartedActivity()), 0);
        // the hot hosts, most viewers first, two a row
        View row = row(hot, 0);
        assertEquals("街舞挑战赛", text(row, R.id.item_layout_left, R.id.host_name));
        assertEquals("21300", text(row, R.id.item_layout_left, R.id.tv_user_count));
        assertEquals("晚安小夜曲", text(row, R.id.item_layout_right, R.id.host_name));
        assertEquals(5, hot.ptr_listview.getRefreshableView().getAdapter().getCount()
                - hot.ptr_listview.getRefreshableView().getHeaderViewsCount());
    }

    @Test
    public void categoryPairsItsHostsAndDropsTheOddOneAndRefreshLoadsItsFirstPageAgain() {
        YYLiveActivity yy = open(new Intent(app, YYLiveActivity.class));
        yy.<android.support.v4.view.ViewPager>findViewById(R.id.view_pager).setCurrentItem(2);
        YYLiveItemFragment madden = tab(yy, 2);
        // five hosts in the category: two rows
        assertEquals(2, rows(madden));
        int requests = firstPages("37");
        pull(madden);
        Waits.until(() -> firstPages("37") == requests + 1 && rows(madden) == 2);
        // offline the refresh only says so
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(madden);
        assertEquals(app.getString(R.string.toast_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(madden));
        assertEquals(requests + 1, firstPages("37"));
    }

    /** The requests so far for the first page of the category's hosts. */
    private static int firstPages(String category) {
        int count = 0;
        for (StubServer.Request request : StubServer.get().received("/data/liveList")) {
            if (request.param("subDataCode", "").equals(category) && request.param("page", "").equals("1")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void hostWithoutThePluginDownloadsItAndOpensTheRoomOnceItIsInstalled() throws Exception {
        Phone.storage();
        YYLiveActivity yy = open(new Intent(app, YYLiveActivity.class));
        row(tab(yy, 0), 0).findViewById(R.id.item_layout_left).performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create()
                .startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Waits.until(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).size());
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(download.getStringExtra("md5").equalsIgnoreCase(Md5Utils.md5OfFile(apk.getPath())));

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.duowan.mobile.kpsq"));
        new APPInstalledReceiver().onReceive(app, added);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("yy://room/80007/80007"), room.getData());
        assertEquals("com.duowan.mobile.kpsq", room.getPackage());
        assertFalse(apk.exists());

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.duowan.mobile.kpsq";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        row(tab(yy, 0), 0).findViewById(R.id.item_layout_right).performClick();
        assertEquals(Uri.parse("yy://room/80001/80001"), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pluginDownloadWantsMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Intent download = new Intent(app, UpdateService.class).putExtra("KeyAppName", "YY")
                .putExtra("KeyDownUrl", "http://d.3g.yy.com/plugin/yy.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create()
                .startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("请确认是否正常插入SD卡或SD卡空间不足", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(YYLiveItemFragment page) {
        long now = SystemClock.uptimeMillis();
        float x = 100;
        float[] ys = {10, 200, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            page.ptr_listview.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30, actions[i], x, ys[i], 0));
        }
    }

    private static YYLiveActivity open(Intent intent) {
        return Robolectric.buildActivity(YYLiveActivity.class, intent).setup().get();
    }

    /** The tab's page once its hosts have come. */
    private static YYLiveItemFragment tab(YYLiveActivity yy, int index) {
        Waits.until(() -> page(yy, index) != null && rows(page(yy, index)) > 0);
        return page(yy, index);
    }

    private static YYLiveItemFragment page(YYLiveActivity yy, int index) {
        for (android.support.v4.app.Fragment fragment : yy.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("curNav") == index && fragment.isResumed()) {
                return (YYLiveItemFragment) fragment;
            }
        }
        return null;
    }

    private static int rows(YYLiveItemFragment page) {
        ListAdapter adapter = page.ptr_listview.getRefreshableView().getAdapter();
        return adapter == null ? 0 : adapter.getCount() - page.ptr_listview.getRefreshableView().getHeaderViewsCount();
    }

    private static View row(YYLiveItemFragment page, int position) {
        android.widget.ListView list = page.ptr_listview.getRefreshableView();
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int half, int id) {
        return ((TextView) row.findViewById(half).findViewById(id)).getText().toString();
    }
}

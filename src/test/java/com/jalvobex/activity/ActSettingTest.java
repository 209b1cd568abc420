package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActSettingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        // SettingPrefs keeps the first test's preferences: each test starts with none
        ((SharedPreferences) ReflectionHelpers.getStaticField(SettingPrefs.class, "prefs")).edit().clear().commit();
    }

    /** The settings screen, opened from the mine tab's settings entry. */
    private ActSetting openFromMineTab() {
        ActMain main = Robolectric.buildActivity(ActMain.class, new Intent(app, ActMain.class).putExtra("willTab", 3))
                .setup().get();
        main.findViewById(R.id.item_setting).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActSetting.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActSetting.class, next).setup().get();
    }

    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void togglesChangeWhatTheAppReads() {
        ActSetting setting = openFromMineTab();
        int[] boxes = {R.id.setting_check_wifi, R.id.setting_check_mobile_download, R.id.setting_check_push,
            R.id.setting_check_complete_notice, R.id.setting_check_traceless, R.id.setting_check_orientation,
            R.id.setting_check_automatic_next};
        String[] keys = {"check_wifi", "allow_mobile_download", "check_push", "complete_notice", "check_traceless",
            "allow_orientation", "allow_automatic_next"};
        boolean[] defaults = {true, false, true, false, false, true, true};
        for (int i = 0; i < boxes.length; i++) {
            setting.findViewById(boxes[i]).performClick();
            assertEquals(keys[i], !defaults[i], SettingPrefs.getBoolean(keys[i], defaults[i]));
        }
        // traceless browsing: playing leaves no history
        VideoBean bean = new VideoBean();
        bean.gid = "10008";
        bean.eid = "10008";
        bean.dataModel = 1;
        VideoDao dao = new VideoDao(app);
        PlayerUtils.insertPlayHistory(dao, bean);
        assertEquals(0, dao.countPlayHistory());
        setting.findViewById(R.id.setting_check_traceless).performClick();
        PlayerUtils.insertPlayHistory(dao, bean);
        assertEquals(1, dao.countPlayHistory());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String dir : new String[] {"jalvobex/cache/x", "jalvobex/imgs"}) {
            new File(root, dir).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(root, dir + "/f"))) {
                out.write(new byte[3000]);
            }
        }
        ActSetting setting = openFromMineTab();
        TextView size = setting.findViewById(R.id.setting_clear_cache_tv);
        assertFalse(size.getText().toString(), size.getText().toString().endsWith("0B"));
        setting.findViewById(R.id.setting_clear_cache_ll).performClick();
        Waits.until(() -> size.getText().toString().equals("当前缓存0B"));
        assertFalse(new File(root, "jalvobex/cache/x/f").exists());
        assertFalse(new File(root, "jalvobex/imgs/f").exists());
    }

    @Test
    public void guideAndAboutPagesOpen() {
        ActSetting setting = openFromMineTab();
        setting.findViewById(R.id.setting_guide_tv).performClick();
        Intent guide = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActGuide.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isFromSetting", false));
        ActGuide guidePage = Robolectric.buildActivity(ActGuide.class, guide).setup().get();
        guidePage.findViewById(R.id.guild_skip_iv).performClick();
        assertTrue(guidePage.isFinishing());

        setting.findViewById(R.id.setting_about_tv).performClick();
        Intent aboutIntent = shadowOf(setting).getNextStartedActivity();
        ActAbout about = Robolectric.buildActivity(ActAbout.class, aboutIntent).setup().get();
        assertEquals("版本：2.0", ((TextView) about.findViewById(R.id.about_version_update)).getText().toString());
        for (int button : new int[] {R.id.btnagreement, R.id.btnannounce}) {
            about.findViewById(button).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
            ActWebView web = Robolectric.buildActivity(ActWebView.class, page).setup().get();
            assertEquals(page.getStringExtra("url"),
                    shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void withASecondCardTheStoragePathCanBeMovedToIt() {
        ActSetting setting = openFromMineTab();
        TextView path = setting.findViewById(R.id.storage_path_tv);
        assertEquals("内置卡", path.getText().toString());
        setting.findViewById(R.id.relative_storage).performClick();
        assertEquals("您只有一个存储卡，不能进行路径更改", ShadowToast.getTextOfLatestToast());

        File card = new File(app.getFilesDir().getParentFile(), "sdcard1");
        card.mkdirs();
        ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "card", card, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        setting.findViewById(R.id.relative_storage).performClick();
        ListView paths = ShadowDialog.getLatestDialog().findViewById(R.id.listview_storage_paths);
        assertEquals(2, paths.getAdapter().getCount());
        int sd = ((StoragePathInfo) paths.getAdapter().getItem(0)).isRemoveable() ? 0 : 1;
        paths.performItemClick(paths.getAdapter().getView(sd, null, paths), sd, sd);
        assertEquals("外置卡", path.getText().toString());
        assertTrue(SettingPrefs.getBoolean("isExSDCard", false));
        assertTrue(StorageUtils.getCacheDir().startsWith(card.getAbsolutePath() + "/Android/data/com.jalvobex/"));
    }
}

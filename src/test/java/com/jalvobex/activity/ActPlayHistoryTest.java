package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActPlayHistoryTest {
    private Application app;
    private VideoDao dao;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        dao = new VideoDao(app);
    }

    /** What the players write when a video starts (PlayerUtils.insertPlayHistory). */
    private VideoBean played(String gid, int dataModel, String name, int num, int offlineType, File file) {
        VideoBean bean = new VideoBean();
        bean.offlineType = offlineType;
        bean.localPath = file == null ? null : file.getAbsolutePath();
        bean.gid = gid;
        bean.eid = gid + "_" + num;
        bean.dataModel = dataModel;
        bean.name = name;
        bean.num = num;
        bean.currentTime = 30000;
        bean.totalTime = 120000;
        PlayerUtils.insertPlayHistory(dao, bean);
        return bean;
    }

    /** The mine tab, as the main screen shows it, and the screen its history entry opens. */
    private ActPlayHistory openFromMineTab(String count) {
        Intent tab = new Intent(app, ActMain.class).putExtra("willTab", 3);
        ActMain main = Robolectric.buildActivity(ActMain.class, tab).setup().get();
        TextView records = main.findViewById(R.id.tv1_record);
        assertEquals(count, records.getText().toString());
        main.findViewById(R.id.rl_record).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActPlayHistory.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActPlayHistory.class, next).setup().get();
    }

    /** The app's database file, as an earlier version of the app left it. */
    private SQLiteDatabase appDatabase() {
        File file = app.getDatabasePath("fennelinVideo.db");
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /** The history page's one row, the page opened from the mine tab. */
    private View onlyHistoryRow() {
        ActPlayHistory history = openFromMineTab("1");
        ListView list = history.findViewById(R.id.play_history_list);
        return list.getAdapter().getView(0, null, list);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int row(ListView list, String gid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (gid.equals(((VideoBean) list.getAdapter().getItem(i)).gid)) {
                return i;
            }
        }
        throw new AssertionError("no row " + gid);
    }

    @Test
    public void historyListsWhatWasPlayedOpensItsPageAndDeletes() {
        played("10008", 1, "归途", 1, 0, null);
        played("10012", 2, "锦衣少年", 5, 0, null);
        ActPlayHistory history = openFromMineTab("2");
        ListView list = history.findViewById(R.id.play_history_list);
        assertEquals(2, list.getAdapter().getCount());
        View tv = list.getAdapter().getView(row(list, "10012"), null, list);
        assertEquals("锦衣少年 5", ((TextView) tv.findViewById(R.id.vd_title)).getText().toString());
        assertEquals("已播放30秒/共2分钟", ((TextView) tv.findViewById(R.id.vd_progress_text)).getText().toString());

        // a tap opens the show's page by its kind
        click(list, row(list, "10008"));
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(ActMovieDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("10008", detail.getStringExtra("gid"));

        // edit, tick the movie, delete
        history.findViewById(R.id.edit_btn).performClick();
        click(list, row(list, "10008"));
        history.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, dao.countPlayHistory());
        assertEquals("10012", dao.queryRecentPlayHistory().get(0).gid);

        // a long press asks, then deletes that show
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, dao.countPlayHistory());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_find_play_history).getVisibility());
    }

    @Test
    public void aCachedOrLocalFilePlaysOnlyWhileItExistsAndCanBeDeletedWithItsRow() throws Exception {
        File cached = new File(app.getExternalFilesDir(null), "video_down/10015_3.mp4");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        played("10015", 3, "少年行者", 3, 1, cached);
        played("local1", 0, "gone.mp4", 0, 2, new File(cached.getParentFile(), "gone.mp4"));
        ActPlayHistory history = openFromMineTab("2");
        ListView list = history.findViewById(R.id.play_history_list);

        click(list, row(list, "10015"));
        Waits.until(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(cached.getAbsolutePath(), play.getData().toString());

        click(list, row(list, "local1"));
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("文件已被修改，请重新扫描", ShadowToast.getTextOfLatestToast());

        // deleting with "also delete the cached files" ticked removes the file too
        history.findViewById(R.id.edit_btn).performClick();
        history.findViewById(R.id.select_all_layout).performClick();
        click(list, row(list, "10015"));
        history.findViewById(R.id.delete_btn).performClick();
        Waits.until(() -> !cached.exists());
        assertEquals(1, dao.countPlayHistory());

        // a box ticked on a page left without deleting is not ticked on the page opened again,
        // and its delete keeps the file
        File kept = new File(cached.getParentFile(), "10016_1.mp4");
        assertTrue(kept.createNewFile());
        played("10016", 3, "山河令", 1, 1, kept);
        ActPlayHistory left = openFromMineTab("2");
        left.findViewById(R.id.edit_btn).performClick();
        left.findViewById(R.id.select_all_layout).performClick();
        left.finish();
        ActPlayHistory again = openFromMineTab("2");
        ListView rows = again.findViewById(R.id.play_history_list);
        again.findViewById(R.id.edit_btn).performClick();
        click(rows, row(rows, "10016"));
        again.findViewById(R.id.delete_btn).performClick();
        CountDownLatch tasksRun = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksRun::countDown);
        assertTrue(tasksRun.await(15, TimeUnit.SECONDS));
        assertEquals(1, dao.countPlayHistory());
        assertTrue(kept.exists());
    }

    @Test
    public void aHistoryStoredByVersion12ListsAfterTheUpgrade() {
        SQLiteDatabase db = appDatabase();
        // the tables as the version 6 step rebuilt them
        db.execSQL("create table favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,dataModel integer,imgUrl varchar,url varchar,"
                + "updateTo integer,updateInfo varchar, isFinish integer, clickStatus integer, createTime long )");
        db.execSQL("create table playhistory(_id integer primary key autoincrement,gid varchar not null,eid varchar,name varchar,num integer,subTitle varchar,webType integer,"
                + "sdkId integer,dataModel integer,localPath varchar,imgUrl varchar, time long,url varchar,totalTime long,currentTime long,def varchar,offlineType integer,"
                + "segTotal integer default -1, site varchar)");
        db.execSQL("create table download(_id integer primary key autoincrement, gid varchar not null,eid varchar,name varchar,num integer,pubDate varchar,subTitle varchar,"
                + "dataModel integer,imgUrl varchar,webType integer,url varchar,apiUrl varchar,localPath varchar,playPosition long,totalTime long,downloadSize long,"
                + "totalSize long,alias varchar,status integer,createDate long,downloadDate long,def varchar,segIndex integer,segTotal integer)");
        db.execSQL("create table guide(gesGuide integer default 0 )");
        db.execSQL("insert into playhistory(gid,eid,name,num,subTitle,webType,dataModel,time,totalTime,currentTime,offlineType) values (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {"10012", "10012_5", "锦衣少年", 5, "5", 1, 2, System.currentTimeMillis(), 120000, 30000, 0});
        db.setVersion(12);
        db.close();

        View tv = onlyHistoryRow();
        assertEquals("锦衣少年 5", ((TextView) tv.findViewById(R.id.vd_title)).getText().toString());
        assertEquals("已播放30秒/共2分钟", ((TextView) tv.findViewById(R.id.vd_progress_text)).getText().toString());
    }

    @Test
    public void aHistoryStoredByVersion1ListsAfterTheUpgrade() {
        SQLiteDatabase db = appDatabase();
        // the tables as the version 6 step reads them, before the later steps added their columns
        db.execSQL("create table favorite(_id integer primary key autoincrement, gid varchar not null,name varchar,type integer,img_url varchar,srcWeb varchar)");
        db.execSQL("create table playhistory(_id integer primary key autoincrement,gid varchar not null,vid varchar,name varchar,rid integer,episode_name varchar,"
                + "web_type integer,siteVid integer,type integer,qvod_url varchar,cover_url varchar,time long,src_web varchar)");
        db.execSQL("insert into playhistory(gid,vid,name,rid,episode_name,web_type,type,time) values (?,?,?,?,?,?,?,?)",
                new Object[] {"10012", "10012_5", "锦衣少年", 5, "5", 1, 2, System.currentTimeMillis()});
        db.setVersion(1);
        db.close();

        View tv = onlyHistoryRow();
        assertEquals("锦衣少年 5", ((TextView) tv.findViewById(R.id.vd_title)).getText().toString());
    }
}

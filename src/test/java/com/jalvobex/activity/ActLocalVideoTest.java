package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ActLocalVideoTest {

    private static File file(String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    @Test
    public void scanListsVideosByFolderPlaysAndDeletesOne() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        Application app = RuntimeEnvironment.getApplication();
        File trip = file("Movies/trip", "beach.mp4");
        file("Movies/trip", "hills.MKV");
        file("DCIM", "party.3gp");
        file("DCIM", "notes.txt");

        ActMain main = Robolectric.buildActivity(ActMain.class, new Intent(app, ActMain.class).putExtra("willTab", 3))
                .setup().get();
        main.findViewById(R.id.rl_local).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActLocalVideo.class.getName(), next.getComponent().getClassName());
        ActLocalVideo local = Robolectric.buildActivity(ActLocalVideo.class, next).setup().get();

        local.findViewById(R.id.localvideo_scan).performClick();
        Waits.until(() -> local.folders.size() == 2 && !local.menuDialog.isShowing());
        VideoDao dao = new VideoDao(app);
        assertEquals(3, dao.countLocalVideos());
        ExpandableListView list = local.findViewById(R.id.localListView);
        int trips = local.folders.get(0).path.endsWith("trip") ? 0 : 1;
        assertEquals(2, local.folders.get(trips).list.size());
        TextView folder = local.listAdapter.getGroupView(trips, true, null, list).findViewById(
                R.id.tv_local_video_folder_path_main_listview);
        assertEquals("Movies/trip", folder.getText().toString());

        // a tap plays the file and writes it to the play history
        int beach = local.folders.get(trips).list.get(0).fileName.equals("beach.mp4") ? 0 : 1;
        local.onChildClick(list, local.listAdapter.getChildView(trips, beach, false, null, list), trips, beach, 0);
        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(trip.getAbsolutePath(), play.getData().toString());
        VideoBean history = dao.queryRecentPlayHistory().get(0);
        assertEquals("beach.mp4", history.name);
        assertEquals(2, history.offlineType);

        // a long press asks, then deletes the row and the file
        local.onItemLongClick(list, local.listAdapter.getChildView(trips, beach, false, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Waits.until(() -> !trip.exists());
        assertEquals(2, dao.countLocalVideos());
        for (VideoFileBean bean : dao.queryAllLocalVideos()) {
            assertFalse(bean.path.equals(trip.getAbsolutePath()));
        }
        assertTrue(local.folders.size() == 2);
    }

    @Test
    public void filesStayUnlessChosenAndRescansAddOnlyWhatIsNew() throws Exception {
        StubServer.start();
        Phone.storage();
        File a = file("Movies", "a.mp4");
        File b = file("Movies", "b.avi");
        ActivityController<ActLocalVideo> controller = Robolectric.buildActivity(ActLocalVideo.class).setup();
        ActLocalVideo local = controller.get();
        VideoDao dao = new VideoDao(local);
        local.findViewById(R.id.localvideo_scan).performClick();
        Waits.until(() -> local.folders.size() == 1 && !local.menuDialog.isShowing());

        // edit, all, "also delete the files" unticked: the rows go, the files stay
        local.findViewById(R.id.localvideo_edit).performClick();
        local.findViewById(R.id.selectAllCheckBox).performClick();
        local.findViewById(R.id.selectAllBut).performClick();
        local.findViewById(R.id.deleteBut).performClick();
        assertEquals(0, dao.countLocalVideos());
        assertTrue(a.exists() && b.exists());
        assertEquals(View.VISIBLE, local.findViewById(R.id.no_local_videos_layout).getVisibility());

        for (int scan = 0; scan < 2; scan++) {
            local.findViewById(R.id.localvideo_scan).performClick();
            Waits.until(() -> local.folders.size() == 1 && !local.menuDialog.isShowing());
            assertEquals(2, dao.countLocalVideos());
        }
        // a file removed while the screen was away is dropped when it comes back
        assertTrue(b.delete());
        controller.pause().resume();
        assertEquals(1, dao.countLocalVideos());
        assertEquals(1, local.folders.get(0).list.size());
    }
}

package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Services;
import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActVarietyOfflineTest {
    @Test
    public void episodeOfAYearChosenFromTheDetailPageDownloadsToAFile() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        Application app = RuntimeEnvironment.getApplication();
        VideoDao dao = new VideoDao(app);
        Intent detail = new Intent(app, ActVarietyDetail.class).putExtra("gid", "10021").putExtra("dataModel", 4);
        ActVarietyDetail variety = Robolectric.buildActivity(ActVarietyDetail.class, detail).setup().get();
        Waits.until(() -> variety.hasDownloaded);
        variety.findViewById(R.id.video_play_download).performClick();
        Intent intent = shadowOf(variety).getNextStartedActivity();
        ActVarietyOffline picker = Robolectric.buildActivity(ActVarietyOffline.class, intent).setup().get();

        ListView list = picker.findViewById(R.id.lv_episode_list);
        Waits.until(() -> list.getAdapter().getCount() > 0);
        LinearLayout years = picker.findViewById(R.id.ll_episode_list);
        assertEquals(2, years.getChildCount());
        TextView year2014 = (TextView) (((TextView) years.getChildAt(0)).getText().toString().equals("2014年")
                ? years.getChildAt(0) : years.getChildAt(1));
        year2014.performClick();
        list.performItemClick(null, 0, 0);
        String eid = picker.episodes.get(0).eid;
        assertEquals("2014", picker.episodes.get(0).year);
        Waits.until(() -> dao.hasDownloadEid(eid));
        Services.run();
        Waits.until(() -> dao.getDownloadStatus(eid) == 5);
        assertEquals(192000, new File(dao.getDownloadLocalPath(eid)).length());
    }
}

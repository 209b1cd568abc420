package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.task.FavoriteSyncTask;
import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActFavoriteTest {

    /** Follows a show on its detail page, as the user does once the page has loaded. */
    private static void follow(Application app, Class<? extends DetailActBase> page, String gid, int dataModel) {
        Intent intent = new Intent(app, page).putExtra("gid", gid).putExtra("dataModel", dataModel);
        DetailActBase detail = Robolectric.buildActivity(page, intent).setup().get();
        Waits.until(() -> !detail.dataLoaded);
        ((CheckBox) detail.findViewById(R.id.check_favorite)).performClick();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void followsListWhatWasFollowedOpensItsPageAndDeletes() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        Application app = RuntimeEnvironment.getApplication();
        follow(app, ActMovieDetail.class, "10007", 1);
        follow(app, ActTvDetail.class, "10010", 2);
        VideoDao dao = new VideoDao(app);
        assertEquals(2, dao.countFavorites());

        ActMain main = Robolectric.buildActivity(ActMain.class, new Intent(app, ActMain.class).putExtra("willTab", 3))
                .setup().get();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv1_focus)).getText().toString());
        main.findViewById(R.id.rl_focus).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActFavorite.class.getName(), next.getComponent().getClassName());
        ActFavorite favorites = Robolectric.buildActivity(ActFavorite.class, next).setup().get();
        ListView list = favorites.findViewById(R.id.lv_favorite);
        assertEquals(2, list.getAdapter().getCount());

        int tv = "长河".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.favorite_item_name))
                .getText().toString()) ? 0 : 1;
        click(list, tv);
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ActTvDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("10010", detail.getStringExtra("gid"));

        // edit, tick the TV show, delete
        favorites.findViewById(R.id.btn_edit).performClick();
        click(list, tv);
        favorites.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, dao.countFavorites());
        assertEquals("10007", dao.queryFavorites().get(0).gid);

        // a long press asks, then deletes
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, dao.countFavorites());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void aFollowWithNewEpisodesShowsItsMarkUntilOpened() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        VideoDao dao = new VideoDao(app);
        FavoriteBean old = new FavoriteBean();
        old.gid = "10012";
        old.dataModel = 2;
        old.name = "锦衣少年";
        old.updateTo = 12;
        old.updateInfo = "更新至12集";
        dao.insertFavorite(old);
        // the favourite-update check finds the show has more episodes now
        new FavoriteSyncTask(app).execute();
        Waits.until(() -> dao.queryFavorites().get(0).clickStatus == 1);

        ActFavorite favorites = Robolectric.buildActivity(ActFavorite.class).setup().get();
        ListView list = favorites.findViewById(R.id.lv_favorite);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("更新至30集", ((TextView) row.findViewById(R.id.favorite_item_update)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_item_badge).getVisibility());
        click(list, 0);
        assertEquals(ActTvDetail.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, dao.queryFavorites().get(0).clickStatus);
    }
}

package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.adapter.ChannelAdapter;
import com.jalvobex.adapter.ShowExpandableAdapter;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.host.Catalog;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.ChannelPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 21 and 22: the channel with its filter drawer, the short-video channel and its grid. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    private static final String LIST = "/n/api/channel/list";

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    /** The grid of the page whose fragment was made with that argument value. */
    private static AbsListView page(android.support.v4.app.FragmentActivity screen, String key, int value, int id) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(key) == value && fragment.getView() != null) {
                return (AbsListView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + key + "=" + value);
    }

    private static List<String> names(AbsListView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((VideoShowBean) grid.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static boolean hasGenre(String name, String genre) {
        for (JsonObject video : Catalog.videos()) {
            if (video.get("name").getAsString().equals(name)) {
                for (JsonElement element : video.getAsJsonArray("genre")) {
                    if (element.getAsString().equals(genre)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void channelLinkOpensItsNavigatorTabAndAPosterSearchesTheVideo() {
        // a link of the home lists to 电影's "最热" (navigator value 2)
        Intent intent = Screens.startedBy(a -> ActivitySkipUtil.skipToChannelPage(a, 1, 2, "电影"));
        ActChannelDetail screen = Screens.open(ActChannelDetail.class, intent);
        assertEquals("电影", ((TextView) screen.findViewById(R.id.channel_title_text)).getText().toString());
        assertEquals(1, screen.viewPager.getCurrentItem());
        AbsListView grid = page(screen, "currentNav", 2, R.id.grid_content);
        Waits.until(() -> grid.getAdapter().getCount() > 0);
        // the server orders that tab by play count
        List<String> hottest = Catalog.videos().stream().filter(v -> v.get("cid").getAsInt() == 1)
                .sorted((a, b) -> Long.compare(b.get("playCount").getAsLong(), a.get("playCount").getAsLong()))
                .map(v -> v.get("name").getAsString()).collect(Collectors.toList());
        assertEquals(hottest, names(grid));

        String first = names(grid).get(0);
        grid.performItemClick(null, 0, 0);
        Intent search = Screens.next(screen);
        assertEquals(ActSearchResult.class.getName(), search.getComponent().getClassName());
        assertEquals(first, search.getStringExtra("searchKey"));
        assertEquals(1, search.getIntExtra("dataModel", 0));
    }

    @Test
    public void drawerFiltersTheFirstPageAndClearingAsksOnceForAll() {
        ActChannelDetail screen = Screens.open(ActChannelDetail.class,
                Screens.startedBy(a -> ActivitySkipUtil.skipToChannelPage(a, 1, 1, "电影")));
        AbsListView grid = page(screen, "currentNav", 1, R.id.grid_content);
        Waits.until(() -> grid.getAdapter().getCount() > 0);
        int all = grid.getAdapter().getCount();

        screen.findViewById(R.id.filter_button).performClick();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.channel_filter_container);
        GridView genres = (GridView) rows.getChildAt(0).findViewById(R.id.genres_grid_view);
        genres.performItemClick(null, 1, 1);
        Waits.until(() -> "4".equals(Screens.lastSent(LIST).query.get("genre")) && grid.getAdapter().getCount() > 0);
        Waits.until(() -> grid.getAdapter().getCount() < all);
        for (String name : names(grid)) {
            assertTrue(name, hasGenre(name, "动作"));
        }
        assertEquals("动作", screen.genreLabel.getText().toString());
        assertEquals(View.VISIBLE, screen.filterPanel.getVisibility());

        // another genre's page still on its way when 动作 is chosen again is not added to the list
        int action = grid.getAdapter().getCount();
        int asked = Screens.sent(LIST).size();
        genres.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        genres.performItemClick(null, 1, 1);
        Waits.until(() -> Screens.sent(LIST).size() == asked + 2 && grid.getAdapter().getCount() > 0);
        long settled = System.currentTimeMillis() + 500;
        Waits.until(() -> System.currentTimeMillis() > settled);
        assertEquals(action, grid.getAdapter().getCount());

        // the sort radio: 最新 goes as sort 1, with the genre kept
        screen.findViewById(R.id.latest_radio_button).performClick();
        Waits.until(() -> "1".equals(Screens.lastSent(LIST).query.get("sort")));
        assertEquals("4", Screens.lastSent(LIST).query.get("genre"));

        // clearing resets genre, area and year and the sort to 默认 in one request
        int sent = Screens.sent(LIST).size();
        screen.findViewById(R.id.clear_filter_button).performClick();
        Waits.until(() -> Screens.sent(LIST).size() > sent && grid.getAdapter().getCount() == all);
        assertEquals(sent + 1, Screens.sent(LIST).size());
        StubServer.Request cleared = Screens.lastSent(LIST);
        assertEquals("-1", cleared.query.get("genre"));
        assertEquals("2", cleared.query.get("sort"));
        assertEquals(View.GONE, screen.filterPanel.getVisibility());
    }

    @Test
    public void shortVideoChannelShowsAGridPerGenreAndAPosterPlays() {
        // the channel tab's list of short-video channels: 微电影
        ChannelBean channels = new Gson().fromJson(ChannelPrefs.getString("channelFilterData", ""), ChannelBean.class);
        List<ChannelBean.Channel> shortOnes = channels.channel.stream().filter(c -> c.showModel != 1)
                .collect(Collectors.toList());
        assertEquals(5, shortOnes.get(0).cid);
        ActShortVideo screen = Screens.open(ActShortVideo.class,
                Screens.startedBy(a -> new ChannelAdapter(a, shortOnes).getView(0, null, null).performClick()));
        AbsListView all = page(screen, "genre", -1, R.id.grid_content);
        Waits.until(() -> all.getAdapter().getCount() > 0);
        assertEquals(Catalog.videos().stream().filter(v -> v.get("cid").getAsInt() == 5).count(),
                all.getAdapter().getCount());
        all.performItemClick(null, 0, 0);
        Intent play = Screens.next(screen);
        assertEquals(ActWebViewB4Play.class.getName(), play.getComponent().getClassName());

        // the 励志 tab shows that genre only
        ((ViewPager) screen.findViewById(R.id.vp_channel)).setCurrentItem(2);
        AbsListView inspiring = page(screen, "genre", 22, R.id.grid_content);
        Waits.until(() -> inspiring.getAdapter().getCount() > 0);
        for (String name : names(inspiring)) {
            assertTrue(name, hasGenre(name, "励志"));
        }
    }

    @Test
    public void groupedShortChannelAddsAGroupsNextPageUntilAShortOne() {
        ActShortVideo screen = Screens.open(ActShortVideo.class,
                Screens.startedBy(a -> ActivitySkipUtil.skipToChannelPage(a, 10, -1, "纪录片")));
        ExpandableListView groups = (ExpandableListView) page(screen, "genre", -1, R.id.group_content);
        Waits.until(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        View header = groups.getExpandableListAdapter().getGroupView(0, true, null, groups);
        assertEquals("动物", ((TextView) header.findViewById(R.id.group_title)).getText().toString());
        int sent = Screens.sent(LIST).size();
        header.findViewById(R.id.group_more).performClick();
        Waits.until(() -> Screens.sent(LIST).size() > sent);
        StubServer.Request more = Screens.lastSent(LIST);
        assertEquals("2", more.query.get("page"));
        assertEquals("311", more.query.get("subg"));
        Waits.until(() -> groups.getExpandableListAdapter().getGroupView(0, true, null, groups)
                .findViewById(R.id.group_more).getVisibility() == View.GONE);
        GridView posters = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals(5, posters.getAdapter().getCount());
    }

    @Test
    public void hotSpotsGroupOfASubGenreOpensItsGridWhichComesFromTheCacheTheSecondTime() {
        Object[] result = {null};
        VideoApi.getExplodePoint(new ResultCallback() {
            public void onSuccess(Object bean) {
                result[0] = bean;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        Waits.until(() -> result[0] != null);
        ArrayList<ExplodePointBean.ExplodePointItemBean> groups = ((ExplodePointBean) result[0]).baoDians;
        int group = 0;
        while (groups.get(group).subGenreId == 0) {
            group++;
        }
        int at = group;
        Intent intent = Screens.startedBy(a -> new ShowExpandableAdapter(a, groups).getGroupView(at, true, null, null)
                .performClick());
        ActShortChannelDetail screen = Screens.open(ActShortChannelDetail.class, intent);
        GridView grid = (GridView) screen.findViewById(R.id.gv_poster);
        Waits.until(() -> grid.getAdapter().getCount() > 0);
        List<String> ofSubGenre = Catalog.videos().stream()
                .filter(v -> v.has("subGenreId") && v.get("subGenreId").getAsInt() == groups.get(at).subGenreId)
                .map(v -> v.get("name").getAsString()).sorted().collect(Collectors.toList());
        List<String> shown = names(grid);
        shown.sort(null);
        assertEquals(ofSubGenre, shown);
        assertEquals("511", Screens.lastSent(LIST).query.get("subg"));
        grid.performItemClick(null, 0, 0);
        assertEquals(ActWebViewB4Play.class.getName(), Screens.next(screen).getComponent().getClassName());

        // the same page again is read from the file the first answer was kept in
        int sent = Screens.sent(LIST).size();
        ActShortChannelDetail again = Screens.open(ActShortChannelDetail.class, intent);
        GridView cached = (GridView) again.findViewById(R.id.gv_poster);
        assertEquals(shown.size(), cached.getAdapter().getCount());
        assertEquals(sent, Screens.sent(LIST).size());
    }
}

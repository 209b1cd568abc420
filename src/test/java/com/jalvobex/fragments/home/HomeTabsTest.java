package com.jalvobex.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.activity.ActChannelDetail;
import com.jalvobex.activity.ActFavorite;
import com.jalvobex.activity.ActLocalVideo;
import com.jalvobex.activity.ActMain;
import com.jalvobex.activity.ActMovieDetail;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.activity.ActPlayHistory;
import com.jalvobex.activity.ActSearchResult;
import com.jalvobex.activity.ActSetting;
import com.jalvobex.activity.ActShake;
import com.jalvobex.activity.ActShortVideo;
import com.jalvobex.activity.ActStar;
import com.jalvobex.activity.ActTag;
import com.jalvobex.activity.ActTopicDetail;
import com.jalvobex.activity.ActWeekDrama;
import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.customviews.AutoScrollViewPager;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.livetv.ActLiveTV;
import com.jalvobex.livetv.ActLiveTvMiddlePage;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.yy.YYLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The four tabs of the main screen, from the stand-in server, and where their taps go. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTabsTest {
    private Application app;
    private View page;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        // what the splash leaves behind: the channels and the server's switches
        if (ChannelPrefs.getString("channelFilterData", "").isEmpty()) {
            VideoApi.requestChannels(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(Exception e) {
                }
            }, false);
            Waits.until(() -> !ChannelPrefs.getString("channelFilterData", "").isEmpty());
        }
        SettingPrefs.setBoolean(AppConfig.KEY_YY_LIVE_ENABLED, true);
        SettingPrefs.setBoolean(AppConfig.RECOMMEND_AD_ENABLED, true);
        SettingPrefs.setBoolean(AppConfig.FIND_AD_ENABLED, true);
    }

    private ActMain main(int tab, String shown) {
        Intent intent = new Intent(app, ActMain.class).putExtra("willTab", tab);
        ActMain main = Robolectric.buildActivity(ActMain.class, intent).setup().get();
        page = main.findViewById(R.id.das_main_root);
        Waits.until(() -> text(shown) != null);
        return main;
    }

    /** The screen the last tap opened. */
    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private TextView text(String text) {
        return find(page, TextView.class, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the view: the click goes to the view, or the nearest one around it that takes clicks. */
    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View rowAfter(View row) {
        ViewGroup list = (ViewGroup) row.getParent();
        return list.getChildAt(list.indexOfChild(row) + 1);
    }

    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void handpickShowsBannerEntriesAndGroupsAndEachTapOpensItsPage() throws Exception {
        main(0, "猜你喜欢");
        tap(page.findViewById(R.id.guide_view_ui));
        assertEquals(View.GONE, page.findViewById(R.id.guide_view_ui).getVisibility());

        AutoScrollViewPager banner = find(page, AutoScrollViewPager.class, null);
        String title = textOf(page, R.id.txt_topic_title);
        tap(currentPage(banner));
        assertEquals(title, opened(ActSearchResult.class).getStringExtra("searchKey"));
        banner.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textOf(page, R.id.txt_topic_title).endsWith("正在直播"));
        tap(currentPage(banner));
        assertNotNull(opened(ActLiveTvMiddlePage.class).getStringExtra("tvname"));

        tap(text("电视直播"));
        opened(ActLiveTV.class);
        tap(text("搞笑"));
        assertEquals(14, opened(ActShortVideo.class).getIntExtra("cid", 0));

        View movies = row(text("电影"));
        tap(movies.findViewById(R.id.choice_left_layout));
        assertEquals(1, opened(ActChannelDetail.class).getIntExtra("cid", 0));
        String firstMovie = textOf(movies, R.id.choice_left_subtitle);
        tap(movies.findViewById(R.id.choice_left_subtitle));
        assertNotNull(opened(ActMovieDetail.class).getStringExtra("gid"));
        tap(movies.findViewById(R.id.choice_right_subtitle));
        assertTrue(opened(ActChannelDetail.class).getIntExtra("index", -1) >= 0);
        View card = rowAfter(movies).findViewById(R.id.choice_card_first);
        assertEquals(firstMovie, textOf(card, R.id.choice_card_title));
        tap(card);
        assertEquals(firstMovie, opened(ActSearchResult.class).getStringExtra("searchKey"));

        tap(row(text("动漫")).findViewById(R.id.choice_weekly_update));
        opened(ActWeekDrama.class);

        // "change one" brings the next batch of "guess you like", which plays on a tap
        View guess = row(text("猜你喜欢"));
        String before = textOf(rowAfter(guess).findViewById(R.id.choice_card_first), R.id.choice_card_title);
        int asked = StubServer.get().received("/n/api/choice/recommend").size();
        tap(guess.findViewById(R.id.choice_right_layout));
        Waits.until(() -> StubServer.get().received("/n/api/choice/recommend").size() > asked
                && !before.equals(textOf(rowAfter(row(text("猜你喜欢"))).findViewById(R.id.choice_card_first), R.id.choice_card_title)));
        tap(rowAfter(row(text("猜你喜欢"))).findViewById(R.id.choice_card_first));
        VideoBean played = (VideoBean) opened(ActWebViewB4Play.class).getSerializableExtra("playhistorybean");
        assertNotEquals(before, played.name);

        // the native ad at the end of the list, and the page's own buttons
        Waits.until(() -> text("影评周刊") != null);
        tap(page.findViewById(R.id.btn_search));
        opened(ActSearchResult.class);
        tap(page.findViewById(R.id.btn_cache));
        opened(ActOfflineCacheNew.class);
    }

    private static View currentPage(AutoScrollViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void topicsLoadTheirNextPageAtTheEndAndOpenATopic() throws Exception {
        JsonArray topics = StubServer.data("catalog.json").getAsJsonObject().getAsJsonArray("topics");
        main(0, "猜你喜欢");
        tap(text("专题"));
        String first = topics.get(0).getAsJsonObject().get("title").getAsString();
        Waits.until(() -> text(first) != null);
        ListView list = (ListView) row(text(first)).getParent();
        assertEquals(8, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // the end of the list comes into view: the next page is asked for
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Waits.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == topics.size());
        List<StubServer.Request> asked = StubServer.get().received("/n/api/topic");
        assertEquals("2", asked.get(asked.size() - 1).query.get("page"));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View topic = row(text(first));
        list.performItemClick(topic, list.getPositionForView(topic), 0);
        Intent detail = opened(ActTopicDetail.class);
        assertEquals(first, detail.getStringExtra("name"));
        assertEquals(topics.get(0).getAsJsonObject().get("id").getAsString(), detail.getStringExtra("tid"));

        // the network drops: the page's tip shows, and goes when it comes back
        View root = list;
        while (root.findViewById(R.id.cate_network_tip) == null) {
            root = (View) root.getParent();
        }
        View tip = root.findViewById(R.id.cate_network_tip);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        Phone.onWifi();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void rankingShowsEachKindAndATapSearchesThatShow() throws Exception {
        main(0, "猜你喜欢");
        tap(text("排行榜"));
        tap(page.findViewById(R.id.rank_drama_ui));
        // the most played drama heads its list
        JsonObject most = null;
        for (JsonElement element : StubServer.data("catalog.json").getAsJsonObject().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("dataModel").getAsInt() == 2
                    && (most == null || video.get("playCount").getAsLong() > most.get("playCount").getAsLong())) {
                most = video;
            }
        }
        String drama = most.get("name").getAsString();
        ListView list = (ListView) page.findViewById(R.id.not_title_pop_list);
        Waits.until(() -> find(list, TextView.class, drama) != null);
        // a tap on the header above the rows opens nothing
        list.performItemClick(list.getChildAt(0), 0, 0);
        View row = row(find(list, TextView.class, drama));
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent search = opened(ActSearchResult.class);
        assertEquals(drama, search.getStringExtra("searchKey"));
        assertEquals(2, search.getIntExtra("dataModel", 0));
    }

    @Test
    public void hotSpotsShowEntriesGroupsAndTheNativeAd() throws Exception {
        main(1, "高分电影");
        tap(page.findViewById(R.id.guideImage));
        tap(page.findViewById(R.id.item_top));
        opened(ActStar.class);
        tap(page.findViewById(R.id.item_shake));
        opened(ActShake.class);
        tap(page.findViewById(R.id.item_bottom));
        opened(ActWeekDrama.class);
        tap(page.findViewById(R.id.item_third));
        opened(ActTag.class);

        // triple cards search by name, double cards play, a cartoon group's "more" opens its channel
        View movies = rowAfter(row(text("高分电影")));
        String movie = textOf(movies, R.id.title);
        tap(movies.findViewById(R.id.title));
        assertEquals(movie, opened(ActSearchResult.class).getStringExtra("searchKey"));
        // a show's card plays its first episode
        tap(rowAfter(row(text("热播好剧"))).findViewById(R.id.title));
        Robolectric.buildActivity(ActWebViewB4Play.class, opened(ActWebViewB4Play.class)).setup();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        opened(VideoActivity.class);
        tap(find(row(text("新番动漫")), TextView.class, "更多"));
        assertEquals(3, opened(ActChannelDetail.class).getIntExtra("cid", 0));

        Waits.until(() -> text("热门剧集抢先看") != null);
    }

    @Test
    public void channelsShowTheirGridsAndLiveTiles() {
        main(2, "电视剧");
        View tv = row(text("电视剧"));
        tap(tv.findViewById(R.id.layout));
        Intent channel = opened(ActChannelDetail.class);
        assertEquals(2, channel.getIntExtra("cid", 0));
        assertEquals(0, channel.getIntExtra("index", -1));
        tap(tv.findViewById(R.id.channel_date));
        assertEquals(1, opened(ActChannelDetail.class).getIntExtra("index", -1));
        tap(page.findViewById(R.id.channel_left));
        opened(ActLiveTV.class);
        tap(page.findViewById(R.id.channel_rigth));
        opened(YYLiveActivity.class);
        tap(text("搞笑"));
        Intent shortVideo = opened(ActShortVideo.class);
        assertEquals(14, shortVideo.getIntExtra("cid", 0));
        assertTrue(shortVideo.hasExtra("showModel"));
    }

    @Test
    public void mineCountsHistoryAndFollowsAndItsEntriesOpenTheirPages() throws Exception {
        JsonObject video = StubServer.data("catalog.json").getAsJsonObject().getAsJsonArray("videos").get(0).getAsJsonObject();
        VideoBean bean = new VideoBean();
        bean.gid = video.get("gid").getAsString();
        bean.eid = bean.gid;
        bean.name = video.get("name").getAsString();
        bean.dataModel = 1;
        VideoDao dao = new VideoDao(app);
        dao.insertPlayHistory(bean);
        FavoriteBean follow = new FavoriteBean();
        follow.gid = bean.gid;
        follow.name = bean.name;
        follow.dataModel = 1;
        dao.insertFavorite(follow);

        main(3, bean.name);
        assertEquals("1", textOf(page, R.id.tv1_record));
        assertEquals("1", textOf(page, R.id.tv1_focus));
        assertEquals("0", textOf(page, R.id.tv1_local));
        tap(page.findViewById(R.id.rl_record));
        opened(ActPlayHistory.class);
        tap(page.findViewById(R.id.rl_focus));
        opened(ActFavorite.class);
        tap(page.findViewById(R.id.rl_local));
        opened(ActLocalVideo.class);
        tap(page.findViewById(R.id.item_cache));
        opened(ActOfflineCacheNew.class);
        tap(page.findViewById(R.id.item_setting));
        opened(ActSetting.class);
        tap(page.findViewById(R.id.search_myimg));
        opened(ActSearchResult.class);

        // the recent row plays what was watched; switched, it shows the videos for me, a tap searches one
        tap(page.findViewById(R.id.ib_play));
        assertEquals(bean.gid, ((VideoBean) opened(ActWebViewB4Play.class).getSerializableExtra("playhistorybean")).gid);
        tap(page.findViewById(R.id.wsv_switchbar));
        Waits.until(() -> text(bean.name) == null && page.findViewById(R.id.name) != null);
        String forMe = textOf(page, R.id.name);
        tap(page.findViewById(R.id.name));
        assertEquals(forMe, opened(ActSearchResult.class).getStringExtra("searchKey"));
    }
}

package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.views.itemviews.MovieResultItemView;
import com.jalvobex.views.itemviews.SearchResultView;
import com.jalvobex.views.itemviews.ShowListResultView;
import com.jalvobex.views.itemviews.TvResultItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The search screen against the stand-in server, and where a tap on a result goes. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ActSearchResultTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        app = RuntimeEnvironment.getApplication();
        // the prefs classes keep their file from test to test: each test starts with no history
        SettingPrefs.putString("historyKey", "");
        SettingPrefs.setBoolean("check_traceless", false);
    }

    private ActSearchResult open(Intent intent) {
        return Robolectric.buildActivity(ActSearchResult.class, intent).setup().get();
    }

    /** The screen the last tap opened. */
    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private VideoBean played() {
        return (VideoBean) opened(ActWebViewB4Play.class).getSerializableExtra("playhistorybean");
    }

    private static List<StubServer.Request> asked() {
        return StubServer.get().received("/n/api/search");
    }

    private static StubServer.Request lastAsked() {
        return asked().get(asked().size() - 1);
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_searchbox)).setText(text);
    }

    /** Until the search answered: the loading spinner gives way to the results, the failure guide or the error page. */
    private static void answered(Activity screen) {
        Waits.until(() -> screen.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(Activity screen, String text) {
        type(screen, text);
        screen.findViewById(R.id.btn_search).performClick();
        answered(screen);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static int items(ActSearchResult screen) {
        return ((ListView) screen.findViewById(R.id.result_list)).getAdapter().getCount() - 1
                - ((ListView) screen.findViewById(R.id.result_list)).getFooterViewsCount();
    }

    /** The shown row of the result with that name. */
    private static View row(ActSearchResult screen, String name) {
        ViewGroup list = screen.findViewById(R.id.result_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A tap a while after the last one (a row drops a second tap within a second). */
    private static void tap(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        view.performClick();
    }

    private static void scrollToEnd(ActSearchResult screen) {
        ListView list = screen.findViewById(R.id.result_list);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void typedKeywordFromTheMainScreenShowsHotWordsThenSuggestionsThenResultsByKind() throws Exception {
        // the hot words the splash fetched
        CommonUtils.loadHotWordsIfNeeded(app);
        Waits.until(() -> !ChannelPrefs.getString("hotWords", "").isEmpty());
        ActMain main = Robolectric.buildActivity(ActMain.class, new Intent(app, ActMain.class)).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        ActSearchResult screen = open(opened(ActSearchResult.class));

        // before typing: six of the server's hot words; no history yet
        GridView hot = screen.findViewById(R.id.gv_hotword);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(6, hot.getAdapter().getCount());
        List<String> hotWords = new ArrayList<>();
        for (JsonElement word : StubServer.data("core.json").getAsJsonObject().getAsJsonArray("hotWords")) {
            hotWords.add(word.getAsString());
        }
        for (int i = 0; i < 6; i++) {
            assertTrue(hotWords.contains((String) hot.getAdapter().getItem(i)));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.tv_header_history).getVisibility());

        // typing brings suggestions in place of the hot words; a suggestion is searched
        type(screen, "唐");
        ListView words = screen.findViewById(R.id.listview);
        Waits.until(() -> words.getAdapter().getCount() > 0);
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals("唐宁", words.getAdapter().getItem(0));
        words.performItemClick(null, 0, 0);
        answered(screen);
        assertEquals("唐宁", text(screen, R.id.et_searchbox));
        assertEquals("唐宁", lastAsked().query.get("keyword"));
        assertEquals("1", lastAsked().query.get("page"));
        assertEquals("-1", lastAsked().query.get("searchType"));
        assertEquals("0", lastAsked().query.get("searchMode"));

        // a row by kind: movie, TV and anime with their episodes, variety with its latest issue
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_and_association).getVisibility());
        assertEquals("共找到相关结果6个", text(screen, R.id.search_result_text));
        assertEquals(6, items(screen));
        assertTrue(row(screen, "风起时") instanceof SearchResultView);
        // its source site's icon: a web site's webType is its site number
        assertEquals(View.VISIBLE, row(screen, "风起时").findViewById(R.id.iv_fire).getVisibility());
        assertTrue(row(screen, "长河") instanceof TvResultItemView);
        assertEquals("1", text(row(screen, "长河"), R.id.tv_episode_first));
        assertEquals("···", text(row(screen, "长河"), R.id.tv_episode_third));
        assertEquals("30", text(row(screen, "长河"), R.id.tv_episode_fifth));
        assertTrue(row(screen, "海贼小队") instanceof TvResultItemView);
        assertTrue(row(screen, "美食之旅") instanceof ShowListResultView);
    }

    @Test
    public void aTapOnAResultOpensItsPageOrPlaysIt() {
        ActSearchResult screen = open(new Intent(app, ActSearchResult.class));
        search(screen, "唐宁");

        tap(row(screen, "长河").findViewById(R.id.ll_playing));
        Intent page = opened(ActTvDetail.class);
        assertEquals("10010", page.getStringExtra("gid"));
        assertEquals(2, page.getIntExtra("dataModel", 0));
        assertEquals("唐宁", page.getStringExtra("keyWord"));
        assertEquals(0, page.getIntExtra("index", -1));
        assertTrue(page.getBooleanExtra("is_from_searchresult", false));
        tap(row(screen, "海贼小队").findViewById(R.id.ll_playing));
        assertEquals("10018", opened(ActAnimDetail.class).getStringExtra("gid"));
        tap(row(screen, "美食之旅").findViewById(R.id.ll_playing));
        assertEquals("10021", opened(ActVarietyDetail.class).getStringExtra("gid"));
        tap(row(screen, "风起时").findViewById(R.id.item_root));
        page = opened(ActMovieDetail.class);
        assertEquals("10006", page.getStringExtra("gid"));
        assertEquals(4, page.getIntExtra("index", -1));

        // play: the movie, a show's first episode, an episode slot, the variety's latest issue
        tap(row(screen, "风起时").findViewById(R.id.tv_play_count));
        VideoBean movie = played();
        assertEquals("10006", movie.gid);
        assertEquals("10006", movie.eid);
        assertEquals("风起时", movie.name);
        tap(row(screen, "长河").findViewById(R.id.tv_play_count));
        assertEquals(1, played().num);
        tap(row(screen, "长河").findViewById(R.id.tv_episode_fifth));
        VideoBean episode = played();
        assertEquals("10010", episode.gid);
        assertEquals(30, episode.num);
        tap(row(screen, "长河").findViewById(R.id.tv_episode_third));
        assertFalse(opened(ActTvDetail.class).getBooleanExtra("is_from_searchresult", true));
        tap(row(screen, "美食之旅").findViewById(R.id.txt_episode));
        VideoBean issue = played();
        assertEquals(4, issue.dataModel);
        assertEquals(12, issue.num);

        // a short video plays from its row
        search(screen, "长安城");
        View shortVideo = row(screen, "长安城");
        assertTrue(shortVideo instanceof MovieResultItemView);
        tap(shortVideo.findViewById(R.id.item_root));
        assertEquals("20111", played().eid);
    }

    @Test
    public void anEmptyOrUnmatchedKeywordShowsTheEmptyViewWhoseRetryWorks() {
        ActSearchResult screen = open(new Intent(app, ActSearchResult.class));
        int before = asked().size();
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("输入关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, asked().size());

        search(screen, "zzzz");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_failure_guide).getVisibility());
        screen.findViewById(R.id.btn_goto_taopian).performClick();
        opened(ActShake.class);

        // offline: the error page; back online, its retry searches again
        offline();
        search(screen, "远山");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_error_page).getVisibility());
        assertEquals(app.getString(R.string.nonetwork_text), text(screen, R.id.tv_nonetwork));
        Phone.onWifi();
        screen.findViewById(R.id.btn_click_retry).performClick();
        answered(screen);
        assertEquals("远山", lastAsked().query.get("keyword"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_error_page).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        assertTrue(row(screen, "远山") instanceof SearchResultView);
    }

    @Test
    public void resultsComeInPagesOfNineUntilAShortPage() {
        ActSearchResult screen = open(new Intent(app, ActSearchResult.class));
        ListView list = screen.findViewById(R.id.result_list);
        search(screen, "悬疑");
        assertEquals("共找到相关结果10个", text(screen, R.id.search_result_text));
        assertEquals(9, items(screen));
        assertEquals("9", lastAsked().query.get("pageSize"));

        // offline, the end of the list asks nothing
        offline();
        int before = asked().size();
        scrollToEnd(screen);
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertEquals(before, asked().size());

        Phone.onWifi();
        scrollToEnd(screen);
        Waits.until(() -> items(screen) == 10);
        assertEquals("2", lastAsked().query.get("page"));
        assertEquals(0, list.getFooterViewsCount());
        // the short page was the last
        before = asked().size();
        scrollToEnd(screen);
        assertEquals(before, asked().size());

        // a new search starts at page 1 and pages again
        search(screen, "悬疑");
        assertEquals("1", lastAsked().query.get("page"));
        assertEquals(9, items(screen));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void aKindFromTheOpenerNarrowsOnlyTheFirstSearchAndAnUnmatchedKeywordIsCorrected() {
        // a ranking row opens the search with its name and kind
        Activity ranking = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySkipUtil.startSearchResultPage(ranking, "少年", 2);
        ActSearchResult screen = open(opened(ActSearchResult.class));
        answered(screen);
        assertEquals("少年", text(screen, R.id.et_searchbox));
        assertEquals("2", lastAsked().query.get("searchType"));
        assertEquals("1", lastAsked().query.get("searchMode"));
        assertEquals(1, items(screen));
        assertTrue(row(screen, "锦衣少年") instanceof TvResultItemView);

        // searched again from the box: every kind
        screen.findViewById(R.id.btn_search).performClick();
        answered(screen);
        assertEquals("-1", lastAsked().query.get("searchType"));
        assertEquals("0", lastAsked().query.get("searchMode"));
        assertEquals(2, items(screen));
        assertTrue(row(screen, "少年行者") instanceof TvResultItemView);

        // nothing for the whole keyword: the server answers for the part it knows
        search(screen, "远山外传");
        assertEquals("为您找到与“远山”相关的结果1个", text(screen, R.id.search_result_text));

        // rows of a kind the screen has no view for are dropped
        ArrayList<VideoInfoBean> answer = new ArrayList<>();
        for (int showModel : new int[] {1, 5, 4, 0}) {
            VideoInfoBean bean = new VideoInfoBean();
            bean.showModel = showModel;
            answer.add(bean);
        }
        ActSearchResult.removeUnsupportedItems(answer);
        assertEquals(2, answer.size());
        assertEquals(4, answer.get(1).showModel);
    }

    @Test
    public void historyKeepsTheTenNewestFirstAndNothingWhileTraceless() {
        ActSearchResult screen = open(new Intent(app, ActSearchResult.class));
        for (int i = 1; i <= 11; i++) {
            search(screen, "词" + i);
        }
        // back to an empty box: the history, newest first
        type(screen, "");
        ListView history = screen.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_header_history).getVisibility());
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("词11", history.getAdapter().getItem(0));
        assertEquals("词2", history.getAdapter().getItem(9));
        // a word searched again comes to the front
        search(screen, "词5");
        type(screen, "");
        assertEquals("词5", history.getAdapter().getItem(0));
        assertEquals(10, history.getAdapter().getCount());

        // kept for the next visit; a tap searches it, and typing afterwards suggests again
        ActSearchResult again = open(new Intent(app, ActSearchResult.class));
        ListView list = again.findViewById(R.id.listview);
        assertEquals("词5", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);
        answered(again);
        assertEquals("词11", lastAsked().query.get("keyword"));
        type(again, "长");
        Waits.until(() -> list.getAdapter().getCount() > 0 && "长河".equals(list.getAdapter().getItem(0)));

        // cleared, it stays empty
        type(again, "");
        again.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(CommonUtils.getHistoryKeys().isEmpty());
        // traceless: searched, not kept
        SettingPrefs.setBoolean("check_traceless", true);
        search(again, "远山");
        type(again, "");
        assertEquals(0, list.getAdapter().getCount());
        SettingPrefs.setBoolean("check_traceless", false);
        // nor is the keyword that opened the screen
        ActSearchResult opened = open(new Intent(app, ActSearchResult.class).putExtra("searchKey", "远山"));
        answered(opened);
        assertTrue(CommonUtils.getHistoryKeys().isEmpty());
    }
}

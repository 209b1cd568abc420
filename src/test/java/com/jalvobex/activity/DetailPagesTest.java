package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.dialogs.SelectSrcPop;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
    }

    /** Starts the screen that the call on a list or search screen starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Consumer<Activity> call) throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        call.accept(from);
        shadowOf(from).getNextStartedActivity();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The detail page, once its detail has come. */
    static DetailActBase open(Consumer<Activity> call) throws Exception {
        DetailActBase page = start(call);
        Waits.until(() -> page.bottomBar.getVisibility() == View.VISIBLE);
        return page;
    }

    static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /** The video that the page handed to the player (the parse-and-play screen, for its result). */
    static VideoBean played(Activity page) {
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ActWebViewB4Play.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(6000, started.requestCode);
        return (VideoBean) started.intent.getSerializableExtra("playhistorybean");
    }

    static String next(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void movieShowsItsInfoAndTabsAndPlaysWithTheChosenSource() throws Exception {
        SettingPrefs.setBoolean("detail_guide", true);
        DetailActBase page = open(from -> ActivitySkipUtil.startMovieDetailPage(from, 1, "10001", true, 10, "远山", 0));
        assertTrue(page instanceof ActMovieDetail);
        assertEquals("远山", page.topTitleText.getText().toString());
        assertEquals("导演：宁静", page.metaText4.getText().toString());
        // intro, relevant (tags and same shows) and the two comments
        assertEquals(3, page.tabViews.size());
        assertEquals(2, page.listView.getAdapter().getCount());
        tap(page, R.id.header_tab_third);
        assertEquals(2, page.viewPager.getCurrentItem());
        tap(page, R.id.header_tab_second);
        assertEquals(0, page.viewPager.getCurrentItem());

        // the first-open guide covers the page until tapped
        assertEquals(View.VISIBLE, page.closeTipView.getVisibility());
        tap(page, R.id.hide_tip);
        assertEquals(View.GONE, page.closeTipView.getVisibility());

        tap(page, R.id.video_download);
        VideoBean video = played(page);
        assertEquals("10001", video.gid);
        assertEquals("10001", video.eid);
        assertEquals("6", video.site);
        assertEquals("tv", video.def);
        assertEquals("远山", video.name);
    }

    @Test
    public void movieCacheQueuesTheDownloadThenOpensTheDownloadingList() throws Exception {
        DetailActBase page = open(from -> ActivitySkipUtil.startMovieDetailPage(from, 1, "10003", false, 0, null, 0));
        assertEquals("缓存", page.actionText.getText().toString());
        tap(page, R.id.video_play_download);
        Waits.until(() -> "缓存中".equals(page.actionText.getText().toString()));
        assertTrue(new VideoDao(page).hasDownloadByGid("10003"));

        tap(page, R.id.video_play_download);
        Intent cache = shadowOf(page).getNextStartedActivity();
        assertEquals(ActOfflineCacheNew.class.getName(), cache.getComponent().getClassName());
        assertTrue(cache.getBooleanExtra("goto_downloading", false));
    }

    @Test
    public void tvAndAnimeShowTheirEpisodesAndPlayTheTappedOne() throws Exception {
        DetailNumberActBase tv = (DetailNumberActBase) open(from -> ActivitySkipUtil.startTvDetailPage(from, 2, "10012", true, 10, "锦衣少年", 0));
        assertEquals(30, tv.episodeGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, tv.tabTextFirst.getVisibility());
        tapItem(tv.episodeGrid, 4);
        VideoBean video = played(tv);
        assertEquals("10012005", video.eid);
        assertEquals(5, video.num);
        assertEquals("5", video.subTitle);
        assertEquals("3", video.site);

        // cache opens the download picker on the chosen source
        tap(tv, R.id.video_play_download);
        Intent picker = shadowOf(tv).getNextStartedActivity();
        assertEquals(ActDetailOffline.class.getName(), picker.getComponent().getClassName());
        assertEquals("10012", picker.getStringExtra("gid"));
        assertEquals(3, picker.getIntExtra("webType", 0));
        assertEquals("normal", picker.getStringExtra("def"));

        DetailNumberActBase anime = (DetailNumberActBase) open(from -> ActivitySkipUtil.startAnimDetailPage(from, 3, "10015", false, 0, null, 0));
        assertEquals(ActAnimDetail.class, anime.getClass());
        assertEquals(24, anime.episodeGrid.getAdapter().getCount());
        tap(anime, R.id.video_download);
        assertEquals("10015001", played(anime).eid);
    }

    @Test
    public void varietyListsTheEpisodesOfTheChosenYear() throws Exception {
        ActVarietyDetail page = (ActVarietyDetail) open(from -> ActivitySkipUtil.startVarietyDetailPage(from, 4, "10021", false, 0, null, 0));
        assertEquals(2, page.tabLayout2.getChildCount());
        assertEquals("2015", page.selectedYear);
        assertEquals("10021007", page.episodes.get(0).eid);
        page.tabLayout2.getChildAt(1).performClick();
        assertEquals("2014", page.selectedYear);
        assertEquals(6, page.episodeAdapter2.getCount());
        tapItem(page.episodeList2, 2);
        VideoBean video = played(page);
        assertEquals("10021003", video.eid);
        assertEquals("美食之旅 第3期", video.subTitle);

        tap(page, R.id.video_play_download);
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(ActVarietyOffline.class.getName(), picker.getComponent().getClassName());
        assertEquals("10021", picker.getStringExtra("gid"));
    }

    @Test
    public void theChosenSourceAndDefinitionComeBackAndPlay() throws Exception {
        DetailActBase page = open(from -> ActivitySkipUtil.startTvDetailPage(from, 2, "10012", false, 0, null, 0));
        tap(page, R.id.video_play);
        IntentForResult picking = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(20, picking.requestCode);
        SelectSrcPop pop = Robolectric.buildActivity(SelectSrcPop.class, Phone.delivered(picking.intent)).setup().get();
        ListView list = pop.findViewById(R.id.lv_source);
        assertEquals(6, list.getAdapter().getCount());
        tapItem(list, 4);
        assertEquals(30, shadowOf(pop).getResultCode());

        shadowOf(page).receiveResult(picking.intent, 30, Phone.delivered(shadowOf(pop).getResultIntent()));
        assertEquals("4", page.currentDefinition.site);
        assertEquals("high", page.currentDefinition.def);
        // a show plays at once on the new source, from its first episode
        Waits.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        VideoBean video = played(page);
        assertEquals("4", video.site);
        assertEquals("high", video.def);
        assertEquals("10012001", video.eid);
    }

    @Test
    public void playHistoryPicksTheSourceAndEpisodeToContinue() throws Exception {
        VideoBean history = new VideoBean();
        history.gid = "10013";
        history.eid = "10013007";
        history.num = 7;
        history.dataModel = 2;
        history.webType = 4;
        history.site = "4";
        history.def = "super";
        history.currentTime = 65000;
        new VideoDao(RuntimeEnvironment.getApplication()).insertPlayHistory(history);

        DetailActBase page = open(from -> ActivitySkipUtil.startTvDetailPage(from, 2, "10013", false, 0, null, 0));
        assertEquals("继续播放", page.playButtonText.getText().toString());
        assertEquals("super", page.currentDefinition.def);
        Waits.until(() -> page.lastPlayedText.getVisibility() == View.VISIBLE);
        assertEquals("上次播放至：01:05", page.lastPlayedText.getText().toString());
        tap(page, R.id.video_download);
        VideoBean video = played(page);
        assertEquals("10013007", video.eid);
        assertEquals("4", video.site);
        assertEquals("super", video.def);

        // back from the player, which has kept the last episode it played
        VideoDao dao = new VideoDao(page);
        dao.deletePlayHistoryByGid("10013");
        history.eid = "10013009";
        history.num = 9;
        history.webType = 3;
        history.site = "3";
        history.def = "high";
        dao.insertPlayHistory(history);
        page.onActivityResult(6000, ActWebViewB4Play.RESULT_PLAYED, null);
        assertEquals("爱奇艺-高清", page.sourceNameText.getText().toString());
        tap(page, R.id.video_download);
        video = played(page);
        assertEquals("10013009", video.eid);
        assertEquals("high", video.def);
    }

    @Test
    public void followWritesTheFavouriteAndUnfollowRemovesIt() throws Exception {
        DetailActBase page = open(from -> ActivitySkipUtil.startTvDetailPage(from, 2, "10014", false, 0, null, 0));
        VideoDao dao = new VideoDao(page);
        tap(page, R.id.check_favorite);
        assertTrue(dao.hasFavorite("10014"));
        assertEquals("迷雾重重", dao.queryFavorites().get(0).name);
        tap(page, R.id.check_favorite);
        assertFalse(dao.hasFavorite("10014"));
    }

    @Test
    public void offlineShowsTheErrorWithoutFollowAndRetryLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailActBase page = start(from -> ActivitySkipUtil.startVarietyDetailPage(from, 4, "10022", false, 0, null, 0));
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        assertEquals(app.getString(R.string.network_connect_error_hint), ((TextView) page.loadingView.findViewById(R.id.loading_msg)).getText().toString());
        // a follow without the detail is undone
        tap(page, R.id.check_favorite);
        assertFalse(page.favoriteCheckBox.isChecked());
        assertFalse(new VideoDao(page).hasFavorite("10022"));

        Phone.onWifi();
        page.retryButton.performClick();
        Waits.until(() -> page.bottomBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals("音乐现场", page.topTitleText.getText().toString());
    }

    @Test
    public void tagsSameShowsCommentsAndTheSourcePageOpenTheirScreens() throws Exception {
        DetailActBase page = open(from -> ActivitySkipUtil.startMovieDetailPage(from, 1, "10001", false, 0, null, 0));
        tapItem(page.tagGrid, 0);
        Intent tag = shadowOf(page).getNextStartedActivity();
        assertEquals(ActTagDetail.class.getName(), tag.getComponent().getClassName());
        assertEquals("动作", tag.getStringExtra("tag_title"));
        tap(page, R.id.goto_tag);
        assertEquals(ActTag.class.getName(), next(page));

        tapItem(page.sameInfoGrid, 0);
        Intent same = shadowOf(page).getNextStartedActivity();
        assertEquals(ActMovieDetail.class.getName(), same.getComponent().getClassName());
        assertEquals(page.sameInfos.get(0).gid, same.getStringExtra("gid"));

        page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.cmt_link).performClick();
        assertEquals("http://page.video.example/review/10001/2.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        tap(page, R.id.bottom_url);
        Intent source = shadowOf(page).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), source.getComponent().getClassName());
        ActWebView web = Robolectric.buildActivity(ActWebView.class, source).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("http://page.video.example/play/6/10001.html?def=tv", shadowOf(view).getLastLoadedUrl());
    }

    static VideoEpisodeBean episode(int num, String year) {
        VideoEpisodeBean episode = new VideoEpisodeBean();
        episode.eid = "e" + num;
        episode.num = num;
        episode.name = "第" + num + "期";
        episode.year = year;
        episode.imgUrl = "http://img.video.example/episode/" + num + ".jpg";
        return episode;
    }

    @Test
    public void varietyPutsEpisodesWithoutAYearInThisYearsTabAndShowsTenMoreAtTheBottom() throws Exception {
        ActVarietyDetail page = (ActVarietyDetail) open(from -> ActivitySkipUtil.startVarietyDetailPage(from, 4, "10024", false, 0, null, 0));
        page.episodeList.clear();
        for (int num = 1; num <= 23; num++) {
            page.episodeList.add(episode(num, "2013"));
        }
        page.episodeList.add(episode(24, null));
        page.episodeList.add(episode(25, ""));
        page.onLayoutReady();
        page.onDataBound();
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(thisYear, ((TextView) page.tabLayout2.getChildAt(0)).getText().toString());
        assertEquals(2, page.episodeAdapter2.getCount());

        page.tabLayout2.getChildAt(1).performClick();
        assertEquals(10, page.episodeAdapter2.getCount());
        for (int shown : new int[] {20, 23, 23}) {
            shadowOf(Looper.getMainLooper()).idle();
            page.scrollView.scrollTo(0, 100000);
            assertEquals(shown, page.episodeAdapter2.getCount());
        }
    }

    @Test
    public void rangeTabsSplitAShowIntoBlocksOfAHundredFromTheNewest() throws Exception {
        DetailActBase tv = open(from -> ActivitySkipUtil.startTvDetailPage(from, 2, "10012", false, 0, null, 0));
        tap(tv, R.id.video_play_download);
        ActDetailOffline picker = Robolectric.buildActivity(ActDetailOffline.class, shadowOf(tv).getNextStartedActivity()).setup().get();
        // the episodes of a show of 250, newest first, come before the picker's own request
        VideoDetailEpisodeListBean list = new VideoDetailEpisodeListBean();
        list.code = 200;
        list.episodes = new ArrayList<>();
        for (int num = 250; num >= 1; num--) {
            list.episodes.add(episode(num, null));
        }
        Handler handler = ReflectionHelpers.getField(picker, "handler");
        handler.obtainMessage(201, list).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, picker.definitionContainer.getChildCount());
        assertEquals(250, picker.displayedEpisodes.get(0).num);
        assertEquals(100, picker.displayedEpisodes.size());

        TextView middle = (TextView) picker.definitionContainer.getChildAt(1);
        assertEquals("150-51集", middle.getText().toString());
        middle.performClick();
        assertEquals(100, picker.displayedEpisodes.size());
        assertEquals(150, picker.displayedEpisodes.get(0).num);
        assertEquals(51, picker.displayedEpisodes.get(99).num);
        assertEquals(150, picker.selectedRange);

        picker.definitionContainer.getChildAt(2).performClick();
        assertEquals(50, picker.displayedEpisodes.size());
        assertEquals(50, picker.displayedEpisodes.get(0).num);
        assertEquals(1, picker.displayedEpisodes.get(49).num);
    }
}

package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.custom.pulltorefresh.PullToRefreshListView;
import com.jalvobex.fragments.home.recommend.FragmentTopic;
import com.jalvobex.host.Catalog;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.IntStream;

/** Job 26, the week drama, and job 9's topic detail. */
@RunWith(RobolectricTestRunner.class)
public class WeekDramaTopicTest {
    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @Test
    public void weekDramaListsEachDaysShowsThreeARowAndAShowOpensItsSearch() {
        ActWeekDrama screen = Screens.open(ActWeekDrama.class, Screens.startedBy(ActivitySkipUtil::startWeekDramaPage));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lv_week_drama);
        Waits.until(() -> list.getExpandableListAdapter().getGroupCount() == 7);
        int first = -1;
        for (int day = 0; day < 7; day++) {
            int shows = 0;
            for (JsonObject video : Catalog.videos()) {
                shows += video.has("updateDay") && video.get("updateDay").getAsInt() == day + 1
                        && video.get("isFinish").getAsInt() == 0 && video.get("dataModel").getAsInt() == 3 ? 1 : 0;
            }
            assertEquals((shows + 2) / 3, list.getExpandableListAdapter().getChildrenCount(day));
            assertTrue(list.isGroupExpanded(day));
            first = first < 0 && shows > 0 ? day : first;
        }
        View row = list.getExpandableListAdapter().getChildView(first, 0, false, null, list);
        View cell = row.findViewById(R.id.week_drama_left_cell);
        String name = ((TextView) cell.findViewById(R.id.week_drama_item_textview)).getText().toString();
        cell.performClick();
        Intent search = Screens.next(screen);
        assertEquals(name, search.getStringExtra("searchKey"));
        // the anime search finds the show
        ViewGroup results = Screens.open(ActSearchResult.class, search).findViewById(R.id.result_list);
        Waits.until(() -> IntStream.range(0, results.getChildCount()).mapToObj(i -> results.getChildAt(i).findViewById(R.id.tv_title))
                .anyMatch(title -> title != null && name.contentEquals(((TextView) title).getText())));
    }

    @Test
    public void topicFromTheTopicListShowsItsVideosAndOneOpensItsSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTopic topics = new FragmentTopic();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
        ListView list = ((PullToRefreshListView) topics.getView().findViewById(R.id.fg_right_listview))
                .getRefreshableView();
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        VideoShowBean topic = (VideoShowBean) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 1);

        ActTopicDetail detail = Screens.open(ActTopicDetail.class, Screens.next(host));
        Waits.until(() -> detail.gridAdapter.getCount() > 0);
        JsonObject data = Catalog.topics().stream().filter(t -> t.get("id").getAsString().equals(topic.tid))
                .findFirst().get();
        assertEquals(data.getAsJsonArray("gids").size(), detail.gridAdapter.getCount());
        assertEquals(topic.name, ((TextView) detail.findViewById(R.id.text_title)).getText().toString());

        GridView grid = (GridView) detail.findViewById(R.id.gv_topic_detail);
        VideoShowBean video = detail.videos.get(0);
        grid.performItemClick(null, 0, 0);
        Intent search = Screens.next(detail);
        assertEquals(video.name, search.getStringExtra("searchKey"));
        assertEquals(video.dataModel, search.getIntExtra("dataModel", 0));
    }
}

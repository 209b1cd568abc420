package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.host.Catalog;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the stars (hot or by initial, paged) and a star's detail. */
@RunWith(RobolectricTestRunner.class)
public class StarScreensTest {
    private static final String STARS = "/n/api/stars";

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @Test
    public void hotStarsOpenAStarWhoseWorksSearchAndWhoseSynopsisShows() {
        ActStar stars = Screens.open(ActStar.class, Screens.startedBy(ActivitySkipUtil::startStarPage));
        Waits.until(() -> stars.starList.getAdapter().getCount() > 0);
        assertEquals("hot", Screens.lastSent(STARS).query.get("sortKey"));
        VideoShowBean star = (VideoShowBean) stars.starList.getAdapter().getItem(0);
        stars.starList.performItemClick(null, 0, 0);

        ActStarDetail detail = Screens.open(ActStarDetail.class, Screens.next(stars));
        Waits.until(() -> detail.groupAdapter.getGroupCount() > 0);
        assertEquals(star.name, detail.starName.getText().toString());
        int works = 0;
        for (JsonObject video : Catalog.videos()) {
            works += video.get("stars").toString().contains("\"" + star.starId + "\"") ? 1 : 0;
        }
        int shown = 0;
        for (int group = 0; group < detail.groupAdapter.getGroupCount(); group++) {
            shown += detail.videos.get(group).videos.size();
            assertTrue(detail.expandableList.isGroupExpanded(group));
        }
        assertEquals(works, shown);

        // a work opens the search for its name
        VideoShowBean work = detail.videos.get(0).videos.get(0);
        detail.groupAdapter.getChildView(0, 0, false, null, detail.expandableList)
                .findViewById(R.id.cell_left).performClick();
        Intent search = Screens.next(detail);
        assertEquals(ActSearchResult.class.getName(), search.getComponent().getClassName());
        assertEquals(work.name, search.getStringExtra("searchKey"));

        detail.findViewById(R.id.rb_synopsis).performClick();
        ExpandableListAdapter synopsis = detail.expandableList.getExpandableListAdapter();
        TextView text = (TextView) synopsis.getGroupView(0, false, null, detail.expandableList)
                .findViewById(R.id.video_synopsis);
        assertEquals(detail.searchKey, text.getText().toString());
    }

    @Test
    public void anInitialFromTheDrawerReplacesTheListAndTheEndAsksForItsNextPage() {
        ActStar stars = Screens.open(ActStar.class, Screens.startedBy(ActivitySkipUtil::startStarPage));
        Waits.until(() -> stars.starList.getAdapter().getCount() > 0);
        ListView letters = stars.letterList;
        letters.performItemClick(null, 2, 2);
        Waits.until(() -> "B".equals(Screens.lastSent(STARS).query.get("sortKey"))
                && !stars.loading && stars.starList.getAdapter().getCount() > 0
                && stars.stars.get(0).name.equals(nameOfInitial("B")));
        assertEquals(1, stars.starList.getAdapter().getCount());
        assertEquals("1", Screens.lastSent(STARS).query.get("page"));

        Screens.scrollToEnd(stars.starList);
        Waits.until(() -> "2".equals(Screens.lastSent(STARS).query.get("page")) && !stars.loading);
        assertEquals("B", Screens.lastSent(STARS).query.get("sortKey"));
        // the empty second page adds nothing
        assertEquals(1, stars.starList.getAdapter().getCount());
    }

    private static String nameOfInitial(String letter) {
        for (JsonObject star : Catalog.stars()) {
            if (star.get("letter").getAsString().equals(letter)) {
                return star.get("name").getAsString();
            }
        }
        return null;
    }
}

/*
 * Channel browsing screen. onCreate reads the "cid" and "index" extras before the base onCreate.
 * initData then parses cached channel JSON from ChannelPrefs with Gson, picks the matching
 * channel, and builds one filter grid row each for genre, area and year in a right-side drawer.
 * Tabs are backed by ChannelDetailPagerAdapter and PagerSlidingTabStrip. Picking a filter option
 * or sort button, or clearing filters, updates the int filter fields and selectedGenres, then
 * refreshFragment returns to page 0 and hands the filters to the current fragment. Slots 0, 1 and
 * 2 stand for genre, area and year both in selectedGenres and in filterContainer's child order.
 */
package com.jalvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.customviews.CustomViewPager_channel;
import com.jalvobex.customviews.GridViewShowAll;
import com.jalvobex.customviews.PagerSlidingTabStrip;
import com.jalvobex.fragments.FragmentChannelDetail;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActChannelDetail extends ActBase implements RadioGroup.OnCheckedChangeListener {
    /**
     * Read from the "cid" extra, default 0, and matched against each cached channel's cid.
     */
    int channelId;
    /**
     * Taken from the matched channel; initData copies each entry's name into genreNames.
     */
    ArrayList<ChannelBean.ChannelNavigator> navigators;
    private ChannelBean channelBean;
    private ChannelBean.Channel currentChannel;
    private Button backButton, searchButton, filterButton;
    private TextView titleText, clearButton;
    TextView selectedFilterText, genreLabel, areaLabel, yearLabel, allText;
    private DrawerLayout drawerLayout;
    RelativeLayout filterPanel;
    private LinearLayout filterContainer;
    private ArrayList<ChannelBean.ChannelGenre> genreList, areaList, yearList;
    private RadioGroup filterRadioGroup;
    private RadioButton modelRadio, defaultRadio;
    /**
     * Copied from the matched channel; any dataModel other than 1 hides modelRadio.
     */
    int dataModel, searchModel;
    private ChannelDetailPagerAdapter pagerAdapter;
    CustomViewPager_channel viewPager;
    PagerSlidingTabStrip tabStrip;
    /**
     * Read from the "index" extra, default 0, and copied into startTab to choose the first page
     * shown.
     */
    private int startIndex;
    int startTab;
    /**
     * Passed as the last argument of applyFilter on every refresh.
     */
    boolean filterFlag = false;
    boolean filterShown = false;//筛选器是否显示
    /**
     * Three slots, index 0 genre, 1 area, 2 year; a null slot means no choice. The whole array is
     * null until selectGenre first creates it and again after the clear button.
     */
    ChannelBean.ChannelGenre[] selectedGenres;//记录点击过的筛选器条件
    /**
     * -1 means no filter for that field. onCheckedChanged sets typeFilter to 1 for latest, 2 for
     * default and 3 for model.
     */
    int typeFilter = -1, genreFilter = -1, areaFilter = -1, yearFilter = -1, sortFilter = -1;
    ArrayList<String> genreNames = new ArrayList<String>();//导航标签名称


    /**
     * Rows are appended in call order, so their child index in filterContainer is the slot number
     * used by clearFilter and the clear button. Null entries are left out of the grid's names, but
     * the listener gets the full genres list. The init runnable is posted to the grid's queue
     * instead of run during setup.
     */
    private void addFilterRow(final List<ChannelBean.ChannelGenre> genres, int titleResId) {
        RelativeLayout filterLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.row_channel_detail_filter, null);
        final TextView titleText = (TextView) filterLayout.findViewById(R.id.channel_title_text);
        final GridViewShowAll gridView = (GridViewShowAll) filterLayout.findViewById(R.id.genres_grid_view);
        titleText.setText(titleResId);
        ArrayList<String> names = new ArrayList<>();
        if (genres != null && genres.size() > 0) {
            for (ChannelBean.ChannelGenre genre : genres) {
                if (genre != null) {
                    names.add(genre.name);
                }
            }
        }
        gridView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_channel_detail_filter, names));
        gridView.post(new FilterGridInitRunnable(this, gridView));
        gridView.setOnItemClickListener(new FilterItemClickListener(this, genres, titleText, gridView));
        filterContainer.addView(filterLayout);
    }


    /**
     * Resets every current child to no background and the second-grade text color, then highlights
     * the child at position. getChildAt covers only children that exist, so an out-of-range
     * position highlights nothing; clearFilter and the clear button pass 0, highlighting the first
     * item.
     */
    void resetGridSelection(GridView gridView, int position) {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            TextView view = (TextView) gridView.getChildAt(i);
            if (view != null) {
                view.setBackgroundResource(0);
                view.setTextColor(getResources().getColor(R.color.text_second_grade));
            }
        }
        TextView tv = (TextView) gridView.getChildAt(position);
        if (tv != null) {
            tv.setBackgroundResource(R.drawable.bg_filter_grid_item_selected);
            tv.setTextColor(getResources().getColor(R.color.wihte));
        }
    }

    /**
     * 记录选中的筛选器选项并显示在筛选条上
     */
    final void selectGenre(ChannelBean.ChannelGenre genre, TextView tv, int pos) {
        // The refresh runs first, using whatever int filter values are current; this method
        // changes none of them.
        refreshFragment();
        if (selectedGenres == null) {
            // Created on first use with all three slots empty.
            selectedGenres = new ChannelBean.ChannelGenre[]{null, null, null};
        }
        selectedGenres[pos] = genre;
        filterPanel.setVisibility(View.VISIBLE);
        // A value of -1 marks the "all" choice: the label is hidden, the slot is cleared, and the
        // "全部" label appears only if all three slots are empty. For example, choosing -1 for area
        // while a genre is still set leaves allText hidden.
        if (genre.value == -1) {
            tv.setVisibility(View.GONE);
            selectedGenres[pos] = null;
            updateAllLabel();
        } else {
            allText.setText("");
            allText.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(genre.name);
        }
    }

    /**
     * 清除对应的筛选器选项
     */
    private void clearFilter(TextView tv, int pos) {
        // Expects selectedGenres to be non-null; otherwise this line throws.
        selectedGenres[pos] = null;
        updateAllLabel();
        tv.setVisibility(View.GONE);
        // Resets only the int filter for this slot: 0 genre, 1 area, 2 year.
        if (pos == 0) {
            genreFilter = -1;
        } else if (pos == 1) {
            areaFilter = -1;
        } else if (pos == 2) {
            yearFilter = -1;
        }
        refreshFragment();
        // Finds the grid by row index, which relies on rows having been added in genre, area, year
        // order.
        RelativeLayout layout = (RelativeLayout) filterContainer.getChildAt(pos);
        GridViewShowAll gridView = (GridViewShowAll) layout.findViewById(R.id.genres_grid_view);
        resetGridSelection(gridView, 0);
    }

    /**
     * 刷新频道详情
     */
     final void refreshFragment() {
        // Goes to page 0 without animation, then passes the filters as genre, area, year, type and
        // flag. With no current fragment from the adapter, nothing is applied.
        viewPager.setCurrentItem(0, false);
        FragmentChannelDetail fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.applyFilter(genreFilter, areaFilter, yearFilter, typeFilter, filterFlag);
        }
    }

    /**
     * Only ever shows "全部" when all three slots are empty; hiding it is left to selectGenre.
     * Requires selectedGenres to be non-null.
     */
    final void updateAllLabel() {
        if (selectedGenres[0] == null && selectedGenres[1] == null && selectedGenres[2] == null) {
            allText.setText("全部");
            allText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Without cached JSON under "channelFilterData", or with no matching cid, no channel is
        // chosen and no filter rows are added. dataModel then stays 0, so the model button is
        // hidden below.
        String cache = ChannelPrefs.getString("channelFilterData", null);
        if (!TextUtils.isEmpty(cache)) {
            channelBean = new Gson().fromJson(cache, ChannelBean.class);
            if (channelBean != null) {
                List<ChannelBean.Channel> channels = channelBean.channel;
                if (channels != null && channels.size() > 0) {
                    for (ChannelBean.Channel channel : channels) {
                        // The first channel whose cid matches wins; the break ends the search.
                        if (channel.cid == channelId) {
                            currentChannel = channel;
                            //设置标题
                            titleText.setText(channel.name);
                            //各种模式
                            dataModel = channel.dataModel;
                            searchModel = channel.searchModel;
                            //导航标签title
                            navigators = currentChannel.navigator;
                            //筛选器内容
                            genreList = channel.genre;
                            areaList = channel.area;
                            yearList = channel.year;

                            //筛选器选项title
                            addFilterRow(genreList, R.string.filter_genres);
                            addFilterRow(areaList, R.string.filter_area);
                            addFilterRow(yearList, R.string.filter_year);
                            break;
                        }
                    }
                }
            }
        }
        if (dataModel != 1) {
            modelRadio.setVisibility(View.GONE);
        }
        // Navigator names are appended to genreNames; each initData call adds them again to the
        // same list.
        if (navigators != null) {
            for (ChannelBean.ChannelGenre genre : navigators) {
                genreNames.add(genre.name);
            }

            Logger.debug("channel test", "initData2 " + navigators.toString());
        }
        startTab = startIndex;
        // Built only after navigators and genreNames are filled, so the adapter can read them from
        // this activity when it is created.
        pagerAdapter = new ChannelDetailPagerAdapter(
                ActChannelDetail.this,
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.color.text_color_dark_gray_orange, R.color.text_base);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_base),
                getResources().getDimensionPixelSize(R.dimen.text_large));
        // Opens on the page from the "index" extra, 0 by default.
        viewPager.setCurrentItem(startTab);
        Window w = getWindow();
        if (w != null && w.getDecorView() != null) {
        }
    }

    @Override
    protected void initListener() {
        // The group gets both a checked-change listener and a click listener; this activity
        // handles both.
        filterRadioGroup.setOnCheckedChangeListener(this);
        filterRadioGroup.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        genreLabel.setOnClickListener(this);
        areaLabel.setOnClickListener(this);
        yearLabel.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        drawerLayout.setDrawerListener(new FilterDrawerListener(this));
    }

    @Override
    protected void initView() {
        backButton = (Button) findViewById(R.id.btnBackSet);
        searchButton = (Button) findViewById(R.id.search_button);
        filterButton = (Button) findViewById(R.id.filter_button);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.channel_detail_pagers_tab);
        viewPager = (CustomViewPager_channel) findViewById(R.id.channel_detail_pager);
        titleText = (TextView) findViewById(R.id.channel_title_text);
        drawerLayout = (DrawerLayout) findViewById(R.id.channel_drawer_layout);
        filterContainer = (LinearLayout) findViewById(R.id.channel_filter_container);
        filterPanel = (RelativeLayout) findViewById(R.id.channel_filter_panel);
        selectedFilterText = (TextView) findViewById(R.id.selected_filter_title_text);
        genreLabel = (TextView) findViewById(R.id.genre_filter_text);
        areaLabel = (TextView) findViewById(R.id.area_filter_text);
        yearLabel = (TextView) findViewById(R.id.year_filter_text);
        clearButton = (TextView) findViewById(R.id.clear_filter_button);
        allText = (TextView) findViewById(R.id.genre_filter_all_text);
        filterRadioGroup = (RadioGroup) findViewById(R.id.channel_detail_filter_group);
        modelRadio = (RadioButton) findViewById(R.id.model_radio_button);
        defaultRadio = (RadioButton) findViewById(R.id.default_radio_button);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Read before super.onCreate, because the base onCreate runs initData, which uses
        // channelId and startIndex.
        channelId = getIntent().getIntExtra("cid", 0);
        startIndex = getIntent().getIntExtra("index", 0);
        Logger.debug("channel test", "cid=" + channelId + "   index=" + startIndex);
        super.onCreate(arg0);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_channel_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_button:
                StatisticalUtil.getInstance(context).reportEvent(
                        "v_movie_channel_search_click", "电影频道-搜索点击"
                );
                Intent intent = new Intent(context, ActSearchResult.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.active_slide_from_right, R.anim.slide_change);
                break;
            case R.id.btnBackSet:
                finish();
                break;

            case R.id.filter_button:
                // Toggles the right drawer; the analytics event is reported only when opening it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                } else {
                    StatisticalUtil.getInstance(context).reportEvent(
                            "v_movie_filter_click", "电影频道-筛选点击"
                    );
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.genre_filter_text:
                // Tapping a shown label removes that one filter and refreshes.
                clearFilter(genreLabel, 0);
                break;
            case R.id.area_filter_text:
                clearFilter(areaLabel, 1);
                break;
            case R.id.year_filter_text:
                clearFilter(yearLabel, 2);
                break;
            case R.id.clear_filter_button:
                // Clearing resets the three int filters and drops selectedGenres entirely.
                // clearCheck fires onCheckedChanged with -1, which keeps the old type. setChecked
                // on the default button fires it again, setting typeFilter to 2 and refreshing.
                // The explicit refresh below then runs once more, and filterShown ends false.
                genreFilter = -1;
                areaFilter = -1;
                yearFilter = -1;
                selectedGenres = null;
                genreLabel.setVisibility(View.GONE);
                areaLabel.setVisibility(View.GONE);
                yearLabel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                filterRadioGroup.clearCheck();
                defaultRadio.setChecked(true);
                // Resets the first three rows, skipping any that were never added.
                for (int i = 0; i < 3; i++) {
                    RelativeLayout layout = (RelativeLayout) filterContainer.getChildAt(i);
                    if (layout == null) {
                        continue;
                    }
                    GridViewShowAll gridView = (GridViewShowAll) layout.findViewById(R.id.genres_grid_view);
                    resetGridSelection(gridView, 0);
                }
                refreshFragment();
                filterShown = false;
                Logger.info("filtertest", "filter_clean click showfilter:" + filterShown);
                viewPager.setScanScroll(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to typeFilter and the title text. Any other id, such as -1 from
        // clearCheck, leaves both unchanged but still marks filterShown and refreshes.
        switch (checkedId) {
            case R.id.model_radio_button:
                selectedFilterText.setText(context.getString(R.string.filter_model_title) + " -");
                typeFilter = 3;
                break;
            case R.id.default_radio_button:
                selectedFilterText.setText(context.getString(R.string.filter_default_title) + " -");
                typeFilter = 2;
                break;
            case R.id.latest_radio_button:
                selectedFilterText.setText(context.getString(R.string.filter_latest_title) + " -");
                typeFilter = 1;
                break;
            default:
                break;
        }
        filterShown = true;
        Logger.info("filtertest", "onCheckedChanged showfilter:" + filterShown);
        // "全部" is shown only when the array exists and all slots are empty. A null array, before
        // any choice or after clearing, leaves allText as it is.
        if (selectedGenres != null && selectedGenres[0] == null && selectedGenres[1] == null && selectedGenres[2] == null) {
            allText.setText("全部");
            allText.setVisibility(View.VISIBLE);
        }
        refreshFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

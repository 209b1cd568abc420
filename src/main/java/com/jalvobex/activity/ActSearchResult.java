/*
 * Runs a keyword video search with paged results and, while the box is empty or being typed in,
 * shows search history or association suggestions instead. The keyword, recognised type and launch
 * source come from the intent in onCreate and onNewIntent; performSearch resets paging and
 * requestResults calls VideoApi.search with a SearchResultCallback. Scrolling to the bottom raises
 * pageIndex and requests the next page with isLoadMore true. Text changes switch between the
 * history view and association lookups, and picking a suggested word runs a search with
 * fromSuggestion raised. Two static helpers log the episodes of a result list and filter out items
 * whose showModel is not 1 to 4.
 */
package com.jalvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.VideoInfoAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.customviews.search.SearchEmptyView;
import com.jalvobex.customviews.search.SearchHistoryAndAssociation;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.ActionBarSearch;
import com.jalvobex.views.SearchTextListener;

import java.util.ArrayList;

public class ActSearchResult extends ActBase implements AbsListView.OnScrollListener,
        SearchHistoryAndAssociation.SearchListener, SearchTextListener {

    private static final String TAG             = "ActSearchResult";
    /**
     * 控件
     */
    private SearchHistoryAndAssociation historyView;
    private ActionBarSearch searchBar;
    ListView resultList;
    SearchEmptyView emptyView;
    VideoInfoAdapter resultAdapter;
    TextView footerText;
    LinearLayout footerLayout;
    private Context context;

    /**
     * 其它变量
     */
    private static final String KEY             = "searchKey";
    private static final String TYPE            = "dataModel";

    private final ArrayList<VideoInfoBean> resultItems   = new ArrayList<VideoInfoBean>();
    /**
     * 1 for a search started from the launch intent and 0 for one started on this screen; sent to
     * VideoApi.search.
     */
    private int                   searchMode    = 0;
    /**
     * Page size sent with each request; pageIndex counts pages from 1.
     */
    private int                   pageSize      = 9;
    private int                   searchType    = -1;                                   // 识别搜索内容类型，默认为“-1”不识别
    int                           pageIndex     = 1;
    String                        keyword       = "";
    boolean                       loadingMore;
    boolean                       hasMore       = true;
    /**
     * While true, text changes neither reset searchType nor start an association lookup.
     */
    boolean                       fromSuggestion;                                       // 是否作为推荐词搜索

    // 百度推送
    private String                fromSource;
    /**
     * Time in milliseconds of the last association lookup, or -1 before the first one, used to
     * space lookups at least 30 ms apart.
     */
    private long                  lastAssociationTime                                             = -1;
    /**
     * True only for the duration of a performSearch call triggered by an intent keyword, so that
     * search gets searchMode 1.
     */
    private boolean               initialSearch = false;

    @Override
    protected void initView() {
        historyView = (SearchHistoryAndAssociation) findViewById(R.id.search_history_and_association);
        historyView.setSearchListener(this);

        // The header is added before setAdapter and holds footerText, which performSearch hides at
        // the start of each new search.
        View headerView = getLayoutInflater().inflate(R.layout.yw_search_result_header, null);
        footerText = (TextView) headerView.findViewById(R.id.search_result_text);

        resultList = (ListView) findViewById(R.id.result_list);
        emptyView = (SearchEmptyView) findViewById(R.id.empty_view);

        resultList.addHeaderView(headerView);
        resultList.setEmptyView(emptyView);

        searchBar = (ActionBarSearch) findViewById(R.id.search_bar);
        searchBar.setSearchTextListener(this);

        // The loading footer is inflated here but only attached in initData, just before the
        // adapter is set.
        footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.yw_listview_footer_loading, null);
    }

    @Override
    protected int setContentLayout() {

        return R.layout.yw_search_result_screen;
    }

    @Override
    protected void initData() {
        resultAdapter = new VideoInfoAdapter(this);
        resultAdapter.setItems(resultItems);

        resultList.addFooterView(footerLayout);
        resultList.setAdapter(resultAdapter);

        // A keyword from the intent is searched right away; without one, the keyboard opens and
        // search history is shown.
        if (TextUtils.isEmpty(keyword) == false) {
            // 有搜索关键字执行搜索
            setSearchBarText(keyword.trim());
            initialSearch = true;
            performSearch(keyword);
            initialSearch = false;
        } else {
            CommonUtils.showKeyboard(this, searchBar.editText);
            // 无搜索关键字显示搜索历史
            showHistoryView();
        }
    }

    @Override
    protected void initListener() {

        resultList.setOnScrollListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_click_retry: // 点击刷新
            StatisticalUtil.getInstance(context).reportRefreshClick();
            // A retry drops the recognised type and repeats the current keyword from page 1.
            searchType = -1;
            performSearch(keyword);
            break;

        case R.id.btn_goto_taopian:
            // 摇一摇
            startActivity(new Intent(this, ActShake.class));
            overridePendingTransition(R.anim.double_fade_in, R.anim.double_fade_out);

            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "handleIntent:onCreate");
        context = this;
        // The intent is read before the base onCreate, so keyword, searchType and fromSource are
        // already set when that call runs.
        handleIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // When launched with FROM set to baidupush, closing also starts the main screen on tab 0,
        // so the user has a screen to land on.
        if (null != fromSource && fromSource.equals("baidupush")) {
            Intent starter = new Intent(this, ActMain.class);
            starter.putExtra("willTab", 0);
            startActivity(starter);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the number of loaded results as pageIndex times 9, e.g. three pages give 27.
        StatisticalUtil.getInstance(context).reportEvent("v_consume_search", "搜索结果加载量", pageIndex * 9);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "handleIntent:onNewIntent");
        handleIntent(intent);
        if (TextUtils.isEmpty(keyword) == false) {
            setSearchBarText(keyword.trim());
            initialSearch = true;
            performSearch(keyword);
            initialSearch = false;
        } else {
            CommonUtils.showKeyboard(this, searchBar.editText);
            showHistoryView();
        }
        // clear2 runs after the new search has been requested.
        resultAdapter.clear2();
    }

    /** 处理intent */
    private void handleIntent(Intent intent) {
        // Missing extras give a null keyword and searchType -1; callers check keyword with
        // TextUtils.isEmpty, which accepts null.
        keyword = intent.getStringExtra(KEY);
        searchType = intent.getIntExtra(TYPE, -1);
        fromSource = intent.getStringExtra("FROM");
        Logger.d(TAG, "handleIntent:searchKey:" + keyword);
        Logger.d(TAG, "handleIntent:type:" + searchType);
    }

    /** 处理搜索操作 */
    private void performSearch(String query) {
        Logger.d(TAG, "performSearch:" + query);
        // An empty query only shows a toast; the current results and paging state are left
        // unchanged.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showShortCached("输入关键字不能为空");
        } else {
            historyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            CommonUtils.hideKeyboard(this, searchBar.editText);

            // When the previous query ended with hasMore false, the loading footer is added again
            // because paging restarts for the new query.
            if (hasMore == false) {
                resultList.addFooterView(footerLayout);
            }
            hasMore = true;

            resultAdapter.setSource(query.trim());
            resultAdapter.clear2();

            pageIndex = 1;

            keyword = query.trim();

            // History is recorded only when the traceless setting is off; the setting defaults to
            // off when unset.
            if (SettingPrefs.getBoolean("check_traceless", false) == false) {
                // 前台历史不记无痕
                historyView.addHistory(initialSearch, query);
            }
            searchMode = initialSearch ? 1 : 0;
            footerText.setVisibility(View.GONE);
            // The empty view shows progress until the callback fills the adapter, since the
            // adapter was just cleared.
            emptyView.showProgress();

            requestResults(false);
        }
    }

    /** 请求搜索结果 */
    private void requestResults(final boolean isLoadMore) {
        // Without a network, the empty view shows its error page and no request is made; its retry
        // button leads back to performSearch through onClick.
        if (NetworkUtils2.isNetworkConnected(context) == false) {
            emptyView.showErrorPage();
        } else {

            VideoApi.search(keyword,
                    pageIndex,
                    pageSize,
                    searchType,
                    searchMode,
                    new SearchResultCallback(this, isLoadMore));
        }
    }

    /** 打印每个结果的剧集信息 */
    static void logEpisodes(ArrayList<VideoInfoBean> list) {
        // Logs the episodes of each result; nothing is logged when CommonUtils.isListEmpty reports
        // the list empty.
        if (!CommonUtils.isListEmpty(list)) {
            for (VideoInfoBean bean : list) {
                Logger.d(TAG, "searchResultItem.episode_items:" + bean.episodes);
                if (!CommonUtils.isListEmpty(bean.episodes)) {
                }
            }
        }
    }

    /** 只保留 showModel 为 1~4 的结果 */
    static ArrayList<VideoInfoBean> removeUnsupportedItems(ArrayList<VideoInfoBean> list) {
        if (list == null) {
            return null;
        }
        // Unsupported items are collected first and removed afterwards with removeAll, because
        // removing from the list inside the for-each loop would throw
        // ConcurrentModificationException.
        ArrayList<VideoInfoBean> unsupported = new ArrayList<VideoInfoBean>();
        for (VideoInfoBean bean : list) {
            int showModel = bean.showModel;
            if (showModel != 1 && showModel != 2 && showModel != 3 && showModel != 4) {
                unsupported.add(bean);
            }
        }
        // The list passed in is changed in place and returned, e.g. showModel values [1, 5, 3, 0]
        // leave only the items with 1 and 3; null input returns null.
        list.removeAll(unsupported);
        return list;
    }

    /** 设置输入框中的文字并把光标置于文字尾 */
    final void setSearchBarText(String text) {
        searchBar.setText(text);
        // Puts the cursor after the last character, e.g. text "abc" gives selection 3.
        searchBar.setSelection(text.length());
    }

    private void showHistoryView() {
        // showResultList makes historyView visible and hides the result list; the current type is
        // then set to 1 here and to 2 in the association path.
        showResultList();
        historyView.setCurrentType(1);
        historyView.resetHistoryData();
    }

    private void showResultList() {
        historyView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    @Override
    public final void onSearchSubmitted() {
        searchType = -1;
        performSearch(keyword);
    }

    @Override
    public final void onSearchTextChanged(Editable editable) {
        Logger.d(TAG, "afterTextChanged:" + editable.toString());
        // The trimmed text becomes the keyword at once, so a later submit searches exactly what is
        // in the box.
        keyword = editable.toString().trim();
        if (keyword.length() == 0) {
            searchBar.setClearButtonVisible(false);
            searchType = -1;
            Logger.d(TAG, "afterTextChanged:显示历史词");
            showHistoryView();
        } else {
            searchBar.setClearButtonVisible(true);
            if (fromSuggestion == false) {
                // 清除搜索结果识别信息
                searchType = -1;
                // Throttles association lookups: with the last one at 1000 ms, a change at 1020 ms
                // is skipped and one at 1031 ms runs.
                if (fromSuggestion == false && (-1 == lastAssociationTime || System.currentTimeMillis()
                        - lastAssociationTime > 30L)) {
                    // 最后触发时间加0.03秒
                    Logger.d(TAG, "afterTextChanged:触发联想词mLastAssociationTime:" + lastAssociationTime
                            + "System.currentTimeMillis():" + System.currentTimeMillis());
                    showResultList();
                    historyView.setCurrentType(2);
                    historyView.resetAssociationData(keyword);
                    lastAssociationTime = System.currentTimeMillis();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only once scrolling leaves the last adapter position, counting the header and
        // footer, on screen.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (footerLayout.getVisibility() != View.VISIBLE) {
                // loadingMore stops a second request while one page is loading, and hasMore false
                // stops paging past the last page.
                if (loadingMore || hasMore == false) {
                    return;
                }
                if (NetworkUtils2.isNetworkConnected(context)) {
                    footerLayout.setVisibility(View.VISIBLE);
                    loadingMore = true;
                    // pageIndex is raised before the request, so the next page is fetched.
                    pageIndex++;
                    requestResults(true);
                } else {
                    ToastUtils.showShortCached("网络连接异常");
                }
            }
        }
    }

    @Override
    public void doSearchFromHistoryOrAssociation(String query) {
        // 从历史或联想选取词
        fromSuggestion = true;
        keyword = query;
        setSearchBarText(keyword);
        performSearch(keyword);
        fromSuggestion = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the base class unless resultCode is RESULT_OK and the returned intent
        // has no extras.
        if (resultCode != RESULT_OK || data.getExtras() != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}

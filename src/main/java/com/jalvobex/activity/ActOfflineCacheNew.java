/*
 * Offline cache screen that switches among three fragments in one root container: finished
 * downloads, active downloads, and the detail view of one cached item. showFragment is the only
 * switch. It records the current view in fragmentType, which drives the edit button, the back
 * button, onBackPressed and onResume. A two-page ViewPager holding blank views exists only so the
 * underline indicator under the two tabs has pages to move between. Download manager callbacks,
 * cache-count events and the fragments' own callbacks reload whichever fragments exist and refresh
 * the cache count through a handler post. The intent extra "goto_downloading" picks the starting
 * tab and is cleared once the user moves to the finished tab.
 */
package com.jalvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.MyPagerAdapter;
import com.jalvobex.customviews.FreeSpaceView;
import com.jalvobex.customviews.UnderlinePageIndicator;
import com.jalvobex.customviews.dialogs.ClearCacheDialog;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.download.listener.DownloadStateListener;
import com.jalvobex.download.listener.OfflineCacheCallback;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.event.CacheCountEvent;
import com.jalvobex.event.EventBusUtil;
import com.jalvobex.fragments.FragmentOfflineCached;
import com.jalvobex.fragments.FragmentOfflineCachedDetail;
import com.jalvobex.fragments.FragmentOfflineCachedDownloading;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

public class ActOfflineCacheNew extends ActBase implements ViewPager.OnPageChangeListener, OfflineCacheCallback,
        DownloadStateListener {

    private TextView titleView;
    private ViewPager viewPager;
    private UnderlinePageIndicator pageIndicator;
    private FreeSpaceView freeSpaceView;
    private Button editButton;
    private Button backButton;
    /**
     * 已缓存按钮
     */
    private TextView cachedTab;
    /**
     * 下载中按钮
     */
    TextView downloadingTab;
    private LinearLayout tabContainer;

    private ClearCacheDialog clearCacheDialog;
    private final String logTag = "ActOfflineCache";
    private FragmentManager fragmentManager;


    /**
     * View ids used by showFragment; 0 and 1 are also the indicator page indexes for the two tabs,
     * and 2 hides the tab bar.
     */
    private static final int VIEW_OFFLINECACHE_COMPLETED = 0;
    private static final int VIEW_OFFLINECACHE_DOWNLOADING = 1;
    private static final int VIEW_OFFLINECACHE_DETAIL = 2;

    /**
     * -1 until the first showFragment call; handleIntent treats -1 as "nothing shown yet".
     */
    private int fragmentType = -1;


    /**
     * Detail arguments set through setDetailArgs and read back through the getters; they stay -1
     * or null until it is called.
     */
    private int dataModel = -1;
    private int sourceType = -1;
    private String gid;
    private String eid;
    private String title;

    /**
     * fragment
     */
    private FragmentOfflineCached cachedFragment;              // cache界面
    private FragmentOfflineCachedDownloading downloadingFragment; // 下载界面
    private FragmentOfflineCachedDetail detailFragment;             // 详情

    /**
     * Created after super.onCreate; refreshCountAsync posts through it, so count refreshes cannot
     * run before it is assigned.
     */
    OfflineCacheHandler uiHandler;

    /**
     * 初始化界面
     * @see ActBase#initView()
     */
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.das_offline_cache_title);
        freeSpaceView = (FreeSpaceView) findViewById(R.id.das_offline_cache_freespace);
        editButton = (Button) findViewById(R.id.das_offline_cache_editbtn);
        backButton = (Button) findViewById(R.id.das_offline_cache_backbtn);
        cachedTab = (TextView) findViewById(R.id.das_offline_cache_tabcached);
        downloadingTab = (TextView) findViewById(R.id.das_offline_cache_tabbomb);
        pageIndicator = (UnderlinePageIndicator) findViewById(R.id.das_offline_cache_indicator);
        pageIndicator.setSelectedColor(getResources().getColor(R.color.guide_selected_color));
        tabContainer = (LinearLayout) findViewById(R.id.das_offline_cache_tab_container);
        // The pager is built in code and never placed in the layout; its two blank pages only let
        // the indicator draw and move its underline for position 0 or 1.
        viewPager = new ViewPager(context);
        ArrayList<View> views = new ArrayList<View>();
        views.add(new View(context));
        views.add(new View(context));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setFades(false);
    }

    /**
     * 初始化监听
     * @see ActBase#initListener()
     */
    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cachedTab.setOnClickListener(this);
        downloadingTab.setOnClickListener(this);
        pageIndicator.setOnPageChangeListener(this);
        pageIndicator.setOnClickListener(this);
    }

    /**
     * 根据点击的view的ID做对应的操作
     * @see ActBase#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The edit button toggles selection mode in whichever fragment fragmentType names; in
            // each branch, selections are cleared before the mode flips, and the label reads "编辑"
            // (edit) when the mode is off and "取消" (cancel) when it is on.
            case R.id.das_offline_cache_editbtn:
                // fragment选择分类跳转
                if (fragmentType == VIEW_OFFLINECACHE_DETAIL) {
                    // detail的编辑处理
                    if (detailFragment != null && detailFragment.adapter != null) {
                        detailFragment.adapter.deselectAllItems();
                        // The mode is flipped on both the fragment and its adapter so they stay in
                        // agreement; the redraw below then applies the new state.
                        if (detailFragment.adapter.isMultiMode()) {
                            detailFragment.adapter.selectAll = false;
                            editButton.setText("编辑");
                            detailFragment.setEditMode(false);
                            detailFragment.adapter.setMultiMode(false);
                        } else {
                            editButton.setText("取消");
                            detailFragment.setEditMode(true);
                            detailFragment.adapter.setMultiMode(true);
                        }
                        detailFragment.adapter.notifyDataSetChanged();
                    }
                } else if (fragmentType == VIEW_OFFLINECACHE_COMPLETED) {
                    // Any exception in this branch is printed and the click is otherwise ignored.
                    try {
                        if (cachedFragment != null) {
                            cachedFragment.adapter.deselectAll();
                            if (cachedFragment.adapter.isEditMode()) {
                                cachedFragment.adapter.allSelected = false;
                                editButton.setText("编辑");
                                cachedFragment.setEditMode(false);
                                cachedFragment.adapter.setEditMode(false);
                            } else {
                                editButton.setText("取消");
                                cachedFragment.setEditMode(true);
                                cachedFragment.adapter.setEditMode(true);
                            }
                            cachedFragment.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragmentType == VIEW_OFFLINECACHE_DOWNLOADING) {
                    // 下载界面选择的处理
                    downloadingFragment.adapter.deselectAllItems();
                    if (downloadingFragment.adapter.isEditMode()) {
                        editButton.setText("编辑");
                        downloadingFragment.setEditMode(false);
                        downloadingFragment.adapter.setEditMode(false);
                    } else {
                        editButton.setText("取消");
                        downloadingFragment.setEditMode(true);
                        downloadingFragment.adapter.setEditMode(true);
                    }

                    // Checked after the toggle: the bottom bar is hidden while selecting and shown
                    // again when selection mode ends.
                    if (downloadingFragment.adapter.isEditMode()) {
                        downloadingFragment.setBottomBarVisible(false);
                    } else {
                        downloadingFragment.setBottomBarVisible(true);
                    }
                    downloadingFragment.adapter.notifyDataSetChanged();
                }

                break;

            case R.id.das_offline_cache_tabcached:
                // The switch happens only when the downloading fragment and its adapter exist;
                // otherwise a tap on the cached tab does nothing.
                if (downloadingFragment != null
                        && downloadingFragment.adapter != null) {
                    downloadingFragment.adapter.deselectAllItems();
                    selectCachedTab();
                }
                break;
            case R.id.das_offline_cache_tabbomb:
                selectDownloadingTab();
                break;

            // Back from the detail view returns to the finished list instead of closing the
            // screen.
            case R.id.das_offline_cache_backbtn:
                if (fragmentType == VIEW_OFFLINECACHE_DETAIL) {
                    showFragment(VIEW_OFFLINECACHE_COMPLETED);
                } else {
                    ActOfflineCacheNew.this.finish();
                }
                break;
            case R.id.das_offline_cache_indicator:
                // A tap on the indicator re-selects whichever tab is marked selected, which also
                // refreshes that fragment.
                if (cachedTab.isSelected()) {
                    selectCachedTab();
                } else if (downloadingTab.isSelected()) {
                    selectDownloadingTab();
                }
                break;
        }
    }

    /**
     * @Title: selectDownloadingTab
     * @Description: 选择下载界面
     */
    private void selectDownloadingTab() {
        pageIndicator.setCurrentItem(1);
        showFragment(VIEW_OFFLINECACHE_DOWNLOADING);
    }

    /**
     * @Title: selectCachedTab
     * @Description: 选择已缓存界面
     */
    private void selectCachedTab() {
        pageIndicator.setCurrentItem(0);
        showFragment(VIEW_OFFLINECACHE_COMPLETED);
        // Clearing "goto_downloading" in the stored intent stops later onResume calls from jumping
        // back to downloads. Example: the screen opens with the extra true and the user taps the
        // cached tab; after leaving and returning, handleIntent reads false and shows the finished
        // list.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent mintent = getIntent();
            boolean isjumpHome = mintent.getBooleanExtra("goto_downloading", false);
            if (isjumpHome) {
                mintent.putExtra("goto_downloading", false);
                setIntent(mintent);
            }
        }
    }

    /**
     * 设置布局
     * @see ActBase#setContentLayout()
     */
    @Override
    protected int setContentLayout() {
        return R.layout.das_offline_cache;
    }

    /**
     * 后台恢复生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(logTag, "onResume   VIEW_OFFLINECACHE_DETAIL:2    type_fragment:" + fragmentType);

        // Free space is measured again on every resume, because downloads may have changed it
        // while the screen was away.
        refreshFreeSpace();
        // An open detail view is shown again, which refreshes it, instead of letting the intent
        // send the user back to a tab.
        if (fragmentType == VIEW_OFFLINECACHE_DETAIL) {
            Logger.verbose("ActOfflineCache", "cache onResume=2");
            // detail界面恢复
            showFragment(VIEW_OFFLINECACHE_DETAIL);
        } else {
            // For the two tab views the stored intent decides; selectCachedTab and onNewIntent
            // keep that intent current.
            handleIntent(getIntent());
        }

        refreshCountAsync();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose(logTag, "onNewIntent");
        // handleIntent runs at once, and setIntent stores the new intent so the onResume that
        // follows reads the same extras.
        handleIntent(intent);
        setIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // An intent without extras keeps the view already shown, or the finished list on first
            // display.
            if (intent.getExtras() == null) {
                Logger.info(logTag, "record intent.getExtras() == null      VIEW_OFFLINECACHE_COMPLETED:0");
                if (fragmentType != -1) {
                    showFragment(fragmentType);
                } else {
                    showFragment(VIEW_OFFLINECACHE_COMPLETED);
                }
            } else {
                // Any intent with extras picks a tab by "goto_downloading" alone, even if a
                // different view was shown before.
                boolean isjumpHome = intent.getBooleanExtra("goto_downloading", false);
                if (isjumpHome) {
                    showFragment(VIEW_OFFLINECACHE_DOWNLOADING);
                } else {
                    showFragment(VIEW_OFFLINECACHE_COMPLETED);

                }
            }
        }
    }

    /**
     * @param savedInstanceState
     * @see ActBase#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so it is already set if anything the base class runs
        // during creation reaches showFragment.
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
        uiHandler = new OfflineCacheHandler(this);
        EventBusUtil.register(this, CacheCountEvent.class);
    }

    /**
     * @see ActBase#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(logTag, "onDestroy");
        // Releases the download manager singleton when this screen goes away and stops cache-count
        // events.
        DownloadManager.getInstance().release();
        EventBusUtil.unregister(this, CacheCountEvent.class);
    }

    /**
     * 当viewPager的界面发生滚动时调用
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 在滚动状态变化时调用
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 当某个界面被选中的时候，这个方法被调用
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // All tabs are reset to 13sp in the plain color, then the selected one becomes 14sp in the
        // highlight color; child index must equal page position, and every child must be a
        // TextView.
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            TextView textView = (TextView) tabContainer.getChildAt(j);
            textView.setTextColor(getResources().getColor(R.color.third_text_color));
            textView.setTextSize(13F);
        }
        TextView textView = (TextView) tabContainer.getChildAt(position);
        textView.setTextColor(getResources().getColor(R.color.guide_selected_color));
        textView.setTextSize(14F);
    }

    /**
     * 如果是详情界面，点击返回要回到已缓存界面，否则就直接finish
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back from detail goes to the finished list; otherwise the default back handling runs,
        // and any exception it throws is printed and swallowed.
        if (fragmentType == VIEW_OFFLINECACHE_DETAIL) {
            Logger.info(logTag, "onBackPressed type:" + fragmentType);
            showFragment(VIEW_OFFLINECACHE_COMPLETED);
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return titleView
     */
    public final TextView getTitleView() {
        return titleView;
    }


    public void onEventMainThread(CacheCountEvent event) {
        Logger.debug(logTag, "onEventMainThread 更新离线缓存数量");
        refreshCountAsync();
    }

    /**
     * @param type
     * @Title: showFragment
     * @Description: 根据type类型，选择显示的fragment
     */
    public final void showFragment(int type) {   // 缓存 下载 详情
        Logger.info(logTag, "showFragment  type:" + type);
        // fragmentType is updated before the transaction, so code that reads it during or after
        // this call already sees the new view.
        fragmentType = type;

        // Every existing fragment is hidden first, so after commit only the requested one is
        // visible; a type other than 0–2 leaves all of them hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (cachedFragment != null) {
            transaction.hide(cachedFragment);
        }
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
        if (downloadingFragment != null) {
            transaction.hide(downloadingFragment);
        }

        // A new fragment is added with this activity as its callback and loads on its own; an
        // existing one is shown and refreshed, because its data may have changed while hidden.
        if (type == VIEW_OFFLINECACHE_COMPLETED) {
            titleView.setText(R.string.das_offline_cache);
            setIndicatorVisible(true);
            pageIndicator.setCurrentItem(0);
            if (cachedFragment == null) {
                cachedFragment = new FragmentOfflineCached();
                cachedFragment.setCallback(this);
                transaction.add(R.id.das_offline_cache_root, cachedFragment);
            } else {
                transaction.show(cachedFragment);
                cachedFragment.refresh();     // 更新数据
            }
        } else if (type == VIEW_OFFLINECACHE_DOWNLOADING) {
            titleView.setText(R.string.das_offline_cache);
            setIndicatorVisible(true);
            pageIndicator.setCurrentItem(1);
            if (downloadingFragment == null) {
                downloadingFragment = new FragmentOfflineCachedDownloading();
                downloadingFragment.setCallback(this);
                transaction.add(R.id.das_offline_cache_root, downloadingFragment);
            } else {
                // The bottom bar is forced visible here, so returning to the tab always ends with
                // the bar shown even if selection mode was on earlier.
                downloadingFragment.refresh();
                downloadingFragment.setBottomBarVisible(true);
                transaction.show(downloadingFragment);
            }
        } else if (type == VIEW_OFFLINECACHE_DETAIL) {

            // The detail view hides the tab bar and leaves the title as it is; the completed and
            // downloading branches set it back.
            setIndicatorVisible(false);
            if (detailFragment == null) {
                detailFragment = new FragmentOfflineCachedDetail();
                detailFragment.setCallback(this);
                transaction.add(R.id.das_offline_cache_root, detailFragment);
            } else {
                // The existing detail fragment is marked active and refreshed, so it reloads using
                // the current detail arguments.
                detailFragment.setActive(true);
                detailFragment.refresh();
                transaction.show(detailFragment);
            }
        }

        // commitAllowingStateLoss keeps this from throwing when it is called after state was
        // saved, for example from onNewIntent or a download callback, but the change may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param gid
     * @param dataModel
     * @param sourceType
     * @param eid
     * @param title
     * @Title: setDetailArgs
     * @Description: 传过来所需的参数
     */
    public final void setDetailArgs(String gid, int dataModel, int sourceType, String eid, String title) {
        // Only stores the values; showing the detail view is a separate showFragment call.
        this.gid = gid;
        this.dataModel = dataModel;
        this.sourceType = sourceType;
        this.eid = eid;
        this.title = title;
    }

    /**
     * @Title: showEditButton
     * @Description: 显示编辑按钮
     */
    @Override
    public final void showEditButton(boolean visible) {
        // The label is reset to "编辑" (edit) in both cases, so a button that reappears never shows
        // "取消" (cancel) left over from an earlier selection.
        if (visible) {
            editButton.setText("编辑");
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setText("编辑");
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * @return gid
     */
    public final String getGid() {
        return gid;
    }

    /**
     * @return dataModel
     */
    public final int getDataModel() {
        return dataModel;
    }

    /**
     * @return sourceType
     */
    public final int getSourceType() {
        return sourceType;
    }

    public final String getEid() {
        return eid;
    }

    public final String getVideoTitle() {
        return title;
    }

    /**
     * @Title: refreshCountAsync
     * @Description: 异步刷新界面
     */
    private void refreshCountAsync() {
        // The count update is posted as a CacheCountRunnable instead of run inline, so a burst of
        // callbacks each schedules its own later refresh on the handler's thread.
        uiHandler.post(new CacheCountRunnable(this));
    }

    /**
     * @Title: refreshFreeSpace
     * @Description: 刷新手机空间大小
     */
    private void refreshFreeSpace() {
        Logger.info(logTag, "rl_freespace.initFreeSpace()");
        freeSpaceView.initFreeSpace();
    }

    /**
     * @Title: setIndicatorVisible
     * @Description: 设置indicator可见不可见
     */
    private void setIndicatorVisible(boolean visible) {
        if (visible) {
            tabContainer.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Logger.verbose(logTag, "initData");
        editButton.setText("编辑");
        // The cache directory is created before resuming tasks, so resumed downloads have a place
        // to write; the activity then registers for download state callbacks, which come back
        // through the methods below.
        CommonUtils.createCacheDir();
        DownloadStarter.resumeTasks(context, 2, null);
        DownloadManager.getInstance().addListener(this);
    }

    /******************************************回调函数**************************************************/
    /**
     * @see DownloadStateListener#onDownloadCountChanged()
     */
    @Override
    public final void onDownloadCountChanged() {
        // Only the downloading list depends on the task count; the cache count is refreshed by the
        // posted runnable.
        if (downloadingFragment != null) {
            downloadingFragment.reloadData();
        }

        refreshCountAsync(); // 更新view
    }

    @Override
    public final void onCacheChanged() {
        // A cache change can affect every view, so each fragment that has been created reloads;
        // ones not yet created load fresh when first shown.
        if (downloadingFragment != null) {
            downloadingFragment.reloadData();
        }
        if (cachedFragment != null) {
            cachedFragment.reloadData();
        }
        if (detailFragment != null) {
            detailFragment.reloadData();
        }
    }

    @Override
    public final void onDownloadListChanged() {
        if (downloadingFragment != null) {
            downloadingFragment.reloadData();
        }
        // The edit button follows the task list only while the downloading tab is current: hidden
        // when the list is empty, shown otherwise.
        if (VIEW_OFFLINECACHE_DOWNLOADING == fragmentType) {
            if (downloadingFragment != null) {
                if (CommonUtils.isListEmpty(downloadingFragment.getTasks())) {
                    showEditButton(false);
                } else {
                    showEditButton(true);
                }
            }
        }
    }

    @Override
    public final void showClearCacheDialog() {
        // One dialog is created lazily and reused for later calls.
        if (clearCacheDialog == null) {
            clearCacheDialog = new ClearCacheDialog(context);
        }
        clearCacheDialog.show();
    }


    @Override
    public final void dismissClearCacheDialog() {
        // Cancelling is skipped while the activity is finishing, and any exception from cancel is
        // printed and swallowed.
        if (clearCacheDialog != null && !isFinishing()) {
            try {
                clearCacheDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNeedToInitFreeSpace() {
        Logger.info(logTag, "onNeedToInitFreeSpace");
        refreshFreeSpace();
    }
}

/*
 * Shows the download queue from DownloadManager, sorted by task id, in a ListView backed by a
 * DownloadAdapter. Edit mode shows row checkboxes and a select bar. Deleting sends the selected
 * eids to the download service as command 4 and may start a CacheCleanTask on the local files.
 * Whether the queue has rows is reported to a DownloadStateListener through showEditButton. The
 * Wi-Fi-only and mobile-download options post one of two runnables after a 500 ms delay. onCreate
 * builds the adapter before onCreateView binds the views that the select and mode handlers use.
 */
package com.jalvobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActMain;
import com.jalvobex.adapter.DownloadAdapter;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.listener.DownloadStateListener;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.download.services.DownloadTask;
import com.jalvobex.log.Logger;
import com.jalvobex.task.CacheCleanTask;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 正在下载，队列中的视频
 */
public class FragmentOfflineCachedDownloading extends Fragment implements View.OnClickListener, VoidCallback {
    /**
     * Registered as the ListView's empty view in onCreateView, so the list shows it whenever the
     * adapter has no rows.
     */
    public RelativeLayout emptyView;

    public DownloadAdapter adapter;

    public ListView listView;

    /**
     * Told whether the queue has rows, and handed to CacheCleanTask. It may be null, in which case
     * notifyCallback does nothing.
     */
    public DownloadStateListener callback;

    /**
     * The application context, taken in onAttach and again in onActivityCreated.
     */
    Context context;
    private Button selectAllButton;

    private Button deleteButton;

    private LinearLayout selectBar;

    private VideoDao fileHelper;

    /**
     * isEmpty stays true until reloadData finds tasks. delayMillis is the 500 ms wait before a
     * mode task runs.
     */
    public FragmentOfflineCachedDownloading() {
        isEmpty = true;
        delayMillis = 500;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();
    }

    /**
     * Forwards the has-rows flag to the listener, if one is set.
     */
    private void notifyCallback(boolean isTow) {
        if (callback != null) {
            callback.showEditButton(isTow);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity().getApplicationContext();
    }

    /**
     * Builds parallel arrays of eids and local paths from the selection, sends the eids as command
     * 4, then leaves edit mode. Any exception is printed and swallowed, so a failure leaves the UI
     * in edit mode.
     */
    private void deleteSelected() {
        try {
            ArrayList<DownloadTask> selectedItems = adapter.getSelectedItems();
            // With nothing selected, only a toast is shown and nothing is sent.
            if (selectedItems.size() == 0) {
            	ToastUtils.showShort("没有选中要操作的条目") ;
                return;
            }
            // The first selected task whose status is 1 is moved to the end of the list, so it is
            // last in both eids and localUrl.
            DownloadTask waitingTask = null;
            for (DownloadTask task : selectedItems) {
                if (task.getInfo().status == 1) {
                    waitingTask = task;
                    break;
                }
            }
            if (waitingTask != null) {
                selectedItems.remove(waitingTask);
                selectedItems.add(waitingTask);
            }
            int length = selectedItems.size();
            String[] eids = new String[length];
            String[] localUrl = new String[length];
            for (int i = 0; i < length; i++) {
                DownloadTask task = selectedItems.get(i);
                eids[i] = task.getInfo().eid;
                // Paths are looked up only for tasks that have started, so entries for unstarted
                // tasks stay null. An m3u8 path is cut back to its directory; for example,
                // "/a/b/index.m3u8" becomes "/a/b".
                if (!task.isUnstarted()) {
                    String path = fileHelper.getDownloadLocalPath(eids[i]);
                    if (path.contains(".m3u8")) {
                        localUrl[i] = path.substring(0, path.lastIndexOf("/"));
                    } else {
                        localUrl[i] = path;
                    }
                }
            }
            Bundle info = new Bundle();
            info.putStringArray("eids", eids);
            DownloadStarter.sendCommand(context, 4, info);
            // The list is reported as non-empty only when some tasks were left unselected.
            notifyCallback(adapter.getCount() > length);

            adapter.setCheckboxVisible(false);
            setEditBarVisible(false);
            setBottomBarVisible(true);
            // The cleanup runs only when a status-1 task was selected and that task had started.
            // It receives the whole localUrl array, null entries included.
            if (null != waitingTask && !waitingTask.isUnstarted()) {
                CacheCleanTask task = new CacheCleanTask(callback);
                task.execute(localUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VoidCallback hook: deletes the selection, then reloads the list from DownloadManager so
     * removed rows disappear.
     */
    @Override
    public final void execute2() {
        deleteSelected();
        reloadData();
    }

    public final void setCallback(DownloadStateListener callback) {
        this.callback = callback;
    }

    /**
     * Edit mode shows the row checkboxes together with the select bar.
     */
    public final void setEditMode(boolean editMode) {
        adapter.setCheckboxVisible(editMode);
        setEditBarVisible(editMode);
    }

    /**
     * Does nothing before onCreateView has bound selectBar. Showing the bar also refreshes the
     * button labels to match the current selection.
     */
    public final void setEditBarVisible(boolean show) {
        if (selectBar != null) {
            if (show) {
                selectBar.setVisibility(View.VISIBLE);
                updateSelectButtons(false);
            } else {
                selectBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sorts the list returned by DownloadManager in place, in ascending id order, and returns that
     * same list object.
     */
    public final List<DownloadTask> getTasks() {
        List<DownloadTask> tasks = DownloadManager.getInstance().getTasks();
        Collections.sort(tasks, new TaskIdComparator(this));
        return tasks;
    }

    private LinearLayout bottomBar;

    /**
     * Does nothing until onCreateView has bound bottomBar.
     */
    public final void setBottomBarVisible(boolean show) {
        if (bottomBar != null) {
            if (show) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is created lazily if needed. reloadData must run before notifyCallback, because
     * it is what updates isEmpty.
     */
    public final void refresh() {
        if (adapter == null) {
            adapter = new DownloadAdapter(context, this);
        }
        adapter.setCheckboxVisible(false);
        reloadData();
        notifyCallback(!isEmpty);
        setEditBarVisible(false);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only to post and
     * cancel the two mode tasks.
     */
    private Handler handler = new Handler();
    private final int delayMillis;
    private Runnable mobileTask;
    private Runnable wifiOnlyTask;
    private TextView wifiOnlyText;
    private TextView mobileDownloadText;
    private TextView mainLinkView;

    /**
     * When isRestored is true, only the select-all label is reset. Otherwise the selected count is
     * compared with the row count: for example, 3 of 3 shows "取消全选" and sets adapter edit mode,
     * while 2 of 3 shows "全选" and clears it. The delete button then shows the count, such as
     * "删除(2)" in blue and clickable, or plain grey and unclickable at zero.
     */
    public final void updateSelectButtons(boolean isRestored) {
        if (isRestored) {
            selectAllButton.setText("全选");
        } else if (adapter != null) {
            if (adapter.getSelectedItems().size() == adapter.getCount()) {
                selectAllButton.setText("取消全选");
                adapter.setEditMode(true);
            } else {
                selectAllButton.setText("全选");
                adapter.setEditMode(false);
            }
        }
        int selectedCount = adapter.getSelectedItems().size();
        if (selectedCount > 0) {
            deleteButton.setText("删除(" + selectedCount + ")");
            deleteButton.setClickable(true);
            deleteButton.setTextColor(this.getResources().getColor(R.color.blue));
        } else {
            deleteButton.setText("删除");
            deleteButton.setClickable(false);
            deleteButton.setTextColor(this.getResources().getColor(R.color.lightergrey));
        }
    }

    private boolean isEmpty;

    /**
     * isEmpty is updated even when no adapter exists yet. A null list from getTasks counts as
     * empty.
     */
    public final void reloadData() {
        List<DownloadTask> dataList = getTasks();
        if (dataList != null && !dataList.isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (adapter != null) {
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        switch (v.getId()) {
            case R.id.taskActionButton:
                // An empty selection forces the adapter's edit flag off, so this tap selects all.
                // If the flag was on, everything is deselected. In either case the flag is flipped
                // afterwards, so here it tracks whether all rows are selected.
                final ArrayList<DownloadTask> selectedItems = adapter.getSelectedItems();
                if (selectedItems == null || selectedItems.size() == 0) {
                    adapter.setEditMode(false);
                }
                if (adapter.isEditMode()) {
                    adapter.deselectAllItems();
                    selectAllButton.setText("全选");
                    updateSelectButtons(true);
                } else {
                    adapter.selectAllItems();
                    updateSelectButtons(true);
                    selectAllButton.setText("取消全选");
                }
                adapter.setEditMode(!adapter.isEditMode());
                adapter.notifyDataSetChanged();
                break;
            case R.id.deleteButton:
                deleteSelected();
                adapter.notifyDataSetChanged();
                break;
            case R.id.taskMainLink:
                intent = new Intent(context, ActMain.class);
                intent.putExtra("willTab", 2);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            case R.id.taskWifiModeDialogText:
                // Both pending mode tasks are cancelled before one is posted. Several taps within
                // 500 ms therefore collapse into the last choice.
                handler.removeCallbacks(mobileTask);
                handler.removeCallbacks(wifiOnlyTask);
                handler.postDelayed(wifiOnlyTask, delayMillis);
                adapter.notifyDataSetChanged();
                break;
            case R.id.taskMobileModeDialogText:
                // When getNetworkType returns 0, mobile mode starts only if the
                // allow_mobile_download preference (default false) is set. Otherwise the user only
                // gets a toast.
                if (NetworkUtils2.getNetworkType(context) == 0) {
                    boolean behaviorAllowMobileDownload = SettingPrefs.getBoolean("allow_mobile_download", false);
                    if (behaviorAllowMobileDownload) {
                        ToastUtils.showShortCached("开始使用移动流量缓存视频，可以到设置页禁止2G/3G/4G下缓存");
                        handler.removeCallbacks(mobileTask);
                        handler.removeCallbacks(wifiOnlyTask);
                        handler.postDelayed(mobileTask, delayMillis);
                    } else {
                        ToastUtils.showShortCached("当前设置禁止2G/3G/4G下缓存，如需缓存，请到设置页修改");
                    }
                } else {
                    handler.removeCallbacks(mobileTask);
                    handler.removeCallbacks(wifiOnlyTask);
                    handler.postDelayed(mobileTask, delayMillis);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and task list are set up here, before any view exists, so onCreateView can
        // attach the adapter straight away.
        fileHelper = new VideoDao(context);
        adapter = new DownloadAdapter(getActivity(), this);
        List<DownloadTask> tasks = getTasks();
        // A null task list notifies nothing. An empty list reports false and a non-empty list
        // reports true.
        if (tasks != null && tasks.isEmpty()) {
            notifyCallback(false);
        } else if (tasks != null && !tasks.isEmpty()) {
            notifyCallback(true);
        }
        adapter.setItems(getTasks());
        adapter.notifyDataSetChanged();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("lq", "onCreateView");
        // Inflated without a parent, so layout params from the root of page_loading are not
        // applied.
        View view = inflater.inflate(R.layout.page_loading, null);
        mainLinkView = (TextView) view.findViewById(R.id.taskMainLink);
        emptyView = (RelativeLayout) view.findViewById(R.id.layout_empty);
        bottomBar = (LinearLayout) view.findViewById(R.id.layout_mode);
        mobileDownloadText = (TextView) view.findViewById(R.id.taskMobileModeDialogText);
        mobileDownloadText.setOnClickListener(this);
        wifiOnlyText = (TextView) view.findViewById(R.id.taskWifiModeDialogText);
        wifiOnlyText.setOnClickListener(this);
        mainLinkView.setOnClickListener(this);
        // The mode runnables are created here, so the mode options only work once the view has
        // been created.
        mobileTask = new EnableMobileTask(this);
        wifiOnlyTask = new DisableMobileTask(this);
        selectBar = (LinearLayout) view.findViewById(R.id.layout_edit);
        selectAllButton = (Button) view.findViewById(R.id.taskActionButton);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        mainLinkView = (TextView) view.findViewById(R.id.taskMainLink);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        mainLinkView.setOnClickListener(this);
        adapter.setCallback(this);
        return view;
    }
}

/*
 * Shows the user's recent play history as a list and lets them open an entry or delete entries,
 * either one at a time through a confirmation dialog or several at once in an edit mode. initView
 * binds the views, initData loads rows from VideoDao into dataList and hands the list to
 * HistoryAdapter, and onResume reloads them whenever the screen returns. In edit mode, taps toggle
 * each row's cb_state, and the adapter's selected beans drive the delete-button label and the
 * select-all toggle. Outside edit mode, a tap starts playback or opens a detail page. The bottom
 * checkbox sets the static selectAll flag, which decides whether a batch delete also removes
 * cached downloads.
 */
package com.jalvobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.adapter.HistoryAdapter;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class ActPlayHistory extends ActBase implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,
        DeleteFavDialog.OnDialogFavBtnClickListener {
    private RelativeLayout           bottomBar;
    Context                          context;
    private HistoryAdapter           adapter;
    VideoDao             historyDao;
    private Button                   backButton;
    private Button                   editButton;
    private TextView                 titleText;
    private Button                   selectAllButton;
    private Button                   deleteButton;
    private TextView                 goToMainText;
    private CheckBox                 selectAllCheckBox;
    private RelativeLayout           selectAllLayout;
    private RelativeLayout           emptyLayout;
    private ListView                 listView;
    private ArrayList<VideoBean> dataList    = new ArrayList<VideoBean>();
    /**
     * A one-element array rather than a plain boolean, so the same array object handed to
     * HistoryAdapter reflects every change made here to editMode[0].
     */
    private boolean[]                editMode = { false };
    /**
     * Mirrors selectAllCheckBox; while true, a batch delete also runs DeleteCacheTask and deletes
     * the download record for each removed row.
     */
    public static boolean            selectAll;
    /**
     * Tracks whether the select button last selected every row; it decides whether the next press
     * selects all or clears all.
     */
    private boolean                  allSelected = false;
    private ArrayList<VideoBean> selectedList = new ArrayList<VideoBean>();
    /**
     * The row chosen by the last long press, kept until the dialog's onDeleteClick callback
     * deletes it.
     */
    private VideoBean pendingBean;


    @Override
    protected void initData() {
        titleText.setText("播放记录");
        editButton.setText("编辑");
        // The DAO is created here because onClick, onItemClick, onDeleteClick and onResume all use
        // historyDao once loading is done.
        historyDao = new VideoDao(context);
        selectAll = selectAllCheckBox.isChecked();
        if (dataList != null) {
            dataList.clear();
        }
        dataList.addAll(historyDao.queryRecentPlayHistory());
        // With no history rows, the edit button is hidden so edit mode cannot be entered on an
        // empty list.
        if (dataList == null || (dataList != null && dataList.size() <= 0)) {
            editButton.setVisibility(View.GONE);
        }
        // The adapter gets the delete and select buttons alongside the shared editMode array and
        // the same dataList instance, so removals from dataList here are what it shows after
        // notifyDataSetChanged.
        adapter = new HistoryAdapter(context, dataList, editMode, deleteButton, selectAllButton);
        listView.setAdapter(adapter);
        updateListVisibility();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        selectAllLayout.setOnClickListener(this);
        goToMainText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

    }

    @Override
    protected void initView() {
        backButton = (Button) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.common_title);
        goToMainText = (TextView) findViewById(R.id.goto_main_hint);
        editButton = (Button) findViewById(R.id.edit_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        selectAllButton = (Button) findViewById(R.id.select_btn);
        listView = (ListView) findViewById(R.id.play_history_list);
        bottomBar = (RelativeLayout) findViewById(R.id.history_bottom_bar);
        emptyLayout = (RelativeLayout) findViewById(R.id.no_find_play_history);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_cb);
        selectAllLayout = (RelativeLayout) findViewById(R.id.select_all_layout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.delete_btn:
            try {
                // Deletes every row whose selection the adapter reports, e.g. three checked rows
                // give a vids array of three gid values, removed from the database in one
                // deletePlayHistories call after the loop.
                selectedList = adapter.getSelectedBeans();
                if (selectedList.size() > 0) {
                    String[] vids = new String[selectedList.size()];
                    for (int i = 0; i < selectedList.size(); i++) {
                        VideoBean deleteBean = selectedList.get(i);
                        vids[i] = deleteBean.gid;
                        // Cache files and the download record are removed only while the bottom
                        // checkbox is ticked; otherwise only the play-history entry goes.
                        if (selectAll) {
                            DeleteCacheTask task = new DeleteCacheTask(ActPlayHistory.this, deleteBean);
                            task.execute();
                            historyDao.deleteDownload(deleteBean.eid);
                        }
                        // Removing from dataList inside the loop is safe because the loop walks
                        // selectedList, a separate list returned by the adapter.
                        dataList.remove(deleteBean);
                    }
                    // The box is cleared once every selected row has been handled.
                    selectAll = false;
                    selectAllCheckBox.setChecked(selectAll);
                    if (dataList == null || (dataList != null && dataList.size() <= 0)) {
                        editButton.setVisibility(View.GONE);
                    }
                    historyDao.deletePlayHistories(vids);
                } else {
                    Toast.makeText(context, "没有选中播放记录", Toast.LENGTH_SHORT).show();
                    // An empty selection only shows a toast and leaves the switch early, so edit
                    // mode and the button labels stay as they are.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This reset runs after a successful delete and also after a caught exception, so edit
            // mode is always closed and the bottom bar hidden once a delete is attempted.
            allSelected = false;
            selectedList.clear();
            editMode[0] = false;
            deleteButton.setText("删除");
            deleteButton.setTextColor(getResources().getColor(R.color.title_color_disable));
            selectAllButton.setText("全选");
            bottomBar.setVisibility(View.GONE);
            editButton.setText("编辑");
            adapter.notifyDataSetChanged();
            updateListVisibility();
            break;
        case R.id.select_btn:
            ArrayList<VideoBean> selected = adapter.getSelectedBeans();
            // If nothing is selected, allSelected is forced false so the press selects every row
            // even when the flag was left true.
            if (selected == null || selected.size() == 0) {
                allSelected = false;
            }
            if (allSelected) {
                allSelected = false;
                adapter.deselectAll();
                selectAllButton.setText("全选");
                deleteButton.setText("删除");
                deleteButton.setClickable(false);
                deleteButton.setTextColor(getResources().getColor(R.color.title_color_disable));
            } else {
                // The label is set from the full list size before selecting all, e.g. five rows
                // give a delete button reading the delete text with (5).
                updateDeleteButton(dataList.size());
                allSelected = true;
                adapter.selectAll();
                selectAllButton.setText("取消全选");
            }
            adapter.notifyDataSetChanged();
            break;
        case R.id.edit_btn:
            if (!editMode[0]) {
                if (dataList.size() > 0) {
                    StatisticalUtil.getInstance(context).reportEvent("v_playhistory_edit_click", "播放历史-编辑点击");
                    bottomBar.setVisibility(View.VISIBLE);
                    editButton.setText("取消");
                    editMode[0] = true;
                    adapter.notifyDataSetChanged();
                } else {
                    bottomBar.setVisibility(View.GONE);
                    Toast.makeText(context, "当前没有可编辑的播放记录", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Leaving edit mode clears any selection first, so rows do not keep their checked
                // state into the next edit session.
                selectedList = adapter.getSelectedBeans();
                if (selectedList.size() > 0) {
                    selectedList.clear();
                    allSelected = false;
                    adapter.deselectAll();
                    selectAllButton.setText("全选");
                }
                bottomBar.setVisibility(View.GONE);
                editMode[0] = false;
                editButton.setText("编辑");
                adapter.notifyDataSetChanged();
                deleteButton.setText("删除");
                deleteButton.setClickable(false);
                deleteButton.setTextColor(getResources().getColor(R.color.title_color_disable));
            }
            break;
        case R.id.goto_main_hint:
            Intent intent = new Intent(context, ActMain.class);
            // Starts the main screen with willTab set to 2 when the user follows the empty-list
            // hint.
            intent.putExtra("willTab", 2);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.double_fade_in, R.anim.double_fade_out);
            break;
        case R.id.select_all_layout:
            // Flipping selectAll and pushing it into the checkbox also fires onCheckedChanged,
            // which writes the same value back.
            if (selectAll == true) {
                selectAll = false;
                selectAllCheckBox.setChecked(selectAll);
            } else {
                selectAll = true;
                selectAllCheckBox.setChecked(selectAll);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set before delegating to the base onCreate, so any use of it made from that
        // call already sees this activity.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.yw_play_history_screen;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox selectedCb = (CheckBox) view.findViewById(R.id.cb_delete);
        if (dataList.size() > 0) {
            pendingBean = dataList.get(position);
            if (pendingBean != null) {
                // In edit mode a long press toggles the row like a tap; otherwise it opens the
                // delete dialog, whose onDeleteClick acts on pendingBean.
                if (editMode[0]) {
                    if (selectedCb.isChecked()) {
                        selectedCb.setChecked(false);
                        pendingBean.cb_state = false;
                    } else {
                        selectedCb.setChecked(true);
                        pendingBean.cb_state = true;
                    }
                } else {
                    DeleteFavDialog dialog = new DeleteFavDialog(context, 1, this);
                    dialog.show();
                }
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox selectedCb = (CheckBox) view.findViewById(R.id.cb_delete);
        if (dataList.size() > 0) {
            VideoBean bean = dataList.get(position);
            if (bean != null) {
                if (editMode[0]) {
                    if (selectedCb.isChecked()) {
                        selectedCb.setChecked(false);
                        bean.cb_state = false;
                    } else {
                        selectedCb.setChecked(true);
                        bean.cb_state = true;
                    }
                    // After each toggle the selected count is taken from the adapter, e.g. 2 of 5
                    // rows keeps the select button offering select-all, while 5 of 5 switches it
                    // to cancel-all.
                    updateDeleteButton(adapter.getSelectedBeans().size());
                    selectedList = adapter.getSelectedBeans();
                    if (selectedList.size() < dataList.size()) {
                        allSelected = false;
                        selectAllButton.setText("全选");
                    }
                    if (selectedList.size() == dataList.size()) {
                        allSelected = true;
                        selectAllButton.setText("取消全选");
                    }
                } else {
                    StatisticalUtil.getInstance(context).reportEvent("v_history_detail", "历史详情查看");
                    // Entries with offlineType 1 get their time set to now before
                    // PlayHistoryOpenTask runs; other entries are routed by dataModel.
                    if (bean.offlineType == 1) {
                        bean.time = System.currentTimeMillis();
                        PlayHistoryOpenTask task = new PlayHistoryOpenTask(ActPlayHistory.this, bean);
                        task.execute();
                    } else {
                        // dataModel values 1 to 4 each go to their own ActivitySkipUtil detail
                        // page; any other value falls through to local or generic playback.
                        switch (bean.dataModel) {
                        case 1:
                            ActivitySkipUtil.startMovieDetailPage((Activity) context, bean.dataModel, bean.gid, false, 0,
                                    null, 0);
                            break;
                        case 2:
                            ActivitySkipUtil.startTvDetailPage((Activity) context, bean.dataModel, bean.gid, false, 0,
                                    null, 0);
                            break;
                        case 3:
                            ActivitySkipUtil.startAnimDetailPage((Activity) context, bean.dataModel, bean.gid, false, 0,
                                    null, 0);
                            break;
                        case 4:
                            ActivitySkipUtil.startVarietyDetailPage((Activity) context, bean.dataModel, bean.gid, false,
                                    0, null, 0);
                            break;
                        default:
                            // For offlineType 2 the entry is reported, re-recorded in history and
                            // played from bean.localPath, but VideoActivity starts only if that
                            // file still exists; otherwise a toast asks for a rescan.
                            if (bean.offlineType == 2) {
                                StatisticalUtil.getInstance(context).reportPlay(0, "p_play_history",
                                        "local", "local", "local", -1,
                                        2);
                                StatisticalUtil.getInstance(context).reportPlayLocal();
                                PlayerUtils.insertPlayHistory(historyDao, bean);
                                Intent intent = new Intent(context, VideoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("playHistoryBean", bean);
                                intent.putExtras(bundle);
                                intent.setData(Uri.parse(bean.localPath));
                                File lF = new File(bean.localPath);
                                if (lF.exists()) {
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShortCached("文件已被修改，请重新扫描");
                                }
                            } else {
                                CommonUtils.addPlayHistory(context, bean, true);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectAll = true;
        } else {
            selectAll = false;
        }
    }

    /**
     * Enables and counts the delete button when selectedSize is positive, e.g. 3 gives a label
     * ending in (3); zero or less shows the plain label, disabled and greyed.
     */
    private void updateDeleteButton(int selectedSize) {
        if (selectedSize > 0) {
            deleteButton.setText("删除(" + selectedSize + ")");
            deleteButton.setClickable(true);
            deleteButton.setTextColor(getResources().getColor(R.color.title_color_normal));
        } else {
            deleteButton.setText("删除");
            deleteButton.setClickable(false);
            deleteButton.setTextColor(getResources().getColor(R.color.title_color_disable));
        }
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onDeleteClick() {
        // Deletes only the row saved by the last long press, matched by gid in the database and by
        // object identity in dataList.
        if (pendingBean != null) {
            historyDao.deletePlayHistoryByGid(pendingBean.gid);
            dataList.remove(pendingBean);
            adapter.notifyDataSetChanged();
            if (dataList == null || (dataList != null && dataList.size() <= 0)) {
                editButton.setVisibility(View.GONE);
            }
            updateListVisibility();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        dataList.clear();
        if (historyDao != null) {
            dataList.addAll(historyDao.queryRecentPlayHistory());
        }
        adapter.notifyDataSetChanged();
        editButton.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
        updateListVisibility();
    }
    
    /**
     * Shows the list when dataList has rows and the empty-state layout otherwise; called after
     * every change to dataList's size.
     */
    private void updateListVisibility() {
        if (dataList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}

package com.jalvobex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvobex.R;
import com.jalvobex.adapter.OfflineCacheAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.listener.OfflineCacheCallback;
import com.jalvobex.task.CacheCleanTask;
import com.jalvobex.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存：下载完成的视频，每个视频一行（剧集按 gid 合为一组，点开进入分集页）
 */
public class FragmentOfflineCached extends Fragment implements View.OnClickListener, VoidCallback {

    public OfflineCacheAdapter adapter;

    private OfflineCacheCallback callback;

    private VideoDao dao;

    private LinearLayout editBar;

    private Button selectAllButton;

    private Button deleteButton;

    public final void setCallback(OfflineCacheCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new VideoDao(getActivity());
        adapter = new OfflineCacheAdapter(getActivity(), false);
        adapter.setSelectionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_cached, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        editBar = (LinearLayout) view.findViewById(R.id.layout_edit);
        selectAllButton = (Button) view.findViewById(R.id.taskActionButton);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        adapter.setActionButtons(selectAllButton, deleteButton);
        listView.setEmptyView(view.findViewById(R.id.layout_empty));
        listView.setAdapter(adapter);
        reloadData();
        return view;
    }

    /** 重新显示时退出编辑并重新加载 */
    public final void refresh() {
        adapter.setEditMode(false);
        adapter.allSelected = false;
        adapter.deselectAll();
        setEditMode(false);
        reloadData();
    }

    public final void reloadData() {
        if (dao == null) {
            return;
        }
        List<ArrayList<OfflineDownloadBean>> groups = dao.queryDownloadsGroupedByGid();
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
        // 只有当前显示的页面决定编辑按钮
        if (callback != null && !isHidden()) {
            callback.showEditButton(!groups.isEmpty());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && callback != null) {
            callback.showEditButton(adapter.getCount() > 0);
        }
    }

    /** 编辑时显示底部的全选、删除 */
    public final void setEditMode(boolean editMode) {
        if (editBar != null) {
            editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectAllButton.setText("全选");
            showDeleteCount(0);
        }
    }

    private void showDeleteCount(int count) {
        deleteButton.setText(count > 0 ? "删除(" + count + ")" : "删除");
        deleteButton.setClickable(count > 0);
        deleteButton.setTextColor(getResources().getColor(count > 0 ? R.color.orange : R.color.gray));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskActionButton:
                if (adapter.allSelected) {
                    adapter.deselectAll();
                    adapter.allSelected = false;
                    selectAllButton.setText("全选");
                } else {
                    adapter.selectAll();
                    adapter.allSelected = true;
                    selectAllButton.setText("取消全选");
                }
                showDeleteCount(adapter.getSelectedGroups().size());
                adapter.notifyDataSetChanged();
                break;
            case R.id.deleteButton:
                execute2();
                break;
        }
    }

    /**
     * 删除选中的视频：下载记录、离线播放记录和文件
     */
    @Override
    public final void execute2() {
        List<ArrayList<OfflineDownloadBean>> selected = adapter.getSelectedGroups();
        if (selected.isEmpty()) {
            ToastUtils.showShort("没有选中要操作的条目");
            return;
        }
        ArrayList<OfflineDownloadBean> beans = new ArrayList<OfflineDownloadBean>();
        for (ArrayList<OfflineDownloadBean> group : selected) {
            beans.addAll(group);
            dao.deleteOfflinePlayHistory(group.get(0).gid);
        }
        deleteDownloads(dao, callback, beans);
        refresh();
    }

    /** 删除记录，再在后台删除文件（分段的删除 video_down/eid 目录） */
    static void deleteDownloads(VideoDao dao, OfflineCacheCallback callback, ArrayList<OfflineDownloadBean> beans) {
        dao.deleteDownloads(beans);
        ArrayList<String> paths = new ArrayList<String>();
        for (OfflineDownloadBean bean : beans) {
            if (bean.localPath == null) {
                continue;
            }
            if (bean.segTotal > 0) {
                paths.add(new File(bean.localPath).getParent() + "/" + bean.eid);
            } else {
                paths.add(bean.localPath);
            }
        }
        new CacheCleanTask(callback).execute(paths.toArray(new String[paths.size()]));
    }
}

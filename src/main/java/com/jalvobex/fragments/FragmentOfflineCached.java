package com.jalvobex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.R;
import com.jalvobex.adapter.OfflineCacheAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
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
public class FragmentOfflineCached extends OfflineListFragment {

    public OfflineCacheAdapter adapter;

    private VideoDao dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new VideoDao(getActivity());
        adapter = new OfflineCacheAdapter(getActivity(), false);
        adapter.setSelectionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, adapter);
        adapter.setActionButtons(selectAllButton, deleteButton);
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

    @Override
    final int toggleSelectAll() {
        if (adapter.allSelected) {
            adapter.deselectAll();
            selectAllButton.setText("全选");
        } else {
            adapter.selectAll();
            selectAllButton.setText("取消全选");
        }
        adapter.allSelected = !adapter.allSelected;
        adapter.notifyDataSetChanged();
        return adapter.getSelectedGroups().size();
    }

    @Override
    final void showDeleteCount(int count) {
        showDeleteCount(count, R.color.orange, R.color.gray);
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

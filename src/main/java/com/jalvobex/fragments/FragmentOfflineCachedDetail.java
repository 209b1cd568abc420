package com.jalvobex.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.R;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.adapter.OfflineDownloadAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 一部剧已缓存的分集（ActOfflineCacheNew.getGid() 的视频），点击播放
 */
public class FragmentOfflineCachedDetail extends OfflineListFragment {

    public OfflineDownloadAdapter adapter;

    private VideoDao dao;

    /** 当前显示的是分集页；隐藏后不再随缓存变化重新加载 */
    private boolean active = true;

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dao = new VideoDao(getActivity());
        adapter = new OfflineDownloadAdapter(getActivity(), owner().getGid());
        adapter.setCallback(this);
        View view = inflateList(inflater, container, adapter);
        adapter.setButtons(selectAllButton, deleteButton);
        refresh();
        return view;
    }

    private ActOfflineCacheNew owner() {
        return (ActOfflineCacheNew) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // a hide and show in one transaction (showFragment) ends shown
        active = !hidden;
    }

    /** 显示当前视频的分集，退出编辑 */
    public final void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.setMultiMode(false);
        adapter.selectAll = false;
        setEditMode(false);
        if (!TextUtils.isEmpty(owner().getVideoTitle())) {
            owner().getTitleView().setText(owner().getVideoTitle());
        }
        reloadData();
    }

    public final void reloadData() {
        if (adapter == null || !active) {
            return;
        }
        ArrayList<OfflineDownloadBean> items = dao.queryFinishedDownloadsByGid(owner().getGid());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.showEditButton(!items.isEmpty());
        }
    }

    @Override
    final int toggleSelectAll() {
        if (adapter.selectAll) {
            adapter.deselectAllItems();
            selectAllButton.setText("全选");
        } else {
            adapter.selectAllItems();
            selectAllButton.setText("取消全选");
        }
        adapter.selectAll = !adapter.selectAll;
        adapter.notifyDataSetChanged();
        return adapter.getSelectedItems().size();
    }

    @Override
    final void showDeleteCount(int count) {
        showDeleteCount(count, R.color.download_delete_text_normal, R.color.download_delete_text_forbidden);
    }

    /**
     * 删除选中的分集；这部剧的分集都删掉后，它的离线播放记录也删除
     */
    @Override
    public final void execute2() {
        ArrayList<OfflineDownloadBean> selected = adapter.getSelectedItems();
        if (selected.isEmpty()) {
            ToastUtils.showShort("没有选中要操作的条目");
            return;
        }
        boolean all = selected.size() == adapter.getCount();
        FragmentOfflineCached.deleteDownloads(dao, callback, selected);
        if (all) {
            dao.deleteOfflinePlayHistory(owner().getGid());
        }
        refresh();
        if (callback != null) {
            callback.onCacheChanged();
        }
    }
}

package com.jalvobex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvobex.R;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.adapter.OfflineDownloadAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.listener.OfflineCacheCallback;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 一部剧已缓存的分集（ActOfflineCacheNew.getGid() 的视频），点击播放
 */
public class FragmentOfflineCachedDetail extends Fragment implements View.OnClickListener, VoidCallback {

    public OfflineDownloadAdapter adapter;

    private OfflineCacheCallback callback;

    private VideoDao dao;

    private LinearLayout editBar;

    private Button selectAllButton;

    private Button deleteButton;

    /** 当前显示的是分集页；隐藏后不再随缓存变化重新加载 */
    private boolean active = true;

    public final void setCallback(OfflineCacheCallback callback) {
        this.callback = callback;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dao = new VideoDao(getActivity());
        View view = inflater.inflate(R.layout.fragment_offline_cached, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        editBar = (LinearLayout) view.findViewById(R.id.layout_edit);
        selectAllButton = (Button) view.findViewById(R.id.taskActionButton);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        adapter = new OfflineDownloadAdapter(getActivity(), owner().getGid());
        adapter.setButtons(selectAllButton, deleteButton);
        adapter.setCallback(this);
        listView.setEmptyView(view.findViewById(R.id.layout_empty));
        listView.setAdapter(adapter);
        refresh();
        return view;
    }

    private ActOfflineCacheNew owner() {
        return (ActOfflineCacheNew) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            active = false;
        }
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
        deleteButton.setTextColor(getResources().getColor(
                count > 0 ? R.color.download_delete_text_normal : R.color.download_delete_text_forbidden));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskActionButton:
                if (adapter.selectAll) {
                    adapter.deselectAllItems();
                    adapter.selectAll = false;
                    selectAllButton.setText("全选");
                } else {
                    adapter.selectAllItems();
                    adapter.selectAll = true;
                    selectAllButton.setText("取消全选");
                }
                showDeleteCount(adapter.getSelectedItems().size());
                adapter.notifyDataSetChanged();
                break;
            case R.id.deleteButton:
                execute2();
                break;
        }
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

package com.jalvobex.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvobex.R;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.download.listener.OfflineCacheCallback;

/**
 * 已缓存列表和分集页共用：列表、空白提示，编辑时底部的全选和删除
 */
public abstract class OfflineListFragment extends Fragment implements View.OnClickListener, VoidCallback {

    OfflineCacheCallback callback;

    private LinearLayout editBar;

    Button selectAllButton;

    Button deleteButton;

    public final void setCallback(OfflineCacheCallback callback) {
        this.callback = callback;
    }

    final View inflateList(LayoutInflater inflater, ViewGroup container, ListAdapter adapter) {
        View view = inflater.inflate(R.layout.fragment_offline_cached, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        editBar = (LinearLayout) view.findViewById(R.id.layout_edit);
        selectAllButton = (Button) view.findViewById(R.id.taskActionButton);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        listView.setEmptyView(view.findViewById(R.id.layout_empty));
        listView.setAdapter(adapter);
        return view;
    }

    /** 编辑时显示底部的全选、删除 */
    public final void setEditMode(boolean editMode) {
        if (editBar != null) {
            editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectAllButton.setText("全选");
            showDeleteCount(0);
        }
    }

    /** 全选或全部取消，返回选中的条数 */
    abstract int toggleSelectAll();

    /** 删除按钮的文字和颜色，如 删除(3) */
    abstract void showDeleteCount(int count);

    final void showDeleteCount(int count, int normalColor, int forbiddenColor) {
        deleteButton.setText(count > 0 ? "删除(" + count + ")" : "删除");
        deleteButton.setClickable(count > 0);
        deleteButton.setTextColor(getResources().getColor(count > 0 ? normalColor : forbiddenColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskActionButton:
                showDeleteCount(toggleSelectAll());
                break;
            case R.id.deleteButton:
                execute2();
                break;
        }
    }
}

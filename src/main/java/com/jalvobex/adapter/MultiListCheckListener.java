/*
 * Check-change listener for a multi-episode row's checkbox in edit mode. It writes the new state
 * into the cb_multilist_state flag of the group's first bean, then recounts the selected groups
 * through the adapter. From that count it updates the adapter's allSelected flag, the select-all
 * label, and the delete button's text, clickability and color.
 */
package com.jalvobex.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.jalvobex.R;
import com.jalvobex.bean.OfflineDownloadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多集checkBox的点击监听
 *
 */
final class MultiListCheckListener implements OnCheckedChangeListener {

    /**
     * @Fields bean : 绑定的对象
     */
    final OfflineDownloadBean bean;

    final OfflineCacheAdapter adapter;

    MultiListCheckListener(OfflineCacheAdapter adapter, OfflineDownloadBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection lives on the bean rather than the recycled checkbox, so getSelectedGroups
        // sees it on the very next count.
        if (isChecked) {// 选中
            bean.cb_multilist_state = true;
        } else {
            bean.cb_multilist_state = false;
        }
        List<ArrayList<OfflineDownloadBean>> list = adapter.getSelectedGroups();
        // With 5 groups and 3 selected, 3 < 5 clears allSelected and shows 全选; with all 5 selected
        // it sets allSelected and shows 取消全选.
        if (list != null && (list.size() < adapter.getCount())) {
            adapter.allSelected = false;
            if (adapter.selectAllButton != null) {
                adapter.selectAllButton.setText("全选");
            }
        } else if (list != null && (list.size() == adapter.getCount())) {
            adapter.allSelected = true;
            if (adapter.selectAllButton != null) {
                adapter.selectAllButton.setText("取消全选");
            }
        }
        // For example, 3 selected gives 删除(3) in orange and clickable, while 0 gives 删除 in gray
        // and not clickable.
        int selectedCount = list.size();
        if (selectedCount > 0) {
            adapter.deleteButton.setText("删除(" + selectedCount + ")");
            adapter.deleteButton.setClickable(true);
            adapter.deleteButton.setTextColor(adapter.context.getResources().getColor(R.color.orange));
        } else {
            adapter.deleteButton.setText("删除");
            adapter.deleteButton.setClickable(false);
            adapter.deleteButton.setTextColor(adapter.context.getResources().getColor(R.color.gray));
        }
    }
}

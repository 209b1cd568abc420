/*
 * Click listener for a multi-episode row. In edit mode it toggles the row checkbox and a selection
 * flag on the group's first bean. Otherwise it passes that bean's identifying fields to the
 * hosting activity, sets the title and switches to fragment index 2.
 */
package com.jalvobex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvobex.bean.OfflineDownloadBean;

/**
 * 多集 Item点击监听
 * 
 */
final class MultiListClickListener implements OnClickListener {

    final OfflineCacheAdapter adapter;
    final ViewHolder holder;
    /**
     * @Fields bean : 绑定的对象
     */
    final OfflineDownloadBean bean;

    MultiListClickListener(OfflineCacheAdapter adapter, ViewHolder holder, OfflineDownloadBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.editMode) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                bean.cb_multi_state = false;
            } else {
                holder.checkBox.setChecked(true);
                bean.cb_multi_state = true;
            }
        } else {
            // The arguments are stored on the activity before the fragment switch. An empty or
            // null name leaves the title view's text unchanged.
            adapter.activity.setDetailArgs(bean.gid, bean.webType, bean.dataModel, bean.def, bean.name);
            if (!TextUtils.isEmpty(bean.name)) {
                adapter.activity.getTitleView().setText(bean.name);
            }
            adapter.activity.showFragment(2);
        }
    }
}

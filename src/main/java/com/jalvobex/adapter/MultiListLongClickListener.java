/*
 * Long-press listener for a multi-episode row. In edit mode it toggles the checkbox and the first
 * bean's cb_multilist_state. Otherwise it opens a delete dialog, whose MultiListDeleteCallback
 * reaches this listener's bean and adapter through its owner reference.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;

/**
 * 多集长按监听类
 * 
 */
final class MultiListLongClickListener implements OnLongClickListener {

    /**
     * @Fields bean : 绑定的对象
     */
    final OfflineDownloadBean bean;
    final ViewHolder holder;
    final OfflineCacheAdapter adapter;

    MultiListLongClickListener(OfflineCacheAdapter adapter, OfflineDownloadBean bean, ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (bean != null) {
            if (adapter.editMode) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    bean.cb_multilist_state = false;
                } else {
                    holder.checkBox.setChecked(true);
                    bean.cb_multilist_state = true;
                }
            } else {
                // The callback holds this listener, not copies of its fields, and reads bean and
                // adapter through it when a dialog button is pressed.
                DeleteFavDialog dialog = new DeleteFavDialog(adapter.context, 4, new MultiListDeleteCallback(this));
                dialog.show();
            }
        }
        // Returning true consumes the long press, so the row's click listener does not also fire
        // for the same gesture.
        return true;
    }
}

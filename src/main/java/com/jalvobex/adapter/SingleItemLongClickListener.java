/*
 * Long-press listener for a single-video row. In edit mode it toggles the checkbox and the bean's
 * cb_multilist_state. Otherwise it opens a delete dialog, and the SingleDeleteCallback behind that
 * dialog reads this listener's bean and adapter.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;

/**
 * 单集长按监听
 * 
 */
final class SingleItemLongClickListener implements OnLongClickListener {

    /**
     * @Fields bean : 绑定的对象
     */
    final OfflineDownloadBean bean;
    final ViewHolder holder;
    final OfflineCacheAdapter adapter;

    SingleItemLongClickListener(OfflineCacheAdapter adapter, OfflineDownloadBean bean, ViewHolder holder) {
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
                // The callback reaches bean and adapter through this listener when a dialog button
                // is pressed.
                DeleteFavDialog dialog = new DeleteFavDialog(adapter.context, 4, new SingleDeleteCallback(this));
                dialog.show();
            }
        }
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}

/*
 * Dialog callback for a single-video row's long-press delete: cancel clears the bean's
 * cb_multi_state, while delete sets it and then runs the adapter's selection listener.
 */
package com.jalvobex.adapter;

import com.jalvobex.customviews.dialogs.DeleteFavDialog.OnDialogFavBtnClickListener;

final class SingleDeleteCallback implements OnDialogFavBtnClickListener {

    final SingleItemLongClickListener owner;

    SingleDeleteCallback(SingleItemLongClickListener o) {
        owner = o;
    }

    @Override
    public final void onCancelClick() {
        owner.bean.cb_multi_state = false;

    }

    @Override
    public final void onDeleteClick() {
        // The flag is set before execute2, so the row already reads as selected by then.
        owner.bean.cb_multi_state = true;
        owner.adapter.selectionListener.execute2();
    }

}

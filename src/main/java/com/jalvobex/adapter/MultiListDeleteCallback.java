/*
 * Dialog callback for a multi-episode row's long-press delete: cancel clears the first bean's
 * cb_multilist_state, while delete sets it and then runs the adapter's selection listener.
 */
package com.jalvobex.adapter;

import com.jalvobex.customviews.dialogs.DeleteFavDialog.OnDialogFavBtnClickListener;

final class MultiListDeleteCallback implements OnDialogFavBtnClickListener {

    final MultiListLongClickListener owner;

    MultiListDeleteCallback(MultiListLongClickListener o) {
        owner = o;
    }

    @Override
    public final void onCancelClick() {
        owner.bean.cb_multilist_state = false;
    }

    @Override
    public final void onDeleteClick() {
        // The flag is set before the listener runs, so the group already reads as selected by
        // then.
        owner.bean.cb_multilist_state = true;
        owner.adapter.selectionListener.execute2();
    }

}

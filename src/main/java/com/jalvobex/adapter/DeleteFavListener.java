/*
 * Handles the buttons of the delete dialog opened by a long press on an offline row: cancel clears
 * the row bean's selection flag, while delete sets it and then runs the adapter's callback.
 */
package com.jalvobex.adapter;

import com.jalvobex.customviews.dialogs.DeleteFavDialog;

final class DeleteFavListener implements DeleteFavDialog.OnDialogFavBtnClickListener {

	final OfflineLongClickListener parentListener;

	DeleteFavListener(OfflineLongClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onCancelClick() {
		parentListener.bean.cb_multi_state = false;
	}

	@Override
	public void onDeleteClick() {
		parentListener.bean.cb_multi_state = true;
		parentListener.adapter.callback.execute2();
	}
}

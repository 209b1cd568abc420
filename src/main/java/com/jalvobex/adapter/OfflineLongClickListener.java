/*
 * Handles a long press on an offline row. In multi mode it toggles the checkbox and selection flag
 * the same way a tap does. Otherwise it opens a delete dialog whose buttons are handled by
 * DeleteFavListener, which reads this listener's bean and adapter. Returning true consumes the
 * press, so no tap follows it.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;

final class OfflineLongClickListener implements View.OnLongClickListener {

	final OfflineDownloadBean bean;
	final OfflineItemViewHolder holder;
	final OfflineDownloadAdapter adapter;

	OfflineLongClickListener(OfflineDownloadAdapter adapter,
			OfflineDownloadBean bean, OfflineItemViewHolder holder) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		if (bean == null) {
			return true;
		}
		if (adapter.multiMode) {
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				bean.cb_multi_state = false;
			} else {
				holder.checkBox.setChecked(true);
				bean.cb_multi_state = true;
			}
		} else {
			DeleteFavDialog dialog = new DeleteFavDialog(adapter.context,
					4,
					new DeleteFavListener(this));
			dialog.show();
		}
		return true;
	}
}

/*
 * Keeps the select-all and delete buttons in step with the checkboxes. Each change writes the
 * bean's selection flag, recounts the selected items, and updates the adapter's selectAll flag,
 * the select-all label, and the delete button's text, clickability and color.
 */
package com.jalvobex.adapter;

import android.widget.CompoundButton;

import com.jalvobex.R;
import com.jalvobex.bean.OfflineDownloadBean;

import java.util.ArrayList;

final class SelectChangeListener implements CompoundButton.OnCheckedChangeListener {

	final OfflineDownloadBean bean;
	final OfflineDownloadAdapter adapter;

	SelectChangeListener(OfflineDownloadAdapter adapter,
			OfflineDownloadBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			bean.cb_multi_state = true;
		else
			bean.cb_multi_state = false;
		ArrayList<OfflineDownloadBean> selectList = adapter.getSelectedItems();
		// selectAll turns on only when the selected count equals the row count, for example 3 of
		// 3; any smaller count, such as 2 of 3, turns it off.
		if (selectList != null && selectList.size() >= adapter.getCount()) {
			if (selectList != null
					&& selectList.size() == adapter.getCount()) {
				adapter.selectAll = true;
				if (adapter.selectAllButton != null)
					adapter.selectAllButton.setText("取消全选");
			}
		} else {
			adapter.selectAll = false;
			if (adapter.selectAllButton != null)
				adapter.selectAllButton.setText("全选");
		}
		int selectSize = selectList.size();
		// The delete label carries the count, so two selections show (2); with none selected the
		// button is made unclickable and greyed with the forbidden color.
		if (selectSize > 0) {
			adapter.deleteButton.setText("删除(" + selectSize + ")");
			adapter.deleteButton.setClickable(true);
			adapter.deleteButton.setTextColor(adapter.context.getResources()
					.getColor(R.color.download_delete_text_normal));
		} else {
			adapter.deleteButton.setText("删除");
			adapter.deleteButton.setClickable(false);
			adapter.deleteButton.setTextColor(adapter.context.getResources()
					.getColor(R.color.download_delete_text_forbidden));
		}
	}
}

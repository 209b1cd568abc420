/*
 * Stores a history row's checkbox state in its bean, then recounts the selection. With one or more
 * items selected, the delete button shows the count and is enabled; at zero, it is greyed out and
 * disabled, and the select-all label is reset.
 */
package com.jalvobex.adapter;

import android.widget.CompoundButton;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;

final class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener{

	final HistoryAdapter adapter;
	final VideoBean bean ;
	
	HistoryCheckListener(HistoryAdapter adapter, VideoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
		if (state) {
			bean.cb_state = true;
		} else {
			bean.cb_state = false;
		}
		// Counts the whole list on every change, so the label stays right after selectAll or
		// changes in other rows.
		int size = adapter.getSelectedBeans().size();
		if (size > 0) {
			adapter.deleteButton.setText("删除" + "(" + size + ")");
			adapter.deleteButton.setClickable(true);
			adapter.deleteButton.setTextColor(adapter
					.mContext.getResources().getColor(R.color.text_channel));
		} else {
			adapter.deleteButton.setText("删除");
			adapter.deleteButton.setClickable(false);
			adapter.deleteButton.setTextColor(adapter
					.mContext.getResources().getColor(
							R.color.grey));
			adapter.selectAllButton.setText("全选");
		}
	}

}

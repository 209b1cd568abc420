/*
 * Backs a list of in-progress download tasks, rendering each as a DownloadItemView and tracking
 * selection through the cb_multi_state flag on each task's download bean. The fragment supplies
 * the list, callback and checkbox visibility, and getView hands the current visibility and the
 * shared callback to every row view. Bulk select and deselect set every flag and refresh the list.
 * getSelectedItems collects the flagged tasks and skips any task whose bean is null.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvobex.callback.VoidCallback;
import com.jalvobex.download.services.DownloadTask;
import com.jalvobex.download.view.DownloadItemView;
import com.jalvobex.fragments.FragmentOfflineCachedDownloading;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DownloadAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 before setItems; setItems keeps the caller's list reference,
	 * so later changes to that list show here.
	 */
	private List<DownloadTask> items = new LinkedList<DownloadTask>();

	private VoidCallback callback;

	private Context context;

	private boolean checkboxVisible;

	private FragmentOfflineCachedDownloading fragment;

	public DownloadAdapter(Context context,
			FragmentOfflineCachedDownloading fragment) {
		this.context = context;
		this.checkboxVisible = false;
		this.fragment = fragment;
	}

	public void setCallback(VoidCallback callback) {
		this.callback = callback;
	}

	public void setItems(List<DownloadTask> items) {
		this.items = items;
	}

	/**
	 * Only stored and reported through isEditMode; rendering in this adapter does not read it.
	 */
	private boolean editMode;

	public void setEditMode(boolean mode) {
		editMode = mode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setCheckboxVisible(boolean visible) {
		this.checkboxVisible = visible;
	}

	public boolean isCheckboxVisible() {
		return checkboxVisible;
	}

	/**
	 * 全选
	 */
	public void selectAllItems() {
		Iterator<DownloadTask> itr = items.iterator();
		while (itr.hasNext()) {
			DownloadTask item = itr.next();
			item.getDownloadBean().cb_multi_state = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when the adapter was built without a fragment.
	 */
	public void updateFragmentState(boolean isSelectedAll) {
		if (fragment != null)
			fragment.updateSelectButtons(isSelectedAll);
	}

	/**
	 * 全部取消
	 */
	public void deselectAllItems() {
		Iterator<DownloadTask> itr = items.iterator();
		while (itr.hasNext()) {
			DownloadTask item = itr.next();
			item.getDownloadBean().cb_multi_state = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的选项列表
	 */
	public ArrayList<DownloadTask> getSelectedItems() {
		ArrayList<DownloadTask> result = new ArrayList<DownloadTask>();
		Iterator<DownloadTask> itr = items.iterator();
		while (itr.hasNext()) {
			DownloadTask item = itr.next();
			if (item.getDownloadBean() != null
					&& item.getDownloadBean().cb_multi_state) {
				result.add(item);
			}
		}

		return result;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadTask item = null;
		DownloadItemView itemView = null;

		// A position outside the list leaves item null, so the row view is returned without
		// binding a task.
		if (items.size() > 0 && items.size() > position) {
			item = items.get(position);
			itemView = (DownloadItemView) convertView;
		}

		if (itemView == null) {
			// The row view receives the callback set at this moment; rows created before a later
			// setCallback keep the earlier one.
			itemView = new DownloadItemView(context, this, callback);
		} else {
			itemView = (DownloadItemView) convertView;
		}

		if (item != null) {
			itemView.setTask(item);
			itemView.setCheckboxVisible(checkboxVisible);
		}

		return itemView;
	}

}

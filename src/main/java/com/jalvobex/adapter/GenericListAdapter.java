/*
 * Base adapter over a replaceable ArrayList whose getCount and getItem treat a null list as empty.
 * Subclasses supply getView and can use the inflater created in the constructor.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class GenericListAdapter<T> extends BaseAdapter {

	protected Context context;

	protected ArrayList<T> items;

	public LayoutInflater inflater;

	public GenericListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取dataList
	 */
	public final ArrayList<T> getItems() {
		return this.items;
	}

	/**
	 * 设置dataList
	 */
	public final void setItems(ArrayList<T> items) {
		// Keeps the caller's list reference rather than a copy and then redraws, so no separate
		// refresh call is needed.
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return this.items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

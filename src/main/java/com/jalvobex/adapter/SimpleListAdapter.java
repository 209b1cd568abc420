/*
 * Generic list adapter that leaves row filling to convert. getView obtains a BaseViewHolder for
 * each row, either a new one or the one a recycled row carries as its tag, and passes it with the
 * item at that position to convert.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单Adapter
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<T> items;
	private int layoutId;

	public SimpleListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public abstract void convert(BaseViewHolder holder, T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		if (convertView == null) {
			holder = new BaseViewHolder(context, parent, layoutId, position);
		} else {
			holder = (BaseViewHolder) convertView.getTag();
			// Reset on reuse so that convert sees the row's current position rather than the
			// position the row was created for.
			holder.viewType = position;
		}
		convert(holder, getItem(position));
		return holder.itemView;
	}
}

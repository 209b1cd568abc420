/*
 * Inflates one item layout and caches child-view lookups per holder; the holder tags itself on its
 * root view so a recycled row can hand it back.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class BaseViewHolder {

	public View itemView;
	public SparseArray<View> views;
	public int viewType;

	public BaseViewHolder(Context context, ViewGroup parent,
			int layoutId, int viewType) {
		this.viewType = viewType;
		this.views = new SparseArray<View>();
		this.itemView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		this.itemView.setTag(this);
	}

	/**
	 * Returns the cached child if there is one, else searches the view tree and stores the result;
	 * the cast to T is unchecked, so a wrong type fails at the caller.
	 */
	public <T extends View> T findView(int viewId) {
		View view = (View) this.views.get(viewId);
		if (view == null) {
			view = this.itemView.findViewById(viewId);
			this.views.put(viewId, view);
		}
		return (T) view;
	}
}

package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，数据为 mList（可以为 null，此时数量为 0）
 */
public abstract class BaseListAdapter extends BaseAdapter {

	public Context mContext;

	protected List mList;

	public BaseListAdapter(Context context, List<?> list) {
		this.mContext = context;
		this.mList = list;
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(mContext);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

/*
 * Shows a menu list of MyItemBean entries, each row with an icon, title, subtitle and divider, and
 * reuses inflated rows through a view holder kept in the row's tag. Every bind attaches a new
 * MenuItemClickListener for that row's bean. The listener routes taps by the bean's action type
 * and calls back into openWebPage to open the in-app web view.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActWebView;
import com.jalvobex.bean.MyItemBean;
import com.jalvobex.log.Logger;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Package-visible so the click listener can start activities and report clicks with it.
	 */
	Context context;

	private ArrayList<MyItemBean> items;

	public MenuItemAdapter(Context context, ArrayList<MyItemBean> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		Logger.log("qenter", "count:" + items.size());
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
		final MyItemBean bean;
		MenuItemViewHolder holder = null;

		if (convertView == null) {
			holder = new MenuItemViewHolder(this);
			convertView = inflater.inflate(R.layout.setting_item_tpl, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.setting_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.setting_item_text);
			holder.subTitle = (TextView) convertView
					.findViewById(R.id.setting_item_sub_title);
			holder.divider = convertView.findViewById(R.id.menu_divider);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider; for example, with 4 items only position 3 gets
		// GONE. Other rows are reset to VISIBLE because a recycled row may still carry the hidden
		// state.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		bean = items.get(position);
		holder.icon.setBackgroundResource(items.get(position).resId);
		holder.title.setText(bean.title);
		holder.subTitle.setText(bean.subTitle);
		// A fresh listener on every bind keeps a recycled row from acting on the bean it showed
		// before.
		convertView.setOnClickListener(new MenuItemClickListener(this, bean));
		return convertView;
	}

	/**
	 * The context must be an Activity, because it is cast to apply the enter animation after the
	 * web view starts; url and actType travel as intent extras.
	 */
	void openWebPage(String url, int actType) {
		Intent intent = new Intent(context, ActWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("actType", actType);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.enter_in,
				R.anim.stay);
	}
}

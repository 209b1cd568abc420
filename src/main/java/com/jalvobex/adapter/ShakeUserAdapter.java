/*
 * Lists sharing users, with each row showing a summary built from the user's area, the user's name
 * and a count. Each bind attaches a new ShakeUserClickListener holding the row's current user to
 * the row layout, so a recycled row opens the user it now shows.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ShakeUser;

import java.util.ArrayList;
import java.util.List;

public final class ShakeUserAdapter extends BaseListAdapter {

	private ArrayList<ShakeUser> users;

	Context context;

	public ShakeUserAdapter(Context context, List data) {
		super(context, data);
		this.context = context;
		// Cast directly, so the list must be an ArrayList of ShakeUser.
		this.users = (ArrayList<ShakeUser>) data;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ShakeUserHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shake_user_cell, null);
			holder = new ShakeUserHolder(this);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.summary_view);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.shake_user_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.share_count_1);
			convertView.setTag(holder);
		} else {
			holder = (ShakeUserHolder) convertView.getTag();
		}

		if (users != null && users.size() > 0) {
			ShakeUser suser = users.get(position);
			// The area is placed between two fixed text pieces to form the summary line.
			holder.summaryView.setText("由" + suser.area + "片友共享");
			holder.nameView.setText(suser.name);
			// Concatenating with an empty string turns the numeric count into its decimal text.
			holder.countView.setText("" + suser.count);

			holder.itemLayout.setOnClickListener(new ShakeUserClickListener(
					this, suser));
		}
		return convertView;
	}
}

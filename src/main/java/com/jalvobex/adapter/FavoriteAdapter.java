package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for followed shows. Each row shows the poster, the name, the update info and, while
 * clickStatus is set, an "updated" badge; in edit mode a checkbox is shown as well.
 */
public final class FavoriteAdapter extends BaseListAdapter {

	Button deleteButton;
	Button selectAllButton;
	/**
	 * Only element 0 is read, shared with the caller as the edit-mode switch.
	 */
	private boolean[] editModes;
	private ArrayList<FavoriteBean> favorites;

	public FavoriteAdapter(Context context, List<?> list, boolean[] flag,
			Button button, Button button1) {
		super(context, list);
		editModes = flag;
		// The caller's ArrayList of FavoriteBean is kept, so its later changes show up here.
		favorites = (ArrayList<FavoriteBean>) list;
		deleteButton = button;
		selectAllButton = button1;
	}

	/** Only the flags change; the caller refreshes the views. */
	public final void selectAll() {
		for (FavoriteBean bean : favorites) {
			bean.cb_state = true;
		}
	}

	public final void clearSelection() {
		for (FavoriteBean bean : favorites) {
			bean.cb_state = false;
		}
	}

	/** Checked beans in list order; empty when none is checked. */
	public final ArrayList<FavoriteBean> getSelected() {
		ArrayList<FavoriteBean> items = new ArrayList<FavoriteBean>();
		for (FavoriteBean bean : favorites) {
			if (bean.cb_state) {
				items.add(bean);
			}
		}
		return items;
	}

	@Override
	public final int getCount() {
		return favorites.size();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		FavoriteViewHolder holder;
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.item_favorite, null);
			holder = new FavoriteViewHolder();
			holder.cover = (NetworkImageView) view.findViewById(R.id.favorite_item_cover);
			holder.nameText = (TextView) view.findViewById(R.id.favorite_item_name);
			holder.updateText = (TextView) view.findViewById(R.id.favorite_item_update);
			holder.badge = (TextView) view.findViewById(R.id.favorite_item_badge);
			holder.checkBox = (CheckBox) view.findViewById(R.id.favorite_item_select_cb);
			view.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) view.getTag();
		}
		final FavoriteBean bean = favorites.get(position);
		holder.cover.setDefaultImageResId(R.drawable.default_poster);
		holder.cover.setImageUrl(bean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
		holder.nameText.setText(bean.name);
		holder.updateText.setText(bean.updateInfo);
		holder.badge.setVisibility(bean.clickStatus != 0 ? View.VISIBLE : View.GONE);
		if (editModes[0]) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Attached before setChecked, so restoring the state writes to this row's bean.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					bean.cb_state = isChecked;
					refreshButtons();
				}
			});
			holder.checkBox.setChecked(bean.cb_state);
		} else {
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * The delete button shows the selected count, for example 删除(3), and is clickable only when
	 * something is selected.
	 */
	final void refreshButtons() {
		int size = getSelected().size();
		if (size > 0) {
			deleteButton.setText("删除" + "(" + size + ")");
			deleteButton.setClickable(true);
			deleteButton.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
		} else {
			deleteButton.setText("删除");
			deleteButton.setClickable(false);
			deleteButton.setTextColor(mContext.getResources().getColor(R.color.grey_white));
			selectAllButton.setText("全选");
		}
	}

	static final class FavoriteViewHolder {
		NetworkImageView cover;
		TextView nameText;
		TextView updateText;
		TextView badge;
		CheckBox checkBox;
	}
}

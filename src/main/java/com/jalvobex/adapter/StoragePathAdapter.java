/*
 * Lists storage locations with a check mark on the chosen one, a fixed label that tells a built-in
 * card from another card, and the free space formatted by StorageUtils. Items come from
 * GenericListAdapter's getItem, and rows are recycled through a tag-stored holder.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.util.StorageUtils;

public final class StoragePathAdapter extends GenericListAdapter<StoragePathInfo> {

	public StoragePathAdapter(Activity act) {
		super(act);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StoragePathHolder  holder;
		StoragePathInfo  item = getItem(position);
		
		if (view == null) {
			view = inflater.inflate(2130903197, null);
			
			holder = new StoragePathHolder();
			holder.checkedIcon = (ImageView) view.findViewById(2131362427);
			holder.typeText = (TextView) view.findViewById(2131362428);
			holder.sizeText = (TextView) view.findViewById(2131362429);
			view.setTag(holder);
		} else {
			holder = (StoragePathHolder) view.getTag();
		}
		
		// INVISIBLE rather than GONE keeps the icon's space, so the labels line up whether or not
		// a row is chosen.
		if (item.isChosen()) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkedIcon.setVisibility(View.INVISIBLE);
		}
		
		if (item.isBuiltInCard()) {
			holder.typeText.setText("内置卡");
		} else {
			holder.typeText.setText("外置卡");
		}
		
		// The size from getStorageSize is formatted by StorageUtils.formatSize and shown after a
		// fixed prefix.
		holder.sizeText.setText("剩余" + StorageUtils.formatSize(item.getStorageSize()));
		
		return view;
	}	
}

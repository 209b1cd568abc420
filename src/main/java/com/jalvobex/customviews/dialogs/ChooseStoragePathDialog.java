/*
 * Lets the user pick a storage location from a list dialog and reports the choice through
 * OnStoragePathChosen. The constructor sizes the window to 80% of the display width and loads the
 * layout. It then fills a StoragePathAdapter from StorageUtils using the external-card flag it was
 * given. A row click reads that row's real path and card type. When the path is non-empty it hands
 * them to the listener and closes the dialog. It then updates which rows are flagged chosen and
 * refreshes the list.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.StoragePathAdapter;
import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.customviews.ListViewShowAll;
import com.jalvobex.util.FormatUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

public class ChooseStoragePathDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ListViewShowAll listview_storage_paths;
	private OnStoragePathChosen mOnStoragePathChosen;
	private Activity mContext;
	private TextView txt_title;
	private String mStoragePath;
	private boolean mIsExSDCard;

	public ChooseStoragePathDialog(Context context, OnStoragePathChosen onStoragePathChosenListener, boolean isExSDCard) {
		super(context, R.style.Smzdm_Theme_Dialog);
		// The context must be an Activity; any other Context fails this cast.
		mContext = (Activity) context;
		Window dialogWindow = getWindow();
		Display d = mContext.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		setContentView(R.layout.dialog_choose_storage_path);
		mOnStoragePathChosen = onStoragePathChosenListener;
		mIsExSDCard = isExSDCard;
		txt_title = (TextView) findViewById(R.id.txt_title);
		listview_storage_paths = (ListViewShowAll) findViewById(R.id.listview_storage_paths);
		StoragePathAdapter storagePathAdapter = new StoragePathAdapter(mContext);
		listview_storage_paths.setAdapter(storagePathAdapter);
		storagePathAdapter.setItems(StorageUtils.getChosenStorageList(mContext, mIsExSDCard));
		listview_storage_paths.setOnItemClickListener(this);
	}

	/**
	 * Marks at most one row chosen. Only the clicked position can be true, and a removable row
	 * there stays true only when its real path equals the saved preference. For three rows where
	 * position 1 is clicked, is removable and has a different saved path, all three end up false.
	 */
	private void setStoragePathsChosenPosition(int position, ArrayList<StoragePathInfo> items) {
		for (int i = 0; i < items.size(); i++) {
			if (i == position) {
				if (items.get(i).isRemoveable()) {
					// a removable card is only marked chosen when it matches the saved external SD card path
					if (SettingPrefs.getString("ex_sdcard_path", "").equals(items.get(i).getRealPath())) {
						items.get(i).setChosen(true);
					} else {
						items.get(i).setChosen(false);
					}
				} else {
					items.get(i).setChosen(true);
				}
			} else {
				items.get(i).setChosen(false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoragePathAdapter storagePathAdapter = (StoragePathAdapter) parent.getAdapter();
		mStoragePath = ((StoragePathInfo) storagePathAdapter.getItem(position)).getRealPath();
		// Any card that is not built-in counts as external, so the flag passed on is the inverse
		// of isBuiltInCard.
		mIsExSDCard = !(((StoragePathInfo) storagePathAdapter.getItem(position)).isBuiltInCard());
		if (!FormatUtils.isEmpty(mStoragePath)) {
			mOnStoragePathChosen.onStoragePathChosen(mStoragePath, mIsExSDCard);
			cancel();
		} else {
			ToastUtils.showShort("请选择存储路径");
		}
		setStoragePathsChosenPosition(position, storagePathAdapter.getItems());
		storagePathAdapter.notifyDataSetChanged();
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public interface OnStoragePathChosen {
		void onStoragePathChosen(String path, boolean haveExSDCard);
	}
}

/*
 * The fragment wires in the select-all and delete buttons and a callback. Row listeners created in
 * getView read and change the package-visible fields directly: multiMode, selectAll, dao, context
 * and the buttons. A row's checkbox, tap and long press all write the same selection flag, while
 * selectAllItems and deselectAllItems only change flags and do not refresh, so the list must be
 * redrawn to show the new checkbox states. Each row shows its title, size, source, and either
 * watch progress or a new badge.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StorageUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for the finished downloads of one video (category is its gid), loaded from VideoDao when
 * constructed. In multi mode rows show checkboxes, and selection is kept in each bean's
 * cb_multi_state.
 */
public final class OfflineDownloadAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	/**
	 * Shared with the click listener, which records a first play position through it.
	 */
	VideoDao dao;
	private ArrayList<OfflineDownloadBean> items;

	/**
	 * The gid passed to the finished-downloads query; it is read only in the constructor.
	 */
	private String category;

	/**
	 * 多选状态
	 */
	boolean multiMode;
	/**
	 * 全选状态
	 */
	public boolean selectAll;

	/**
	 * Set by setButtons; SelectChangeListener rewrites their labels and the delete button's state
	 * on each checkbox change.
	 */
	Button selectAllButton;
	Button deleteButton;

	/**
	 * Used by the delete dialog: DeleteFavListener runs it after the delete button is pressed.
	 */
	VoidCallback callback;

	public OfflineDownloadAdapter(Activity context, String category) {
		this.context = context;
		this.category = category;
		this.inflater = LayoutInflater.from(this.context);
		dao = new VideoDao(context);
		// Loaded once here; later database changes appear only after setItems is given a fresh
		// list.
		items = dao.queryFinishedDownloadsByGid(this.category);
	}

	public void setButtons(Button selectAll, Button delete) {
		selectAllButton = selectAll;
		deleteButton = delete;
	}

	public void setCallback(VoidCallback callback) {
		this.callback = callback;
	}

	public void setItems(ArrayList<OfflineDownloadBean> items) {
		this.items = items;
	}

	/**
	 * Only stores the flag; the item flags change through selectAllItems or deselectAllItems.
	 */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	public boolean isSelectAll() {
		return selectAll;
	}

	public void setMultiMode(boolean mode) {
		multiMode = mode;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	/**
	 * 全选
	 */
	public void selectAllItems() {
		Iterator<OfflineDownloadBean> itr = items.iterator();
		while (itr.hasNext()) {
			OfflineDownloadBean item = itr.next();
			item.cb_multi_state = true;
		}
	}

	/**
	 * 全部取消
	 */
	public void deselectAllItems() {
		Iterator<OfflineDownloadBean> itr = items.iterator();
		while (itr.hasNext()) {
			OfflineDownloadBean item = itr.next();
			item.cb_multi_state = false;
		}
	}

	/**
	 * 获取选中的选项列表
	 */
	public ArrayList<OfflineDownloadBean> getSelectedItems() {

		ArrayList<OfflineDownloadBean> result = new ArrayList<OfflineDownloadBean>();

		Iterator<OfflineDownloadBean> itr = items.iterator();
		while (itr.hasNext()) {
			OfflineDownloadBean item = itr.next();
			if (item.cb_multi_state) {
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
		OfflineItemViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.offline_item_v2, null);
			holder = new OfflineItemViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.select_checkbox);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.size);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.source);
			holder.progressView = (TextView) convertView
					.findViewById(R.id.seen_progress);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.finish_status);
			convertView.setTag(holder);
		} else {
			holder = (OfflineItemViewHolder) convertView.getTag();
		}

		OfflineDownloadBean mBean = null;
		// A null or empty list returns the row view unbound.
		if (null != items && !items.isEmpty()) {
			mBean = items.get(position);
		} else {
			return convertView;
		}
		if (null == mBean) {
			return convertView;
		}

		holder.titleView.setText(CommonUtils.getDisplayTitle(mBean));
		// A nonzero downloaded size wins. When it is 0, the label falls back to the bean's
		// totalSize, formatted by the system formatter.
		long savedSize = CommonUtils.getDownloadedSize(mBean);
		if (0 != savedSize) {
			holder.sizeView.setText("大小:" + StorageUtils.formatSize(savedSize));
		} else {
			holder.sizeView.setText("大小:"
					+ Formatter.formatFileSize(context, mBean.totalSize));
		}
		holder.sourceView.setText("来源："
				+ CommonUtils.getSourceName(mBean.webType));

		// A playPosition of 0 means never played, so the row shows the new badge instead of
		// progress. A positive position hides the badge and shows progress text, which is kept
		// INVISIBLE, still taking space, for webType 1.
		if (0 != mBean.playPosition) {
			if (mBean.webType == 1) {
				holder.progressView.setVisibility(View.INVISIBLE);
			} else {
				holder.progressView.setVisibility(View.VISIBLE);
			}
			holder.statusView.setVisibility(View.INVISIBLE);
			// Times are in milliseconds and are truncated to whole minutes; for example,
			// playPosition 150000 and totalTime 2700000 give 2 and 45.
			int mHasSeenMinutes = (int) (mBean.playPosition / (60 * 1000));
			int mTotalMinutes = (int) (mBean.totalTime / (60 * 1000));
			// Playback counts as finished when both times round up to the same whole second. For
			// example, 2699500 and 2700000 ms both give 2700, so the row reads as played through
			// out of 45 minutes.
			if (Math.ceil(mBean.playPosition / 1000f) == Math
					.ceil(mBean.totalTime / 1000f)) {
				if (mTotalMinutes <= 0) {
					holder.progressView.setText("已播放完/共"
							+ mBean.totalTime / 1000 + "秒");
				} else {
					holder.progressView.setText("已播放完/共" + mTotalMinutes
							+ "分钟");
				}
			} else {
				// Under one minute of total time, both parts use seconds. Under one minute
				// watched, the watched part uses seconds; for example, 40000 of 2700000 ms reads
				// as 40 seconds out of 45 minutes.
				if (mTotalMinutes <= 0) {
					holder.progressView.setText("已经观看"
							+ mBean.playPosition / 1000 + "秒/共"
							+ mBean.totalTime / 1000 + "秒");
				} else if (mHasSeenMinutes <= 0) {
					holder.progressView.setText("已经观看"
							+ mBean.playPosition / 1000 + "秒/共" + mTotalMinutes
							+ "分钟");
				} else {
					holder.progressView.setText("已经观看" + mHasSeenMinutes
							+ "分钟/共" + mTotalMinutes + "分钟");
				}
			}
		} else {
			holder.progressView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setBackgroundResource(R.drawable.new__icon);
		}

		// The listener is set before setChecked, so a recycled checkbox's old listener cannot
		// change the previous bean. The new listener then sees this bean's own state, which leaves
		// the flag as it is and refreshes the buttons.
		if (multiMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnCheckedChangeListener(new SelectChangeListener(
					this, mBean));
			holder.checkBox.setChecked(mBean.cb_multi_state);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Fresh click and long-press listeners bind this bean and holder, so a recycled row acts
		// on the bean it now shows.
		holder.container.setOnClickListener(new OfflineItemClickListener(this,
				mBean, holder));
		holder.container.setOnLongClickListener(new OfflineLongClickListener(
				this, mBean, holder));
		return convertView;
	}

}

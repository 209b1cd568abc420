/*
 * Lists local video folders from VideoDao in an expandable list through
 * LocalVideoExpandableAdapter and lets the user play, scan for and delete them. The activity and
 * the adapter share the folders list and the editMode array. In normal mode a child click plays
 * the file and a long click opens a single-file delete dialog; in edit mode clicks toggle
 * checkboxes, and select-all and delete work on the adapter's current selection. deleteFromDisk
 * decides whether DeleteFilesTask also removes files from storage; database rows are removed
 * either way. After every delete, and on each resume, folders is re-read from the dao and handed
 * to the adapter, and the empty-state views are updated.
 */
package com.jalvobex.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.adapter.LocalVideoExpandableAdapter;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.bean.VideoFileFolder;
import com.jalvobex.customviews.FreeSpaceView;
import com.jalvobex.customviews.dialogs.DeleteLocDialog;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActLocalVideo extends ActBase implements DialogInterface.OnKeyListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,DeleteLocDialog.OnDialogLocBtnClickListener {
	ExpandableListView listView;// 自定义的信息List
	LocalVideoExpandableAdapter listAdapter;// 自定义adapter
	private RelativeLayout emptyLayout;
	private TextView refreshText;// 本地视频页面的刷新键
	private TextView editText;// 本地视频页面的编辑键
	private TextView scanText;// 本地视频页面的扫描键
	private Button backButton;// 顶部的返回键
	private Button deleteButton;// 底部的删除键
	private Button selectAllButton;// 底部的全选键
	private RelativeLayout editLayout;// 本地视频删除/全选布局
	private FreeSpaceView freeSpaceView;
	private CheckBox selectAllCheckBox;

	VideoDao dao;
	Dialog menuDialog;
	/**
	 * Defaults to true and is set back to true after each delete, cancel and edit toggle; only the
	 * dialog's onSelect and the select-all checkbox turn it off.
	 */
	boolean deleteFromDisk = true;
	TextView dialogHintText;
	private TextView dialogCancelText;
	private VideoFileBean selectedFile;
	private ScanLocalVideosTask scanTask;
	/**
	 * editMode[0] holds the edit flag; the same array object is passed to the adapter's
	 * constructor.
	 */
	private boolean[] editMode = { false };
	public boolean allSelected = false;
	boolean scanRunning = false;
	ArrayList<VideoFileFolder> folders = new ArrayList<VideoFileFolder>();
	private ArrayList<VideoFileBean> selectedFiles = new ArrayList<VideoFileBean>();

	@Override
	protected void initData() {
		dao = new VideoDao(this);
		freeSpaceView.initFreeSpace();
		folders.clear();
		// The list is replaced by a fresh query result, so the adapter built next holds that new
		// list.
		folders = dao.queryVideoFolders();
		// 初始化列表参数
		// 添加并且显示
		listAdapter = new LocalVideoExpandableAdapter(this, folders, editMode,
				deleteButton, selectAllButton);
		listView.setAdapter(listAdapter);
		if(folders.size()>0){
			// Only the first group is expanded, and only when at least one folder exists.
			listView.expandGroup(0);
		}
		listView.setOnGroupClickListener(this);
		updateEmptyState();
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		editText.setOnClickListener(this);
		scanText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		selectAllCheckBox.setOnCheckedChangeListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnChildClickListener(this);
		menuDialog.setOnKeyListener(this);
	}

	@Override
	protected void initView() {
		freeSpaceView = (FreeSpaceView) findViewById(R.id.localvideo_freespace);
		backButton = (Button) findViewById(R.id.localvideo_back);
		deleteButton = (Button) findViewById(R.id.deleteBut);
		selectAllButton = (Button) findViewById(R.id.selectAllBut);

		refreshText = (TextView) findViewById(R.id.localvideo_refresh);
		editText = (TextView) findViewById(R.id.localvideo_edit);
		scanText = (TextView) findViewById(R.id.localvideo_scan);
		listView = (ExpandableListView) findViewById(R.id.localListView);
		listView.setGroupIndicator(null);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_local_videos_layout);
		editLayout = (RelativeLayout) findViewById(R.id.local_adit_layout);
		selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCheckBox);

		menuDialog = new Dialog(this, R.style.MenuDialog);
		if (menuDialog != null) {
			menuDialog.setContentView(R.layout.delete_local_alert);
			Window mWindow = menuDialog.getWindow();
			WindowManager.LayoutParams mParams = mWindow.getAttributes();
			Display mDisplay = getWindowManager().getDefaultDisplay();
			// The dialog is anchored bottom-left at full display width and a third of its height;
			// for example, a 1080 by 1920 display gives a 1080 by 640 window.
			mWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			mParams.x = 0;
			mParams.y = 0;
			mParams.width = mDisplay.getWidth();
			mParams.height = (mDisplay.getHeight() / 3);
			mWindow.setAttributes(mParams);
			dialogCancelText = (TextView) menuDialog
					.findViewById(R.id.tv_cancel);
			dialogCancelText.setOnClickListener(this);
			dialogHintText = (TextView) menuDialog.findViewById(R.id.tv_hint);
		}

	}

	/**
	 * With no folders the list, edit and refresh controls are hidden and the empty layout shown;
	 * otherwise the reverse.
	 */
	final void updateEmptyState() {
		if (folders.size() == 0) {
			listView.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void startScan() {
		scanTask = new ScanLocalVideosTask(this, (byte) 0);
		scanTask.execute();
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_local_video;
	}

	@Override
	public void onBackPressed() {
		// super runs first, and then a scan that is still running is cancelled and reported as
		// failed.
		super.onBackPressed();
		try {
			if (scanTask != null) {
				if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
					scanTask.cancel(true);
					StatisticalUtil.getInstance(context).reportLocalScanFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancelClick() {
		deleteFromDisk = true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			deleteFromDisk = true;
		} else {
			deleteFromDisk = false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_selectable_child_listview);
		// In edit mode a tap flips both the row checkbox and the bean's cb_state, then re-reads
		// the selection from the adapter; allSelected is cleared once nothing is selected.
		if (editMode[0]) {
			if (folders != null && folders.size() > 0) {
				if (folders.get(groupPosition) != null) {
					if (folders.get(groupPosition).list != null
							&& folders.get(groupPosition).list.size() > 0) {
						VideoFileBean object = folders.get(groupPosition).list
								.get(childPosition);
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
							object.cb_state = false;
							selectedFiles = listAdapter.getSelectedVideos();
						} else {
							checkBox.setChecked(true);
							object.cb_state = true;
							selectedFiles = listAdapter.getSelectedVideos();
						}
						if (selectedFiles.size() == 0) {
							allSelected = false;
						}
					}
				}
			}
		
		} else {
			try {
				// Playback looks the file up in a fresh dao query rather than the cached folders,
				// using the same group and child positions.
				ArrayList<VideoFileFolder> videos = dao.queryVideoFolders();
				VideoFileBean bean = videos.get(groupPosition).list.get(childPosition);
				if(bean != null){
					VideoBean play = new VideoBean();
					play.name = bean.fileName;
					play.localPath = bean.path;
					play.gid = bean.gid;
					play.eid = bean.gid;
					play.time = System.currentTimeMillis();
					play.offlineType = 2; // 播放本地视频标记为离线观看
					play.imgUrl = bean.thumb;
					StatisticalUtil.getInstance(context).reportPlayLocal();
					StatisticalUtil.getInstance(context).reportPlay(0, "p_local_video", "local",
							"local", "local", -1, 2);
					// History and play reports are written before the existence check, so they
					// happen even when the toast is shown instead of playback.
					PlayerUtils.insertPlayHistory(dao, play);
					Intent playbackIntent = new Intent(this, VideoActivity.class);					
					Bundle bundle = new Bundle();
					bundle.putSerializable("playHistoryBean", play);
					playbackIntent.putExtras(bundle);
					playbackIntent.setData(Uri.parse(bean.path));
					File file = new File(bean.path);
					if(file.exists()){						
						startActivity(playbackIntent);
					}else {
						ToastUtils.showShortCached("文件已被修改，请重新扫描");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.localvideo_back:// 本地视频--返回键
			this.finish();
			break;
		case R.id.localvideo_refresh:// 本地视频--刷新键
			StatisticalUtil.getInstance(context).reportEvent(
					"v_localvideo_refresh_click", "本地视频-刷新点击");
			startScan();
			break;
		case R.id.localvideo_scan:
			// 添加本地视频扫描
			StatisticalUtil.getInstance(context).reportEvent(
					"v_localvideo_scan_click", "本地视频-扫描点击");
			startScan();
			break;
		case R.id.localvideo_edit:// 本地视频--编辑
			// Entering edit mode is refused with a toast when folders is empty.
			if (!editMode[0]) {
				if (folders != null && folders.size() <= 0) {
					editLayout.setVisibility(View.GONE);
					Toast.makeText(context, "当前没有可编辑的记录", Toast.LENGTH_SHORT).show();
				} else {
					StatisticalUtil.getInstance(context).reportEvent("v_localvideo_edit_click",
							"本地视频-编辑点击");
					editLayout.setVisibility(View.VISIBLE);
					editText.setText("取消");
					refreshText.setClickable(false);
					refreshText.setTextColor(getResources().getColor(
							R.color.btn_normal));
					editMode[0] = true; // 编辑模式
				}
			} else {
				// Leaving edit mode clears any selection, and the select-all label is reset only
				// when something had been selected.
				selectedFiles = listAdapter.getSelectedVideos();
				if (selectedFiles.size() > 0) {
					selectedFiles.clear();
					listAdapter.clearSelection();
					allSelected = false;
					selectAllButton.setText("全选");
				}
				editLayout.setVisibility(View.GONE);
				editMode[0] = false;
				editText.setText("编辑");
				refreshText.setClickable(true);
				refreshText.setTextColor(getResources().getColor(
						R.color.btn_normal));
				deleteButton.setText("删除");
				deleteButton.setTextColor(getResources().getColor(
						R.color.selector_del));
			}
			// Both branches end with deleteFromDisk true and the checkbox checked, so each edit
			// session starts with file deletion on.
			deleteFromDisk = true;
			selectAllCheckBox.setChecked(true);
			listAdapter.notifyDataSetChanged();
			break;
		case R.id.selectAllBut:
			ArrayList<VideoFileBean> videos = listAdapter.getSelectedVideos();
			// If nothing is selected, allSelected is forced false so the tap selects everything.
			// For example, after select-all the user unchecks every row one by one; this tap then
			// selects all again instead of clearing.
			if (videos == null || videos.size() == 0) {
				allSelected = false;
			}
			if (allSelected) {
				allSelected = false;
				listAdapter.clearSelection();
				selectedFiles = listAdapter.getSelectedVideos();
				deleteButton.setText("删除");
				deleteButton.setTextColor(getResources().getColor(
						R.color.selector_del));
				selectAllButton.setText("全选");
			} else {
				allSelected = true;
				listAdapter.selectAll();
				selectedFiles = listAdapter.getSelectedVideos();
				deleteButton
						.setText("删除(" + selectedFiles.size() + ")");
				deleteButton.setTextColor(getResources().getColor(R.color.btn_color));
				selectAllButton.setText("取消全选");
			}
			listAdapter.notifyDataSetChanged();
			break;
		case R.id.deleteBut:// 本地视频--删除操作
			try {
				ArrayList<String> deletePaths = new ArrayList<String>();
				selectedFiles = listAdapter.getSelectedVideos();
				// An empty selection shows a toast and breaks out early, so edit mode and its
				// buttons stay as they were.
				if (selectedFiles.size() > 0) {

					for (int i = 0; i < selectedFiles.size(); i++) {
						VideoFileBean bean = selectedFiles.get(i);
						deletePaths.add(bean.path);
						folders.remove(bean);
					}
					// Files on disk are removed by DeleteFilesTask only when deleteFromDisk is
					// set, while the database rows are removed below in every case.
					if (deleteFromDisk) {
						StatisticalUtil.getInstance(context).reportEvent(
								"v_localvideo_file_delete_click",
								"本地视频-删除时同时勾选删除本地文件");
						new DeleteFilesTask(this, deletePaths).execute();
					}
					if (folders == null || folders.size() <= 0) {
						editText.setEnabled(false);
					}

					refreshText.setClickable(true);
					refreshText.setTextColor(getResources().getColor(
							R.color.btn_normal));
					dao.deleteLocalVideos(deletePaths);
				} else {
					Toast.makeText(context, "没有选中本地视频", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After a delete with a non-empty selection, edit mode is left, all flags and labels
			// are reset, and the list is reloaded from the dao.
			editMode[0] = false;
			deleteFromDisk = true;
			allSelected = false;
			selectAllCheckBox.setChecked(true);
			selectedFiles.clear();
			editText.setText("编辑");
			deleteButton.setText("删除");
			selectAllButton.setText("全选");
			editLayout.setVisibility(View.GONE);
			deleteButton.setTextColor(getResources().getColor(R.color.btn_disable));
			folders = dao.queryVideoFolders();
			listAdapter.setFolders(folders);
			updateEmptyState();
			break;
		case R.id.tv_cancel:// 扫描弹出窗口上的取消按钮
			// 扫描失败
			StatisticalUtil.getInstance(context).reportLocalScanFail();
			// The failure is reported on every tap; cancelling the task and re-enabling refresh
			// happen only while scanRunning is false.
			if (!scanRunning) {
				if (scanTask != null) {
					if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
						scanTask.cancel(true);
					}
				}
				refreshText.setClickable(true);
				refreshText.setTextColor(getResources().getColor(
						R.color.btn_normal));
			}
			break;
		}
	}

	@Override
	public void onDeleteClick() {
		// Runs from the long-click dialog: the selected file's row is always deleted, and its file
		// too when deleteFromDisk is set, before the list is reloaded.
		if (selectedFile != null) {
			if (dao != null) {
				ArrayList<String> deletePaths = new ArrayList<String>();
				deletePaths.add(selectedFile.path);
				dao.deleteLocalVideos(deletePaths);
				folders.remove(selectedFile);
				if (deleteFromDisk) {
					new DeleteFilesTask(this, deletePaths).execute();
				}
			}
		}
		deleteFromDisk = true;
		folders.clear();
		folders = dao.queryVideoFolders();
		listAdapter.setFolders(folders);
		updateEmptyState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (menuDialog != null) {
			try {
				menuDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Redraws the group row; returning false leaves expand and collapse to the list's default
		// handling.
		v.invalidate();
		v.postInvalidate();
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Positions come from tags on the row view, and a child position of -1 is consumed without
		// action.
		int folderPosition = (Integer) view.getTag(R.id.main_tv_listView);
		int childPosition = (Integer) view.getTag(R.id.child_tv_listView);
		if (childPosition == -1) {
			return true;
		}
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selectable_child_listview);
		// Each position is checked against the current folders before use, so a row whose tags no
		// longer match the list does nothing.
		if (folders != null && folders.size() > 0
				&& folderPosition < folders.size()) {
			if (folders.get(folderPosition) != null) {
				if (folders.get(folderPosition).list != null
						&& folders.get(folderPosition).list.size() > 0
						&& childPosition < folders.get(folderPosition).list
								.size()) {
					if (folders.get(folderPosition).list.size() > 0) {
						selectedFile = folders.get(folderPosition).list
								.get(childPosition);
						if (selectedFile != null) {
							// In edit mode a long press toggles the row like a tap; otherwise it
							// opens DeleteLocDialog, which calls back into onDeleteClick,
							// onCancelClick and onSelect.
							if (editMode[0]) {
								if (checkBox.isChecked()) {
									checkBox.setChecked(false);
									selectedFile.cb_state = false;
								} else {
									checkBox.setChecked(true);
									selectedFile.cb_state = true;
								}
							} else {
								new DeleteLocDialog(context, 3, this).show();
							}

						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on the menu dialog cancels a running scan; returning false lets the dialog still
		// handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (scanTask != null) {
				if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
					scanTask.cancel(true);
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows whose files have disappeared since the last load are deleted and folders is
		// re-read; with no folders the pruning step is skipped.
		if (folders != null && folders.size() > 0) {
			ArrayList<String> deletePaths = new ArrayList<String>();
			for (VideoFileFolder folder : folders) {
				List<VideoFileBean> list = folder.list;
				for (VideoFileBean bean : list) {
					File file = new File(bean.path);
					if (!file.exists()) {
						deletePaths.add(bean.path);
					}
				}
			}
			dao.deleteLocalVideos(deletePaths);
			folders.clear();
			folders = dao.queryVideoFolders();
		}
		// The adapter is always given the current list, even when it was not reloaded.
		listAdapter.setFolders(folders);
		updateEmptyState();
	}

	/**
	 * Called by DeleteFilesTask on its background thread once the files are gone. The free space
	 * shown is read again on the UI thread.
	 */
	final void onFilesDeleted() {
		// initFreeSpace updates a view, so it is posted to the UI thread from the task's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				freeSpaceView.initFreeSpace();
			}
		});
	}

	@Override
	public void onSelect(boolean selected) {
		// The dialog's checkbox state is copied directly into deleteFromDisk.
		if (selected) {
			deleteFromDisk = true;
		} else {
			deleteFromDisk = false;
		}
	}

}

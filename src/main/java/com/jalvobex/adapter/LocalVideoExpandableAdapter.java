/*
 * Shows local video files grouped by folder in an expandable list, with optional checkboxes for
 * choosing files to delete. Selection lives on the data beans: each video's cb_state and each
 * folder's isGroupChecked. The check listeners built in getChildView and getGroupView update these
 * flags, read them back through getSelectedVideos and refreshGroupCheckState, and relabel the two
 * buttons passed to the constructor. selectAll and clearSelection only change the beans, so the
 * caller must refresh the list afterwards.
 */
package com.jalvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.bean.VideoFileFolder;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.FormatUtils;
import com.jalvobex.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地视频管理列表Adapter
 * */
public final class LocalVideoExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Package-visible so the check listeners can reach the context, the data and both buttons.
	 */
	Context context;
	ArrayList<VideoFileFolder> folders;
	Button deleteButton;
	Button selectAllButton;
	/**
	 * Only element 0 is read, and it decides whether checkboxes show. Because the caller's array
	 * is kept, the caller can switch edit mode by writing to it before a refresh.
	 */
	private boolean[] checkVisible;
	private LayoutInflater inflater;
	/**
	 * Scratch strings reused by getGroupView while shortening folder paths; relativePath and
	 * shortPath are set to null after each group row.
	 */
	private String currentPath = "", sdcard1Prefix = "/storage/sdcard1/",
			emulatedPrefix = "/storage/emulated/0/",
			androidDataPrefix = "Android/data/", relativePath = "", shortPath = "";

	/**
	 * 构造
	 * */
	public LocalVideoExpandableAdapter(Context context,
			ArrayList<VideoFileFolder> folders, boolean[] checkVisible,Button delete_btn,Button select_btn) {
		super();
		this.context = context;
		this.folders = folders;
		this.checkVisible = checkVisible;
		this.deleteButton=delete_btn;
		this.selectAllButton=select_btn;
		this.inflater = LayoutInflater.from(this.context);
	}

    /**
	 * 全选按钮控制
	 * */
	public void selectAll(){
		if(null!=folders&&folders.size()>0){
			for(VideoFileFolder folder:folders){
				folder.isGroupChecked=true;
				for(VideoFileBean video:folder.list){
					video.cb_state=true;
				}
			}
		}
	}

	/**
	 * 刷新folder
	 * */
	public void refreshGroupCheckState(int position){
		// Marks the folder checked only when every one of its videos is checked: 3 of 3 gives
		// true, 2 of 3 gives false. An out-of-range position or a null or empty folder leaves the
		// flag unchanged.
		if(null!=folders&&folders.size()>0&&position < folders.size()&&folders.get(position)!=null&&folders.get(position).list!=null&&folders.get(position).list.size()>0){
			int flag=0;
			for(int i=0;i<folders.get(position).list.size();i++){
				if(folders.get(position).list.get(i).cb_state){
					flag++;
				}
			}
			if(flag==folders.get(position).list.size()){
				folders.get(position).isGroupChecked=true;
			}else{
				folders.get(position).isGroupChecked=false;
			}
		}
	}

	/** 刷新列表数据 */
	public void setFolders(ArrayList<VideoFileFolder> folders) {
		this.folders = folders;
        notifyDataSetChanged();
	}

	/**
	 * 取消全选
	 * */
	public void clearSelection(){
		if(null!=folders&&folders.size()>0){
			for(VideoFileFolder folder:folders){
				folder.isGroupChecked=false;
				for(VideoFileBean video:folder.list){
					video.cb_state=false;
				}
			}
		}
	}

	/**
	 * 获取勾选上的视频列表
	 * */
	public ArrayList<VideoFileBean> getSelectedVideos(){
		// Collects checked videos in folder order, then in list order within each folder. The
		// listeners use its size as the selected count; null or empty folder lists add nothing.
		ArrayList<VideoFileBean> selectedVideos=new ArrayList<VideoFileBean>();
		if(null!=folders&&folders.size()>0){
			for(VideoFileFolder folder:folders){
				if(null!=folder.list&&folder.list.size()>0){
					for(VideoFileBean file:folder.list){
						if(file.cb_state){
							selectedVideos.add(file);
						}
					}
				}
			}
		}
		return selectedVideos;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return folders.get(groupPosition).list.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state from
		// earlier rows carries into this one.
		convertView = inflater.inflate(R.layout.child_listview_layout, null);
		ImageView iv = (ImageView) ViewHolderUtil.getCachedView(convertView, R.id.iv_video_file_cover_child_listview);
		TextView fileNameTV = (TextView)ViewHolderUtil.getCachedView(convertView, R.id.tv_local_video_filename_child_listview);
		TextView videoSizeTV = (TextView)ViewHolderUtil.getCachedView(convertView, R.id.tv_local_video_size_child_listiew);
		TextView durationTV = (TextView)ViewHolderUtil.getCachedView(convertView, R.id.tv_local_video_duration_child_listview);
		CheckBox cb = (CheckBox)ViewHolderUtil.getCachedView(convertView, R.id.cb_selectable_child_listview);
		ImageView splitLineImageView = (ImageView) ViewHolderUtil.getCachedView(convertView, R.id.iv_split_line_normal);

		// Both positions are stored under separate tag keys; group rows store -1 as the child
		// position, so readers of the tags can tell the two row kinds apart.
		convertView.setTag(R.id.main_tv_listView, groupPosition);
		convertView.setTag(R.id.child_tv_listView, childPosition);

		if(null!=folders&&folders.get(groupPosition)!=null&&folders.get(groupPosition).list!=null&&folders.get(groupPosition).list.size()>0){
			final VideoFileBean videoFile=folders.get(groupPosition).list.get(childPosition);

			if(videoFile!=null){
				// decodeFile returns null when the thumbnail cannot be decoded, and the loading
				// placeholder is shown instead.
				Bitmap bmap = BitmapFactory.decodeFile(videoFile.thumb);
				if (bmap != null) {
					iv.setImageBitmap(bmap);
				} else {
					iv.setImageResource(R.drawable.yys_video_loading);
				}

				fileNameTV.setText(videoFile.fileName);
				videoSizeTV.setText("大小："+StorageUtils.formatSize(new File(videoFile.path).length()));
				// Durations under one minute show whole seconds, e.g. 45300 ms gives 45; longer
				// durations go through FormatUtils.
				if(videoFile.duration<60000){
					durationTV.setText("时长："+videoFile.duration/1000+" 秒");
				}else{
					durationTV.setText("时长："+ FormatUtils.formatDuration(videoFile.duration));
				}
				// The listener is attached only while boxes are visible, but the checked state is
				// still applied to a hidden box.
				if(checkVisible[0]){
					cb.setVisibility(View.VISIBLE);
					cb.setOnCheckedChangeListener(new ChildCheckListener(this,videoFile,groupPosition));
				}else{
					cb.setVisibility(View.GONE);
				}
				cb.setChecked(videoFile.cb_state);
				// Only a folder's last child shows the divider below it.
				if(isLastChild){
					splitLineImageView.setVisibility(View.VISIBLE);
				}else{
					splitLineImageView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return folders.get(groupPosition).list.size();
	}

	public Object getGroup(int groupPosition) {
		return folders.get(groupPosition);
	}

	public int getGroupCount() {
		return folders.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.main_listview_layout, null);
		TextView path = (TextView) ViewHolderUtil
				.getCachedView(convertView, R.id.tv_local_video_folder_path_main_listview);
		ImageView flag = (ImageView) ViewHolderUtil
				.getCachedView(convertView, R.id.iv_expandablelistview_flag_main_listview);
		CheckBox cb_box = (CheckBox) ViewHolderUtil
				.getCachedView(convertView, R.id.cb_selectable_main_listview);
		ImageView splitLineIV = (ImageView) ViewHolderUtil.getCachedView(convertView, R.id.iv_split_line_bold);

		convertView.setTag(R.id.main_tv_listView, groupPosition);
		convertView.setTag(R.id.child_tv_listView, -1);
		// Caps the path label at 70 percent of the screen width, e.g. 756 pixels on a 1080-pixel
		// screen.
		path.setMaxWidth((int)(CommonUtils.screenWidth*0.7));

		if(null!=folders&&folders.get(groupPosition)!=null&&folders.get(groupPosition).list!=null&&folders.get(groupPosition).list.size()>0){
			final VideoFileFolder folder=folders.get(groupPosition);
			// Expanded folders show the minus icon and hide the bold divider; collapsed folders
			// show the add icon and keep the divider visible.
			if (isExpanded) {
				flag.setImageResource(R.drawable.minus);
				splitLineIV.setVisibility(View.GONE);
			} else {
				flag.setImageResource(R.drawable.add);
				splitLineIV.setVisibility(View.VISIBLE);
			}

			// 设置文件路径名
			currentPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The storage root itself is shown in full; any other folder is shown relative to it.
			if (folder.path.equals(currentPath)) {
				path.setText(currentPath);
			} else {
				relativePath = folder.path.replaceAll(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/", "");
				// Paths with four or more segments drop the sdcard1, emulated and Android/data
				// prefixes and then show only their first and last segment. Example: root
				// "/storage/emulated/0" and folder "/storage/emulated/0/Movies/a/b/c" give the
				// relative path "Movies/a/b/c", which has four segments and is shown as "Movies /
				// ... / c"; "Movies/a" is shown unchanged.
				if (relativePath.split("/").length > 3) {
					shortPath = relativePath.replaceAll(sdcard1Prefix, "")
							.replaceAll(emulatedPrefix, "")
							.replaceAll(androidDataPrefix, "");
					if (shortPath.contains("/")) {
						path.setText(shortPath.substring(0,
								shortPath.indexOf("/"))
								+ " / ... / "
								+ shortPath.substring(
										shortPath.lastIndexOf("/") + 1,
										shortPath.length()));
					} else {
						path.setText(shortPath);
					}
				} else {
					path.setText(relativePath);
				}
			}

			// 选择框
			if(checkVisible[0]){
				cb_box.setVisibility(View.VISIBLE);

				// A click listener, unlike a checked-change listener, is not fired by the
				// setChecked call that follows, so restoring the saved state here does not toggle
				// the folder.
				cb_box.setOnClickListener(new FolderCheckClickListener(this,folder));
				cb_box.setChecked(folder.isGroupChecked);
			}else{
				cb_box.setVisibility(View.GONE);
			}
			relativePath=null;
			shortPath=null;
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

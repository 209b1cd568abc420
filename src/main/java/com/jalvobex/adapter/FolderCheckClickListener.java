/*
 * Toggles a whole folder's selection when its checkbox is clicked. Every video in the folder takes
 * the new folder state, then the selection is recounted across all folders to update the delete
 * button, the select-all label and the host activity's allSelected flag. A null or empty folder
 * changes no selection state but still refreshes the buttons.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActLocalVideo;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.bean.VideoFileFolder;

import java.util.List;

/**
 * 本地视频列表的checkbox选择状态变化 监听器 */
final class FolderCheckClickListener implements View.OnClickListener {
	final VideoFileFolder folder;
	final LocalVideoExpandableAdapter adapter;

	FolderCheckClickListener(LocalVideoExpandableAdapter a,VideoFileFolder videoFileFolder) {
		adapter=a;
		folder=videoFileFolder;
	}

	public void onClick(View v) {
		List<VideoFileBean> list=null;
		// 更新checkbox的完成状态---------------------------------
		if(null!=folder&&null!=folder.list&&folder.list.size()>0){
			list=folder.list;
			// The toggle reads the stored folder flag rather than the checkbox, since this is a
			// click listener and not a checked-change one.
			if(folder.isGroupChecked){
				//如果是选中状态，变为未选中
				folder.isGroupChecked=false;
				for(int i=0;i<list.size();i++){
					list.get(i).cb_state=false;
				}
			}else{
				//如果是未选中状态，变为选中
				folder.isGroupChecked=true;
				for(int i=0;i<list.size();i++){
					list.get(i).cb_state=true;
				}
			}
		}

		// 更新删除按钮状态--------------------------------------
		int count=adapter.getSelectedVideos().size();
		if (count > 0) {
			adapter.deleteButton.setText("删除("+count+")");
			adapter.deleteButton.setTextColor(adapter.context.getResources().getColor(R.color.base_orange));
			int totalCount=0;
			for(int i=0;i<adapter.folders.size();i++){
				totalCount+=adapter.getChildrenCount(i);
			}
			if(count==totalCount){
				((ActLocalVideo)adapter.context).allSelected=true;
				adapter.selectAllButton.setText("取消全选");
			}else{
				((ActLocalVideo)adapter.context).allSelected=false;
				adapter.selectAllButton.setText("全选");
			}
		} else {
			adapter.deleteButton.setText("删除");
			adapter.deleteButton.setTextColor(adapter.context.getResources().getColor(R.color.base_gray_nightbreak));
			((ActLocalVideo)adapter.context).allSelected=false;
			adapter.selectAllButton.setText("全选");
		}
		adapter.notifyDataSetChanged();
	}
}

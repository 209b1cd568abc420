/*
 * Reacts to a single video's checkbox. It records the new state on the video, recomputes its
 * folder's checked flag, then recounts all selected videos to relabel the delete and select-all
 * buttons and set allSelected on the host. The adapter's context must be an ActLocalVideo for the
 * casts below.
 */
package com.jalvobex.adapter;

import android.widget.CompoundButton;

import com.jalvobex.R;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.activity.ActLocalVideo;

/** 视频的监听器 */
final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
	final int groupPosition;
	final VideoFileBean video;
	final LocalVideoExpandableAdapter adapter;

	ChildCheckListener(LocalVideoExpandableAdapter a,VideoFileBean videoFileBean,int pos) {
		adapter=a;
		video=videoFileBean;
		groupPosition=pos;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 更新checkbox的完成状态--------------------------------
		if (isChecked) {
			video.cb_state=true;
			adapter.refreshGroupCheckState(groupPosition);
		}else{
			video.cb_state=false;
			adapter.refreshGroupCheckState(groupPosition);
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
		buttonView.setChecked(video.cb_state);
		adapter.notifyDataSetChanged();
	}

}

/*
 * Shows play-history entries, each with a title, playback progress, a coarse "time ago" label, and
 * either a play button or a selection checkbox. Edit mode comes from a one-element flag array that
 * the caller can flip. Each bean's cb_state carries the selection: selectAll, deselectAll and the
 * checkbox listener write it, and getSelectedBeans reads it. Row listeners reach back into this
 * adapter for the delete and select-all buttons and for the history database.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryAdapter extends BaseListAdapter {
	
    Button deleteButton;
	/**
	 * The caller's array is held by reference, so setting editModes[0] elsewhere takes effect the
	 * next time rows are bound.
	 */
	private boolean[] editModes;
	private ArrayList<VideoBean> videoList;
	VideoDao historyDb;
	Button selectAllButton;
	Context context;

	public HistoryAdapter(Context context, List<?> list, boolean[] flag,
			Button button, Button button1) {
		super(context, list);
		this.context = context;
		editModes = flag;
		videoList = (ArrayList<VideoBean>) list;
		historyDb = new VideoDao(context);
		deleteButton = button;
		selectAllButton = button1;
	}

	/**
	 * Marks every bean selected without refreshing; visible checkboxes change only after the list
	 * is rebound, e.g. through notifyDataSetChanged.
	 */
	public final void selectAll() {
		for (Iterator<VideoBean> iterator = videoList.iterator();
			 iterator.hasNext(); (iterator.next()).cb_state = true);
	}

	public final void deselectAll() {
		
		for (Iterator<VideoBean> iterator = videoList.iterator();
			 iterator.hasNext(); (iterator.next()).cb_state = false);
	}

	/**
	 * Builds a new list on each call, in list order, reflecting cb_state at that moment.
	 */
	public final ArrayList<VideoBean> getSelectedBeans() {
		ArrayList<VideoBean> items = new ArrayList<VideoBean>();
		for (VideoBean videoBean : videoList) {
			if (videoBean.cb_state) {
				items.add(videoBean);
			}
		}
		return items;
	}

	public final int getCount() {
		return videoList.size();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		
		
		HistoryViewHolder history;
		if (view == null) {
			history = new HistoryViewHolder(this);
			view = getLayoutInflater().inflate(R.layout.item_local_history, null);
			history.container = (RelativeLayout) view.findViewById(R.id.r_layout);
			history.titleView = (TextView) view.findViewById(R.id.vd_title);
			history.timeView = (TextView) view.findViewById(R.id.vd_time);
			history.deleteButton = (Button) view.findViewById(R.id.btn_delete);
			history.checkBox = (CheckBox) view.findViewById(R.id.cb_delete);
			history.progressBar = (ProgressBar) view.findViewById(R.id.vd_progress);
			history.progressText = (TextView) view.findViewById(R.id.vd_progress_text);

			view.setTag(history);
		} else {
			history = (HistoryViewHolder) view.getTag();
		}
		if (videoList != null && videoList.size() > 0) {
			
			int subTime = 0;
			VideoBean bean = videoList.get(i);
			
			long currentRemoveTime = System.currentTimeMillis() - bean.time;
			// Counts whole hours since bean.time, truncated, so 2 h 59 min gives 2.
			subTime = (int) (currentRemoveTime / (60*60*1000)); //获取小时差

			Log.i("subTime" , "" + subTime);
			
			int currenttime = (int) (bean.currentTime/60000);
			int totaltime = (int) (bean.totalTime/60000);
			
			// Lengths of 1000 ms or less show zero seconds played of an unknown total.
			if (bean.totalTime>1000) {
				// The entry counts as finished when both times round up to the same second, e.g.
				// 59,400 and 59,900 ms both give 60.
				if (Math.ceil(bean.currentTime/1000f)==Math.ceil(bean.totalTime/1000f)) {
					
					history.progressText.setText("已播放完");
				}else {
					if (totaltime<=0) {
						history.progressText.setText("已播放"+bean.currentTime/1000+"秒"+"/共"+bean.totalTime/1000+"秒");
					} else if (currenttime<=0) {
						history.progressText.setText("已播放"+bean.currentTime/1000+"秒"+"/共"+(int)totaltime+"分钟");
					}else {
						history.progressText.setText("已播放"+(int)currenttime+"分钟"+"/共"+(int)totaltime+"分钟");
					}
					
				}	
			}else {
				history.progressText.setText("已播放"+0+"秒"+"/--");
			}
			
			// Percent played is currentTime * 100 / totalTime, e.g. 30,000 * 100 / 90,000 = 33. A
			// zero length is skipped so there is no division by zero.
			if (bean.totalTime!=0) {
				history.progressBar.setMax(100);
				history.progressBar.setProgress((int)(bean.currentTime * 100 / bean.totalTime));
			} else {
				history.progressBar.setProgress(0);
			}
			
			// Hours map to fixed buckets: 30 hours shows one day ago, and 240 hours or more shows
			// ten days ago.
			if (subTime > 0) {
				if (subTime>0 && subTime<3) {
					history.timeView.setText("1小时前");
				} else if (subTime>=3 && subTime<5) {
					history.timeView.setText("3小时前");
				} else if (subTime>=5 && subTime<12) {
					history.timeView.setText("5小时前");
				} else if (subTime>=12 && subTime<24) {
					history.timeView.setText("12小时前");
				} else if (subTime>=24 && subTime<48) {
					history.timeView.setText("1天前");
				} else if (subTime>=48 && subTime<72) {
					history.timeView.setText("2天前");
				} else if (subTime>=72 && subTime<96) {
					history.timeView.setText("3天前");
				} else if (subTime>=96 && subTime<120) {
					history.timeView.setText("4天前");
				} else if (subTime>=120 && subTime<240) {
					history.timeView.setText("5天前");
				} else if (subTime>=240) {
					history.timeView.setText("10天前");
				}
			} else {
				
				// Under a full hour, minutes pick ten-minute buckets, and below 10 shows "just
				// now". A bean.time in the future gives a negative count and also lands on "just
				// now".
				int minSubTime = (int) ((System.currentTimeMillis() - bean.time)/(1000*60));
			
				if(minSubTime<10){
					history.timeView.setText("刚刚");
				} else if(minSubTime >= 10 && minSubTime < 20){
					history.timeView.setText("10分钟前");
				} else if(minSubTime >= 20 && minSubTime < 30){
					history.timeView.setText("20分钟前");
				} else if(minSubTime >= 30 && minSubTime < 40){
					history.timeView.setText("半小时前");
				} else if(minSubTime >= 40 && minSubTime < 50){
					history.timeView.setText("40分钟前");
				} else if(minSubTime >= 50 && minSubTime < 60){
					history.timeView.setText("50分钟前");
				} 
			}
			// For dataModel 2 or 3 the title gets bean.num appended; otherwise subTitle is
			// appended only when it is non-empty.
			if (bean.dataModel == 3 || bean.dataModel == 2) {
				history.titleView.setText(bean.name + " " + bean.num);
			} else {
				if (TextUtils.isEmpty(bean.subTitle)) {
					history.titleView.setText(bean.name);
				} else {
					history.titleView.setText(bean.name + " " + bean.subTitle);
				}
			}
			if (editModes[0]) {
				history.checkBox.setVisibility(View.VISIBLE);
				history.deleteButton.setVisibility(View.GONE);
				// The listener is replaced before setChecked, so the event that setChecked fires
				// updates this bean and not the bean the recycled row showed before.
				history.checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this,bean));
				history.checkBox.setChecked(bean.cb_state);
			} else {
				history.checkBox.setVisibility(View.GONE);
				history.deleteButton.setVisibility(View.VISIBLE);
				history.deleteButton.setOnClickListener(new HistoryPlayListener(this,bean));
			}
			history.progressBar.setTag(bean.eid);
		}
		return view;
	}
}

/*
 * Shows the videos for one show id, taken from the launch extras, and lets the user mark some of
 * them as reported. onCreate sets the title and leaves report mode. If a stored share-confirmation
 * flag is set, it starts loading at once; otherwise it shows a share tip dialog, and that dialog's
 * right button starts the load. Loading checks the network and then calls VideoApi.getShakeVideos
 * with a ShakeVideoCallback bound to this activity. showNetworkError and showVideoList switch
 * between the loading, error and list views. In report mode, item taps toggle each bean's
 * isSelected flag, and submit turns the selection into a stored preference value.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.adapter.ShakePlayRecordAdapter;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.customviews.dialogs.ShakePlayRecordShareTipDialog;
import com.jalvobex.customviews.dialogs.ShakePlayRecordShareTipDialog.OnDialogBtnClickListener;
import com.jalvobex.api.VideoApi;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

public class ActShakeVideo extends ActBase implements OnClickListener,
		OnItemClickListener, OnDialogBtnClickListener {
	/**
	 * Tag passed to Logger.log in the submit branch of onClick.
	 */
	private final String logTag="ActShakePlayRecord";
	
	private Button backButton,reportButton,retryButton;
	private TextView titleView;
	
	private LinearLayout reportBar;
	private Button submitButton;
	
	ListView videoList;
	View loadingView;
	
	RelativeLayout errorLayout;
	private TextView errorText;
	private ImageView errorImage;
	
	/**
	 * Both come from the launch extras and stay null when there are none: area is shown as the
	 * title, showId is the id sent to getShakeVideos.
	 */
	private String area,showId;
	
	ShakePlayRecordAdapter adapter;
	
	/**
	 * Decides whether an item tap opens the detail page or toggles selection; it is changed only
	 * through setReportMode, which also updates the button text, the report bar and the adapter.
	 */
	private boolean reportMode = false;

	@Override
	protected void initData() {
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			area=extras.getString("area");
			showId=extras.getString("id");
		}
		// videoList must already have been found by initView, because the adapter is attached to
		// it here.
		adapter=new ShakePlayRecordAdapter(ActShakeVideo.this);
		videoList.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		videoList.setOnItemClickListener(this);
		retryButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		backButton=(Button)findViewById(R.id.btn_app_back);
		titleView=(TextView)findViewById(R.id.tv_app_title);
		reportButton=(Button)findViewById(R.id.btn_app_report);
		videoList=(ListView)findViewById(R.id.lv_shake_play_record);
		
		errorLayout=(RelativeLayout)findViewById(R.id.layout_error);
		errorText=(TextView)errorLayout.findViewById(R.id.tv_err_tip);
		errorImage=(ImageView)errorLayout.findViewById(R.id.iv_err_bg);
		errorLayout.setVisibility(View.GONE);
		retryButton=(Button)findViewById(R.id.btn_tip_err_retry);
		loadingView=findViewById(R.id.loading_cycle_dialog_layout);
		
		reportBar=(LinearLayout)findViewById(R.id.ll_report_bar);
		submitButton=(Button)findViewById(R.id.btn_submit_report);
		
		titleView.setTextSize(16);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_play_record;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_app_back:
			finish();
			break;
		case R.id.btn_app_report:
			// The same button enters and leaves report mode; leaving it clears every selection.
			setReportMode(!reportMode);
			break;
		case R.id.btn_submit_report:
			// With no network, only a toast is shown and report mode stays as it was.
			if(!NetworkUtils2.isNetworkConnected(context)){
				ToastUtils.showShortCached("网络异常，请稍后再试！");
				return;
			}
			ArrayList<VideoShowBean> videos = adapter.getItems();
			int counter = 0;
			// isListEmpty covers a null or empty item list, so the count is simply 0 there.
			if (!CommonUtils.isListEmpty(videos)) {
				for (VideoShowBean bean : videos) {
					if (bean.isSelected) {
						counter++;
					}
				}
			}
			// With nothing selected, the user stays in report mode to pick videos.
			if (counter <= 0) {
				ToastUtils.showShort("请选择您要举报的视频");
				Logger.log(logTag, "未选中要举报的视频");
				return;
			}
			// The selection is counted again over the same items; the stored flag becomes 1 when
			// at least one item is selected and 0 otherwise.
			counter=0;
			for(VideoShowBean bean:adapter.getItems()){
				if(bean.isSelected){
					counter++;
				}
			}

			if(counter<=0){
				// The report is recorded only in this preference value; this branch sends no
				// request.
				SettingPrefs.putInt("is_bad_movie_reported",0);
				Logger.log(logTag,"选中0个成人视频");
			}else{
				Logger.log(logTag,"选中了1个或者多个成人视频");
				SettingPrefs.putInt("is_bad_movie_reported", 1);
			}
			// Leaving report mode resets every isSelected flag, so the next report starts with no
			// items chosen.
			setReportMode(false);
			ToastUtils.showShort("举报成功");
			break;
		case R.id.btn_tip_err_retry:
			retryLoad();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView is used after super.onCreate, so by this point the views are already bound.
		titleView.setText(area);
		setReportMode(false);
		boolean isShareConfirmed = SettingPrefs.getBoolean(
				"is_shake_play_record_share_confirmed",false);
		// A true flag loads at once; otherwise loading waits for the dialog's right button
		// (onRightBtnClick).
		if(isShareConfirmed){
			retryLoad();
		}else{
			new ShakePlayRecordShareTipDialog(this, this).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VideoShowBean data = (VideoShowBean)parent.getItemAtPosition(position);
		if(!reportMode){
			CommonUtils.openDetailPage(this, data);
		}else{
		// The bean is changed in place and the adapter is told to redraw, so the row shows its new
		// selected state.
		data.isSelected = !data.isSelected;
		adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 设置是否是举报模式。
	 * @param isReportMode true切换到举报模式，否则为浏览模式
	 */
	private void setReportMode(boolean isReportMode){
		reportMode=isReportMode;
		if (reportMode) {
			reportButton.setText("取消");
			reportBar.setVisibility(View.VISIBLE);
		} else {
			reportButton.setText("举报");
			reportBar.setVisibility(View.GONE);
			// All flags are cleared when leaving, so a cancelled selection does not carry into the
			// next report.
			ArrayList<VideoShowBean> videos = adapter.getItems();
			if (!CommonUtils.isListEmpty(videos)) {
				for (VideoShowBean bean : videos) {
					bean.isSelected = false;
				}
			}
		}
		// The adapter gets the same flag in both branches.
		adapter.setEditMode(reportMode);
	}
	
	private void loadVideos(){
		// When offline, the error view is shown without sending any request.
		if(!NetworkUtils2.isNetworkConnected(this)){
			showNetworkError();
		}else{
			VideoApi.getShakeVideos(showId, new ShakeVideoCallback(this));
		}
	}
	
	/**
	 * 网络错误。
	 */
	final void showNetworkError(){
		// The network is checked again here, so the same view also serves a failed load while
		// online, with a load-error text and image instead of the offline ones.
		if (!NetworkUtils2.isNetworkConnected(context)) {
			ToastUtils.showShortResCached(R.string.network_unavailabel_tips);
			errorText.setText(R.string.hint_network_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_network_unavailable);
		} else {
			errorText.setText(R.string.hint_load_data_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_load_error);
		}
		errorLayout.setVisibility(View.VISIBLE);
		// The report button is hidden along with the list, so report mode can't be entered from
		// the error screen.
		reportButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		videoList.setVisibility(View.GONE);
	}
	
	/**
	 * 显示视频列表。
	 */
	final void showVideoList(){
		videoList.setVisibility(View.VISIBLE);
		// The report button is shown only together with a loaded list.
		reportButton.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}
	
	private void retryLoad(){
		// Only the loading view stays visible before the request; loadVideos may switch straight
		// to the error view if the device is offline.
		loadingView.setVisibility(View.VISIBLE);
		reportButton.setVisibility(View.GONE);
		videoList.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);

		loadVideos();
	}
	
	/**
	 * Declining does nothing, so no load is started.
	 */
	@Override
	public void onLeftBtnClick() {
	}

	@Override
	public void onRightBtnClick() {
		// Confirming the share shows a toast and calls loadVideos directly.
		ToastUtils.showShort("共享成功");
		loadVideos();
	}
}

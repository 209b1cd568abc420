/*
 * Shows a loading dialog, 90% of the screen wide, that names the video source whose episodes are
 * being loaded; an outside touch does not close it. The caller sets the source through setWebType,
 * which looks up the source icon and name in CommonUtils. The source-site label is hidden from the
 * start. Pressing back empties the host activity's mDialogs list before the normal back handling
 * dismisses the dialog.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActBase;
import com.jalvobex.util.CommonUtils;

public class DownLoadingDialog extends Dialog {
	private TextView tv_src_web;
	private TextView tv_loading;
	private TextView tv_web_icon;
	private int webType;
	private ActBase act;

	public DownLoadingDialog(Context context) {
		super(context, R.style.Smzdm_Theme_Dialog);
		// The context must be an ActBase, since back handling reaches into its mDialogs list.
		act = (ActBase) context;
		WindowManager manager = ((Activity) context).getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		setContentView(R.layout.alertdia_loading_resource);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (outMetrics.widthPixels * 0.9);
		this.getWindow().setAttributes(params);
		initView();
		this.setCanceledOnTouchOutside(false);
	}

	private void initData(final int type) {
		tv_web_icon.setBackgroundResource(CommonUtils.getSourceDrawableRes(type));
		tv_loading.setText("正在加载" + CommonUtils.getSourceName(type) + "剧集...");
	}

	private void initView() {
		tv_web_icon = (TextView) findViewById(R.id.tv_web_icon);
		tv_src_web = (TextView) findViewById(R.id.tv_source_web);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		tv_src_web.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (act != null && act.mDialogs != null && act.mDialogs.size() > 0) {
			act.mDialogs.clear();
		}
		super.onBackPressed();
	}

	public void setWebType(int webType) {
		this.webType = webType;
		initData(webType);
	}
}

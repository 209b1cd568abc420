/*
 * Shows a disclaimer dialog over an Activity that cannot be cancelled and is 90% of the screen
 * width, with a checkbox that switches the accept button's enabled state and color. Accepting adds
 * a guide entry through VideoDao if none exists yet and stores the current version code in
 * SettingPrefs. It then opens ActMain with willTab 0, dismisses the dialog and finishes the host
 * Activity. The constructor casts the context to Activity, so it must be given an Activity.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvobex.R;
import com.jalvobex.activity.ActMain;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;

/**
 * APP初始弹出的免责声明框
 */
public class InitialDisclaimerDialog extends Dialog implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String IS_SHAKE_DISCLAIMER_CONFIRMED = "is_shake_disclaimer_confirmed";

	private Activity mContext;
	private CheckBox cb_select;
	private Button btn_accept;
	private VideoDao dao;

	public InitialDisclaimerDialog(Context context) {
		super(context, R.style.simple_dialog);
		// A non-Activity context throws ClassCastException here; the Activity is needed for its
		// WindowManager, startActivity and finish.
		this.mContext = (Activity) context;
		dao =  new VideoDao(mContext);
		DisplayMetrics dm = new DisplayMetrics(); 
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		setContentView(R.layout.dialog_initial_disclaimer);
		// With outside taps and back press both disabled, the accept button is the only exit wired
		// in this class.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives a 972-pixel dialog; the int cast truncates any
        // fraction.
        params.width =(int)(dm.widthPixels*0.9);     
        this.getWindow().setAttributes(params);

		cb_select = (CheckBox) findViewById(R.id.cb_select);
		cb_select.setOnCheckedChangeListener(this);
		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_accept.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Disabling the button while unticked blocks its clicks, which is why onClick does not
		// check the box again.
		btn_accept.setEnabled(isChecked);
		if(isChecked){
			btn_accept.setTextColor(mContext.getResources().getColor(R.color.green));
		}else{
			btn_accept.setTextColor(mContext.getResources().getColor(R.color.gray9a));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			// The hasGuide check keeps repeated accepts from inserting a second guide entry.
			if(!dao.hasGuide()){
				dao.insertGuide();
			}
			
			SettingPrefs.putString("versionCode", CommonUtils.getVersionCode(mContext));	
			Intent intent = new Intent(mContext, ActMain.class);
			intent.putExtra("willTab", 0);
			mContext.startActivity(intent);
			// The dialog is dismissed before the Activity finishes, so its window is removed while
			// the owning Activity still exists.
			dismiss();
			mContext.finish();
			break;
		}
	}
}

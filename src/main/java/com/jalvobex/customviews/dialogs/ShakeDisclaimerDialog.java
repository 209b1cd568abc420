/*
 * Shows a disclaimer dialog that cannot be cancelled, is 90% of the screen width, and has a
 * checkbox, an accept button and a cancel button. The checkbox switches the accept button's
 * enabled state and color. Accepting with the box ticked saves IS_SHAKE_DISCLAIMER_CONFIRMED as
 * true in SettingPrefs and closes the dialog; cancelling closes it and finishes the host Activity.
 * Each button press reports its choice through StatisticalUtil before acting. The context is cast,
 * so it must be an Activity.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvobex.R;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/**
 * 类说明：摇一摇分享免责声明框
 */
public class ShakeDisclaimerDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private final String TAG = ShakeDisclaimerDialog.class.getSimpleName();
	/**
	 * Preference key for whether the user accepted; it is the same string as the constant in
	 * InitialDisclaimerDialog, so both names point at one SettingPrefs entry.
	 */
	public static final String IS_SHAKE_DISCLAIMER_CONFIRMED = "is_shake_disclaimer_confirmed";

	private Activity mContext;
	private CheckBox cb_select;
	private Button btn_cancel;
	private Button btn_accept;

	public ShakeDisclaimerDialog(Context context) {
		super(context, R.style.simple_dialog);
		this.mContext = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(R.layout.dialog_shake_disclaimer);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Example: a 720-pixel-wide display gives a 648-pixel dialog.
		params.width = (int) (dm.widthPixels * 0.9);
		this.getWindow().setAttributes(params);

		cb_select = (CheckBox) findViewById(R.id.cb_select);
		cb_select.setOnCheckedChangeListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_accept.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		btn_accept.setEnabled(isChecked);
		if (isChecked) {
			btn_accept.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else {
			btn_accept.setTextColor(mContext.getResources().getColor(
					R.color.gray9a));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			// The accept press is reported before the checkbox test, so it is counted even when
			// the dialog stays open.
			StatisticalUtil.getInstance(mContext).reportShareDialog(true);
			// This check matters only if the button can be clicked while the box is unticked; then
			// a toast asks the user to read the disclaimer and nothing is saved.
			if (cb_select.isChecked()) {
				SettingPrefs.setBoolean(IS_SHAKE_DISCLAIMER_CONFIRMED, true);
				cancel();
			} else {
				ToastUtils.showShort("请阅读免责声明");
			}
			break;

		case R.id.btn_cancel:
			StatisticalUtil.getInstance(mContext).reportShareDialog(false);
			// Declining closes the dialog and then finishes the host Activity, so the user leaves
			// the screen entirely.
			cancel();
			mContext.finish();
			break;
		}
	}

}

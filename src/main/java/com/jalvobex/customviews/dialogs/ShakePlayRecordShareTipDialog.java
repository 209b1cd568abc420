/*
 * Shows a two-button tip dialog that cannot be cancelled and is 90% of the screen width,
 * forwarding each button to an optional OnDialogBtnClickListener. The right (accept) button stores
 * IS_SHAKE_PLAY_RECORD_SHARE_CONFIRMED as true in SettingPrefs, closes the dialog and calls
 * onRightBtnClick. The left (cancel) button closes the dialog, finishes the host Activity and then
 * calls onLeftBtnClick. The context is cast, so it must be an Activity.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvobex.R;
import com.jalvobex.util.SettingPrefs;

/**
 * 类说明：摇一摇播放记录，播放完成分享提示框
 */
public class ShakePlayRecordShareTipDialog extends Dialog implements
		View.OnClickListener {
	public static final String IS_SHAKE_PLAY_RECORD_SHARE_CONFIRMED = "is_shake_play_record_share_confirmed";

	private Activity mContext;
	/**
	 * May be null; both callbacks are guarded before use.
	 */
	private OnDialogBtnClickListener mOnBtnClickListener;
	private Button btn_cancel;
	private Button btn_accept;

	public ShakePlayRecordShareTipDialog(Context context, OnDialogBtnClickListener onLeftBtnClickListener) {
		super(context, R.style.simple_dialog);
		this.mContext = (Activity) context;
		this.mOnBtnClickListener = onLeftBtnClickListener;
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(R.layout.dialog_shake_play_record_share_tip);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.9);
		this.getWindow().setAttributes(params);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_accept.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			// The flag is saved before the callback runs, so the listener already sees it set.
			SettingPrefs.setBoolean(IS_SHAKE_PLAY_RECORD_SHARE_CONFIRMED, true);
			cancel();
			if (mOnBtnClickListener != null) {
				mOnBtnClickListener.onRightBtnClick();
			}
			break;

		case R.id.btn_cancel:
			cancel();
			// finish only schedules the Activity to close, so onLeftBtnClick still runs, but the
			// listener should not expect the Activity to stay open.
			mContext.finish();
			if (mOnBtnClickListener != null) {
				mOnBtnClickListener.onLeftBtnClick();
			}
			break;
		}
	}

	/**
	 * 对话框按钮点击事件
	 */
	public interface OnDialogBtnClickListener {
		/**
		 * 点击左边（一般是取消）按钮时的响应
		 */
		public void onLeftBtnClick();
		
		/**
		 * 点击右边（一般是确定）按钮时的响应
		 */
		public void onRightBtnClick();
	}

}

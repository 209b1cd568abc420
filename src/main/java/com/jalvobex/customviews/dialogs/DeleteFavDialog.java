/*
 * Asks the user to confirm deleting a single record and reports the answer through
 * OnDialogFavBtnClickListener; a numeric type picks the wording. The window is 80% of the screen
 * width and can be dismissed by back or by touching outside. Each close path in this class goes
 * through cancel(), which fires the cancel listener registered in the constructor. So the caller
 * hears onCancelClick however the dialog is closed here.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvobex.R;

public class DeleteFavDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView tv_delete, tv_cancel, tv_content;
	OnDialogFavBtnClickListener mOnBtnClickListener;
	private Activity mContext;

	public DeleteFavDialog(Context context, int type, OnDialogFavBtnClickListener btnListener) {
		super(context, R.style.Smzdm_Theme_Dialog);
		this.mContext = (Activity) context;
		this.mOnBtnClickListener = btnListener;
		WindowManager wm = mContext.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		setContentView(R.layout.dialog_del_msg_fav);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (outMetrics.widthPixels * 0.8);
		this.getWindow().setAttributes(params);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		initTv(type);
		tv_cancel.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mOnBtnClickListener.onCancelClick();
			}
		});
	}

	/**
	 * Types 1 and 2 and the shared 4/5 case set the prompt; any other type keeps whatever text the
	 * layout defines.
	 */
	private void initTv(int type) {
		switch (type) {
		case 1:
			tv_content.setText("你确定要删除这条播放记录么？");
			break;
		case 2:
			tv_content.setText("你确定要删除这条关注么？");
			break;
		case 4:
		case 5:
			tv_content.setText("你确定要删除这条缓存么？");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			cancel();
			break;
		case R.id.tv_delete:
			// Delete also cancels, so the listener receives onCancelClick through the cancel
			// listener in addition to onDeleteClick.
			cancel();
			if (mOnBtnClickListener != null) {
				mOnBtnClickListener.onDeleteClick();
			}
			break;
		}
	}

	public interface OnDialogFavBtnClickListener {
		void onCancelClick();

		void onDeleteClick();
	}
}

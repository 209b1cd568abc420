/*
 * Confirms deleting play records, favorites or selected videos, with a checkbox whose state is
 * forwarded to OnDialogLocBtnClickListener. The constructor sizes the window to 80% of the display
 * width, binds the views and picks the prompt text from the type. It wires the two buttons and the
 * checkbox to this dialog. No cancel listener is registered here, so closing by back, by outside
 * touch or with the cancel button produces no callback. Only delete and checkbox changes reach the
 * listener.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvobex.R;

public class DeleteLocDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView tv_delete, tv_cancel, tv_content, tv_confirm_del;
	private OnDialogLocBtnClickListener mOnBtnClickListener;
	private CheckBox cb_state;
	private Activity mContext;

	public DeleteLocDialog(Context context, int type, OnDialogLocBtnClickListener btnListener) {
		super(context, R.style.Smzdm_Theme_Dialog);
		this.mContext = (Activity) context;
		this.mOnBtnClickListener = btnListener;
		WindowManager wm = mContext.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		setContentView(R.layout.dialog_del_loc_msg);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (outMetrics.widthPixels * 0.8);
		this.getWindow().setAttributes(params);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_confirm_del = (TextView) findViewById(R.id.tv_confirm_del);
		cb_state = (CheckBox) findViewById(R.id.cb_state);
		initTv(type);
		tv_cancel.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		cb_state.setOnCheckedChangeListener(this);
	}

	/**
	 * Types 1 to 4 each have their own prompt; any other value leaves the layout's default text.
	 */
	private void initTv(int type) {
		switch (type) {
		case 1:
			tv_content.setText("你确定要删除这条播放记录么？");
			break;
		case 2:
			tv_content.setText("你确定要删除这条收藏么？");
			break;
		case 3:
			tv_content.setText("你确定删除所选择的视频么？");
			break;
		case 4:
			tv_content.setText("你确定删除所选择的缓存视频么？");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			tv_confirm_del.setTextColor(getContext().getResources().getColor(R.color.red));
		} else if (!isChecked) {
			tv_confirm_del.setTextColor(getContext().getResources().getColor(R.color.smzdm_black));
		}
		if (mOnBtnClickListener != null) {
			mOnBtnClickListener.onSelect(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			cancel();
			break;
		case R.id.tv_delete:
			// Here the listener runs before cancel(), the reverse of the order in DeleteFavDialog.
			if (mOnBtnClickListener != null) {
				mOnBtnClickListener.onDeleteClick();
			}
			cancel();
			break;
		}
	}

	public interface OnDialogLocBtnClickListener {
		void onCancelClick();

		void onDeleteClick();

		void onSelect(boolean isChecked);
	}
}

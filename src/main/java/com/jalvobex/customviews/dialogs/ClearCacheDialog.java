/*
 * Shows a cancelable dialog with a fixed clearing message; touching outside or pressing back
 * dismisses it.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalvobex.R;

public class ClearCacheDialog extends Dialog {
	public ClearCacheDialog(Context context) {
		super(context, R.style.Smzdm_Theme_Dialog);
		setContentView(R.layout.dialog_clear_cache);
		((TextView) findViewById(R.id.tv_clearing_cache)).setText("正在清除...");
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}

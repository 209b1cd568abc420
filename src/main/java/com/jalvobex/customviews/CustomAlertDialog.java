package com.jalvobex.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvobex.R;

/**
 * 提示对话框：一段文字，左右两个按钮
 */
public class CustomAlertDialog extends Dialog {
	private TextView messageView;
	private Button leftButton, rightButton;

	/**
	 * @param fullScreen 全屏播放的页面上弹出时为 true，不显示状态栏
	 */
	public CustomAlertDialog(Context context, boolean fullScreen) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_alert);
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		messageView = (TextView) findViewById(R.id.message);
		leftButton = (Button) findViewById(R.id.leftbn);
		rightButton = (Button) findViewById(R.id.rightbn);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setLeftBnText(String text, View.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	public void setRightBnText(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void setOncancleListener(OnCancelListener listener) {
		setOnCancelListener(listener);
	}
}

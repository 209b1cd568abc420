/*
 * Holds small UI helpers: one shows or hides a button, and one sets the window brightness of an
 * activity.
 */
package com.letv.sdk.yisou.video;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class ButtonToggle {
	public MainActivity activity;
	
	public ButtonToggle(){
		
	}
	public ButtonToggle(MainActivity mainActivity){
		activity = mainActivity;
	}
	
	/** 
     * 设置button的状态 
     *  
     */
	public void buttonToggle(Button button,boolean enable){
		
		// INVISIBLE hides the button but keeps its space in the layout, so other views do not
		// shift.
		if(enable == true)
			button.setVisibility(View.VISIBLE);
		else
			button.setVisibility(View.INVISIBLE);
	}
	
	 // 设置屏幕亮度
	public static void setScreenBrightness(Activity activity, int value){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps the 0–255 input onto the 0.0–1.0 range the window expects, for example 128 gives
		// about 0.502.
		lp.screenBrightness = (value/255.0f);
		activity.getWindow().setAttributes(lp);
	}
}

/*
 * A base activity with no content layout and empty setup hooks. On destroy it clears the window's
 * decor view, logs, and ends the whole process with System.exit(0).
 */
package com.jalvobex.activity;

import android.view.ViewGroup;

import com.jalvobex.log.Logger;

public class ActWebBase extends ActBase{

	@Override
	protected int setContentLayout() {
		return 0;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDestroy() {
	    ViewGroup view = (ViewGroup)getWindow().getDecorView();
	     view.removeAllViews();
	     Logger.log("zenter", "ActWebBase onDestory");
	     System.exit(0);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		
	}
	
	

}

/*
 * Takes a channel name from the "tvname" extra, loads the full channel list and hands it to the
 * player starting at that channel. onCreate schedules a 15-second timeout (message 500 on
 * MiddlePageHandler) and calls ThinkoEnvironment.getChannelList with MiddlePageChannelListener.
 * That listener cancels the timeout, finds the channel's index and launches playback. Every
 * failure path shows a toast and finishes the page, and an animated background runs while it
 * waits.
 */
package com.jalvobex.livetv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jalvobex.R;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;
import com.selnofen.media.ThinkoEnvironment;
import com.selnofen.media.ThinkoEnvironment.OnGetChannelsListener;
import com.selnofen.types.DChannel;

import java.util.ArrayList;

/**
 * LiveTV中间页
 */
public class ActLiveTvMiddlePage extends Activity{
	String TAG="ActLiveTvMiddlePage";
	ImageView backgroundImage;
	ArrayList<DChannel> channels=new ArrayList<DChannel>();
	String tvName;
	int channelIndex;
	/**
	 * Self-reference that MiddlePageChannelListener passes to PlayerLauncher as the launching
	 * context.
	 */
	Activity activity;
	
	MiddlePageHandler timeoutHandler;
	
	private OnGetChannelsListener channelListener=new MiddlePageChannelListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_livetv_middlepage);
		
		activity=this;
		timeoutHandler = new MiddlePageHandler(this);
		
		backgroundImage=(ImageView) findViewById(R.id.activity_live_tv_middlepage);
		Intent intent=this.getIntent();
		tvName=intent.getStringExtra("tvname");
		
		// Without a network the page finishes at once, before any timeout or request is scheduled.
		if(!NetworkUtils2.isNetworkConnected(this)){
    		ToastUtils.showShortResCached(R.string.error_network);
    		finish();
    	}else{
    		if(timeoutHandler!=null){
				timeoutHandler.sendEmptyMessageDelayed(500, 15*1000);
				try{
					if(channelListener!=null){
						ThinkoEnvironment.getChannelList(channelListener);
					}
				}catch(Exception e){
					// A request that throws ends the page immediately rather than waiting for the
					// timeout.
					Log.e(TAG, "getChannelList failed", e);
					ToastUtils.showShortResCached(R.string.error_network);
					finish();
					
				}
			}
    	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears a pending timeout so that the handler does not call finish on a page that is
		// already destroyed.
		if(timeoutHandler!=null){
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler=null;
		}
	}
	
	@Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {       
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		backgroundImage.setBackgroundResource(2130968602);
		AnimationDrawable ad=(AnimationDrawable) backgroundImage.getBackground();
		ad.start();
	}
}

/*
 * Handles message 500, the 15-second channel-load timeout posted by ActLiveTvMiddlePage, by
 * showing the cannot-get-channels toast and finishing the page. The page is held through a
 * WeakReference, so the message is dropped once the page is collected. MiddlePageChannelListener
 * removes the message when data arrives in time.
 */
package com.jalvobex.livetv;

import android.os.Handler;
import android.os.Message;

import com.jalvobex.R;
import com.jalvobex.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 中间页消息处理
 */
final class MiddlePageHandler extends Handler {
	private WeakReference<ActLiveTvMiddlePage> pageRef;

    public MiddlePageHandler(ActLiveTvMiddlePage page) {
    	pageRef = new WeakReference<ActLiveTvMiddlePage>(page);
    }
    
    @Override
    public final void handleMessage(Message message) {
    	super.handleMessage(message);
    	ActLiveTvMiddlePage page = pageRef.get();
    	if (page == null) {
    		return;
        }
    	switch(message.what){
    	case 500:
    		//提示无法播放，并退出
    		ToastUtils.showShortResCached(R.string.error_get_channels);
    		page.finish();	
    		break;
    	}
    }
}

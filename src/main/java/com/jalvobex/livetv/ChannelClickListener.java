/*
 * Row click handler that records a play event with the channel name and the source "list", then
 * asks PlayerLauncher to play the adapter's whole channel list starting at the clicked position.
 * It reads the adapter's list at click time, so it sees the list as it is after any refill, and
 * does nothing if that list is empty.
 */
package com.jalvobex.livetv;

import android.view.View;

import com.jalvobex.util.PlayerLauncher;
import com.jalvobex.util.StatisticalUtil;

final class ChannelClickListener implements View.OnClickListener{
    final ChannelAdapter adapter;
    final int position;

    ChannelClickListener(ChannelAdapter adapter,int position){
    	this.adapter=adapter;
    	this.position=position;
    }
    
    @Override
    public final void onClick(View v){
    	if ((adapter.channels != null) && (!adapter.channels.isEmpty())){
            StatisticalUtil.getInstance(adapter.mContext).reportTvPlay(adapter.channels.get(this.position).name,"list");
            PlayerLauncher.playChannelsWithPrompt(adapter.mContext, adapter.channels, position, false);
    	}
    }
}

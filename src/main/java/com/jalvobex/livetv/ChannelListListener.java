/*
 * Receives the channel array for ActLiveTV, sorts it into the activity's satellite, CCTV and local
 * lists, and refreshes their adapters. It first cancels the pending timeout (message 1000) and
 * hides the spinner. It then clears all three lists, so a refresh replaces their contents rather
 * than appending to them. A null or empty array sends the activity to its error view.
 */
package com.jalvobex.livetv;

import android.text.TextUtils;
import android.view.View;

import com.selnofen.media.ThinkoEnvironment.OnGetChannelsListener;
import com.selnofen.types.DChannel;

final class ChannelListListener implements OnGetChannelsListener{
    final ActLiveTV activity;

    ChannelListListener(final ActLiveTV activity){
       this.activity = activity;
    }  
       
    @Override
    public final void getChannelList(DChannel[] channels){
    	if(activity.timeoutHandler!=null){
    		activity.timeoutHandler.removeMessages(1000);
    	}
    	activity.loadingLayout.setVisibility(View.GONE);
    	if((activity.satelliteChannels!=null)&&(activity.cctvChannels!=null)&&(activity.localChannels!=null)){
    		activity.satelliteChannels.clear();
    		activity.cctvChannels.clear();
    		activity.localChannels.clear();
    	}
    	if((channels!=null)&&(channels.length>0)){
    		for(int i=0;i<channels.length;i++){
    			DChannel channel=channels[i];
    			// Null entries and entries with empty names are skipped entirely.
    			if((channel!=null)&&(!TextUtils.isEmpty(channel.name))){
    				// The marker is stripped before sorting, so it never affects matching and is
    				// not shown in the list.
    				channel.name=(channel.name.replaceAll("（米）", ""));    			
	    			// The checks run in order, so a name that matches more than one group lands in
	    			// the first, and anything unmatched is local. For example, a name containing
	    			// 卫视 goes to satellite, and one containing cctv goes to CCTV.
	    			if(channel.name.contains("BTV北京")||channel.name.contains("卫视")){
	    				activity.satelliteChannels.add(channel);
	    			}else if(channel.name.contains("证劵资讯")||channel.name.contains("cctv")){
	    				activity.cctvChannels.add(channel);
	    			}else{
	    				activity.localChannels.add(channel);
	    			}   			
    			}
    		} 
    		if((activity.satelliteAdapter!=null)&&(activity.cctvAdapter!=null)&&(activity.localAdapter!=null)){
    			activity.satelliteAdapter.notifyDataSetChanged();
    			activity.cctvAdapter.notifyDataSetChanged();
    			activity.localAdapter.notifyDataSetChanged();
    		}
    	}else{
    		activity.showError();
    	}
    }
}

/*
 * Handles the channel list for ActLiveTvMiddlePage. It cancels the timeout (message 500), rebuilds
 * page.channels from the entries with names, records the index of the entry matching the requested
 * name, and launches the player. A missing tvName or a null or empty result ends the page with a
 * toast. Playback starts only on the call where callCount is 1, the second delivery; the first
 * delivery only fills the list.
 */
package com.jalvobex.livetv;

import android.text.TextUtils;

import com.jalvobex.R;
import com.jalvobex.log.Logger;
import com.jalvobex.util.PlayerLauncher;
import com.jalvobex.util.ToastUtils;
import com.selnofen.media.ThinkoEnvironment.OnGetChannelsListener;
import com.selnofen.types.DChannel;

final class MiddlePageChannelListener implements OnGetChannelsListener{
		final ActLiveTvMiddlePage page;
		/**
		 * Starts at 0 and grows by one on each call that does not end the page, so only the second
		 * such call launches playback.
		 */
		int callCount;
		
		MiddlePageChannelListener(final ActLiveTvMiddlePage page){
			this.page = page;
			callCount=0;
		}  
		   
		@Override
		public final void getChannelList(DChannel[] channels){
			if(page.timeoutHandler!=null){
				page.timeoutHandler.removeMessages(500);
			}
			Logger.debug(page.TAG, "getChannelList  "+(channels==null ? 0 : channels.length));
			if((page.channels != null) && !TextUtils.isEmpty(page.tvName)){
				page.channels.clear();
				if((channels!=null)&&(channels.length>0)){
					for(int i=0;i<channels.length;i++){
						DChannel channel=channels[i];
						if((channel!=null)&&(!TextUtils.isEmpty(channel.name))){
							page.channels.add(channel);
							// The name is stripped after the entry is added, but it is the same
							// object, so the list holds the stripped name.
							channel.name=(channel.name.replaceAll("（米）", ""));
							// Matches against the trimmed, stripped name. The index is the entry's
							// place in page.channels, which skips the dropped entries. Without a
							// match, channelIndex keeps its previous value, 0 at first.
							if(channel.name.trim().equals(page.tvName)){
								page.channelIndex = page.channels.size() - 1;
							}
						}
					}
				}else{
					ToastUtils.showShortResCached(R.string.error_get_channels);
					page.finish();					
					return;
				}
			}else{
				ToastUtils.showShortResCached(R.string.get_data_error);
				page.finish();					
				return;
			}
			
			if((callCount==1)&&(page.channels != null)&&(!page.channels.isEmpty())){
				//获取到正确频道list
				PlayerLauncher.playChannelsWithPrompt(page.activity, page.channels, page.channelIndex, true);
				// Clearing the background removes the waiting animation once playback has been
				// launched.
				page.backgroundImage.setBackgroundResource(0);
			}
			callCount+=1;
		}
	}

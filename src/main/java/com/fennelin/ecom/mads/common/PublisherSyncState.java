/*
 * Holds the two flags for one publisher and answers the two checks PublisherSync exposes, logging
 * both flags each time.
 */
package com.fennelin.ecom.mads.common;

class PublisherSyncState {
	
	public CacheReadFlag cacheFlag;
	public ServerLoadFlag serverFlag;
	
	public PublisherSyncState(){
		cacheFlag = new CacheReadFlag();
		serverFlag = new ServerLoadFlag();
	}
	
	public boolean isOk(String publisherId){
		
		Logger.logDebug("%s Sync - isOk > publisherId = %s,cache.reading = %s , server.loading = %s", 
				        "ConfigManager",
				        publisherId, 
				        cacheFlag.reading, 
				        serverFlag.loading);
		
		// A new load may start only when neither a cache read nor a server load is in progress.
		return (!cacheFlag.reading) && (!serverFlag.loading);
	}
	
	public boolean isLoading(String publisherId){
		Logger.logDebug("%s Sync - isLoading > publisherId = %s,cache.reading = %s , server.loading = %s", 
		        "ConfigManager",
		        publisherId, 
		        cacheFlag.reading, 
		        serverFlag.loading);
		
		// Ignores the cache flag, so a pending cache read does not count as loading here.
		return (serverFlag.loading);
	}

}

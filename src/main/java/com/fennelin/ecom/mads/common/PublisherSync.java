/*
 * Tracks, for each publisher, whether a cache read or a server load is running, using a static map
 * of PublisherSyncState entries that getState creates on first use. isOk, true only when neither
 * is running, gates loadAdConfig. isLoading reports only the server load, for checkIfNeedUpdate.
 */
package com.fennelin.ecom.mads.common;

import java.util.HashMap;
import java.util.Map;

class PublisherSync {
	
	/**
	 * Static, so entries outlive ConfigManager.destroy, and they are never removed.
	 */
	public static Map<String, PublisherSyncState> syncStates = new HashMap<String, PublisherSyncState>(2);
		
	public static void startCacheRead(String publisherId) {
		getState(publisherId).cacheFlag.reading = true;		
	} 
	
	public static void endCacheRead(String publisherId) {
		getState(publisherId).cacheFlag.reading = false;
	}
	
	public static void startServerLoad(String publisherId) {
		getState(publisherId).serverFlag.loading = true;
	}
	
	public static void endServerLoad(String publisherId) {
		getState(publisherId).serverFlag.loading = false;
	} 
	
	public static boolean isOk(String publisherId){
		return getState(publisherId).isOk(publisherId);
	} 
	
	private static PublisherSyncState getState(String publisherId) {
		
		PublisherSyncState state = (PublisherSyncState) syncStates.get(publisherId);
		if ( state == null) {
			state = new PublisherSyncState();
			syncStates.put(publisherId, state);
		}
		return state;
		
	}

	public static boolean isLoading(String publisherId) {
		
		return getState(publisherId).isLoading(publisherId);
	}
	
}

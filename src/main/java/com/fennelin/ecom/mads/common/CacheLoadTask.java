/*
 * Loads a publisher's saved ad configuration: doInBackground reads and parses it, then
 * onPostExecute either starts a server fetch when nothing usable was found or passes the cached
 * result to ConfigManager.handleCacheData. ConfigManager.loadAdConfig marks a cache read as
 * started before running this task, and onConfigLoaded clears that mark.
 */
package com.fennelin.ecom.mads.common;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AsyncTaskBase;

class CacheLoadTask extends AsyncTaskBase<String, String, AdConfig> {
	
	final ConfigManager manager;
    final String publisherId;
    final ConfigManager.LoadCallback callback;
    final boolean verify;
    

	CacheLoadTask(ConfigManager manager,
			      String publisherId,
			      ConfigManager.LoadCallback callback,
			      boolean verify){
    	
        this.manager     = manager;
        this.publisherId = publisherId;
        this.callback    = callback;
        this.verify      = verify;
    }
	
	/**
	 * parseConfig also stores the result in manager.configs, which handleCacheData and isExpired
	 * read next. An empty cache string gives null without any parsing.
	 */
	protected AdConfig readCachedConfig(String... params) {
        String json = manager.readFromCache(publisherId);
        AdConfig config = null;
        if (!TextUtils.isEmpty(json)){
            config = manager.parseConfig(json, publisherId);
            if(config != null && Logger.debugLoggable)
                Logger.logDebug("%s loadAdConfig fetchConfigFromCache > AdConfig  = %s", "ConfigManager", config.toString());
        }
        return config;
    }
	
	protected void onConfigLoaded(AdConfig config) {
        try {
        	if (config == null){
                Logger.logDebug("%s loadAdConfig > Cache ad config is null ,so fetchConfigFromServer ", "ConfigManager");
                manager.fetchConfigFromServer(callback,publisherId);
            }else {
            	manager.handleCacheData(callback, publisherId, verify);
            }
        } finally {
        	// Runs after the fetch call, so a fetch sets its server-load flag before the
        	// cache-read flag clears, and PublisherSync.isOk stays false the whole time. It also
        	// runs if either branch throws.
        	PublisherSync.endCacheRead(publisherId);
        }
    }
	
	@Override
	protected AdConfig doInBackground(String... params) {
		return readCachedConfig(params);
	}

	@Override
	protected void onPostExecute(AdConfig config) {
		
		onConfigLoaded(config);
		
	}

	
	
}

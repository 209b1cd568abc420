/*
 * Handles the server reply to fetchConfigFromServer. Both paths first clear the publisher's
 * server-load flag, then settle the callback and its queue through processLoadResult. A response
 * that parses to a config counts as success. Parsing has already placed that config in
 * manager.configs, and it is saved to preferences only when its expiry exceeds 2000 ms.
 */
package com.fennelin.ecom.mads.common;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdListener2;

class ConfigFetchListener implements AdListener2{

    final ConfigManager manager;
    final String publisherId;
    final ConfigManager.LoadCallback callback;
    
    ConfigFetchListener(ConfigManager manager,String publisherId,ConfigManager.LoadCallback callback){
        this.manager     = manager;
        this.publisherId = publisherId;
        this.callback    = callback;
    }
    
    @Override
    public void processError(String error, Throwable t) {
        Logger.logWarningWithError(t,"%s fetchConfigFromServer - processError > Fetch config fail : error = %s ", "ConfigManager", error);

        PublisherSync.endServerLoad(publisherId);
        AdConfig cacheConfig = manager.configs.get(publisherId);
        // 已有配置且过期时间大于2s时仍视为成功
        if (cacheConfig != null && cacheConfig.expireTime > 2000) {
        	manager.processLoadResult(callback, publisherId, true);
        } else {
        	manager.processLoadResult(callback, publisherId, false);
        }
    }
	
	@Override
    public void processResponse(String adjson) {
		
		// Cleared before any callback runs, so a callback that re-enters the manager does not see
		// this load as still running.
		PublisherSync.endServerLoad(publisherId);
		
		if(Logger.debugLoggable){
            Logger.logDebug("%s fetchConfigFromServer - processResponse > fetch config form server publisherId = %s, response= %s",
                             "ConfigManager",publisherId,Logger.toSafeString(adjson));
        }
		if (!TextUtils.isEmpty(adjson)) {
            AdConfig config = manager.parseConfig(adjson,publisherId);
            if (config != null) {
                
                if(Logger.debugLoggable){
                    Logger.logDebug("%s fetchConfigFromServer - processResponse > AdConfig  = %s", "ConfigManager", config.toString());
                }
                //过期时间大于2s时才保存缓存
                if (config.expireTime > 2000) {
                    // For example, configExpireMinutes 1 gives 60,000 ms and the config is saved.
                    // A config at exactly the 2000 ms floor (from 0, a missing value or too few
                    // minutes) is used but not saved.
                    manager.cacheConfig(adjson,publisherId);
                }
                manager.processLoadResult(callback, publisherId, true);
                return;
            }
        }
		
		// Reached for an empty body or for one that parses to no platforms. In that case
		// parseConfig left configs untouched, so the earlier config is still there to fall back
		// on.
		AdConfig cacheConfig = manager.configs.get(publisherId);
        // 已有配置且过期时间大于2s时仍视为成功
        if (cacheConfig != null && cacheConfig.expireTime > 2000) {
        	manager.processLoadResult(callback, publisherId, true);
        } else {
        	manager.processLoadResult(callback, publisherId, false);
        }
    }
}

/*
 * Saves a server configuration JSON for one publisher into its preferences, together with the
 * write time. The JSON is encoded with StringCodec under ConfigManager.TAG.
 * ConfigManager.cacheConfig starts this task, and readFromCache reads both values back.
 */
package com.fennelin.ecom.mads.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AsyncTaskBase;

import java.util.Date;

class CacheWriteTask extends AsyncTaskBase<String, Void, Void> {
    
    final ConfigManager manager;
    final String publisherId;
    
    CacheWriteTask(ConfigManager manager,String publisherId){
        this.manager     = manager;
        this.publisherId = publisherId;
    }

    @Override
    protected void onPreExecute() {
        if(Logger.debugLoggable){
            Logger.logDebug("%s cache config the time is %s ", "ConfigManager", new Date(System.currentTimeMillis()).toString());
        }
    }
    
    protected Void saveToCache(String... params) {
        String adjson = params[0];

        String content = StringCodec.encode(adjson, ConfigManager.TAG);
        
        Logger.logDebug("%s cache publisher = %s ,content = %s ", "ConfigManager", publisherId,content);
        // If encoding yields empty text, nothing is written and any earlier cached entry stays.
        if (!TextUtils.isEmpty(content)) {
            SharedPreferences preferences = AdEnvironment.getPreferences(publisherId);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("config", content);
            // This is read back as lastupdatetime, so a restored config's expiry counts from this
            // write rather than from the original fetch.
            editor.putLong("timestamp", System.currentTimeMillis());
            editor.commit();
        }

        return null;
    }

	@Override
	protected Void doInBackground(String... params) {
		return saveToCache(params);
	}
}

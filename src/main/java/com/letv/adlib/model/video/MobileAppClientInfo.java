/*
 * Reads the play ID and user ID from a free-form parameter map, under the keys "uuid" and "lc".
 */
package com.letv.adlib.model.video;

import java.util.Map;

/**
 * 移动端广告请求参数的客户端信息实体
 *
 */
public class MobileAppClientInfo extends BaseClientInfo{
    public Map<String,String> dynamicParams;
    
    
	/**
	 * 用户播放的视频唯一编号，取自动态参数uuid
	 * 
	 * @return 用户播放的视频唯一编号
	 */
	public String getUserPlayVideoId() {
		return dynamicParams.get("uuid");
	}
	
	/**
	 * 用户的唯一ID，取自动态参数lc，超过32位时截断
	 * @return 用户的唯一ID
	 */
	public String getUserUniqueId() {		
		// Unlike CommonClientInfo, this returns null when "lc" is absent. Only values longer than
		// 32 characters are cut.
		String userUniqueId =  dynamicParams.get("lc");
	    if(userUniqueId != null && userUniqueId.length() > 32)
	    	return userUniqueId.substring(0, 32);
		return userUniqueId;
	}
}

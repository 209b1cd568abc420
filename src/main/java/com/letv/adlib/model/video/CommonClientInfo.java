/*
 * Adds user, channel and player-version fields to the base client info, and normalises the unique
 * user ID before it is used.
 */
package com.letv.adlib.model.video;

import com.letv.adlib.model.video.types.PlayType;

/**
 * 公用广告请求参数的客户端信息
 *
 */
public class CommonClientInfo extends BaseClientInfo{
	public String uid;           		//用户id标识(详见客户端指定)
	public String pcode;         		//发行渠道号(详见客户端指定)
	public String ch;            		//视频来源，用户或频道 (详见客户端指定)
	public String py;  					//播放版本号(详见客户端指定)
	public String pv;  					//播放器版本号(详见客户端指定)
	public String p1;  					  
	public String p2;           	 
	public String p3;           	 	
	public int		videoDuration;            				//视频时长
	public PlayType playType;                               //播放类型
	
	public String userUniqueId;	//用户唯一编号
	public String userPlayVideoId; //用户播放的视频唯一编号
	
	/**
	 * 用户的唯一ID，超过32位时截断
	 * @return 用户的唯一ID，未设置时为空字符串
	 */
	public String getUserUniqueId() {
		// A null ID gives an empty string. A 40-character ID gives its first 32 characters; 32 or
		// fewer are returned as they are.
		String rst = "";
		if (this.userUniqueId != null)
			rst = this.userUniqueId;
	    if(rst.length() > 32)
	    	return rst.substring(0, 32);
		return rst;
	}
}

/*
 * Plain data holder for the client and video fields sent with ad requests; it has no behaviour of
 * its own. The Boolean flags start at false and deviceType starts at the mobile value.
 */
package com.letv.adlib.model.video;

import android.content.Context;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.devices.types.DeviceType;
import com.letv.adlib.managers.status.ad.IPlayerStatusDelegate;

/**
 * 广告请求参数的客户端信息基类
 *
 */
public class BaseClientInfo {
	/**
	 * These are Boolean wrappers, not primitives, so a caller can set them to null; readers that
	 * unbox them would then fail.
	 */
	public Boolean isVIP = false;							//判断是否是VIP会员
	public Boolean isVipMovie = false;							//判断是否是VIP影片
	public Boolean isDisableAd = false;
    public Boolean isFromPush = false;						//视频是否来自于Push
	public Boolean isHotVideo = false;						//此视频是不是热点视频
	public Boolean isFromQRCode = false;					//视频是否来自于二维码
    public LetvAppsType appType;							//应用类型
    public String streamId;
    public String mmsid;             						//视频id
    public String cid;           							//频道
    public String pid;									//专辑id
    public String vid;           							//视频id
    public String streamURL;								//视频地址
    public String deviceType = DeviceType.MOBILE.value();	//设备类型，默认为移动端 
    public String macAddr;                                  //设备MAC地址
    public Context appContext = null;                       //应用上下文
    public IPlayerStatusDelegate playerStatusDelegate = null;//播放器状态的执行delegate
}

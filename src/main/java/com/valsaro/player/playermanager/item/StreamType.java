package com.valsaro.player.playermanager.item;

/**
 * getSupportType maps M3U8 and MPEG4 to 1, and MUSIC and UNCERTAINTY to 0.
 */
public enum StreamType {
	/**M3u8文件类型*/
	M3U8,
	/**Mp4文件类型*/
	MPEG4,
	/**音频文件类型*/
	MUSIC,
	/**未知文件类型*/
	UNCERTAINTY
}

/*
 * Enumerates the client apps, pairing each constant with a fixed string code that value() returns.
 */
package com.letv.adlib.apps.types;

/**
 * 各應用枚舉
 *
 */

public enum LetvAppsType {

	LETV_VIDEO("letvVideo"), 
	DAKA("daKa"), 
	TV("tv"), 
	LETV_SPORT("letvSport"),
	BAIDU_SDK("baidu"), 
	QIHU_SDK("qihu"), 
	FENNELIN("fennelin"),
	QIHU_ASS("qihu_ass"),
	TV100("100tv");

	private String _value;
	LetvAppsType(String value){
		_value = value;
	}

	public final String value() {
		return _value;
	}
}

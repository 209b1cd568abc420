/*
 * Fills the RealPlayUrlInfo given to the constructor from a JSON string and returns that same
 * instance, so each call overwrites it.
 */
package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RealPlayUrlInfoParser {
	private RealPlayUrlInfo realPlayUrlInfo=null;

	public RealPlayUrlInfoParser(RealPlayUrlInfo realPlayUrlInfo) {
		this.realPlayUrlInfo=realPlayUrlInfo;
	}

	public RealPlayUrlInfo parse(String result) throws JSONException {
		JSONObject jobj_result;
		jobj_result = new JSONObject(result);
		realPlayUrlInfo.setRealUrl(jobj_result.getString("location"));
		realPlayUrlInfo.setGeo(jobj_result.getString("geo"));
		// Code 200 is set only after both location and geo were read, since JSONObject.getString
		// throws on a missing key.
		realPlayUrlInfo.setCode(200);
		return realPlayUrlInfo;
	}
}

/*
 * Holds ad request state in one lazily created shared instance: the last policy data, the last
 * request IP and a new-user-no-ad flag. The converters write it after parsing each response
 * through setVastCode, setIP and cache. Callers later read cue point policies through getPolicy,
 * which returns null while no policy is cached. remove drops one cue point's policy, and clear
 * drops the whole policy.
 */
package com.letv.adlib.managers.status.ad;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.vast.PolicyCuePoint;
import com.letv.adlib.model.ad.vast.PolicyData;

/**
 * 保存广告请求状态
 */

public class AdRequestCache {

    /**
     * Created on the first Instance() call and reused by every later call.
     */
    private static AdRequestCache _instance = null;

    private PolicyData policy;
    /**
     * 最后一次广告请求IP
     */
    private String _ip;
    private boolean isNewUser = false;

    private AdRequestCache() {

    }

    public static AdRequestCache Instance() {

        if (_instance == null) {
            _instance = new AdRequestCache();
        }
        return _instance;
    }

    public void cache(PolicyData newPolicy) {

        // A null policy is logged but still stored, so passing null has the same effect as
        // clear().
        if (newPolicy == null) {
            ARKDebugManager.showArkDebugInfo("缓存策略null");
        }
        this.policy = newPolicy;
    }

    /**
     * 清除
     */
    public void clear() {
        this.policy = null;
    }

    /**
     * IP地址
     *
     * @return
     */
    public String getIP() {
        return _ip;
    }

    /**
     * 获得广告策略
     *
     * @param type
     * @return
     */
    public PolicyCuePoint getPolicy(final CuePointType type) {

        PolicyCuePoint policyCuePoint = null;

        if (this.policy != null) {
            policyCuePoint = this.policy.getPolicyByCuePoint(type);
        }
        return policyCuePoint;
    }

    /**
     * 获取策略
     *
     * @param type
     * @param startTime
     * @return
     */
    public PolicyCuePoint getPolicy(final CuePointType type, int startTime) {
        // Unlike the one-argument overload, this logs each lookup with its start time, and also
        // logs when no policy is cached.
        PolicyCuePoint policyCuePoint = null;

        if (this.policy != null) {
            ARKDebugManager.setNativeLog("取策略" + type + ",startTime:" + startTime);
            policyCuePoint = this.policy.getPolicyByCuePoint(type, startTime);
        } else {
            ARKDebugManager.showArkDebugInfo("取策略的时候遇到策略为null");
        }
        return policyCuePoint;
    }

    /**
	 * 是否是新用户无广告
	 *
	 * @return
	 */
	public boolean isNewUserNoAd() {
		return this.isNewUser;
	}

	/**
     * 移除
     *
     * @param type
     */
    public void remove(final CuePointType type) {

        ARKDebugManager.showArkDebugInfo("清除策略");
        if (this.policy != null) {
            this.policy.removePolicyByCuePoint(type);
        }
    }

    /**
     * IP地址
     *
     * @param ip
     */
    public void setIP(final String ip) {

        this._ip = ip;
    }

	/**
	 * 设置响应码
	 *
	 * @param code
	 */
	public void setVastCode(String code) {
		// 新用户无广告的响应码
		if (!TextUtils.isEmpty(code) && code.equals("110001;")) {
			// Only the exact code "110001;" sets the flag. Any other value, including null or
			// empty, resets it to false, so each response overwrites the previous state.
			this.isNewUser = true;
		} else {
			this.isNewUser = false;
		}
	}

}

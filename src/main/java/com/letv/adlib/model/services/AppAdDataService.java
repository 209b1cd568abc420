/*
 * Prepares an AdReqParam from SimpleAdReqParams and delegates the fetch to a caller-supplied
 * BaseAdService, keeping that service so destroy can release it. A pre-roll request clears
 * AdRequestCache. Other in-player cue points return null unless the cache holds a policy for their
 * type, and its id is sent as cis. Third-party VAST lookups go straight to the given service.
 */
package com.letv.adlib.model.services;

import android.app.Activity;

import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.ResourceType;
import com.letv.adlib.model.ad.vast.PolicyCuePoint;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.utils.UIController;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.util.ArrayList;

public class AppAdDataService<E> {
	 
	/**
	 * Holds the service from the last getAdData call; destroy releases it and sets it to null so a
	 * second destroy does nothing.
	 */
	private BaseAdService<E> _adDataSvc;

	public void destroy() {
		if (_adDataSvc != null) {
			_adDataSvc.destroy();
			_adDataSvc = null;
		}
	}

	/**
	 * 向服务器中获取请求的数据
	 * @param simpleAdReqParmas 请求参数对象
	 * @param service 获取响应的服务
	 * @return
	 * @throws AdParamsException
	 * @throws RequestArkException
	 */
	public ArrayList<E> getAdData(SimpleAdReqParams simpleAdReqParmas,
			BaseAdService<E> service) throws AdParamsException,
			RequestArkException {
		
		_adDataSvc = service;
		AdReqParam params = new AdReqParam();
		
		// When the configuration returns no ark for these parameters, the fixed value "272" is
		// used.
		params.ark = ConfigurationUtil.getInstance().getArkByQueryParam(simpleAdReqParmas);
		if(params.ark == null) 
			params.ark = "272";
		
		params.ct = AdReqUrlUtil.getCpType(simpleAdReqParmas);
		params.n = AdReqUrlUtil.getPolicyType(simpleAdReqParmas);
		params.res = ResourceType.JSON;
		params.isSaveData = simpleAdReqParmas.isSaveAdData;
		params.v = AdReqUrlUtil.getVersion(simpleAdReqParmas);
		params.did = AdReqUrlUtil.getDeviceId(simpleAdReqParmas);
		params.needMultiPreroll = simpleAdReqParmas.needMultiPreRoll;
		// Pre-roll clears the policy cache, while the other in-player types below read from it.
		if (params.ct == CuePointType.PreRoll){
			AdRequestCache.Instance().clear();
		} else {
			if ( AdReqUrlUtil.isInPlayerAd(params.ct) ){
				// A pause ad is skipped in portrait. appContext is cast to Activity, so it must be
				// one whenever this check runs.
				if (params.ct == CuePointType.Pause 
						&& simpleAdReqParmas.clientInfo != null 
						&& simpleAdReqParmas.clientInfo.appContext != null
						&& UIController.isLandscape((Activity) simpleAdReqParmas.clientInfo.appContext) == false){
					return null;
					
				}
				PolicyCuePoint policyCuePoint = AdRequestCache.Instance().getPolicy(params.ct);
				if (policyCuePoint == null){
					return null;
				}
				params.cis = String.valueOf(policyCuePoint.id);
			}
		}
		// This null check comes after the cue-point branch; the pause check above guards
		// clientInfo itself.
		if (simpleAdReqParmas.clientInfo == null){
			throw new AdParamsException("Ad Params Invalid.");
		}
		if (simpleAdReqParmas.clientInfo instanceof CommonClientInfo){
			params.cuid = ((CommonClientInfo)simpleAdReqParmas.clientInfo).getUserUniqueId();
		} else {
			// Any client info that is not a CommonClientInfo is cast to MobileAppClientInfo; any
			// other subtype throws ClassCastException.
			params.cuid = ((MobileAppClientInfo)simpleAdReqParmas.clientInfo).getUserUniqueId();
		}
		if (simpleAdReqParmas.clientInfo.vid != null){
			params.vid = simpleAdReqParmas.clientInfo.vid;
		}
		params.apiEndpoint = ConfigurationUtil.getInstance().getArkShow();
		params.simpreReqParmas = simpleAdReqParmas;
		// A RequestArkException is rethrown as is; any other exception is wrapped with the cue
		// point type's value.
		try {
			return _adDataSvc.getAdData(params);
		} catch (Exception e) {
			if (e instanceof RequestArkException)
				throw e;
			throw new RequestArkException(e, AdReqUrlUtil.getCpType(simpleAdReqParmas)
					.value());
		}
	}
	
	/**
	 * 通过请求第三方的广告数据
	 * @param thirdpartyUrl
	 * @param vastXml
	 * @param service
	 * @return
	 */
	public VASTInfo getThirdPartyAdData(String thirdpartyUrl, String vastXml, BaseAdService<E> service){
		return service.getThirdPartyAdData(thirdpartyUrl, vastXml);
	}
}

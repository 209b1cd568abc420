/*
 * Fetches ad data over HTTP GET and hands the response body to a subclass for conversion into ad
 * items. getAdData builds the URL from the request parameters, treats status 300 and above as
 * failure, reads the body into one string, calls convertAdData, then cuts pre-roll results to one
 * item when several are not wanted. getThirdPartyAdData fetches a given URL and parses the body as
 * VAST XML. Both methods put a new client and request into the shared fields, which
 * closeConnection and destroy use to abort and release them. The catch and finally blocks close
 * the connection and wrap failures in RequestArkException, tagged with the cue-point code, or with
 * "2" for third-party requests.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.converters.CommonAdDataConverter;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.HttpClientFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

/**
 * 基本的获取广告数据的抽象类，包括网络调用，所以获取广告数据的类应该继承此类
 * 
 */
public abstract class BaseAdService<E> implements IAdDataService<E>{
	/**
	 * Holds the client for the current fetch; it is created at the start of each fetch and set
	 * back to null by closeConnection.
	 */
	protected HttpClient	_httpClient;
	protected HttpGet		_request;
	
	/**
	 * Aborts the pending request before shutting down the connection manager. Nulling both fields
	 * makes a second call do nothing, so the catch blocks and finally blocks can each call it.
	 */
	protected void closeConnection() {
		if (_request != null) {
			_request.abort();
			_request = null;				
		}
		if (_httpClient != null) {
			_httpClient.getConnectionManager().shutdown();
			_httpClient = null;
		}
	}
	
	/* 
	 * @see com.letv.adlib.model.services.IAdDataService#destroy()
	 */
	@Override
	public void destroy() {
		// Lets a caller cancel an in-flight fetch from outside, because the request and client
		// live in fields.
		closeConnection();
	}
	
	/* 获取广告数据
	 * @see com.letv.adlib.model.services.IAdDataService#getAdData()
	 */
	@Override
	public ArrayList<E> getAdData(AdReqParam param) {
		ArrayList<E> adData = null;
		_httpClient = HttpClientFactory.createHttpClient();			
		String url = AdReqUrlUtil.generateReqUrl(param);
		_request = new HttpGet(url);
		ARKDebugManager.setNativeLog("Request Ad URL:" + url);
		
		HttpResponse response = null;
		try {
			 response = _httpClient.execute(_request);
			 if (response != null) {
				int responseCode = response.getStatusLine().getStatusCode();
				// Any status of 300 or more fails the fetch. For example, 404 becomes
				// RequestArkException(404, cue code); the catch at Exception below closes the
				// connection and rethrows it.
				if(responseCode >= 300){
				    throw new RequestArkException(responseCode, param.ct.value());
				}
				
			 }	
		} catch (ClientProtocolException e) {	
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, param.ct.value());
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, param.ct.value());
		} catch (Exception e){		
			closeConnection();
			// An existing RequestArkException is rethrown unchanged so its status code is not
			// wrapped again.
			if(e instanceof RequestArkException)
			    throw (RequestArkException)e;
			throw new RequestArkException(e, param.ct.value());
		}
		
		//获取数据流
		InputStream in = null;
		try {
			in = response.getEntity().getContent();
		} catch (IllegalStateException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, param.ct.value());
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, param.ct.value());
		}		
		
		//读取数据流
		String jsonStr = null;
		BufferedReader reader;
        try { 
        	reader = new BufferedReader(new InputStreamReader(in)); 
            StringBuilder sb = new StringBuilder(); 
			// readLine drops line terminators, so a body of "a\nb" becomes "ab". This suits JSON,
			// where newlines are only whitespace.
			String line = reader.readLine(); 
            while (line != null) { 
                sb.append(line); 
                line = reader.readLine(); 
            }
            jsonStr = sb.toString();
            ARKDebugManager.setNativeLog(jsonStr);
            reader.close();
        } catch (IOException e) {
			closeConnection();
			throw new RequestArkException(e, param.ct.value());
		}
        
        //转换为广告Item实体
        try{
        	boolean isSaveData = param.isSaveData;
        	// JSON and converter errors are wrapped below with the cue code. Trimming example:
        	// three pre-roll items with needMultiPreroll false gives i = 2, then i = 1, leaving
        	// only item 0. Removing from the end keeps the lower indices stable.
        	adData = convertAdData(jsonStr, param);
        	// 不需要多个前贴片时只保留第一个
        	 if(param.needMultiPreroll == false && adData != null && adData.size() > 1 && param.ct == CuePointType.PreRoll)
        	   for(int i = adData.size() - 1;i >= 1;i--)
        		   adData.remove(i);
        }
		catch (Exception e){		
			if(e instanceof RequestArkException)
				throw (RequestArkException)e;
			throw new RequestArkException(e, param.ct.value());
		}
        
		finally{
			// Runs whether conversion succeeds or throws, so the client is released before adData
			// is returned.
			closeConnection();
		}
		return adData;
	}
	
	

	/**
	 * Subclasses turn the raw body into items. The result may be null, which the trimming check
	 * above allows. The method is package-private, so implementers must sit in this package.
	 */
	abstract ArrayList<E> convertAdData(String jsonStr,AdReqParam param) throws RequestArkException,JSONException;
	
	/**
	 * userAgent goes only to the XML converter. Every failure in this method is tagged with the
	 * code "2".
	 */
	public VASTInfo getThirdPartyAdData(String url,String userAgent){
		_httpClient = HttpClientFactory.createHttpClient();			
		_request = new HttpGet(url);
		
		HttpResponse response = null;
		try {
			 response = _httpClient.execute(_request);
			 if (response != null) {
				int responseCode = response.getStatusLine().getStatusCode();
				if(responseCode >= 300){
				    throw new RequestArkException(responseCode, "2");
				}
			 }	
		} catch (ClientProtocolException e) {	
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, "2");
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, "2");
		} catch (Exception e) {
			closeConnection();
			if (e instanceof RequestArkException) {
				throw (RequestArkException) e;
			}

			throw new RequestArkException(e, "2");
		}
		
		//获取数据流并转换
		InputStream in = null;
		try {
			in = response.getEntity().getContent();
			// The converter reads the stream inside the try, before the finally block aborts the
			// request and shuts the client down.
			return CommonAdDataConverter.getAdVastInfoByXml(in,userAgent);
		} catch (IllegalStateException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			throw new RequestArkException(e, "2");
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			throw new RequestArkException(e, "2");
		} finally {
			closeConnection();
		}
	}
	
}

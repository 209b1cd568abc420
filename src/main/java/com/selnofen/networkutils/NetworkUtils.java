/*
 * Static helpers that build a request, set its parameters, caching and optional tag, and add it to
 * the shared queue from MyVolley. Each response is turned into a result by the supplied
 * ResponseParser and delivered through the listener pair. The stored context comes from
 * MyVolley.init through setContext, and only the tagged and user variants attach it to their
 * requests.
 */
package com.selnofen.networkutils;

import android.content.Context;

import com.selnofen.DataRequest;
import com.selnofen.ImageBytesRequest;
import com.selnofen.NetworkUtils2;
import com.selnofen.RequestQueue;
import com.selnofen.ResponseParser;
import com.selnofen.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class NetworkUtils {

	private static Context appContext;

	/**
	 * The untagged variant sets neither a tag nor the stored context on the request; only the map
	 * params and the caching flag are applied.
	 */
	public static <T> void getDataFromNet(String requestUrl, int method,
			Map<String, Object> params,
			Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache,
			ResponseParser<T> parser) {
		RequestQueue queue = MyVolley.getRequestQueue();
		DataRequest<T> request = new DataRequest<T>(method, requestUrl,
				responseListener, errorListener, parser);
		request.setParams(params);
		request.setShouldCache(shouldCache);
		queue.add(request);
	}

	public static <T> void getDataFromNet(String requestUrl, int method,
			Map<String, Object> params,
			Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache,
			ResponseParser<T> parser, String tag) {
		RequestQueue queue = MyVolley.getRequestQueue();
		DataRequest<T> request = new DataRequest<T>(method, requestUrl,
				responseListener, errorListener, parser);
		request.setParams(params);
		request.setTag(tag);
		// appContext stays null until setContext is called, which MyVolley.init does. A request
		// built before init therefore receives null here.
		request.setContext(appContext);
		request.setShouldCache(shouldCache);
		queue.add(request);
	}

	public static <T> void getDataFromNetForUser(String requestUrl,
			int method, Map<String, Object> params,
			Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache,
			ResponseParser<T> parser, String tag) {
		RequestQueue queue = MyVolley.getRequestQueue();
		// Uses the NetworkUtils2 request type instead of DataRequest.
		NetworkUtils2<T> request = new NetworkUtils2<T>(method,
				requestUrl, responseListener, errorListener, parser);
		request.setParams(params);
		request.setTag(tag);
		request.setContext(appContext);
		request.setShouldCache(shouldCache);
		// The same params map goes to both setParams and setUserParams.
		request.setUserParams(params);
		queue.add(request);
	}

	public static <T> void getDataFromNetWithPost(String requestUrl,
			JSONObject params, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache,
			boolean flag, ResponseParser<T> parser) {
		RequestQueue queue = MyVolley.getRequestQueue();
		// The method code is fixed at 1 rather than supplied by the caller, and the body comes
		// from a JSON object through setJsonParams instead of a map.
		DataRequest<T> request = new DataRequest<T>(1,
				requestUrl, responseListener, errorListener, parser);
		request.setJsonParams(params);
		request.setFlag(flag);
		request.setShouldCache(shouldCache);
		queue.add(request);
	}

	public static <T> void getDataFromNetWithPost(String requestUrl,
			JSONObject params, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache,
			boolean flag, ResponseParser<T> parser, String tag) {
		RequestQueue queue = MyVolley.getRequestQueue();
		DataRequest<T> request = new DataRequest<T>(1,
				requestUrl, responseListener, errorListener, parser);
		request.setJsonParams(params);
		request.setTag(tag);
		request.setContext(appContext);
		request.setFlag(flag);
		request.setShouldCache(shouldCache);
		queue.add(request);
	}

	public static void getImageByteFromNet(String requestUrl,
			JSONObject params, Response.Listener<byte[]> responseListener,
			Response.ErrorListener errorListener, boolean shouldCache) {
		RequestQueue queue = MyVolley.getRequestQueue();
		// No method code is passed to this request. Unlike the other helpers, this one takes
		// neither a parser nor a tag, and its listener receives raw bytes.
		ImageBytesRequest request = new ImageBytesRequest(requestUrl,
				responseListener, errorListener);

		request.setParams(params);

		request.setShouldCache(shouldCache);
		queue.add(request);
	}

	public static void setContext(Context context) {
		appContext = context;
	}

}

/*
 * Builds Apache HttpClient instances from one shared static parameter set: 10-second connect and
 * read timeouts, an 8192-byte socket buffer, TCP_NODELAY on and stale-connection checking off.
 * Each createClient call returns a new DefaultHttpClient.
 */
package com.jalvobex.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * httpclient生成工厂
 *
 */
public final class HttpClientFactory2 {
	private static HttpParams params;
	static {
		params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);
	}

	public static HttpClient createClient() {
		return new DefaultHttpClient(params);
	}
}

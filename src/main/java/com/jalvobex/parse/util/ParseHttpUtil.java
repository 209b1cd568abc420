/*
 * Makes a blocking GET and packs the outcome into a JSON string: response headers as keys, the
 * body under webContent and a status under resultCode. An optional JSON header description is read
 * into RequestHeaderJsonObject with Gson. Each non-empty String field is sent as a request header,
 * read through its getter by reflection. Failures never throw; they show up in resultCode.
 */
package com.jalvobex.parse.util;

import android.text.TextUtils;

import com.jalvobex.log.Logger;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseHttpUtil {
	final static String TAG = ParseHttpUtil.class.getSimpleName();

	public static String httpGet(String webUrl, String header) {
		Logger.debug(TAG, "  ParseHttpUtil  headerJson：" + header);
		Logger.debug(TAG, "  ParseHttpUtil  headerJson url:" + webUrl);
		RequestHeaderJsonObject rh = null;
		JSONObject jObj = new JSONObject();
		if (!TextUtils.isEmpty(header)) {
			Gson gson = new Gson();
			// Gson matches JSON keys to field names, so keys must be spelled like User_Agent, not
			// User-Agent.
			rh = gson.fromJson(header, RequestHeaderJsonObject.class);
			Logger.debug(TAG, "" + rh.toString());
		}
		String resultCode = "1";
		StringBuffer sb = new StringBuffer();
		
		try {
			URL url = new URL(webUrl);
			URLConnection urlConnection = url.openConnection();
			// Connect and read each time out after 5 seconds.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);

			if (null != rh) {
				Field[] fs = rh.getClass().getDeclaredFields();
				for (int i = 0; i < fs.length; i++) {
					Field f = fs[i];
					try {
						Type ft = f.getGenericType();
						if (ft.toString().equals("class java.lang.String")) {
							// The getter must be named "get" plus the exact field name; a field
							// without one is logged and skipped, and the other fields are still
							// sent.
							Method method = rh.getClass().getMethod(
									"get" + f.getName());

							String val = (String) method.invoke(rh);
							if (!TextUtils.isEmpty(val)) {
								// Underscores become hyphens, so User_Agent is sent as User-Agent.
								urlConnection.setRequestProperty(f.getName()
										.replace("_", "-"), val);
							}
						}
					} catch (Exception e) {
						Logger.error(TAG, "Error:" + e.toString());
					}
				}
			}

			Map<String, List<String>> requestHeaderFields = urlConnection
					.getRequestProperties();

			urlConnection.connect();
			// 查看响应头部信息
			Map<String, List<String>> responseHeaderFields = urlConnection
					.getHeaderFields();

			if (null != requestHeaderFields) {
				for (String key : responseHeaderFields.keySet()) {
					List<String> vals = responseHeaderFields.get(key);
					for (String val : vals) {
						Logger.debug(TAG, "responseHeaderFields&&&&:" + key
								+ "----" + val);
					}

					// A value list prints as "[a, b]", and the brackets are stripped to give "a,
					// b"; an empty list "[]" is skipped.
					String val = vals.toString();
					if (!TextUtils.isEmpty(val) && val.length() > 2) {
						val = val.substring(1, val.length() - 1);
						// The status line arrives under a null key and is not copied.
						if (TextUtils.isEmpty(key) || key.equals("null")) {

						} else {
							try {
								// Hyphens become underscores, mirroring the request side:
								// Content-Type is stored as Content_Type.
								jObj.put(key.replace("-", "_"), val);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}

			InputStream inputStream = urlConnection.getInputStream();

			// 读取url的信息
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputStream));

			String strLine = "";
			while ((strLine = bReader.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the body are lost.
				sb.append(strLine);
			}

			inputStream.close();

			// Set only after the whole body is read; after an exception, sb keeps whatever was
			// read before it.
			resultCode = "0";

		} catch (SocketTimeoutException e) {
			// 超时时 resultCode 保持为 "1"
		} catch (EOFException e) {
			// This catch and the timeout catch must come before IOException, their superclass. 2
			// means end of stream; 3 is any other I/O error, including a malformed URL; 4 is out
			// of memory.
			Logger.error("parsenew", "" + e.toString());
			resultCode = "2";
		} catch (IOException e) {
			Logger.error("parsenew", "" + e.toString());
			resultCode = "3";
		} catch (OutOfMemoryError e) {
			Logger.warn(TAG, "");
			resultCode = "4";
		}
		try {
			// Written last, so these overwrite any response header stored under the same names.
			jObj.put("webContent", sb.toString());
			jObj.put("resultCode", resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.debug(TAG, "result:" + jObj.toString());

		return jObj.toString();
	}

	/**
	 * Field names serve as JSON keys and, with underscores turned into hyphens, as header names;
	 * each needs a matching get-prefixed getter.
	 */
	public class RequestHeaderJsonObject {		
		String Host;

		String Connection;
		String User_Agent;
		String Referer;
		String Accept;
		String Accept_Encoding;
		String Accept_Language;
		String Cookie;
		
		public String getAccept() {
			return Accept;
		}

		public String getAccept_Encoding() {
			return Accept_Encoding;
		}

		public String getAccept_Language() {
			return Accept_Language;
		}

		public String getConnection() {
			return Connection;
		}

		public String getCookie() {
			return Cookie;
		}

		public String getHost() {
			return Host;
		}
		

		public String getReferer() {
			return Referer;
		}

		public String getUser_Agent() {
			return User_Agent;
		}


		@Override
		public String toString() {
			// Renders each String field as name--value followed by a comma, with null shown as
			// "null", e.g. "Host--x,Connection--null,".
			String result = "";
			Field[] fs = this.getClass().getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				try {
					Type ft = f.getGenericType();
					if (ft.toString().equals("class java.lang.String")) {
						Method method = this.getClass()
								.getMethod("get" + f.getName());

						String val = (String) method.invoke(this);
						if (val == null) {
							val = "null";
						}
						result = result + f.getName() + "--" + val + ",";
					}
				 
				} catch (Exception e) {
					Logger.debug(TAG, "Error:" + e.toString());
				}
			}
			return result;
		}

	}

}

/*
 * Reports a failed page parse to the errReport endpoint. site and dataModel go in the query
 * string, the page URL goes in the POST body as "url", and the result code is only logged.
 */
package com.jalvobex.task;

import android.os.AsyncTask;

import com.jalvobex.api.ApiUrl;
import com.jalvobex.log.Logger;
import com.jalvobex.parse.util.HttpPostUtil;

import java.util.HashMap;
import java.util.Map;

public final class ErrorReportTask extends AsyncTask<String, Integer, Object> {

	public String site;
	public String dataModel;
	public String weburl;

	public ErrorReportTask(String site, String dataModel,
			String weburl) {
		this.site = site;
		this.dataModel = dataModel;
		this.weburl = weburl;
	}

	@Override
	protected final Object doInBackground(String... params) {
		// The execute arguments are not read; all input comes from the constructor fields.
		int result = 0;
		String urlString = ApiUrl.build("/n/api/errReport");
		// site and dataModel are appended as given, with no URL encoding.
		urlString += "&site=" + site;
		urlString += "&dataModel=" + dataModel;

		Logger.info("SendJsParseFailMessage", ("url:" + urlString));
		Logger.info("SendJsParseFailMessage", ("weburl:" + weburl));
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("url", weburl);
		result = HttpPostUtil.post(urlString, postParams);
		Logger.info("SendJsParseFailMessage", ("result:" + result));
		return null;
	}
}

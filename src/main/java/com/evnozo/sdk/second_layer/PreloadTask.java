package com.evnozo.sdk.second_layer;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the list of demo videos ([{id, title, src}]); the rows are then made from it.
 */
class PreloadTask extends JsonHttpResponseHandler {
	static final String listUrl = "http://media.example/videos/list.json";
	final MainActivity activity;
	
	PreloadTask(MainActivity activity) {
		this.activity = activity;
		MainActivity.client.get(listUrl, this);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		activity.runOnUiThread(new VideoRowsUpdater(this, response));
	}
}

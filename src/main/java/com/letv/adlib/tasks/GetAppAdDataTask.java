/*
 * Same pattern as GetAdDataTask, but built on SimpleAdReqParams and CommonAdDataService. It does
 * no status reporting and has no try/catch around the fetch.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;

import java.util.ArrayList;

/**
 * 异步获取AD数据
 *
 */

public class GetAppAdDataTask extends AsyncTask<SimpleAdReqParams, Void, ArrayList<CommonAdItem>> {

	private Handler _handler = null;

	public GetAppAdDataTask(Handler handler) {
		_handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected ArrayList<CommonAdItem> doInBackground(SimpleAdReqParams... params) {
		SimpleAdReqParams param = (SimpleAdReqParams) params[0];
		// Only params[0] is used; an exception from getAdData is not caught here.
		return new CommonAdDataService().getAdData(param);
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> result) {
		Message m = new Message();
		// A null result is logged as "no usable ad data" but is still posted to the Handler.
		if (result == null) {
			ARKDebugManager.showArkDebugInfo("没得到可用的广告数据");
		} else {
			ARKDebugManager.showArkDebugInfo("Got Ads finished. Ads count: " + result.size());
		}

		m.obj = result;
		_handler.sendMessage(m);
	}
}

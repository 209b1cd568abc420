/*
 * Runs the ad fetch off the UI thread, reports the outcome to AdStatusManager, and posts the item
 * list to the given Handler. The posted list is null on failure. On empty or null results,
 * AdStatusManager records NO_AD. On exceptions, the error is sent to ExceptionHandler instead.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.exceptions.ExceptionHandler;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.services.AdDataService;

import java.util.ArrayList;

/**
 * 异步获取AD数据
 *
 */

public class GetAdDataTask extends AsyncTask<AdReqParam, Void, ArrayList<CommonAdItem>> {

	private Handler _handler = null;
	
	public GetAdDataTask(Handler handler){
		_handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground (Params[])
	 */
	@Override
	protected ArrayList<CommonAdItem> doInBackground(AdReqParam... params) {
		ArrayList<CommonAdItem> adDatas = null;
		// Only the first parameter is used; any extra ones are ignored.
		AdReqParam param = (AdReqParam) params[0];
		try {
			adDatas = new AdDataService().getAdData(param);
			if(adDatas != null && adDatas.size()>0){
				CommonAdItem firstItem = adDatas.get(0);
				// A successful request is reported through the first item only, with NO_ERROR. A
				// null or empty list is reported as NO_AD, built from the client info and cue
				// code.
				AdStatusManager asm  = new AdStatusManager(firstItem);
				asm.OnAcComplate(UserLogErrorType.NO_ERROR);	 				
			}
			else{
                AdStatusManager adStatusManager = new AdStatusManager(param.simpreReqParmas.clientInfo,param.ct.value());
                adStatusManager.OnAcComplate(UserLogErrorType.NO_AD);
			}
            	
		} catch (Exception e) {
			// RequestArkException already carries its cue code; other exceptions get param.ct
			// added when they are logged.
			if(e instanceof RequestArkException)
				ExceptionHandler.sendErrorLog(e, param.simpreReqParmas.clientInfo);
			else
				ExceptionHandler.sendErrorLog(e, param.simpreReqParmas.clientInfo,param.ct.value());
			// Any failure leaves the Handler with a null obj rather than a partial list.
			adDatas = null;
		}
		
		return adDatas;
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> result) {
		ARKDebugManager.showArkDebugInfo("Got Ads, count: " + (result == null ? 0 : result.size()));
		Message m = new Message();
		m.obj = result;
		// Runs on the UI thread; the receiver must accept obj being null.
		_handler.sendMessage(m);
	}
}

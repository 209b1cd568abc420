/*
 * Collector for behavior events. It stores BehaviorEntitiy rows and converts pending ones into a
 * JSON array of op, parsed info object and time. That array is wrapped with device, network,
 * traffic and app fields, compressed and written through ReportBuilder. The file name is built
 * with 6 whatever this collector's logType is, and the Report type is 4.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;

import com.fennelin.users.analysis.DataCollect;
import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.entity.BehaviorEntitiy;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorCollect extends AbsLogCollect<BehaviorEntitiy>{
	private final String LOG_TAG = BehaviorCollect.class.getName();
	

	
	public BehaviorCollect(int logType) {
		super(logType);
	}

	@Override
	protected boolean saveLogDataToDb(Context context, BehaviorEntitiy logData) {
		if(logData == null){
			return false;
		}else{
			DatabaseAdapater.getDatabaseAdapater(context).insert(logData);
			return true;
		}
	}
	
	@Override
	protected void delateDataLogFromDb(Context context) {
		DatabaseAdapater.getDatabaseAdapater(context).deleteBehavior();
	}

	@Override
	protected List<BehaviorEntitiy> getLogDatas(Context context) {
		return DatabaseAdapater.getDatabaseAdapater(context).getBehaviors(); 
	}
	
	/**
	 * 构造业务流程日志的外层信息
	 */
	private JSONObject getBehaviorInfoJSONString(Context context, JSONArray behavior, MobilePhoneInfo phoneInfo) {
		JSONObject root = new JSONObject();
		try {
			root.put("type", "type_behaviorinfo");
			root.put("phone_imei", MobilePhoneInfo.getIMEI(context));
			root.put("currentnetworktype", CommonUtil.getNetworktype(context));
			root.put("cpid", CommonUtil.getChannelId(context));
			root.put("phone_softversion", phoneInfo.getSoftVersion());
			root.put("phone_imsi", MobilePhoneInfo.getIMSI(context));
			root.put("phone_mac", MobilePhoneInfo.getMacAddress(context));
			root.put("appkey", CommonUtil.getAppKey(context));
			root.put("phone_city", MobilePhoneInfo.getCity(context));
			root.put("traffic", CommonUtil.getTraffic());
			root.put("phone_first_run", MobilePhoneInfo.isFirstStart(context));
			root.put("phone_udid", OpenUDID.getCorpUDID("com.fennelin"));
			root.put("behavior", behavior);
			root.put("phone_esid", DataCollect.getSessionId(context));
			root.put("phone_apn", phoneInfo.getAPN() == null ? "" : phoneInfo.getAPN());
			root.put("package_name", phoneInfo.getSoftName() == null ? "" : phoneInfo.getSoftName());
			root.put("last_cpid", CommonUtil.getLastChannelId(context) == null ? "" : CommonUtil.getLastChannelId(context));
			root.put("os", "android");
		} catch (JSONException e) {
			CommonUtil.printELog(LOG_TAG + "-getBehaviorInfoJSONString", "", e);
		}
		return root;
	}
	
	/**
	 * 生成行为日志报告
	 * @param context
	 * @param data
	 * @return
	 */
	@Override
	protected boolean makeLogReport(Context context, List<BehaviorEntitiy> data) {
		boolean flag = false;
		// An empty batch returns false, so the rows stay in the database.
		if(data == null || data.isEmpty()){
			return false;
		}
		JSONArray jsonArray = new JSONArray();
		for (BehaviorEntitiy bean : data) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("op", bean.getOp());
				// getBehavior must hold a JSON object string. A malformed row is logged and
				// left out of the batch.
				jsonObject.put("info", new JSONObject(bean.getBehavior()));
				jsonObject.put("time", bean.getTime());
			} catch (JSONException e) {
				CommonUtil.printELog(LOG_TAG + "-submit", "", e);
				// The continue skips jsonArray.put, so the bad entry is dropped while the others
				// are still reported.
				continue;
			}
			jsonArray.put(jsonObject);
		}
		
		// A single MobilePhoneInfo is created per report and shared with the envelope builder.
		MobilePhoneInfo phoneInfo = new MobilePhoneInfo(context);
		JSONObject rootObject = getBehaviorInfoJSONString(context, jsonArray, phoneInfo);
		CommonUtil.printDLog(LOG_TAG + "-submit", rootObject.toString());
		// Type 4 is not 100, so the Report is recorded with UPLOAD_USERINFO_PATH. There is no
		// catch here, so an exception from compression or building reaches the caller.
		flag = new ReportBuilder(context, 6).buildReport(GZip.compress_(context,rootObject.toString()), 4);
		return flag;		
		
	}

}

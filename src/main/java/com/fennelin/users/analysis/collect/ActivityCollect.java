/*
 * Collector for activity entries. It stores ActivityEntity rows and, when the base class asks,
 * turns all pending rows into a JSON array. That array is wrapped in an envelope of app, channel,
 * network and device fields, gzip-compressed with GZip.compress_ and passed as bytes to
 * ReportBuilder with report type 3. After a report is built, deleting clears all activity rows.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;

import com.fennelin.users.analysis.DataCollect;
import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.entity.ActivityEntity;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;
import com.fennelin.users.analysis.mobilephoneInfo.PhoneParameter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 日志采集
 */
public class ActivityCollect extends AbsLogCollect<ActivityEntity>{
	private static final String LOG_TAG = ActivityCollect.class.getName();
	
	public ActivityCollect(int logType) {
		super(logType);
	}

	@Override
	public boolean saveLogDataToDb(Context context, ActivityEntity logData) {
		// A null entry inserts nothing and returns false.
		if(logData == null){
			return false;
		}else{
			DatabaseAdapater.getDatabaseAdapater(context).insert(logData);
			return true;
		}
	}
	
	@Override
	protected void delateDataLogFromDb(Context context) {
		DatabaseAdapater.getDatabaseAdapater(context).deleteActivities();
	}

	@Override
	protected List<ActivityEntity> getLogDatas(Context context) {
		return DatabaseAdapater.getDatabaseAdapater(context).getActivities(); 
	}
	
	/**
	 * Performs the same insert as saveLogDataToDb, but without the null check or a result.
	 */
	public void updateActivity(Context context, ActivityEntity bean){
		DatabaseAdapater.getDatabaseAdapater(context).insert(bean);
	}
	
	/**
	 * Builds the outer report object around the activity array. A JSONException stops at the
	 * failing put and returns the object with only the fields set so far. The null checks
	 * substitute "" because org.json drops a key whose value is null, so those keys stay present.
	 */
	private static JSONObject getActivitiesInfoJSONString(Context context, JSONArray behavior) {
		JSONObject root = new JSONObject();
		MobilePhoneInfo phoneInfo = new MobilePhoneInfo(context);
		try {
			root.put("appkey", CommonUtil.getAppKey(context));
			root.put("cpid", CommonUtil.getChannelId(context));
			root.put(PhoneParameter.PHONE_SOFTVERSION, phoneInfo.getSoftVersion() == null ? "" : phoneInfo.getSoftVersion());
			root.put("sdk_version", "3.0.6");
			root.put("type", "type_activityinfo");
			root.put("phone_udid", OpenUDID.getCorpUDID("com.fennelin"));
			root.put("phone_udid2", OpenUDID.getCorpUDID2("com.fennelin") == null ? "" : OpenUDID.getCorpUDID2("com.fennelin"));
			root.put(PhoneParameter.PHONE_IMEI, phoneInfo.getIMEI());
			root.put(PhoneParameter.PHONE_IMSI, phoneInfo.getIMSI());
			root.put(PhoneParameter.PHONE_MAC, phoneInfo.getMacAddress());
			root.put("currentnetworktype", CommonUtil.getNetworktype(context));
			root.put("gatewayip", CommonUtil.getGateWayIP(context));
			root.put(PhoneParameter.PHONE_APN, phoneInfo.getAPN() == null ? "" : phoneInfo.getAPN());
			root.put(PhoneParameter.PHONE_CITY, MobilePhoneInfo.getCity(context) == null ? "" : MobilePhoneInfo.getCity(context));
			root.put("phone_esid", DataCollect.getSessionId(context));
			root.put("activities", behavior);
			root.put("package_name", CommonUtil.getPackageName(context));
			root.put("last_cpid", CommonUtil.getLastChannelId(context) == null ? "" : CommonUtil.getLastChannelId(context));
			root.put("os", "android");
			root.put("src_code", MobilePhoneInfo.getSrcCode(context));
			root.put(PhoneParameter.PHONE_MODEL, phoneInfo.getBuidlModel());
			root.put(PhoneParameter.PHONE_RESOLUTION, phoneInfo.getResolution());
			root.put(PhoneParameter.PHONE_FIRMWARE_VERSION, phoneInfo.getFirmwareVersion());
		} catch (JSONException e) {
			CommonUtil.printELog(LOG_TAG + "-getBehaviorInfoJSONString", "", e);
		}
		return root;
	}
	
	/**
	 * 生成activity日志报告
	 * @param context
	 * @param ads
	 * @return
	 */
	@Override
	protected boolean makeLogReport(Context context, List<ActivityEntity> ads) {
		// An empty batch returns false, so the base class keeps the rows and sends nothing.
		if(ads == null || ads.isEmpty()){
			return false;
		}
		try {
			boolean flag = false;
			JSONArray jsonArray = new JSONArray();
			for (ActivityEntity bean : ads) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("time", bean.getTime());
					jsonObject.put("refer_activity", bean.getRefer_activity());
					jsonObject.put("current_activity", bean.getCurrent_activity());
					jsonObject.put("activity_use_time", bean.getUse_time());
					// Each traffic value has its own try, so a failure on one of them leaves the
					// other fields of the entry intact.
					try {
						jsonObject.put("up_traffic", String.valueOf(bean.upTraffic));
					} catch (Exception e) {
						CommonUtil.printELog(LOG_TAG + "-makeActivityReport", "", e);
					}
					try {
						jsonObject.put("down_traffic", String.valueOf(bean.downTraffic));
					} catch (Exception e) {
						CommonUtil.printELog(LOG_TAG + "-makeActivityReport", "", e);
					}
				} catch (JSONException e) {
					CommonUtil.printELog(LOG_TAG + "-makeActivityReport", "", e);
				}
				// The entry is added even when a put failed, in which case it carries only the
				// keys set before the failure.
				jsonArray.put(jsonObject);
			}
			JSONObject jsonObject = getActivitiesInfoJSONString(context, jsonArray);
			// logType only affects the file name here; the Report type passed below is the
			// separate value 3.
			ReportBuilder builder = new ReportBuilder(context, logType);
			String content = jsonObject.toString();
			CommonUtil.printDLog("analysis_sdk", "activity --> " + jsonObject.toString());
			// Type 3 is not 100, so the byte overload records UPLOAD_USERINFO_PATH as the
			// destination.
			flag = builder.buildReport(GZip.compress_(context, content), 3);
			return flag;
		} catch (Exception e) {
			CommonUtil.printELog(LOG_TAG + "-makeActivityReport", "", e);
		}
		return false;
	}
	
}

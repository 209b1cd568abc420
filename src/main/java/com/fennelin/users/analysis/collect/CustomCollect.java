/*
 * Turns stored user-defined log records into one compressed report. getLogDatas reads them from
 * the database through DatabaseAdapater. makeLogReport parses each record's custom_log text into a
 * JSON object and wraps the array with device, network and app fields from getCustomLogJSONString.
 * It then compresses the resulting string and hands it to ReportBuilder under the inherited
 * logType. saveLogDataToDb inserts one record and delateDataLogFromDb removes all stored custom
 * logs, as overrides of AbsLogCollect hooks.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;

import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.entity.CustomEntitiy;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;
import com.fennelin.users.analysis.mobilephoneInfo.PhoneParameter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户自定义日志
public class CustomCollect extends AbsLogCollect<CustomEntitiy>{
	private static final String LOG_TAG = CustomCollect.class.getName();
	
	/**
	 * The type goes to the superclass; makeLogReport later passes the inherited logType to
	 * ReportBuilder both when constructing it and when building the report.
	 */
	public CustomCollect(int type) {
		super(type);
	}
	/**
	 * Builds the report envelope: the entry array goes under custom_log, type is fixed to
	 * type_customlog, and the other keys carry device, network and app values. If a put throws
	 * JSONException, the error is logged and the partly filled object is still returned, so the
	 * keys after the failing one are missing.
	 */
	private static JSONObject getCustomLogJSONString(Context context,JSONArray ja,MobilePhoneInfo pi){
		JSONObject jo =new JSONObject();
		try {
			jo.put("custom_log", ja);
			jo.put("type", "type_customlog");
			jo.put("currentnetworktype", CommonUtil.getNetworktype(context));
			jo.put("cpid", CommonUtil.getChannelId(context));
			jo.put("phone_softversion",pi.getSoftVersion());
			jo.put("appkey", CommonUtil.getAppKey(context));
			jo.put("phone_city", MobilePhoneInfo.getCity(context));
			jo.put("sdk_version", "3.0.6");
			
			//udid
			String AppName = "com.fennelin";
			jo.put("phone_udid",OpenUDID.getCorpUDID(AppName));
			
			// A null value is written as an empty string, so phone_udid2 is always present.
			jo.put("phone_udid2",OpenUDID.getCorpUDID2(AppName)==null?"":OpenUDID.getCorpUDID2(AppName));
			
			//imei
			jo.put(PhoneParameter.PHONE_IMEI, MobilePhoneInfo.getIMEI(context));
			
			//imsi
			jo.put(PhoneParameter.PHONE_IMSI, MobilePhoneInfo.getIMSI(context));
			
			//mac
			jo.put(PhoneParameter.PHONE_MAC, MobilePhoneInfo.getMacAddress(context));
			
			//gateway
			jo.put("gatewayip", CommonUtil.getGateWayIP(context));
			
			//apn
			jo.put("phone_apn", pi.getAPN()==null?"":pi.getAPN());
			jo.put("package_name", pi.getSoftName());
			// org.json's put with a null value removes the key instead of storing it, so this
			// guard, like the ones for phone_udid2 and phone_apn, keeps last_cpid present as an
			// empty string.
			jo.put("last_cpid", CommonUtil.getLastChannelId(context)==null?"":CommonUtil.getLastChannelId(context));
			jo.put("os", "android");
		} catch (JSONException e) {
			CommonUtil.printELog(LOG_TAG+"-getBehaviorInfoJSONString", "", e);
		}
		return jo;
	}
	
	@Override
	protected void delateDataLogFromDb(Context context) {
		DatabaseAdapater.getDatabaseAdapater(context).deleteCustomLogs();
	}
	
	@Override
	protected List<CustomEntitiy> getLogDatas(Context context) {
		
		List<CustomEntitiy> list = DatabaseAdapater.getDatabaseAdapater(context).getCustomLogs();
		
		return list;
	}
	
	@Override
	protected boolean makeLogReport(Context context, List<CustomEntitiy> datas) {
		// A null or empty list yields false and nothing is compressed or sent.
		if (datas==null || datas.isEmpty()) {
			return false;
		}
		try {
			JSONArray event_info_ja = new JSONArray();
			for (CustomEntitiy entity : datas) {
				JSONObject event_info_data = new JSONObject();
				try {
					
					// Records with empty text, or with text that is not valid JSON, still add an
					// empty object to the array, so each record produces exactly one element.
					String custom_log = entity.getCustom_log();
					if(custom_log!=null && custom_log.length()>0 && !"".equals(custom_log)){
						event_info_data.put("custom_log",new JSONObject(custom_log));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//将custom_log的信息压入到array中
				event_info_ja.put(event_info_data);
			}
			
			MobilePhoneInfo pi =new MobilePhoneInfo(context);
			
			JSONObject jo = CustomCollect.getCustomLogJSONString(context,event_info_ja,pi);
			
			String event_info= jo.toString();
			CommonUtil.printDLog("fennelin_sdk", "event_info = "+event_info);
			ReportBuilder report = new ReportBuilder(context,logType);
			// The JSON text is logged at debug level and compressed by GZip.compress_ before
			// ReportBuilder gets it; the method's result is whatever buildReport returns.
			byte[] data = GZip.compress_(context,event_info);
			return report.buildReport(data,logType);
			
		} catch (Exception e) {
			// Any exception while reading phone info, compressing or building the report is logged
			// by its message and turned into a false result.
			CommonUtil.printDLog(LOG_TAG, e.getMessage());
		}
		
		return false;
	}
	
	@Override
	protected boolean saveLogDataToDb(Context context, CustomEntitiy data) {
		if (data==null) {
			return false;
		}
		// Returns true once insert returns; an exception from insert is not caught here and
		// reaches the caller.
		DatabaseAdapater.getDatabaseAdapater(context).insert(data);
		return true;
	}
}

/*
 * Turns stored event records into one compressed report. Each event becomes an object with
 * event_id, time and status, plus event_paralist parsed from its stored event_info text when that
 * text is present. The array is wrapped under "events" in an envelope from getEventInfoJSONString,
 * serialized, compressed and passed to ReportBuilder with the inherited logType. saveLogDataToDb
 * inserts a single event and delateDataLogFromDb removes all stored events.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;

import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.entity.EventEntitiy;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;
import com.fennelin.users.analysis.mobilephoneInfo.PhoneParameter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnventCollect extends AbsLogCollect<EventEntitiy>{
	private static final String LOG_TAG = EnventCollect.class.getName();
	/**
	 * The type is handed to the superclass; makeLogReport uses the inherited logType for both the
	 * ReportBuilder constructor and buildReport.
	 */
	public EnventCollect(int type) {
		super(type);
	}
	/**
	 * Envelope for the event array: type is fixed to type_eventinfo, and the remaining keys are
	 * device, network and app values. A JSONException is logged and the object built so far is
	 * returned, so keys after the failing put are absent.
	 */
	private static JSONObject getEventInfoJSONString(Context context,JSONArray ja,MobilePhoneInfo pi){
		JSONObject jo =new JSONObject();
		try {
			jo.put("events", ja);
			jo.put("type", "type_eventinfo");
			jo.put("currentnetworktype", CommonUtil.getNetworktype(context));
			jo.put("cpid", CommonUtil.getChannelId(context));
			jo.put("phone_softversion",pi.getSoftVersion());
			jo.put("appkey", CommonUtil.getAppKey(context));
			jo.put("phone_city", MobilePhoneInfo.getCity(context));
			jo.put("sdk_version", "3.0.6");
			
			//udid
			String AppName = "com.fennelin";
			jo.put("phone_udid",OpenUDID.getCorpUDID(AppName));
			
			jo.put("phone_udid2",OpenUDID.getCorpUDID2(AppName)==null?"":OpenUDID.getCorpUDID2(AppName));
			
			//imei
			jo.put(PhoneParameter.PHONE_IMEI, MobilePhoneInfo.getIMEI(context));
			
			//imsi
			jo.put(PhoneParameter.PHONE_IMSI, MobilePhoneInfo.getIMSI(context));
			
			//mac
			jo.put(PhoneParameter.PHONE_MAC, MobilePhoneInfo.getMacAddress(context));
			
			//gateway
			jo.put("gatewayip", CommonUtil.getGateWayIP(context));
			
			jo.put("phone_apn", pi.getAPN()==null?"":pi.getAPN());
			jo.put("package_name", pi.getSoftName());
			// Because org.json drops a key whose value is null, this null check keeps last_cpid in
			// the payload as an empty string.
			jo.put("last_cpid", CommonUtil.getLastChannelId(context)==null?"":CommonUtil.getLastChannelId(context));
			jo.put("os", "android");
		} catch (JSONException e) {
			CommonUtil.printELog(LOG_TAG+"-getBehaviorInfoJSONString", "", e);
		}
		return jo;
	}
	@Override
	protected void delateDataLogFromDb(Context context) {
		DatabaseAdapater.getDatabaseAdapater(context).deleteEvents();
	}
	@Override
	protected List<EventEntitiy> getLogDatas(Context context) {
		List<EventEntitiy> list = DatabaseAdapater.getDatabaseAdapater(context).getEnvents();
		return list;
	}
	@Override
	protected boolean makeLogReport(Context context, List<EventEntitiy> datas) {
		// With no events there is nothing to report, so false is returned before any phone info is
		// read.
		if (datas==null || datas.isEmpty()) {
			return false;
		}
		try {
			JSONArray event_info_ja = new JSONArray();
			for (EventEntitiy entity : datas) {
				JSONObject event_info_data = new JSONObject();
				try {
					// If a put or the event_info parse throws, the entry keeps the fields set so
					// far and is still added. For example, invalid event_info text leaves
					// event_id, time and status without event_paralist.
					event_info_data.put("event_id",entity.getEvent_id());
					event_info_data.put("time",entity.getTime());
					event_info_data.put("status",entity.getStatus());
					String event_info = entity.getEvent_info();
					if(event_info!=null && event_info.length()>0 && !"".equals(event_info)){
						event_info_data.put("event_paralist",new JSONObject(event_info));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//将events的信息压入到array中
				event_info_ja.put(event_info_data);
			}
			
			MobilePhoneInfo pi =new MobilePhoneInfo(context);
			
			JSONObject jo = EnventCollect.getEventInfoJSONString(context,event_info_ja,pi);
			
			// The full JSON is written to the debug log before compression, and the result of
			// buildReport becomes the return value.
			String event_info= jo.toString();
			CommonUtil.printDLog("fennelin_sdk", "event_info = "+event_info);
			ReportBuilder report = new ReportBuilder(context,logType);
			byte[] data = GZip.compress_(context,event_info);
			return report.buildReport(data,logType);
			
		} catch (Exception e) {
			// Any exception from phone info, compression or report building ends in a logged
			// message and a false result.
			CommonUtil.printDLog(LOG_TAG, e.getMessage());
		}
		
		return false;
	}
	@Override
	protected boolean saveLogDataToDb(Context context, EventEntitiy data) {
		if (data==null) {
			return false;
		}
		// An exception from insert is not caught here; true only means insert returned normally.
		DatabaseAdapater.getDatabaseAdapater(context).insert(data);
		return true;
	}

}

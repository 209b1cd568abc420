/*
 * Turns stored exception records into one compressed report. Each record becomes an object with
 * time, type, stack and className, and the array sits under "exception" in an envelope built by
 * getErrorInfoJSONString. That envelope holds device identifiers, app key, OS version and package
 * data, with the version and package name taken from CommonUtil. saveLogDataToDb converts an
 * insert failure into false, and delateDataLogFromDb clears the stored exceptions.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;
import android.os.Build;

import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.entity.ExceptionEntity;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionCollect extends AbsLogCollect<ExceptionEntity>{

	private static final String LOG_TAG = ExceptionCollect.class.getName();

	public ExceptionCollect(int type) {
		super(type);
	}
	
	private static JSONObject getErrorInfoJSONString(Context context,JSONArray ja){
		JSONObject jo =new JSONObject();
		try {
			Build b = new Build();
			jo.put("type", "type_exceptioninfo");
			
			
			String AppName = "com.fennelin";
			
			jo.put("phone_udid",OpenUDID.getCorpUDID(AppName));
			
			jo.put("phone_udid2",OpenUDID.getCorpUDID2(AppName)==null?"":OpenUDID.getCorpUDID2(AppName));
			
			jo.put("appkey",CommonUtil.getAppKey(context));
			
			jo.put("phone_softversion",CommonUtil.getVersion(context));
			
			jo.put("os_version", CommonUtil.getOsVersion(context));
			
			// The two build strings are joined with no separator, so a manufacturer "acme" and
			// product "widget" give "acmewidget".
			jo.put("deviceid", Build.MANUFACTURER+Build.PRODUCT);
			
			jo.put("phone_mac", MobilePhoneInfo.getMacAddress(context));
			
			jo.put("phone_imei", MobilePhoneInfo.getIMEI(context));
			
			jo.put("phone_imsi", MobilePhoneInfo.getIMSI(context));
			
			jo.put("exception", ja);
			
			jo.put("package_name", CommonUtil.getPackageName(context));
			
			jo.put("last_cpid", CommonUtil.getLastChannelId(context)==null?"":CommonUtil.getLastChannelId(context));
			// Both channel ids are null-checked, because org.json removes a key whose value is
			// null.
			jo.put("cpid", CommonUtil.getChannelId(context)==null?"":CommonUtil.getChannelId(context));
			
			jo.put("os", "android");
		} catch (JSONException e) {
			CommonUtil.printELog(LOG_TAG+"-getErrorInfoJSONString", "", e);
		}
		return jo;
	}

	@Override
	protected void delateDataLogFromDb(Context context) {
		DatabaseAdapater.getDatabaseAdapater(context).deleteExceptions();

	}

	@Override
	protected List<ExceptionEntity> getLogDatas(Context context) {
		List<ExceptionEntity> datas =DatabaseAdapater.getDatabaseAdapater(context).getExceptions();
		return datas;
	}

	@Override
	protected boolean makeLogReport(Context context, List<ExceptionEntity> datas) {
		// A null or empty list skips all building and sending and returns false.
		if(datas!=null && !datas.isEmpty()){
			JSONArray ja = new JSONArray();
			for(ExceptionEntity e:datas){
				JSONObject jo = new JSONObject();
				// A failing put is logged and the partly filled object is still appended, so each
				// record yields one array element.
				try {
					jo.put("time", e.getTime());
					jo.put("type", e.getType());
					jo.put("stack", e.getStack());
					jo.put("className",e.getClassName());
				} catch (JSONException e1) {
					CommonUtil.printELog(LOG_TAG+"-makeExceptionReport", "", e1);
				}
				ja.put(jo);
			}
			JSONObject jo = ExceptionCollect.getErrorInfoJSONString(context,ja);
			// Compression and report building are not wrapped in a try here, so a runtime
			// exception from them propagates to the caller.
			byte[] data = GZip.compress_(context,jo.toString());
			//构造报文上报数据
			return new ReportBuilder(context,logType).buildReport(data,logType);
		}
		return false;
	}
	
	@Override
	protected boolean saveLogDataToDb(Context context, ExceptionEntity data) {
		if (data==null) {
			return false;
		}
		// The flag turns false only when insert throws, so an insert failure becomes a false
		// result instead of an exception.
		boolean flag = true;
		try {
			DatabaseAdapater.getDatabaseAdapater(context).insert(data);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

}

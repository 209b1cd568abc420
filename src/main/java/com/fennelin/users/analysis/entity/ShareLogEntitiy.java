/*
 * Holds one share event (page, target platform, title, content, type, URLs, source, status and
 * extra text) and turns it into a JSON report. getJsonLog merges these fields with app and device
 * values read from the Context. uploadLog runs that step on a new thread, gzips the JSON, wraps it
 * in a report file through ReportBuilder and hands the file to Send. A new instance gets its id
 * from UID.getUID(), but the id is not written to the JSON.
 */
package com.fennelin.users.analysis.entity;

import android.content.Context;

import com.fennelin.users.analysis.UID;
import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.common.CommonConfig;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.common.Send;
import com.fennelin.users.analysis.mobilephoneInfo.PhoneParameter;

import org.json.JSONStringer;

import java.io.File;

public class ShareLogEntitiy implements LogDataInterFace {
	private String id = "";
	/**
	 * status starts as a dash, not an empty string, and goes into the JSON unchanged unless
	 * setStatus replaces it.
	 */
	private String status  = "-";// 状态成功Or失败，默认成功
	private String time = "";//分享时间
	private String share_page ="";//分享所在的页面
	private String share_sns = "";// 分享到那个平台
	private String share_title = "";// 分享的标题 
	private String share_content = ""; //分享的内容 
	/**
	 * Defaults to the name of the ShareType text constant; setShare_type accepts any string.
	 */
	private String share_type = ShareType.text.name();   //分享的格式，包括文本，图片，articles类型
	private String share_url = "";//分享链接中包含的所有链接地址
	private String share_src = ""; //分享的来源,s是标示start_share。
	private String extra = "";//额外信息
	
	 public ShareLogEntitiy() {
		 this.id =UID.getUID();
	}
	 
	 /**
     * 在后台线程中压缩分享日志并上传到服务器
     */
    public static synchronized void uploadLog(final ShareLogEntitiy shareLogEntitiy, final Context mContext) {
    // synchronized covers only creating and starting this thread. The JSON building and upload run
    // later on the thread without that lock, so two calls can upload at the same time.
    new Thread(new Runnable() {
		
		@Override
		public void run() {
			   // The steps depend on each other in order: build the JSON, compress it, wrap the
			   // bytes in a file, then send that file.
			   String json = shareLogEntitiy.getJsonLog( mContext);
			   // The same value 7 goes to the builder, to buildReportFile and to sendFile2Server,
			   // so all three calls agree on it.
			   ReportBuilder builder = new ReportBuilder(mContext, 7);
			   CommonUtil.printDLog("fennelin_sdk", "提交share ---> " + json);
			   byte[] s = GZip.compress_(mContext, json);
			   File file = builder.buildReportFile(s, 7);
			   Send.getSend().sendFile2Server(mContext, file, 7, 30000, 30000);

		}
	}).start();
    }
	
	public String getExtra() {
		return extra;
	}
	public String getId() {
		return id;
	}
	public String getJsonLog(Context context){
    	JSONStringer js = new JSONStringer();
    	try {
			// Keys are written in a fixed order. Package name and network type fall back to an
			// empty string when null. The corp UDID lookup runs twice: once for the null check and
			// once for the value.
			js.object().
			key("time").value(time).
			key("type").value("type_shareinfo").
			key(PhoneParameter.PHONE_SOFTNAME).value(context.getPackageName() == null ? "" : context.getPackageName()).
	        key(PhoneParameter.PHONE_SOFTVERSION).value(CommonUtil.getVersion(context)).
	        key("appkey").value(CommonUtil.getAppKey(context)).
	        key("cpid").value(CommonUtil.getChannelId(context)).
	        key("sdk_version").value("3.0.6").
	        key(PhoneParameter.PHONE_OPEN_UDID).value(OpenUDID.getCorpUDID("com.fennelin") == null ? "" : OpenUDID.getCorpUDID("com.fennelin")).
	        key(CommonConfig.SHARE_SNS).value(getShare_sns()).
	        key(CommonConfig.SHARE_TITLE).value(getShare_title()).
	        key(CommonConfig.SHARE_CONTENT).value(getShare_content()).
	        key(CommonConfig.SHARE_TYPE).value(getShare_type()).
	        key(CommonConfig.SHARE_SRC).value(getShare_src()).
	        key(CommonConfig.SHARE_URL).value(getShare_url()).
	        key(CommonConfig.SHARE_PAGE).value(getShare_page()).
	        key(CommonConfig.SHARE_STATUS).value(getStatus()).
	        key(CommonConfig.SHARE_NETWORK).value(CommonUtil.getNetworktype(context) == null ? "" : CommonUtil.getNetworktype(context)).
	        key(CommonConfig.SHARE_EXTRA).value(getExtra()).
			endObject();
		} catch (Exception e) {
			// The exception is only logged and not rethrown, so the caller still gets a return
			// value.
			CommonUtil.printELog("shareLogEntitity", e.getMessage());
		}
    	return js.toString().replaceAll("\\\\", "");
    }
	public String getShare_content() {
		return share_content;
	}
	public String getShare_page() {
		return share_page;
	}
	public String getShare_sns() {
		return share_sns;
	}
	public String getShare_src() {
		return share_src;
	}
	public String getShare_title() {
		return share_title;
	}
	public String getShare_type() {
		return share_type;
	}
	public String getShare_url() {
		return share_url;
	}
	public String getStatus() {
		return status;
	}
	public String getTime() {
		return time;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public void setShare_page(String share_page) {
		this.share_page = share_page;
	}
	public void setShare_sns(String share_sns) {
		this.share_sns = share_sns;
	}
	public void setShare_src(String share_src) {
		this.share_src = share_src;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}

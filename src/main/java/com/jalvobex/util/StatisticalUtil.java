/*
 * Sends app usage and playback statistics through two channels. The first is reportEvent, which
 * posts a named counter with a text label and a count to StatService. The second is
 * DataCollect.onEvent, which posts an event id with the fixed argument "0" and usually a map of
 * string parameters. Most public methods build that map from loose arguments or from a VideoBean,
 * OfflineDownloadBean or ParseSourceDefitionBean. Where a source-site code is involved, putSite
 * converts it to a label. Some methods call both channels, or other report methods, so one user
 * action can produce several events. Every call runs through one lazily created shared instance
 * and its stored Context.
 */
package com.jalvobex.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.fennelin.users.analysis.DataCollect;
import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean;
import com.jalvobex.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StatisticalUtil {

	/**
	 * Created on the first getInstance call and then reused for the life of the process; nothing
	 * ever resets it.
	 */
	private static StatisticalUtil instance = null;

	private Context context;
	/**
	 * The stored context is the one every StatService and DataCollect call in this class receives.
	 */
	private StatisticalUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context matters, because later calls return the existing instance and
	 * ignore the argument. A null context on that first call is replaced with
	 * ProApplication.getAppContext().
	 */
	public static StatisticalUtil getInstance(Context context) {
		if (instance == null) {
			if (context == null) {
				context = ProApplication.getAppContext();
			}
			instance = new StatisticalUtil(context);
		}
		return instance;
	}

	/**
	 * 查看离线点击
	 */
	public void reportViewDownloadsClick() {
		reportEvent("v_viewdownloads_click", "查看离线点击");
	}

	/**
	 * 频道分类点击
	 * 
	 * @param id 频道 dataModel
	 * @param name 分类名称
	 */
	public void reportChannelClassify(int id ,String name){
		// The channel id is stored under the key "dataModel", turned into text by concatenation,
		// so id 3 becomes "3".
		HashMap<String, String> map=new HashMap<>();
		map.put("dataModel",id+"");
		map.put("name",name);
		Logger.log(StatisticalUtil.class.getSimpleName(),"cid:"+id+"---name:"+name);
		DataCollect.onEvent(context, "v_channel_classify", "0",map);
	}

	/**
	 * 播放
	 * 
	 * @param dataModel 频道类型
	 * @param page 哪个页面点进去
	 * @param gid 主id
	 * @param eid 子id
	 * @param def 清晰度标号
	 * @param webType 源站id
	 * @param ptype 播放类型
	 */
	public void reportPlay(int dataModel,String page,String gid,String eid,String def,int webType,int ptype){
		// The caller passes every field explicitly. The integer site code is stored as the label
		// from putSite, while ptype is stored as its number.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dataModel",String.valueOf(dataModel));
		map.put("page", page);
		map.put("gid", gid);
		map.put("eid", eid);
		map.put("def", def);
		putSite(map, webType);
		map.put("ptype", String.valueOf(ptype));
		DataCollect.onEvent(context, "v_play", "0", map);
	}

	/**
	 * 离线下载完成或失败
	 * 
	 * @param finish true完成 false失败
	 */
	public void reportOfflineDownload(OfflineDownloadBean b,boolean finish) {
		// A null bean sends nothing. Otherwise the same parameter map goes to v_download_finish or
		// v_download_fail, depending on finish.
		if (b!=null) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("gid", b.gid);
			hashMap.put("eid", b.eid);
			hashMap.put("def", b.def);
			hashMap.put("dataModel",String.valueOf(b.dataModel));
			putSite(hashMap, b.webType);
			if (finish) {
				DataCollect.onEvent(context, "v_download_finish", "0",hashMap);
			}else {
				DataCollect.onEvent(context, "v_download_fail", "0",hashMap);
			}
		}
	}

	/***
	 * 
	 * 备用播放地址调用
	 */
	public void reportPlayBackup(VideoBean b) {
		// Unlike the other playback reports, this map has no dataModel key. A null bean sends
		// nothing.
		if (b!=null) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String gid = b.gid;
			String eid = b.eid;
			String def = b.def;
			int webType = b.webType;
			hashMap.put("gid", gid);
			hashMap.put("eid", eid);
			hashMap.put("def", def);
			putSite(hashMap, webType);
			DataCollect.onEvent(context, "v_play_getBackup", "0",hashMap);
		}
	}

	/**
	 * 播放地址解析结果
	 * 
	 * @param result 解析结果
	 */
	public void reportPlayParseResult(VideoBean b,ParseSourceDefitionBean s,int result) {
		// Only b is checked for null. s is read below without a check, so callers must pass a
		// non-null s.
		if (b==null) {
			return;
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		hashMap.put("result", String.valueOf(result));
		
		String gid = b.gid;
		String eid = b.eid;
		// The quality and the site come from the parse result s, while the ids and the channel
		// come from the video b.
		String def = s.def;
		int webType = s.webType;
		hashMap.put("gid", gid);
		hashMap.put("eid", eid);
		hashMap.put("def", def);
		hashMap.put("dataModel", String.valueOf(b.dataModel));
		putSite(hashMap, webType);
		
		DataCollect.onEvent(context, "v_play_parse", "0",hashMap);
	}

	/**
	 * 在线播放时调用
	 * 
	 * @param page 哪个页面点进去
	 */
	public void reportOnlinePlay(VideoBean b,String page) {
		// b must be non-null because its fields are read directly. The counter goes first, then
		// reportPlay sends the detailed v_play event, with ptype taken from offlineType.
		reportEvent("v_play_online", "在线播放", 1);
		int cid = b.dataModel;
		String gid = b.gid;
		String eid = b.eid;
		String def = b.def;
		int webType = b.webType;
		int ptype = b.offlineType;
		reportPlay(cid, page, gid, eid, def, webType, ptype);
	}

	public void reportPlayFail(VideoBean b, boolean isBackup) {
		HashMap<String, String> hashMap=new HashMap<>();
		String gid = b.gid;
		String eid = b.eid;
		String def = b.def;
		int webType = b.webType;
		hashMap.put("gid", gid);
		hashMap.put("eid", eid);
		hashMap.put("def", def);
		hashMap.put("dataModel", String.valueOf(b.dataModel));
		// isBackup is encoded as "1" for the backup address and "2" for the primary one.
		if (isBackup) {
			hashMap.put("isBackup",String.valueOf(1));
		}else {
			hashMap.put("isBackup",String.valueOf(2));
		}
		putSite(hashMap, webType);
		DataCollect.onEvent(context, "v_play_fail", "0",hashMap);
	}

	/**
	 * 首页标签点击时调用
	 * 
	 * @param tag 标签标题
	 */
	public void reportHomeTagClick(String tag) {
		// Two events result: v_tag_click carries the tag text, and a plain v_home_tag_click
		// counter is sent without it.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tag", tag);
		DataCollect.onEvent(context, "v_tag_click", "0",hashMap);
		
		reportEvent("v_home_tag_click", "首页标签点击");
	}
	
	/**
	 * 关注点击时调用
	 * 
	 * @param gid 主id
	 * @param dataModel :电影-1  电视剧-2 动漫-3 综艺-4
	 */
	public void reportFollowClick(String gid, int dataModel) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("gid", gid);
		hashMap.put("dataModel",String.valueOf(dataModel));
		DataCollect.onEvent(context, "v_follow_click", "0",hashMap);
	}
	
	/**
	 * 详情页标签item点击
	 * 
	 * @param gid 主id
	 * @param dataModel :电影-1  电视剧-2 动漫-3 综艺-4
	 * @param item 选项名称
	 */
	public void reportDetailTagItemClick(String gid, int dataModel, String item) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("gid", gid);
		hashMap.put("item", item);
		hashMap.put("dataModel",String.valueOf(dataModel));
		// The same id string is used in both channel calls, so renaming it means changing both
		// lines.
		DataCollect.onEvent(context, "v_detail_tag _item_click", "0",hashMap);
		
		reportEvent("v_detail_tag _item_click", "详情页-标签点击");
	}
	
	/**
	 * 详情页推荐item点击
	 * 
	 * @param curGid 当前主id
	 * @param getBean 被点击的推荐项
	 */
	public void reportRecommendItemClick(String curGid, SameInfoBean getBean) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The clicked recommendation goes under recGid, while gid holds the page's current item.
		// dataModel is already a String on this bean.
		String gid = getBean.gid;
		String dataModel = getBean.dataModel;
		hashMap.put("gid", curGid);
		hashMap.put("recGid", gid);
		hashMap.put("dataModel", dataModel);
		DataCollect.onEvent(context, "v_detail_recommend_rs_click", "0",hashMap);
		
		reportEvent("v_detail_recommend_rs_click", "详情页-猜你喜欢点击");
	}

	/**
	 * 上报一次自定义事件
	 * 
	 * @param id 事件id
	 * @param content 事件描述
	 */
	public void reportEvent(String id,String content) {
		// Reports a single occurrence by passing a count of 1 to the three-argument overload.
		reportEvent(id, content, 1);
	}

	public void reportEvent(String id,String content,int n) {
		Logger.log(StatisticalUtil.class.getSimpleName(),"   id= "+id+"    content="+content+"    n="+n);
		// Any exception from StatService.onEvent is caught and discarded, so a statistics failure
		// never reaches the caller.
		try {
			StatService.onEvent(context, id, content, n);
		} catch (Exception e) {
		}
	}

	/**
	 * 下载插入统计
	 * 
	 * @param gid 主id
	 * @param eid 子id
	 * @param def 清晰度标号
	 * @param webType 源站id
	 */
	public void reportStatEvent(String gid, String eid, String def, int webType,int dataModel) {
		// Sent when a download is inserted, using the same gid, eid, def, dataModel and site keys
		// as the download parse report.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gid", gid);
		map.put("eid", eid);
		map.put("def", def);
		map.put("dataModel", String.valueOf(dataModel));
		putSite(map, webType);
		DataCollect.onEvent(context, "v_download_insert", "0",map);
	}

	/**
	 * 解析下载地址时调用。
	 * 
	 * @param gid 主id
	 * @param eid 子id
	 * @param def 清晰度标号
	 * @param webType 源站id
	 * @param result 解析结果
	 */
	public void reportDownloadParse(String gid, String eid, String def, int webType,int result,int dataModel) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The parse result code is stored first as its decimal text. The rest of the map matches
		// reportStatEvent.
		map.put("result", String.valueOf(result));
		map.put("gid", gid);
		map.put("eid", eid);
		map.put("def", def);
		map.put("dataModel", String.valueOf(dataModel));
		putSite(map, webType);
		DataCollect.onEvent(context, "v_download_parse", "0",map);
	}

	/**
	 * Maps an integer source code to a site label by testing each code for equality in turn, so
	 * branch order does not change the result. For example, webType 16 gives "56" and webType 37
	 * gives "4399". Codes without a branch, such as 0, 29 to 32, 35 or any negative value, give
	 * "unknow".
	 */
	private static void putSite(HashMap<String, String> map,int webType) {
		String site = null;
		if (webType == 1) {
			site = "sohu";
		}else if (webType == 2) {
			site = "fun";
		}else if (webType == 6) {
			site = "letv";
		}else if (webType == 7) {
			site = "pps";
		}else if (webType == 3) {
			site = "iqiyi";
		}else if (webType == 10) {
			site = "qq";
		}else if (webType == 4) {
			site = "youku";
		}else if (webType == 5) {
			site = "tudou";
		}else if (webType == 8) {
			site = "JOY";
		}else if (webType == 9) {
			site = "KANKAN";
		}else if (webType == 11) {
			site = "IFENG";
		}else if (webType == 12) {
			site = "pptv";
		}else if (webType == 13) {
			site = "WASU";
		}else if (webType == 14) {
			site = "SINA";
		}else if (webType == 15) {
			site = "KULIU";
		}else if (webType == 16) {
			site = "56";
		}else if (webType == 17) {
			site = "DIYI";
		}else if (webType == 19) {
			site = "1905";
		}else if (webType == 20) {
			site = "LIU";
		}else if (webType == 21) {
			site = "PIPI";
		}else if (webType == 23) {
			site = "AIPAI";
		}else if (webType == 24) {
			site = "BAOMIHUA";
		}else if (webType == 25) {
			site = "UMI";
		}else if (webType == 26) {
			site = "TAOMI";
		}else if (webType == 27) {
			site = "KUMI";
		}else if (webType == 28) {
			site = "HUANQIU";
		}else if (webType == 22) {
			site = "hunantv";
		}else if (webType == 34) {
			site = "178";
		}else if (webType == 37) {
			site = "4399";
		}else if (webType == 36) {
			site = "17173";
		}else if (webType == 18) {
			site = "CNTV";
		}else if (webType == 33) {
			site = "HUYA";
		}else{
			site = "unknow";
		}
		// The "site" key is always written, and its value is never null.
		map.put("site", site);
	}

	/**
	 * 爆点统计
	 * 
	 * @param gname 视频名称
	 * @param tag 父标签
	 * @param subtag 子标签，非空时以 "tag-subtag" 形式上报
	 * @param cname 分类名称
	 */
	public void reportBombClick(String gname, String tag, String subtag, String cname) {
		// A null or empty tag becomes "" so the concatenation below never produces the text
		// "null".
		if (TextUtils.isEmpty(tag)) tag = "";
		// For tag "A" with subtag "B" the value is "A-B". With an empty subtag it is just "A". An
		// empty tag with subtag "B" gives "-B".
		String subTagStr = TextUtils.isEmpty(subtag) ? tag : tag + "-" + subtag;
		Map<String, String> map = new HashMap<String, String>();
		map.put("gname", TextUtils.isEmpty(gname) ? "" : gname);
		map.put("tag", subTagStr);
		map.put("cname", TextUtils.isEmpty(cname) ? "" : cname);
		reportMapEvent("bomb", map);
	}

	/**
	 * 以 "v_140_click_" + id 为事件id上报带参数的事件
	 * @param id -> event id
	 * @param map -> {key, value}
	 */
	public void reportMapEvent(String id, Map<String, String> map) {
		Logger.log(StatisticalUtil.class.getSimpleName(),"v_140_click_" + id);
		// Logs every key and value before sending, so map must be non-null.
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Logger.log(StatisticalUtil.class.getSimpleName(),"key=" + entry.getKey() + "   value=" + entry.getValue());
		}
		// The prefix is added here, so id "keyword" is sent as v_140_click_keyword.
		DataCollect.onEvent(context, "v_140_click_" + id, "0", map);
	}

	public void reportPushSetting(boolean open) {
		if (open) {
			reportEvent("v_setting_open_push", "设置-接收推送消息打开");
		}else {
			reportEvent("v_setting_close_push", "设置-接收推送消息关闭");
		}
	}

	public void reportCollect(boolean follow,int type) {
		// The label suffix comes from CommonUtils.getCategoryName. The event id is picked
		// separately from types 1 to 4, and any other type leaves it as "".
		String tail = CommonUtils.getCategoryName(type);
		String eid = "";
		if (type == 1) {
			eid = "v_collect_do_movie";
		}else if (type == 2) {
			eid = "v_collect_do_tv";
		}else if (type == 3) {
			eid = "v_collect_do_anim";
		}else if (type == 4) {
			eid = "v_collect_do_variety";
		}
		if (follow) {
			reportEvent(eid, "关注-"+tail);
		}else {
			reportEvent(eid, "取消关注-"+tail);
		}
	}

	public void reportRefreshClick() {
		reportEvent("v_failure_refresh_click", "网络失败重试按钮点击");
	}

	public void reportPushUpdateDownload(int dataModel) {
		reportEvent("v_push_update_download", "更新推送点击-下载点击");
		// Besides its own counter, this also sends v_push_update_click with the dataModel.
		reportPushUpdateClick(dataModel);
	}

	/**
	 * 视频列表页面导航点击统计
	 * 
	 * @param dataModel
	 * @param tag
	 */
	public void reportMovieListNav(int dataModel, int tag) {
		HashMap<String, String> map=new HashMap<>();
		// Both integers are stored as decimal text, so dataModel 2 and tag 5 become "2" and "5".
		map.put("dataModel",dataModel+"");
		map.put("tag",tag+"");
		DataCollect.onEvent(context, "v_movielist_nav", "0",map);
	}

	public void reportMineRecommendVideo(VideoBean bean) {
		HashMap<String, String> map=new HashMap<>();
		// Concatenating with "" turns a null gid or name into the text "null", where a plain put
		// would have stored a null value.
		map.put("gid",""+bean.gid);
		map.put("name",""+bean.name);
		map.put("dataModel",""+bean.dataModel);
		DataCollect.onEvent(context, "v_mine_recommend_video", "0",map);

		reportEvent("v_mine_recommend_video", "为我推荐-视频点击");
	}
	
	public void reportPlaySuccess(VideoBean b,boolean isBackup) {
		HashMap<String, String> hashMap=new HashMap<>();
		String gid = b.gid;
		String eid = b.eid;
		String def = b.def;
		int webType = b.webType;
		hashMap.put("gid", gid);
		hashMap.put("eid", eid);
		hashMap.put("def", def);
		hashMap.put("dataModel", String.valueOf(b.dataModel));
		if (isBackup) {
			hashMap.put("isBackup",String.valueOf(1));
		}else {
			hashMap.put("isBackup",String.valueOf(2));
		}
		putSite(hashMap, webType);
		// The detailed map event is sent first, then a plain v_play_success counter.
		DataCollect.onEvent(context, "v_play_success", "0",hashMap);

		reportEvent("v_play_success", "播放器加载地址成功");
	}

	/**
	 * 播放解析成功并加载地址成功
	 * 
	 * @param sdkType 1:搜狐SDK 2:乐视SDK
	 */
	public void reportParseAndPlaySuccess(int sdkType, VideoBean b) {
		// Five or six events result, in order: v_play_success as map and as counter with isBackup
		// fixed to false, the v_play_parse counter, the v_play_parse_ok counter, then one counter
		// for sdkType 1 or 2. Any other sdkType adds nothing more.
		reportPlaySuccess(b, false);
		reportPlayParsing();
		reportEvent("v_play_parse_ok", "播放解析成功");
		switch (sdkType) {
		case 1:
			reportEvent("v_play_sohu_sdk", "调搜狐sdk");
			break;
		case 2:
			reportEvent("v_play_letv_sdk", "调乐视SDK");
			break;
		default:
			break;
		}
	}

	/**
	 * 首页明星点击时调用
	 * @param starId
	 */
	public void reportStarClick(String starId){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("starId", starId);
		DataCollect.onEvent(context, "v_star_click", "0", hashMap);

		reportEvent("v_home_star_click", "首页明星点击");
	}

	/**
	 * 以给定事件id上报 actType
	 * @param id 事件id
	 * @param actType
	 */
	public void reportActEvent(String id, int actType){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("actType", String.valueOf(actType));
		DataCollect.onEvent(context, id, "0", hashMap);
	}

	/**
	 *  电视播放统计
	 * @param name
	 * @param enter
	 */
	public void reportTvPlay(String name,String enter){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("name", name);
		hashMap.put("enter", enter);
		DataCollect.onEvent(context, "v_tv_play", "0", hashMap);
	}

	/**
	 *  关键词统计
	 * @param keyword
	 * @param dataModel 可为空
	 * @param name 可为空
	 * @param tag 可为空
	 */
	public void reportKeyword(String dataModel, String tag, String name, String keyword){
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataModel", TextUtils.isEmpty(dataModel) ? "" : dataModel);
		map.put("tag", TextUtils.isEmpty(tag) ? "" : tag);
		map.put("name", TextUtils.isEmpty(name) ? "" : name);
		map.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
		reportMapEvent("keyword", map);
	}

	/**
	 * 设置中缓存完成提醒开关选择
	 * @param open
	 */
	public void reportCompleteNoticeSetting(boolean open){
		if (open) {
			reportEvent("v_setting_open_complnotice", "设置-缓存完成提醒打开");
		}else {
			reportEvent("v_setting_close_complnotice", "设置-缓存完成提醒关闭");
		}
	}
	
	/**
	 * 上报存储总空间和剩余空间，单位 MB
	 */
	public void reportCacheSize(){
		HashMap<String, String> map=new HashMap<>();
		// d is 1024 × 1024 = 1048576, so byte counts become megabytes. For example, 5368709120
		// bytes gives 5120.0.
		double d=1024.00*1024;
		double size=StorageUtils.getInternalTotalSpace()/d;
		// The size is formatted with one decimal place.
		map.put("totalsize",String.format("%.1f", size));
		DataCollect.onEvent(context, "v_total_size", "0",map);

		// Clearing removes totalsize, so the map holds only restsize when it is passed the second
		// time.
		map.clear();
		size=StorageUtils.getInternalAvailableSpace()/d;
		map.put("restsize",String.format("%.1f", size));
		DataCollect.onEvent(context, "v_rest_size", "0",map);
	}

	public void reportSeriesDetailClick(int dataModel) {
		// A series detail click is a detail click with clk fixed to 2 and mainSeries set, so it
		// goes out as v_seriedetail_click with dataModel.
		reportDetailClick(dataModel, 2, true);
	}

	/**
	 * 详情页点击，mainSeries 为 true 时连同 dataModel 上报剧集详情点击
	 */
	public void reportDetailClick(int dataModel,int clk,boolean mainSeries) {
		HashMap map=new HashMap<>();
		map.put("clk",clk+"");
		// dataModel is added only for the series event. v_detail_click carries clk alone.
		if (mainSeries) {
			map.put("dataModel",dataModel+"");
			DataCollect.onEvent(context, "v_seriedetail_click", "0",map);
		}else {
			DataCollect.onEvent(context, "v_detail_click", "0",map);
		}
	}

	public void reportPushClick(String noticeid) {
		HashMap map=new HashMap<>();
		// The keyword joins the notice id and today's date in yyyy-MM-dd form with "#". Notice id
		// "42" becomes "42#" followed by the year, month and day.
		String curDate=new SimpleDateFormat("yyyy-MM-dd").format(
				new Date(System.currentTimeMillis()));
		map.put("keyword",noticeid+"#"+curDate);
		DataCollect.onEvent(context, "v_push_click", "0",map);
		reportEvent("v_push_click", "推送点击");
	}

	public void reportTracelessSetting(boolean open) {
		if (open) {
			reportEvent("v_setting_open_traceless", "设置-无痕浏览打开");
			
			// Switching on also sends v_set_wuhen through the DataCollect overload that takes no
			// parameter map. Switching off sends only the counter.
			DataCollect.onEvent(context, "v_set_wuhen", "0");
		}else {
			reportEvent("v_setting_close_traceless", "设置-无痕浏览关闭");
		}
	}

	/**
	 * 本地视频扫描未完成，THe local video scanning is not completed
	 */
	public void reportLocalScanFail() {
		reportEvent("v_localviideo_scan_fail", "本地视频扫描未完成");
	}

	/**
	 * 播放器手势调节
	 */
	public void reportGestureAdjust(int volume) {
		// The argument picks the gesture kind, not a volume level: 0 is volume, 1 brightness, 2
		// progress. Any other value sends nothing.
		switch (volume) {
		case 0:
			reportEvent("v_gesture_volume", "纵滑调节音量");
			break;
		case 1:
			reportEvent("v_gesture_brightness", "纵滑调节亮度");
			break;
		case 2:
			reportEvent("v_gesture_process", "横滑调节进度");
			break;

		default:
			break;
		}
	}

	public void reportShortVideoClick(String gname) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", gname);
		reportMapEvent("shortvideo", map);
	}

	/**
	 * 分享弹窗点击
	 * 
	 * @param acceptShare true: 点击允许,  false: 点击取消
	 */
	public void reportShareDialog(boolean acceptShare) {
		if (acceptShare == true) {
			reportEvent("v_navclick_accept_share", "弹窗点击允许分享");
		}else {
			reportEvent("v_navclick_cancel_share", "弹窗点击取消分享");
		}
	}

	/**
	 * 本地播放
	 */
	public void reportPlayLocal() {
		reportEvent("v_play_local", "本地播放");
	}

	/**
	 * 参数0：全部暂停点击，参数1：全部开始点击
	 */
	public void reportAllDownloadToggle(int tag) {
		// Only 0 and 1 send an event. Other values are ignored.
		switch (tag) {
		case 0:
			reportEvent("v_pause_all_download", "全部暂停点击");
			break;
		case 1:
			reportEvent("v_start_all_download", "全部开始点击");
			break;

		default:
			break;
		}
	}

	/**
	 * 详情页剧情简介点击
	 */
	public void reportSynopsisClick() {
		reportEvent("v_detail_description_click", "剧情简介点击");
	}

	/**
	 * 《我的》页面各项点击
	 * @param clk
	 */
	public void reportMyPageClick(int clk) {
		// Codes 4 and any unlisted value, apart from the ones cased here, send no counter.
		switch (clk) {
		case 1:
			reportEvent("v_my_localvideo_click", "我的-本地视频点击");
			break;
		case 2:
			reportEvent("v_my_favorite_click", "我的-我的收藏点击");
			break;
		case 3:
			reportEvent("v_my_playhistory_click", "我的-播放记录点击");
			break;
		case 5:
			reportEvent("v_my_offline_click", "我的-离线缓存点击");
			break;
		case 6:
			reportEvent("v_my_setting_click", "我的-设置点击");
			break;
		case 7:
			reportEvent("v_ads_hotgame", "我的-热门游戏点击");
			break;
		case 8:
			reportEvent("v_my_novel_click", "我的-书城小说点击");
			break;
		case 9:
			reportEvent("v_my_xiu_click", "我的-美女主播点击");
			break;
		case 10:
			reportEvent("v_ads_goodread", "我的-阅读基地点击");
			break;
		case 11:
			reportEvent("v_ads_goodapps", "我的-精品应用点击");
			break;
		case 666:
			reportEvent("v_my_feedback_click", "我的-有奖反馈点击");
			break;
		default:
			break;
		}
	}

	/**
	 * 详情页-推荐点击（区别于猜你喜欢）
	 */
	public void reportDetailRecommendClick() {
		reportEvent("v_detail_recommend_click", "详情页-推荐点击");
	}

	/**
	 * 《我的》页面点击
	 */
	public void reportMyClick(int clk) {
		HashMap<String, String> map=new HashMap<>();
		// Every clk is sent here, including codes that reportMyPageClick ignores, so v_my_click
		// always fires once per call.
		map.put("clk",String.valueOf(clk));
		DataCollect.onEvent(context, "v_my_click", "0",map);
		
		reportMyPageClick(clk);
	}

	/**
	 * 离线缓存点击
	 */
	public void reportOfflineCacheClick() {
		reportEvent("v_detail_download", "离线缓存点击");
	}

	public void reportExtendDownload(int type) {
		HashMap<String, String> map=new HashMap<>();
		map.put("actType",String.valueOf(type));
		DataCollect.onEvent(context, "v_extend_downlaod", "0",map);
	}

	/**
	 * 缓存播放
	 */
	public void reportCachePlay() {
		reportEvent("v_play_offline", "缓存播放");
	}

	/**
	 * 爆点统计， 参数-1：点击淘片儿， 参数-2：明星资料库， 参数-3：特色标签， 参数-4： 每周追番
	 */
	public void reportFindItemClick(int clk) {
		HashMap<String, String> map=new HashMap<>();
		map.put("clk",String.valueOf(clk));
		DataCollect.onEvent(context, "v_faxian_click", "0",map);

		// The v_faxian_click map event is always sent. A counter follows only for clk 1 to 4.
		switch (clk) {
		case 1:
			reportEvent("v_find_shake_item_click", "爆点页-淘片儿点击");
			break;
		case 2:
			reportEvent("v_find_star_item_click", "爆点页-明星资料库点击");
			break;
		case 3:
			reportEvent("v_find_tag_item_click", "爆点页-特色标签点击");
			break;
		case 4:
			reportEvent("v_find_bangumi_item_click", "爆点页-每周追番点击");
			break;
		default:
			break;
		}
	}

	/**
	 * 设置-缓存路径选择点击
	 */
	public void reportCacheDirSetting() {
		reportEvent("v_setting_set_cache_dir", "设置-缓存路径选择点击");
		
		// Also sends v_set_path through the DataCollect overload without a parameter map.
		DataCollect.onEvent(context, "v_set_path", "0");
	}

	/**
	 * 缓存1,2,3,4 => 电影,电视剧,动漫,综艺	
	 */
	public void reportDownloadSumCount(int type) {
		// Only types 1 to 4 send a counter. Any other type sends nothing.
		if (type == 1) {
			reportEvent("v_download_sum_movie", "缓存-缓存数量_电影");
		}else if (type == 2) {
			reportEvent("v_download_sum_tv", "缓存-缓存数量_电视剧");
		}else if (type == 3) {
			reportEvent("v_download_sum_anim", "缓存-缓存数量_动漫");
		}else if (type == 4) {
			reportEvent("v_download_sum_variety", "缓存-缓存数量_综艺");
		}
	}

	public void reportTagShakeClick() {
		reportEvent("v_tag_shake_click", "特色标签-换一批点击");
	}

	/**
	 * 更新推送接收
	 */
	public void reportPushReceive(int type) {
		// The counter id and the map event id are two different strings. The map event carries the
		// type code.
		reportEvent("v_push_update_recvc", "更新推送接收");
		HashMap<String, String> map=new HashMap<>();
		map.put("type",String.valueOf(type));
		DataCollect.onEvent(context, "v_push_update_recv", "0",map);
	}

	/**
	 * 播放解析成功
	 */
	public void reportPlayParseOk() {
		reportEvent("v_play_parse_ok", "播放解析成功");
	}

	/**
	 * banner广告统计，where：1-加载成功，2-加载失败，3-点击，4-加载
	 */
	public void reportBannerAd(int actType,int where) {
		HashMap<String, String> map=new HashMap<>();
		// actType goes into the map event unchanged, while where independently selects the
		// counter, so the two values need not agree.
		map.put("actType",String.valueOf(actType));
		DataCollect.onEvent(context, "v_bannerad_act", "0",map);
		
		switch (where) {
		case 1:
			reportEvent("v_bannerad_success", "banner广告加载成功");
			break;
		case 2:
			reportEvent("v_bannerad_fail", "banner广告加载失败");
			break;
		case 3:
			reportEvent("v_bannerad_click", "banner广告点击");
			break;
		case 4:
			reportEvent("v_bannerad_load", "banner广告加载");
			break;
		default:
			break;
		}
	}

	/**
	 * 发现页（爆点）原生广告统计，actType：1-请求，2-成功，3-失败，4-展现；where：事件编号
	 */
	public void reportFindAdEvent(int actType, int where) {
		reportNativeAdEvent("v_findad_act", actType, where);
	}

	/**
	 * 推荐页信息流原生广告统计，参数同reportFindAdEvent
	 */
	public void reportRecommendAdEvent(int actType, int where) {
		reportNativeAdEvent("v_recommendad_act", actType, where);
	}

	/**
	 * Shared by the find-page and recommend-page ad reports, which differ only in event id. Both
	 * actType and where are sent as decimal text.
	 */
	private void reportNativeAdEvent(String id, int actType, int where) {
		HashMap<String, String> map = new HashMap<>();
		map.put("actType", String.valueOf(actType));
		map.put("where", String.valueOf(where));
		DataCollect.onEvent(context, id, "0", map);
	}

	public void reportPushUpdateClick(int dataModel) {
		HashMap<String, String> map=new HashMap<>();
		map.put("dataModel", String.valueOf(dataModel));
		DataCollect.onEvent(context, "v_push_update_click", "0",map);
	}

	/**
	 * 缓存失败
	 */
	public void reportDownloadFail() {
		reportEvent("v_download_fail", "下载失败");
	}

	public void reportChannelHome(int dataModel) {
		HashMap map=new HashMap<>();
		map.put("dataModel",dataModel+"");
		DataCollect.onEvent(context, "v_channel_home", "0",map);
	}

	public void reportPauseAct(int tag) {
		HashMap<String, String> map=new HashMap<>();
		map.put("tag",String.valueOf(tag));
		DataCollect.onEvent(context, "v_pause_act", "0",map);
	}

	/**
	 * 播放解析
	 */
	public void reportPlayParsing() {
		reportEvent("v_play_parse", "播放解析");
	}
	
	/**
	 * 插屏广告接收成功
	 */
	public void reportInsertAdReceived() {
		reportEvent("v_insertad_rec_success", "插屏广告接收成功");
		// Each interstitial-ad method pairs its counter with a v_insertad_act code: received 1,
		// receive fail 2, click 3, dismiss 4, load 5, show 6, show fail 8.
		reportInsertAdAct(1);
	}
	
	public void reportInsertAdReceiveFail() {
		reportEvent("v_insertad_rec_fail", "插屏广告接收失败");
		reportInsertAdAct(2);
	}
	
	public void reportInsertAdClick() {
		reportEvent("v_insertad_click", "插屏广告点击");
		reportInsertAdAct(3);
	}
	
	public void reportInsertAdDismiss() {
		reportEvent("v_insertad_dismiss", "插屏广告关闭");
		reportInsertAdAct(4);
	}
	
	public void reportInsertAdLoad() {
		reportEvent("v_insertad_load", "插屏广告加载");
		reportInsertAdAct(5);
	}
	
	public void reportInsertAdShow() {
		reportEvent("v_insertad_show", "插屏广告展现");
		reportInsertAdAct(6);
	}
	
	public void reportInsertAdShowFail() {
		reportEvent("v_insertad_show_fail", "插屏广告展现失败");
		reportInsertAdAct(8);
	}
	
	public void reportYyDownloadSuccess() {
		reportEvent("v_yy_download_success", "yy美女直播下载完成");
	}
	
	public void reportYyInstallSuccess() {
		reportEvent("v_yy_install_success", "yy美女直播安装完成");
	}
	
	/**
	 * Sends only the actType code under v_insertad_act. Each public interstitial-ad method calls
	 * this after its own counter.
	 */
	private void reportInsertAdAct(int actType) {
		HashMap<String, String> map=new HashMap<>();
		map.put("actType",String.valueOf(actType));
		DataCollect.onEvent(context, "v_insertad_act", "0",map);
	}
}

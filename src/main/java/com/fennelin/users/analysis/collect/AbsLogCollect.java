/*
 * Base class for log collectors. Each subclass saves entries to the database, reads back the
 * pending ones, turns them into a report file and clears them. The collect overloads do this on
 * Excutor, and collectSyn does it on the caller's thread. Every path holds one static lock shared
 * by all subclasses, so these steps run one at a time across all log types. makeFileAndUploadLog
 * decides from isUpload, the batch size against a configured limit and the network state whether
 * to build a report now and whether to send queued files.
 */
package com.fennelin.users.analysis.collect;

import android.content.Context;

import com.fennelin.users.analysis.common.CommonConfig;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.Excutor;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.common.Send;
import com.fennelin.users.analysis.entity.LogDataInterFace;

import java.util.List;

/**
 * 日志采集
 */
public abstract class AbsLogCollect<T extends LogDataInterFace> {

	/**
	 * Static, so one monitor covers every collector instance of every subclass.
	 */
	static Object lock = new Object();
	//日志类型
	protected  int logType = -1;
	public AbsLogCollect(int logType){
		this.logType = logType;
	}

	
	/**
	 * 保存进数据库
	 * @return
	 */
	protected abstract boolean saveLogDataToDb(Context context, T logData);
	
	/**
	 * 从数据库里面提取日志数据
	 * @param context
	 * @return
	 */
	protected abstract List<T> getLogDatas(Context context);
	
	/**
	 * 生成日志 
	 * @param context
	 * @return
	 */
	protected abstract boolean makeLogReport(Context context, List<T> datas);
	
	/**
	 * 清空相应的数据库列表
	 * @param context
	 */
	protected abstract void delateDataLogFromDb(Context context);
	
	/**
	 * 生成日志报告并上传
	 * 执行过程中阻塞
	 */
	final void makeFileAndUploadLog(Context context, List<T> datas, boolean isUpload){
		// Callers in collect and collectSyn already hold lock; Java monitors are reentrant, so
		// taking it again does not block.
		synchronized (lock) {
			if(context != null){
				Context appContext = context.getApplicationContext();
				OpenUDID.syncContext(appContext);
				
				int logTypeLimited = CommonUtil.getCountLimited2Report(appContext, CommonConfig.CountLimited2Report);
				// Example with a limit of 10 on mobile data and isUpload false: 12 pending entries
				// build a report, while 5 build nothing and stay in the database for a later call.
				if(isUpload || (datas != null&&datas.size() >=logTypeLimited ) || (CommonUtil.isNetworkAvailable(appContext) && CommonUtil.CurrentNoteworkTypeIsWIFI(appContext))){
					
					if(makeLogReport(context, datas)){
						
						// Rows are deleted only after the report file exists, so a failed build
						// keeps them for the next attempt.
						delateDataLogFromDb(appContext);
						
						// If the number of queued report files reaches the limit, upload is forced
						// as though isUpload had been passed.
						int sendListSize = Send.getSend().getFileNum(appContext);
						
						if(sendListSize >= logTypeLimited){
							isUpload = true;
						}
						
						// Sending is tried in this order: on Wi‑Fi, always; on any other network,
						// when the batch reached the limit or upload is forced. With no network,
						// files stay queued.
						if(CommonUtil.isNetworkAvailable(appContext) && CommonUtil.CurrentNoteworkTypeIsWIFI(appContext)){
							Send.getSend().sendReport(appContext, logType);
						}
						else if(CommonUtil.isNetworkAvailable(appContext) && datas.size() >=logTypeLimited ){
							Send.getSend().sendReport(appContext, logType);
						}
						else if(CommonUtil.isNetworkAvailable(appContext) && isUpload){
							Send.getSend().sendReport(appContext, logType);
						}
						
					}else{
						CommonUtil.printDLog(this.getClass().getName(), "生成本地文件时失败" );
					}
				}
			}
		}
		
	}
	
	/**
	 * 主线程调用collect， 程序进入子线程处理日志
	 * @param context
	 * @param item 待保存的对象
	 * @param isUpload 当前行为是否需要及时上传
	 */
	public void collect(final Context context, final T item, final boolean isUpload){
		Excutor.submit(new Runnable() {
			
			@Override
			public void run() {
				synchronized (lock) {
					// The new item is saved before reading, so the batch includes it along with
					// earlier unsent entries.
					saveLogDataToDb(context.getApplicationContext(), item);
					List<T> datas = getLogDatas(context.getApplicationContext());
					if(datas != null && !datas.isEmpty()){
						makeFileAndUploadLog(context, datas, isUpload);
					}
				}
			}
		});
	}
	/**
	 * 主线程调用collect， 程序进入子线程处理日志
	 * @param context
	 * @param isUpload 当前行为是否需要及时上传
	 */
	public void collect(final Context context,final boolean isUpload){
		Excutor.submit(new Runnable() {
			
			@Override
			public void run() {
				synchronized (lock) {
					List<T> datas = getLogDatas(context.getApplicationContext());
					if(datas != null && !datas.isEmpty()){
						makeFileAndUploadLog(context, datas, isUpload);
					}
				}
			}
		});
	}
	
	/**
	 * 同步方法 以便供前程序循环中调用
	 * @param context
	 * @param logData
	 */
	public void collectSyn(Context context, T logData){
		// Runs on the caller's thread and passes isUpload as true, so a report is built whenever
		// any entries are pending.
		synchronized (lock) {
			saveLogDataToDb(context.getApplicationContext(), logData);
			List<T> datas = getLogDatas(context.getApplicationContext());
			if(datas != null && !datas.isEmpty()){
				makeFileAndUploadLog(context, datas, true);
			}
		}
	}
}

/*
 * Writes serialized log content to a file in the app's private files directory and, for
 * buildReport, records that file in the database as a Report so it can be uploaded later. The
 * constructor fixes one file path per instance, and both buildReport overloads create that file,
 * write to it, check that it exists and only then insert a Report whose destination comes from
 * CommonConfig. buildReportFile instead writes to a newly generated path and returns the File
 * without any database record. I/O errors are logged through CommonUtil and become false or null
 * results rather than exceptions.
 */
package com.fennelin.users.analysis.buildreport;

import android.content.Context;

import com.fennelin.users.analysis.collect.DatabaseAdapater;
import com.fennelin.users.analysis.common.CommonConfig;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.entity.Report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * 日志文件
 */
public class ReportBuilder {
	private static final String LOG_TAG = ReportBuilder.class.getName();
	Context context;
	
	String filePath;
	public ReportBuilder(Context context, int logType){
		// The path is generated once here, so every buildReport call on the same builder targets
		// the same file.
		filePath = genLogFile(context, logType);
		this.context = context;
	}
	
	/**
	 * Returns true when the file already exists or createNewFile did not throw. It returns false
	 * only when createNewFile raises an IOException.
	 */
	private boolean createFile(){
		boolean isSuc = false;
		File saveFile = null;
		isSuc = true;
		saveFile = new File(filePath);	
		if(!saveFile.exists()){
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				CommonUtil.printELog(LOG_TAG+"-createFile", "", e);
				isSuc = false;
			}
		}
		return isSuc;
	}
	
	
	/**
	 * Builds "<filesDir>/user_log_<logType>_<first 5 chars of a random UUID>_<current millis>".
	 * For logType 6 this gives something like "<filesDir>/user_log_6_3f2a1_<millis>". The UUID
	 * prefix separates two builders created in the same millisecond.
	 */
	private String genLogFile(Context context, int logType){
		StringBuffer sb = new StringBuffer();
		sb.append(context.getFilesDir()).append("/user_log_").append(logType).append("_").append(UUID.randomUUID().toString().subSequence(0, 5)).append("_").append(System.currentTimeMillis());
		return sb.toString();
	}
	
	/**
	 * Opens the file in append mode, so text is added after any existing content. Returns true
	 * only after write and flush both succeed.
	 */
	private boolean writeData2File(String data){
		boolean isSuc = false;
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			
			fileWriter = new FileWriter(filePath, true);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(data);
			bufferedWriter.flush();
			bufferedWriter.close();
			fileWriter.close();
			isSuc = true;
			
		} catch (IOException e) {
			CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
		}finally{
			try {
				if(bufferedWriter!=null){
					bufferedWriter.close();
				}
				if(fileWriter!=null){
					fileWriter.close();
				}
			} catch (IOException e) {
				CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
			}
		}
		return isSuc;
	}
	
	/**
	 * Unlike the String overload, this opens the stream without append, so the file's previous
	 * contents are replaced by data.
	 */
	private boolean writeData2File(byte[] data){
		boolean isSuc = false;
		
		File file = new File(filePath);
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			isSuc = true;
		} catch (FileNotFoundException e) {
			CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
		} catch (IOException e) {
			CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
		}finally{
			try {
				if(null!=fos){
					fos.close();
				}
			} catch (IOException e) {
				CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
			}
		}
		return isSuc;
	}
	
	/**
	 * Same as the overload above, but writes to the given file instead of filePath.
	 */
	private boolean writeData2File(byte[] data, File file){
		boolean isSuc = false;
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			isSuc = true;
		} catch (FileNotFoundException e) {
			CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
		} catch (IOException e) {
			CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
		}finally{
			try {
				if(null!=fos){
					fos.close();
				}
			} catch (IOException e) {
				CommonUtil.printELog(LOG_TAG+"-writeData2File", "", e);
			}
		}
		return isSuc;
	}
	
	/**
	 * 
	 * @param logData 日志内容 序列化的String
	 * @param type 类型
	 * @return
	 */
	public boolean buildReport(String logData, int type){
		
		boolean buildflag = false;
		
		// The && stops at createFile, so nothing is written when the file could not be created.
		if(createFile() && writeData2File(logData)){
			File file = new File(filePath);
			boolean result = file.exists();
			if(result){
				// The Report links this file path to the upload path and the caller's type, and is
				// inserted only once the file is confirmed on disk.
				DatabaseAdapater.getDatabaseAdapater(context).insert(new Report(CommonConfig.UPLOAD_USERINFO_PATH, filePath, type));
				buildflag = true;
			}else{
				buildflag = false;
			}
		}
		return buildflag;
	}
	
	public boolean buildReport(byte[] logData, int type){
		boolean flag = false;
		if(createFile() && writeData2File(logData)){
			File file = new File(filePath);
			boolean result = file.exists();
			if(result){
				flag = true;
				// A type of 100 records CUSTOM_LOG_HOST as the destination. Every other type uses
				// UPLOAD_USERINFO_PATH.
				if (type == 100) {
					DatabaseAdapater.getDatabaseAdapater(context).insert(new Report(CommonConfig.CUSTOM_LOG_HOST, filePath, type));
				} else {
					DatabaseAdapater.getDatabaseAdapater(context).insert(new Report(CommonConfig.UPLOAD_USERINFO_PATH, filePath, type));
				}
			}else{
				flag = false;
			}
		}
		return flag;
	}
	
	public File buildReportFile(byte[] logData, int type){
		// This uses a new path on each call rather than filePath, and inserts no Report. Any
		// exception is swallowed and the method returns null.
		String genfilePath = genLogFile(context, type);
		try {
			File file = new File(genfilePath);
			boolean result = writeData2File(logData, file) && new File(genfilePath).exists();
			if(result){
				return file;
			}
		} catch (Exception e) {
		}
		return null;
	}
}

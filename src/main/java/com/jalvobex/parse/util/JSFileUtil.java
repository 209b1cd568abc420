/*
 * Reads the video-parsing script as a string. A copy in the app's private files directory, which
 * the update check writes, is preferred over the copy bundled in assets. Both readers gather the
 * bytes in a ByteArrayOutputStream and decode them with the platform default charset. On any error
 * they log it and return null.
 */
package com.jalvobex.parse.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalvobex.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSFileUtil {
	
	public static final String TAG = JSFileUtil.class.getSimpleName();
	public static String jsFileName = "parseVideo.js";
	/**
	 * CheckJsFileUpdataTask downloads into this name and renames the file to jsFileName only after
	 * its MD5 matches.
	 */
	public static String jsFileName_temp = "parseVideoTemp.js";
	
	/**
	 * Only whether the file exists decides the source, so an unreadable downloaded file yields
	 * null rather than falling back to assets. The initial empty string is always overwritten.
	 */
	public static String loadJsFile(Context context){
		String jsData = "";
        File sdcard = context.getFilesDir();
        File jsFile = new File(sdcard,jsFileName);
        if(jsFile.exists()){
        	Logger.debug("androidjs", "sdcard");
        	jsData = loadjsFile4Sdcard(jsFile);
        }else{
        	Logger.debug("androidjs", "assets");
        	jsData  = loadJsFile4Assets(context);
        }
        return jsData;
	}
	
	/**
	 * 从assets加载js文件
	 */
	public static String loadJsFile4Assets(Context context){
		String result = null;
		InputStream in = null;
		AssetManager assetMg = context.getAssets();
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			in = assetMg.open(jsFileName);
			byte buf[] = new byte[1024];
			int size = 0;
			while ((size = in.read(buf)) != -1) {
				buffer.write(buf, 0, size);
			}
			// The value stays null when any step above throws, because the assignment is skipped.
			result = buffer.toString();
		} catch (Exception e) {
			Logger.debug("test", "Error:" + e.toString());
		} finally{
			 if(in!=null){
	        		try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        }
		}
		return result;
	}
	
	/**
	 * 从给定文件加载js文件
	 */
	public static String loadjsFile4Sdcard(File file){
		String result = null;
		FileInputStream in = null;
    	try {
    		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    		in = new FileInputStream(file);
			byte buf[] = new byte[1024];
			int size = 0;
			while ((size = in.read(buf)) != -1) {
				buffer.write(buf, 0, size);
			}
			// Empty files give an empty string, not null, while open or read failures give null.
			result = buffer.toString();
		} catch (Exception e) {
			Logger.debug(TAG, "Error:" + e.toString());
		}finally{
			if(in!=null){
        		try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
    	}
    	return result;
	}

}

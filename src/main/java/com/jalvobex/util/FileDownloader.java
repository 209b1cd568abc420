/*
 * Downloads a URL into a local file with one blocking call. It returns true once every byte has
 * been written and flushed. On any exception it returns false and deletes whatever was written.
 * Both streams are closed in finally on every path.
 */
package com.jalvobex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader {
	
	public static boolean downloadFile(String httpurl,String fileName){
		InputStream inputStream=null;
		FileOutputStream fileOutputStream=null;
		try {
			// An existing file is deleted and recreated, so each download starts from an empty
			// file. A bare name with no parent directory gives a null parent, and the resulting
			// exception is reported as false.
			File file=new File(fileName);
			if(file.exists()){
				file.delete();
			}
			File parentFile=file.getParentFile();
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
			file.createNewFile();
			URL url=new URL(httpurl);
			URLConnection conn=url.openConnection();
			conn.connect();
			inputStream=conn.getInputStream();
			fileOutputStream=new FileOutputStream(file);
			byte[] buf=new byte[1024];
			int len=0;
			while((len=inputStream.read(buf))!=-1){
				fileOutputStream.write(buf, 0, len);
			}
			fileOutputStream.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The output stream is closed before the delete so the file handle is released.
			// Closing it again in finally has no further effect.
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
			}
			if(fileName!=null){
				new File(fileName).delete();
			}
			return false;
		} finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}

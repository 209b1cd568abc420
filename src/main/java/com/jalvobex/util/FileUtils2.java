/*
 * File helpers for the cache layer: Java serialization of objects to a path and back, whole-file
 * reads, existence and size checks, and recursive deletion. Failures are mostly logged or printed
 * and turned into null, false or a no-op; copyStream is the exception and propagates IOException.
 * deleteCacheDir builds a module's result-cache path from StorageUtils, CacheKeyUtil and CacheType
 * and removes it through deleteFile, which handles both files and directories.
 */
package com.jalvobex.util;

import android.annotation.SuppressLint;

import com.jalvobex.cache.CacheKeyUtil;
import com.jalvobex.cache.CacheType;
import com.jalvobex.api.VideoApi;
import com.jalvobex.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public final class FileUtils2{
	
	
	/**
	 * Returns null for a null file, and falls back to the absolute path when resolving the
	 * canonical path throws an IOException.
	 */
	public static String getCanonicalPathOrAbsolute(File file) {
        try {
            return file == null ? null : file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
	
	/**
	 * Copies in 1 KB chunks until end of stream, then closes both streams even if the copy fails.
	 * The nested finally still closes output when input.close() throws, so neither stream may be
	 * reused afterwards.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
	   byte[] buffer = new byte[1024];
	   int len;
	   try {
	       while ((len = input.read(buffer)) != -1) {
	            output.write(buffer, 0, len);
	       }
	   } finally {
	       try {
	           input.close();
	       } finally {
	           output.close();
	       }
	   }
	}
	
	/** 
     * obj以序列化的形式存储到cachePath文件中 
     */ 
    public static void serialize(final String cachePath, final Object obj) { 
    	Logger.debug(VideoApi.TAG,"serialize:filePath"+cachePath+"obj:"+obj);
    	Logger.debug("FileCache","serialize:System.currentTimeMillis():"+System.currentTimeMillis());
        ObjectOutputStream out = null; 
        // Parent directories are created first because FileOutputStream does not create missing
        // ones.
        File distFile=new File(cachePath);
        if(!distFile.getParentFile().exists()){
        	distFile.getParentFile().mkdirs();
        }
        Logger.debug(VideoApi.TAG,"distFile.exists():"+distFile.exists());
        try
        { 
            // writeObject needs obj and everything it references to be Serializable. A
            // NotSerializableException falls into the generic catch, which removes the file so no
            // partial object is left at cachePath.
            out = new ObjectOutputStream(new FileOutputStream(cachePath)); 
            out.writeObject(obj); 
        }
        catch (FileNotFoundException e) 
        { 
        	Logger.error(VideoApi.TAG,"serialize " + cachePath + " failed!"); 
            if(distFile.exists()){
            	distFile.delete();
            }
        }
        catch (Exception e)
        { 
        	Logger.error(VideoApi.TAG,"serialize " + cachePath + " failed!"); 
            if(distFile.exists()){
            	distFile.delete();
            }
        }
        finally
        {
            if(out!=null){
            	try
                { 
                    out.close(); 
                } 
                catch (IOException e) 
                { 
                    e.printStackTrace(); 
                }
            }
            
        }
    } 
    
    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean fileExists(String filePath) {
        if (filePath == null || filePath.length() <= 0)
            return false;
        
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Adds up only the lengths of direct children, so a subdirectory counts its own length, not
     * its contents. For example, files of 100 and 200 bytes give 300.
     */
    public static long getDirectorySize(File file) {
        long size = 0;

        if (file != null && file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += child.length();
            }
        }

        return size;
    }
	
    
    /**
     * Reads the whole file into memory in 8 KB chunks. It returns null when the file is missing,
     * cannot be opened, or a read fails partway, because toByteArray is never reached in those
     * cases.
     */
    public static byte[] readAllBytes(String filePath) {
        byte[] data = null;
        final InputStream inputStream = openInputStream(filePath);
        if (inputStream != null) {
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            try {
                final byte[] tmp = new byte[8 * 1024];
                int length = 0;
                while ((length = bufferedInputStream.read(tmp)) != -1) {
                    buffer.write(tmp, 0, length);
                }
                data = buffer.toByteArray();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
                
                try {
                    buffer.close();
                } catch (IOException e) {
                }
            }
        }

        return data;
    }
    
    /**
     * Returns null instead of throwing when the path is missing or cannot be opened; the caller
     * owns the returned stream and must close it.
     */
    private static InputStream openInputStream(String filePath) {
        FileInputStream fis = null;

        if (fileExists(filePath)) {
            File file = new File(filePath);

            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return fis;
    }
    /**
     * 反序列化把cachePath上的文件转变为对象 
     */ 
    public static Object deserialize(String cachePath) 
    { 
        // Any failure (missing file, corrupt stream, unknown class) returns null, so a null result
        // cannot tell a failure apart from a stored null.
        ObjectInputStream in = null; 
        Object obj = null; 
        try 
        { 
            in = new ObjectInputStream(new FileInputStream(cachePath)); 
            obj = in.readObject(); 
        } 
        catch (FileNotFoundException e) 
        { 
            Logger.error("FileUtils","deserialize " + cachePath + " failed!"); 
        } catch (Exception e) 
        {
        	Logger.error("FileUtils","deserialize " + cachePath + " failed!"); 
        }finally
        {
            if(in != null)
            {
                try
                {
                    in.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        return obj; 
    }
    
    /**
     * Deletes depth-first: children go before their directory, because File.delete fails on a
     * non-empty directory. If listFiles returns null, the directory itself is kept. The results of
     * delete are ignored.
     */
    public static void deleteFile(File currFile){
    	if(currFile!=null){
    		if(!currFile.isDirectory()) {
    			currFile.delete();
    		}else{
    			File[] childFiles=currFile.listFiles();
    			if(childFiles!=null){
    				for(File childFile:childFiles) {
    					deleteFile(childFile);
    				}
    				currFile.delete();
    			}
    		}
    	}
    }
    
    
    /**
     * Returns true only when mkdirs created the directory during this call. An already existing
     * directory gives false, so false does not by itself mean failure.
     */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath);
        boolean created = false;
        if (!folder.exists()) {
            created = folder.mkdirs();
        } else if (!folder.isDirectory()) {
            // a plain file is in the way: replace it with a directory
            folder.delete();
            created = folder.mkdirs();
        }
        return created;
    }
   
    
    
    /**
     * Removes everything inside the folder but keeps the folder itself; an empty path does
     * nothing.
     */
    public static void clearDirectory(String filePath) {
        if (FormatUtils.isEmpty(filePath))
            return;

        File folder = new File(filePath);
        if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                deleteFile(file);
            }
        }
    }
    
    /**
     * The folder is emptied first so that deleting it, which only succeeds on an empty directory,
     * can work.
     */
    public static void deleteDirectory(String filePath) {
        clearDirectory(filePath);

        File folder = new File(filePath);
        folder.delete();
    }
    
    public static void deleteCacheDir(String module){
    	// The path is the cache directory, the module's cache key and the result suffix joined
    	// with no separator added.
    	String path=StorageUtils.getCacheDir() + CacheKeyUtil.getCacheKey(module) + CacheType.CACHE_RESULT.suffix;
    	Logger.info("mycache-", "delete file dir is " + path);
    	deleteFile(new File(path));
    }
	
}

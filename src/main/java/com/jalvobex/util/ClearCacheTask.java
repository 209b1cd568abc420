/*
 * Runs the download folder cleanup on an AsyncTask background thread. The Activity is kept only as
 * the Context for StorageUtils.getStorageList, and doInBackground ignores its params and returns
 * null.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalvobex.bean.StoragePathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class ClearCacheTask
  extends AsyncTask
{
  final Activity activity;

  ClearCacheTask(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * Deletes jalvobex/video_down under every storage root. Any exception stops the remaining
   * deletions. The doubled separator is collapsed by File.
   */
  private Void deleteDownloadDirs()
  {
    try
    {
      ArrayList pathList = new ArrayList();
      // All root paths are collected before any deletion starts; an empty storage list deletes
      // nothing.
      Iterator storageIterator = StorageUtils.getStorageList(this.activity).iterator();
      while (storageIterator.hasNext())
        pathList.add(((StoragePathInfo)storageIterator.next()).getRealPath() + File.separator);
      Iterator pathIterator = pathList.iterator();
      while (pathIterator.hasNext())
        FileUtils2.deleteFile(new File((String)pathIterator.next() + File.separator + "jalvobex/video_down/"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return deleteDownloadDirs();
  }
}

/*
 * Deletes a list of file paths in the background and skips paths that no longer exist.
 * onFilesDeleted is called inside doInBackground, so it runs on the worker thread, and it runs
 * even when an exception ends the loop early.
 */
package com.jalvobex.activity;

import android.os.AsyncTask;

import com.jalvobex.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesTask extends AsyncTask
{
  final ActLocalVideo activity;
  private ArrayList<String> filePaths;

  public DeleteFilesTask(ActLocalVideo activity, ArrayList filePaths)
  {
    this.activity = activity;
    this.filePaths = filePaths;
  }

    private Void deleteFiles() {
        try {
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    FileUtils2.deleteFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.onFilesDeleted();
        return null;
    }

  protected final Object doInBackground(Object[] params)
  {
    return deleteFiles();
  }
}

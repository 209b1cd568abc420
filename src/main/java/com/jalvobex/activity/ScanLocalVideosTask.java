/*
 * Scans external storage for video files, plus the second card when more than one storage is
 * counted, and records new ones in the activity's local video database. It first makes sure
 * Vitamio is initialized, then walks each tree recursively and publishes the folders and videos it
 * meets so the progress dialog shows the current path. Each new video is stored with its duration,
 * an MD5-of-path id and a thumbnail file named by that id. Whether the scan completes or is
 * cancelled, the dialog closes and the folder list is reloaded from the database.
 */
package com.jalvobex.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.bean.VideoFileFolder;
import com.jalvobex.log.Logger;
import com.jalvobex.util.Md5Utils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.VideoFileUtils;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

final class ScanLocalVideosTask extends AsyncTask {
  final ActLocalVideo activity;

  private ScanLocalVideosTask(ActLocalVideo activity) {
    this.activity = activity;
  }

  ScanLocalVideosTask(ActLocalVideo activity, byte unused) {
    this(activity);
  }

    private ArrayList<VideoFileFolder> scanVideos() {
        try {
            if (!isCancelled()) {
                // Initialization is skipped when Vitamio is already set up or when the intent says
                // the activity came from the Vitamio init screen.
                if (!Vitamio.isInitialized(this.activity.getApplicationContext()) &&
                        !this.activity.getIntent().getBooleanExtra("fromVitamioInitActivity", false)) {

                    // scanRunning is true only while initialize runs, and it is reset just after,
                    // whether or not initialization happened.
                    this.activity.scanRunning = true;
                    Vitamio.initialize(this.activity.getApplicationContext());
                }
                this.activity.scanRunning = false;
                scanDirectory(Environment.getExternalStorageDirectory());

                Logger.debug("rp", " secondSDcard is =" + SettingPrefs.getBoolean("isExSDCard", false));
                // The second root comes from the ex_sdcard_path preference. It is scanned only
                // when more than one storage is counted; the isExSDCard value is only logged.
                if (StorageUtils.getStorageCount() > 1) {
                    scanDirectory(new File(SettingPrefs.getString("ex_sdcard_path", "")));
                }
            }
            // The result is always null. Any exception ends the scan and is logged.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

  private void scanDirectory(File directory)
  {
      // Cancellation is checked before listing, after listing and before each entry, so a cancel
      // stops the walk at the next entry at any depth.
      if (directory == null || isCancelled()) return;
      if (directory.exists() && directory.isDirectory()) {
          File[] childFiles = directory.listFiles();
          if (isCancelled() || childFiles == null) return;
          for (File childFile : directory.listFiles()) {
              if (isCancelled()) return;
              if ((childFile.isDirectory())) {
                  // Folders are published before descending, so the dialog shows each folder as it
                  // is entered.
                  publishProgress(new File[]{childFile});
                  scanDirectory(childFile);
              } else {
                  if (!childFile.exists() || !childFile.canRead() || !VideoFileUtils.isVideoFile(childFile)) {
                      continue;
                  }
                  publishProgress(new File[]{childFile});
                  File parentFile = new File(childFile.getParent());
                  VideoFileBean videoFileBean = new VideoFileBean();
                  videoFileBean.fileName = childFile.getName();
                  // The album is the parent folder's name; for example, /sdcard/Movies/a.mp4 gives
                  // album Movies.
                  videoFileBean.album = parentFile.getName();
                  videoFileBean.path = childFile.getAbsolutePath();
                  videoFileBean.duration = VideoFileUtils.getDuration(this.activity, videoFileBean.path);
                  // The MD5 of the absolute path serves as both the gid and the thumbnail file
                  // name, so one file keeps one id and one thumbnail across scans.
                  String videoPathMd5 = Md5Utils.md5(videoFileBean.path);
                  videoFileBean.gid = videoPathMd5;
                  videoFileBean.thumb = ProApplication.thumbDir + File.separator + videoPathMd5;
                  // Paths already stored get only their first progress update. Only new paths are
                  // inserted, get a thumbnail and are published a second time.
                  if (!this.activity.dao.hasLocalVideo(videoFileBean.path)) {

                      this.activity.dao.insertLocalVideo(videoFileBean);
                      Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoFileBean.path, 3);
                      if (thumbnail != null) {
                          // The frame is scaled to 125 by 80 and saved as JPEG at quality 80; an
                          // existing thumbnail file is left as it is.
                          thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 125, 80, 2);
                          if (thumbnail != null) {
                              try {
                                  File thumbFile = new File(ProApplication.thumbDir, videoPathMd5);
                                  if (!thumbFile.exists()) {
                                      thumbFile.createNewFile();
                                      FileOutputStream outputStream = new FileOutputStream(thumbFile);
                                      try {
                                          thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                                          outputStream.flush();
                                      } finally {
                                          outputStream.close();
                                      }
                                  }
                              } catch (IOException e1) {
                                  e1.printStackTrace();
                              }
                          }
                      }
                      publishProgress(new File[]{childFile});
                  }
              }
          }
      }
  }

  /**
   * Called from both onPostExecute and onCancelled, so a cancelled scan still closes the dialog
   * and lists whatever was stored before it stopped.
   */
  private void onScanFinished()
  {
    if (this.activity.menuDialog != null)
      this.activity.menuDialog.dismiss();
    this.activity.folders.clear();
    this.activity.folders = this.activity.dao.queryVideoFolders();
    this.activity.listAdapter.setFolders(this.activity.folders);
    if (this.activity.folders.size() > 0)
      this.activity.listView.expandGroup(0);
    this.activity.updateEmptyState();
  }

  protected final Object doInBackground(Object[] params)
  {
    return scanVideos();
  }

  protected final void onCancelled()
  {
    super.onCancelled();
    onScanFinished();
  }

  protected final void onPostExecute(Object result)
  {
    onScanFinished();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.menuDialog != null)
      this.activity.menuDialog.show();
  }

  protected final void onProgressUpdate(Object[] values)
  {
    File currentFile = ((File[])values)[0];
    this.activity.dialogHintText.setText(currentFile.getAbsolutePath());
  }
}

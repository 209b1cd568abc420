/*
 * Deletes the on-disk cache of one play history video in the background. For a segmented video
 * (segTotal above zero), localPath lists the parts joined by '|', and the whole episode folder is
 * removed. For a single-file video, only its file is removed. Any exception is printed and
 * swallowed, and onPostExecute only calls the base method.
 */
package com.jalvobex.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.util.FileUtils2;

import java.io.File;

final class DeleteCacheTask extends AsyncTask
{
  final ActPlayHistory activity;
  private VideoBean video;

  public DeleteCacheTask(ActPlayHistory activity, VideoBean video)
  {
      this.activity = activity;
      this.video = video;
  }

    private Void deleteCache() {
        try {
            if (!TextUtils.isEmpty(this.video.localPath)) {
                if (this.video.segTotal > 0) {
                    // segmented downloads live in a per-episode folder under video_down
                    String[] segmentPaths = this.video.localPath.split("\\|");
                    if ((segmentPaths != null) && (segmentPaths.length > 0)) {
                        // Example: a first part "/sdcard/app/video_down/7/0.mp4" splits into
                        // "/sdcard/app" and "/7/0.mp4", so the folder deleted is
                        // "/sdcard/app/video_down/" followed by the episode id.
                        String[] videoParams = segmentPaths[0].split("/video_down");
                        if ((videoParams != null) && (videoParams.length > 0)) {
                            String str = videoParams[0] + "/video_down/" + this.video.eid;
                            if (!TextUtils.isEmpty(str)) {
                                File episodeDir = new File(str);
                                if (episodeDir.exists())
                                    FileUtils2.deleteFile(episodeDir);
                            }
                        }
                    }
                } else {
                    File videoFile = new File(this.video.localPath);
                    if (videoFile.exists())
                        FileUtils2.deleteFile(videoFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

  protected final Object doInBackground(Object[] params)
  {
    return deleteCache();
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
  }
}

/*
 * Wraps the SecPathManager singleton to load the player's native library and turns LibLoadCallback
 * messages into SohuPlayerLibLoadListener calls. initSohuPlayer keeps the instance in a static
 * field so that cancelDownloadLib and onDownloadLibComfirm can act on the load in progress.
 * Cancelling or declining clears the field, and both methods then do nothing until initSohuPlayer
 * runs again. The query and path setters call SecPathManager.getInstance() directly and do not
 * need initSohuPlayer.
 */
package com.valsaro.api;

import android.os.Handler;
import android.os.Message;

import com.valsaro.player.lib.LibLoadCallback;
import com.valsaro.player.lib.SecPathManager;
import com.valsaro.player.util.Logger;

/**
 * <p>功能描述：对搜狐视频播放器lib库的管理。</p>
 * <p>注意事项：无。</p>
 */
public class SohuPlayerLibManager {

  public static final String TAG = "SohuPlayerLibManager";

  /**
   * Holds the manager only between initSohuPlayer and a cancel or a declined confirmation.
   */
  private static SecPathManager mSohuPlayerlibManager;

  /**
   * <p>功能描述：初始化SohuPlayer库，监听并处理下载事件。</p>
   * <p>注意事项：无。</p>
   *
   * @param listener 下载相关的事件回调列表。详见{@link SohuPlayerLibLoadListener}
   */
  public static void initSohuPlayer(final SohuPlayerLibLoadListener listener) {
    // The Handler is built without a Looper, so it binds to the calling thread's Looper. The
    // listener callbacks run on that thread, which must have a Looper.
    Logger.debug(TAG, "initSohuPlayer");
    (mSohuPlayerlibManager = SecPathManager.getInstance()).load(
        new LibLoadCallback(new Handler() {

      @Override
      public void handleMessage(Message msg) {
        Logger.debug(TAG, "initSohuPlayer handleMessage msg=" + msg.what);
        // The message codes mean: 1 asks for download consent, 2 download complete, 3 progress, 4
        // failure, 5 load result, 6 cancelled. Any other code goes to the default Handler.
        switch (msg.what) {
          case 1: {
            if (listener != null) {
              listener.onAskForDownload();
            }
            break;
          }
          case 2: {
            if (listener != null) {
              listener.onDownloadComplete();
            }
            break;
          }
          case 4: {
            if (listener != null) {
              listener.onFailed();
            }
            break;
          }
          case 3: {
            // Progress comes in msg.obj. A missing object skips the update rather than throwing.
            LibLoadCallback.Progress progress = (LibLoadCallback.Progress) msg.obj;
            if (listener != null && progress != null) {
              listener.onProgressUpdate(progress.current, progress.total);
            }
            break;
          }
          case 5: {
            if (listener != null) {
              // arg1 equal to 1 means the load succeeded, and any other value reports false.
              listener.onLoadResult(msg.arg1 == 1);
            }
            break;
          }
          case 6: {
            if (listener != null) {
              listener.onDownloadCancel();
            }
            break;
          }
          default: {
            super.handleMessage(msg);
            break;
          }
        }
      }

    }));
  }

  /**
   * Clearing the field makes a second call a no-op and stops onDownloadLibComfirm from reaching
   * the cancelled manager.
   */
  public static void cancelDownloadLib() {
    Logger.debug(TAG, "cancelDownloadLib");
    if (mSohuPlayerlibManager != null) {
      mSohuPlayerlibManager.cancelDownload();
      mSohuPlayerlibManager = null;
    }
  }

  /**
   * Returns the inverse of isLibReady on the singleton, so it works before initSohuPlayer.
   */
  public static boolean isNeedDownLoadSo() {
    Logger.debug(TAG, "isNeedDownLoadSo");
    return !SecPathManager.getInstance().isLibReady();
  }

  public static boolean isSupportSohuPlayer() {
    Logger.debug(TAG, "isSupportSohuPlayer");
    return SecPathManager.getInstance().isSupported();
  }

  /**
   * The field is cleared only when the user declines. After a confirmation it stays, so
   * cancelDownloadLib can still stop the download.
   */
  public static void onDownloadLibComfirm(boolean confirm) {
    Logger.debug(TAG, "onDownloadLibComfirm");
    if (mSohuPlayerlibManager != null) {
      mSohuPlayerlibManager.confirmDownload(confirm);
    }
    if (!confirm) {
      mSohuPlayerlibManager = null;
    }
  }

  public static void setMyDecdir(String decDir) {
    Logger.debug(TAG, "setMyDecdir, path=" + decDir);
    SecPathManager.getInstance().setDecDir(decDir);
  }

  public static void setMySecdir(String secDir, String secDirName) {
    Logger.debug(TAG, "setMySecdir, path=" + secDir + "; fileName=" + secDirName);
    SecPathManager.getInstance().setSecDir(secDir, secDirName);
  }

  public static void setMylibPath(String libPath, String libName) {
    Logger.debug(TAG, "setMylibPath, path = " + libPath + "; fileName=" + libName);
    SecPathManager.getInstance().setLibPath(libPath, libName);
  }
}

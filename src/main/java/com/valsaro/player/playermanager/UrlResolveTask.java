/*
 * Resolves a stream URL off the main thread and restarts playback with it. doInBackground returns
 * the final address after redirects, unchanged for the system player and passed through
 * UrlRedirector otherwise. onPostExecute writes the address into the source of the current
 * definition, clears firstPlay and calls startPlay, so the next playVideo is marked as a restart.
 * Any failure yields null, and startPlay still runs.
 */
package com.valsaro.player.playermanager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.player.util.UrlRedirector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 解析并获取网络视频流的真实地址
 */
class UrlResolveTask extends AsyncTask<String, Void, String> {

  final PlayerManager playManager;

  UrlResolveTask(PlayerManager manager) {
    playManager = manager;
  }

  /**
   * 用来获取视频的真实地址,进行视频流媒体内容的下载.
   */
  private String resolveRealUrl(String... params) {
    try {
      String path = params[0];
      if(TextUtils.isEmpty(path)){
        return null;
      }
      final URL url = new URL(path);
      final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      try {
        // getResponseCode sends the request, so getURL below gives the address reached after
        // HttpURLConnection followed redirects.
        final int respCode = conn.getResponseCode(); // 在请求Location字段前，必须要先执行这一句！
        String urlString = conn.getURL().toString();
        // Having no player, or a player of type 0, counts as the system player.
        boolean isSystemPlayer = playManager.player == null || playManager.player.getPlayerType() == 0;
        return isSystemPlayer ? urlString : UrlRedirector.resolve(urlString);
      } finally {
        conn.disconnect();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } catch (ClassCastException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * UI
   */
  protected void onUrlResolved(String realUrl) {
    // An empty result leaves the source unchanged, but the restart still happens.
    if(!TextUtils.isEmpty(realUrl) && playManager.playInfo != null){
      if(playManager.playInfo.sources != null && playManager.playInfo.sources.getByDefinition(playManager.toDefinition(playManager.definition)) != null && playManager.playInfo.sources.getByDefinition(playManager.toDefinition(playManager.definition)).resource != null){
        playManager.playInfo.sources.getByDefinition(playManager.toDefinition(playManager.definition)).resource.uri = realUrl;
      }
    }
    playManager.firstPlay = false;
    playManager.startPlay();
  }

  @Override
  protected String doInBackground(String... params) {
    return resolveRealUrl(params);
  }

  protected void onPostExecute(String url) {
    onUrlResolved(url);
  }
}

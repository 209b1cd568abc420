package com.jalvobex.parse.util;

import android.app.Activity;

import com.jalvobex.bean.ParseSourceBackupUrlBean;
import com.jalvobex.bean.VideoSegBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.Md5Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParseUtils {

	public final static String TAG = ParseUtils.class.getSimpleName();

	/**
	 * 备用地址的播放地址：分段视频各段地址以"|"连接，否则取第一段
	 */
	public static String getUrl(ParseSourceBackupUrlBean bakUrl) {
		if (bakUrl.urlList == null || bakUrl.urlList.isEmpty()) {
			return "";
		}
		if (!bakUrl.isSeg) {
			return bakUrl.urlList.get(0).url;
		}
		StringBuilder sb = new StringBuilder();
		for (VideoSegBean seg : bakUrl.urlList) {
			if (seg != null && seg.url != null && seg.url.length() != 0) {
				sb.append(seg.url).append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * 把m3u8播放列表下载到缓存目录，列表中的相对地址改为绝对地址，返回本地文件路径；
	 * 下载失败时返回原地址
	 */
	public static String getLocalPathfromNetUrl(final String url, Activity activity) {
		final File file = new File(activity.getCacheDir(), Md5Utils.md5(url) + ".m3u8");
		// 调用方在主线程，下载放到后台线程，最多等10秒
		Thread download = new Thread() {
			@Override
			public void run() {
				downloadPlaylist(url, file);
			}
		};
		download.start();
		try {
			download.join(10000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return file.exists() ? file.getAbsolutePath() : url;
	}

	static void downloadPlaylist(String url, File file) {
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		BufferedReader in = null;
		Writer out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			out = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
			URL base = new URL(url);
			for (String line; (line = in.readLine()) != null;) {
				String trimmed = line.trim();
				if (trimmed.length() > 0 && !trimmed.startsWith("#")) {
					line = new URL(base, trimmed).toString();
				}
				out.write(line);
				out.write("\n");
			}
			in.close();
			out.close();
			conn.disconnect();
			temp.renameTo(file);
		} catch (Exception e) {
			Logger.error(TAG, "m3u8 download error:" + e.toString());
			closeQuietly(out);
			temp.delete();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}

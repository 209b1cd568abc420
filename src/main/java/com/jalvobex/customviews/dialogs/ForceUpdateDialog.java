/*
 * Shows an update notice; once the user confirms, it downloads the new APK on a background thread,
 * shows its progress and starts installation. setData must be called first, since the confirm
 * button reads the version name and download URL from the stored UpdateAppBean. The thread reports
 * to mDownloadHandler by message: 1 carries the finished file path for installation, and 2 carries
 * a percentage in arg1. Message 3 resets progress and brings the confirm button back for a retry.
 * Back still dismisses the dialog but touching outside does not.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ForceUpdateDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView txt_title, txt_content;
	private LinearLayout pro_container;
	private ProgressBar pro_download;
	private TextView txt_progress;
	private Button btn_confirm;
	Activity mContext;
	UpdateAppBean mUpdateAppBean;
	private final String TAG = "ForceUpdateDialog";
	/**
	 * Fixed file name, so each download replaces the previous APK in the same folder.
	 */
	String apkFileName = "jalvobex.apk";

	public ForceUpdateDialog(Context context) {
		super(context, R.style.Smzdm_Theme_Dialog);
		mContext = (Activity) context;
		setContentView(R.layout.dialog_force_update);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		DisplayMetrics outMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (outMetrics.widthPixels * 0.9);
		this.getWindow().setAttributes(params);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_content = (TextView) findViewById(R.id.txt_content);
		pro_container = (LinearLayout) findViewById(R.id.pro_container);
		pro_download = (ProgressBar) findViewById(R.id.pro_download);
		txt_progress = (TextView) findViewById(R.id.txt_progress);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * Swaps the description and confirm button for the progress bar. Message 3 later restores the
	 * button but not the description.
	 */
	private void changeToProgress() {
		pro_container.setVisibility(View.VISIBLE);
		btn_confirm.setVisibility(View.GONE);
		txt_content.setVisibility(View.GONE);
	}

	/**
	 * 关闭流
	 * 
	 * @param is
	 * @param os
	 * @param conn
	 * @throws IOException
	 */
	final void closeStreamAndConn(InputStream is, OutputStream os, HttpURLConnection conn)
			throws IOException {
		// Each resource is closed only if it was opened, so this can be called at any point in the
		// download, including after an early failure.
		if (is != null)
			is.close();
		if (os != null)
			os.close();
		if (conn != null)
			conn.disconnect();
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            消息
	 */
	final void sendMsg(Message msg) {
		mDownloadHandler.sendMessage(msg);
	}

	/**
	 * 设置下载进度
	 * 
	 * @param value
	 */
	final void setDownloadProgress(int value) {
		pro_download.setProgress(value);
		txt_progress.setText(value + "%");
	}

	/**
	 * 处理下载更新后下载信息的显示及结果
	 */
	Handler mDownloadHandler = new Handler() {

		// Built with the no-argument Handler constructor, it runs on the looper of the thread that
		// created the dialog, so views can be changed here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				if (data != null) {
					String apkFilePath = data.getString("apkFilePath");
					data.getString("packageName");

					CommonUtils.installApk(mContext, apkFilePath);

				}

				break;
			case 2:
				// 设置下载进度
				setDownloadProgress(msg.arg1);
				break;
			case 3:
				setDownloadProgress(0);
				ToastUtils.showShort("下载失败，请重试");
				pro_container.setVisibility(View.GONE);
				btn_confirm.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 根据URL下载新版本文件
	 */
	public void downloadNewVersion(final String path) {

		new Thread() {

			@Override
			public void run() {
				String destination;
				URL url;
				int length = 0;
				int count = 0;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;

				// 1.根据URL创建URL的对象
				try {
					url = new URL(path);
					// The APK goes to a folder under external storage when it is mounted,
					// otherwise under the app's internal files directory.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						destination = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator + "jalvobex" + File.separator;
					} else
						destination = mContext.getFilesDir().getAbsolutePath() + File.separator
								+ "jalvobex" + File.separator;
					File fileParent = new File(destination);
					if (!fileParent.exists())
						fileParent.mkdirs();
					Logger.log(TAG, "强制更新下载:destination:" + destination);
					File file = new File(destination, apkFileName);

					Logger.log(TAG, file.getAbsolutePath());
					// An existing file is deleted and recreated, so the append-mode stream below
					// starts writing into an empty file.
					if (!file.exists()) {
						file.createNewFile();
					} else {
						file.delete();
						file.createNewFile();
					}
					fos = new FileOutputStream(file, true);

					conn = (HttpURLConnection) url.openConnection();

					// Connecting and reading each time out after 6 seconds; a timeout throws,
					// which ends in the catch block and message 3.
					conn.setReadTimeout(6000);
					conn.setConnectTimeout(6000);
					if (conn.getResponseCode() == 200) {
						long downloadSize = conn.getContentLength();
						long availableSize = StorageUtils.getAvailableSpace(StorageUtils
								.getVideoDownloadDir());

						// When the server sends no length, getContentLength returns -1 and this
						// check passes. When space is short, the connection is closed and no
						// handler message is sent.
						if (downloadSize > availableSize) {
							ToastUtils.showShort("存储空间不足");
							closeStreamAndConn(is, fos, conn);
						} else {
							is = conn.getInputStream();
							length = conn.getContentLength();
							Logger.log(TAG, "获取的流的大小为:" + length);

							Message msg;
							if (is != null) {
								byte[] buff = new byte[1024];
								while (true) {
									int numread = is.read(buff);
									if (numread == -1) {
										break;
									}
									count += numread;
									if (numread > 0) {
										fos.write(buff, 0, numread);
										fos.flush();
										// 发送msg
										msg = mDownloadHandler.obtainMessage();
										msg.what = 2;
										// Percentage of bytes received so far, or 0 when the
										// length is unknown; for example 512 of 2048 bytes gives
										// (512/2048)*100 = 25.
										int progress = length > 0 ? (int) ((count / (float) length) * 100) : 0;
										msg.arg1 = progress;
										sendMsg(msg);
									} else {
										if (count > 0)
											Logger.log(TAG, "lengt=0 不能再继续获取了!");
										else
											Logger.log(TAG, "抱歉，数据流中没有任何数据，文件不存在!");
										break;
									}
								}
								Logger.log(TAG, "下载的总长度为count:" + count);

								closeStreamAndConn(is, fos, conn);

								// Message 1 carries the saved file path, which the handler passes
								// to CommonUtils.installApk; the dialog then closes.
								msg = mDownloadHandler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putString("apkFilePath", destination + apkFileName);
								bundle.putString("packageName", mContext.getPackageName());
								msg.setData(bundle);
								msg.what = 1;
								sendMsg(msg);
								cancel();

							}
						}
					} else {
						Logger.log(TAG, "抱歉，您发送请求获得的返回码为非成功状态");
						closeStreamAndConn(is, fos, conn);
						mDownloadHandler.sendEmptyMessage(3);
					}

				} catch (Exception e) {
					// Any failure here closes whatever was opened and sends message 3, so the UI
					// returns to the retry state. This covers a malformed URL, file errors and
					// timeouts.
					e.printStackTrace();
					Logger.log("ForceUpdateDialog", "下载看片神器出错！！！");
					try {
						closeStreamAndConn(is, fos, conn);
					} catch (IOException ignored) {
					}
					Message msg = mDownloadHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msg.setData(bundle);
					msg.what = 3;
					sendMsg(msg);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			try {
				// Throws if setData has not been called; the catch prints the error and the dialog
				// stays unchanged.
				setTitle("看片神器:" + mUpdateAppBean.version.name);
				changeToProgress();
				downloadNewVersion(mUpdateAppBean.version.url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void setContent(String content) {
		txt_content.setText(content);
	}

	public void setData(UpdateAppBean appBean) {
		mUpdateAppBean = appBean;
		setContent(mUpdateAppBean.version.desc);
	}

	/**
	 * Overloads Dialog.setTitle for String arguments so the text goes into the layout's own title
	 * view, not the window title.
	 */
	public void setTitle(String title) {
		txt_title.setText(title);
	}
}

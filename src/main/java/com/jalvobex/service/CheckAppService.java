package com.jalvobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 检测应用是否在运行的服务：在TCP 2323端口监听（ServerAcceptTask），
 * 能连上这个端口即说明应用在运行。服务销毁时关闭端口。
 */
public class CheckAppService extends Service {

	ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new ServerAcceptTask(this)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

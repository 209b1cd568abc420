/*
 * Runs a task on its own thread and delivers the before and after callbacks to the main thread.
 * The callbacks go through a Handler bound to the main Looper. run posts onPreExecute and blocks
 * until it finishes, then calls doInBackground on the current thread and posts onPostExecute with
 * the result.
 */
package com.letv.ads.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * 异步请求等不同线程来回切换类<br/>
 * 特定方法只能在特定线程运行<br/>
 * 
 * <pre>
 * onPreExecute 主线程中运行
 * doInBackground 非主线程运行
 * onPostExecute 主线程中运行
 * </pre>
 * 
 */
public abstract class LetvSimpleAsyncTask<T> extends Thread implements LetvSimpleAsyncTaskInterface<T>{

	protected Context context;
	private Handler handler;
	boolean isCancel = false;

	public LetvSimpleAsyncTask(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	private void postUI(Runnable runnable){
		Thread thread = Thread.currentThread();
		Looper looper = Looper.getMainLooper();
		// Off the main thread the runnable is queued to run later; on the main thread it runs at
		// once, so calling run there directly would also run doInBackground on the main thread.
		if(thread != looper.getThread()){
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}


	/**
	 * 是否取消请求调用过程。注意，只是改变成功失败返回调用标识，但是不修改真实的异步进行过程 
	 */
	public void cancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * 查看是否取消过
	 */
	public boolean isCancel(){
		return isCancel;
	}

	@Override
	public final void run() {
		// From a worker thread this only posts, so wait until onPreExecute has run before
		// starting doInBackground.
		final CountDownLatch preLatch = new CountDownLatch(1);
		postUI(new Runnable() {

			@Override
			public void run() {
				try {
					onPreExecute();
				} finally {
					preLatch.countDown();
				}
			}});

		try {
			preLatch.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and ends without calling doInBackground or
			// onPostExecute.
			Thread.currentThread().interrupt();
			return;
		}

		if(!isCancel){
			final T result = doInBackground();
			if(!isCancel){
				postUI(new Runnable() {

					@Override
					public void run() {
						// Cancel is checked again because it can be set after posting and before
						// the main thread runs this.
						if(!isCancel){
							onPostExecute(result);
						}
					}
				});
			}
		}

	}
}

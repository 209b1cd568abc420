package com.letv.sdk.yisou.video.play.async;

import android.os.Handler;
import android.os.Looper;

/**
 * <br>
 * 类描述:线程池
 * <br>
 * 功能详细描述:复写doInBackground方法，进行耗时操作。
 * <br>
 *
 * @param <Progress>
 * @param <Result>
 */
public abstract class LetvAsyncTask<Progress, Result> extends LetvBaseTaskImpl {

	private Handler mHandler;

	/**
	 * Bound to the main looper, so a task built on any thread still posts its callbacks to the UI
	 * thread.
	 */
	public LetvAsyncTask() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Runs on the calling thread before {@link #doInBackground()}.
	 *
	 * @see #publishProgress
	 * @see #onProgressUpdate
	 */
	protected void onPreExecute() {
	}

	/**
	 * Override this method to perform a computation on a background thread.
	 * This method can call {@link #publishProgress} to publish updates
	 * on the UI thread.
	 *
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	protected abstract Result doInBackground();

	/**
	 * Runs on the UI thread after {@link #doInBackground}. The
	 * specified result is the value returned by {@link #doInBackground}.
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 * @see #onPreExecute
	 * @see #doInBackground
	 */
	@SuppressWarnings("unused")
	protected void onPostExecute(Result result) {
		// Marks the task cancelled after delivery, so later publishProgress calls are dropped.
		// Overrides that skip super leave it unmarked.
		isCancel = true;
	}

	/**
	 * Runs on the UI thread after {@link #publishProgress} is invoked.
	 * The specified values are the values passed to {@link #publishProgress}.
	 *
	 * @see #publishProgress
	 * @see #doInBackground
	 */
	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * 开始
	 */
	public final void execute() {
		// onPreExecute runs synchronously on the caller before the task is queued.
		onPreExecute();
		mThreadPool.addNewTask(this);
	}

	/**
	 * This method can be invoked from {@link #doInBackground} to
	 * publish updates on the UI thread while the background computation is
	 * still running. Each call to this method will trigger the execution of
	 * {@link #onProgressUpdate} on the UI thread.
	 *
	 * @param values
	 * @see #onProgressUpdate
	 * @see #doInBackground
	 */
	@SuppressWarnings("unchecked")
	protected final void publishProgress(final Progress... values) {
		if (!isCancel) {
			postUI(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
		}
	}

	@Override
	public boolean run() {
		// Checked before the work and again on the UI thread, so a cancel that arrives while the
		// result is in flight suppresses onPostExecute.
		if (!isCancel) {

			final Result result = doInBackground();

			postUI(new Runnable() {
				@Override
				public void run() {
					if (!isCancel) {
						onPostExecute(result);
					}
				}
			});
			// true means the work ran; false means the task was cancelled before starting.
			return true;
		}
		return false;
	}

	private void postUI(Runnable runnable) {
		// On the main thread the runnable runs inline instead of being posted, so it finishes
		// before postUI returns.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mHandler.post(runnable);
		} else {
			runnable.run();
		}
	}
}

package com.letv.ads.http;

/**
 * Callbacks that LetvSimpleAsyncTask.run invokes in order: pre, background, then post.
 */
public interface LetvSimpleAsyncTaskInterface<T> {
	public void onPreExecute();
	public T doInBackground();
	public void onPostExecute(T result);
}

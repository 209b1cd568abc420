package com.fennelin.ecom.mads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务基类. onPreExecute runs on the calling thread, doInBackground on a pool thread and
 * onPostExecute on the main thread. Tasks run side by side, so a long download does not hold up a
 * config request.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    public final AsyncTaskBase<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }

    /**
     * 在主线程执行
     */
    protected void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

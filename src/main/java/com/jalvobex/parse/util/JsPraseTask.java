/*
 * Parses a video page URL off the UI thread. It first runs the script update check, then calls the
 * script's getUrl function with the first execute argument. The result, which may be null, goes to
 * the callback on the UI thread.
 */
package com.jalvobex.parse.util;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvobex.log.Logger;

/**
 * JS解析任务类（异步）
 */
public class JsPraseTask extends AsyncTask<String, String, String> {
    public static String jsFileName = "parseVideo.js";
    public Context androidctx;
    public JSInvokeResultCallback callback;


    public JsPraseTask(Context ctx, JSInvokeResultCallback callback) {
        this.androidctx = ctx;
        this.callback = callback;
    }


    @Override
    protected String doInBackground(String... params) {
        // Exactly one argument, the URL, is expected, and execute with no arguments fails here.
        String url = params[0];
        // Checking before every parse means getUrl runs the newest verified script. The call waits
        // if another check holds the lock.
        CheckJsFileUpdataTask.checkJsUpdate(androidctx);
        String result = JsPluginUtils.invokePluginMethod(androidctx, JsPluginUtils.MethodName.getUrl, new String[]{url});
        Logger.debug("androidjs", "js result:" + result);
        return result;
    }

    @Override
    protected void onPostExecute(String jsonData) {
        super.onPostExecute(jsonData);
        // The callback must be non-null, and it receives null when the plugin is missing or the
        // script call failed.
        callback.onResult(jsonData);
    }

}

/*
 * Keeps the video-parsing script current by asking a server for a newer version and installing it
 * in the app's files directory. The current version comes from running the script's own getVersion
 * function through JsPluginUtils, and it is sent to the server as the cversion parameter. When the
 * JSON reply has code 200, the script is downloaded from the given URL to a temporary file and
 * moves into place only if its MD5 matches the reply's hash. checkJsUpdate is static and
 * synchronized, so this task and JsPraseTask take turns running it.
 */
package com.jalvobex.parse.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalvobex.api.ApiUrl;
import com.jalvobex.log.Logger;
import com.jalvobex.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查JS 文件是否需要升级
 */
public class CheckJsFileUpdataTask extends AsyncTask<String, String, String> {

    public static final String TAG = CheckJsFileUpdataTask.class.getSimpleName();

    public Context actCtx;
    public static String jsFileName = "parseVideo.js";

    /**
     * A null context is not stored, so actCtx stays null and that null reaches checkJsUpdate.
     */
    public CheckJsFileUpdataTask(Context ctx) {
        if (ctx == null) {
            return;
        }
        actCtx = ctx;
    }


    @Override
    protected String doInBackground(String... params) {
        // Any execute arguments are ignored, and the task always returns null because the outcome
        // shows only in the files directory.
        checkJsUpdate(actCtx);
        return null;
    }


    /**
     * Holding the class lock keeps two checks from writing the same temp file or replacing the
     * live script at the same time.
     */
    public synchronized static void checkJsUpdate(Context context) {
        //1.检查是否有对应插件，如果没有则安装
        JsPluginUtils.checkAndInstallPlugin(context);

        // The version comes from the installed script, either the downloaded copy or the asset
        // copy. A null or empty result, for example when the plugin is missing or the call fails,
        // skips the check entirely.
        String version = JsPluginUtils.invokePluginMethod(context, JsPluginUtils.MethodName.getVersion, new String[0]);
        if (TextUtils.isEmpty(version)) {
            return;
        }
        // Network, JSON and cast errors land in the empty catch below, which ends the check and
        // leaves the current script as it is.
        try {
            Log.i("androidjs", "js 当前版本" + version);
            // The added parameter starts with '&', so it relies on the built URL already having a
            // query part.
            String req = ApiUrl.buildUrl("/n/api/plugin")+"&cversion="+version;
            Log.i("androidjs", "js 检查是否有升级版本的URL:" + req);
            URL url = new URL(req);
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();
            hc.connect();
            InputStream in = hc.getInputStream();
            int size = 0;
            byte[] buf = new byte[1024];
            StringBuffer buffer = new StringBuffer();
            while ((size = in.read(buf)) != -1) {
                buffer.append(new String(buf, 0, size));
            }
            String result = buffer.toString();
            Logger.debug("androidjs", "js检查升级服务器返回的结果:" + result);
            JSONObject jObject = new JSONObject(result);
            // The code value is cast to Integer, so a non-integer code throws and ends the check
            // through the catch.
            if((Integer)jObject.get("code") == 200){
                JSONObject plugin = jObject.getJSONObject("plugin");
                String hash = plugin.getString("hash");
                String plugin_url = plugin.getString("url");
                HttpURLConnection download = (HttpURLConnection) new URL(plugin_url).openConnection();
                download.connect();
                InputStream stream = download.getInputStream();
                //先下载到temp文件，hash值与服务器返回的一致再替换
                File sdcard = context.getFilesDir();
                // The download goes to a separate temp name so that JSFileUtil.loadJsFile never
                // reads a file whose hash has not yet been checked.
                File jsFile_temp = new File(sdcard, JSFileUtil.jsFileName_temp);
                if(jsFile_temp.exists()){
                	jsFile_temp.delete();
                }
                jsFile_temp.createNewFile();
				FileOutputStream writer = new FileOutputStream(jsFile_temp);
				size = 0;
				buf = new byte[1024];
				while ((size = stream.read(buf)) != -1) {
					writer.write(buf, 0, size);
				}
				if(stream != null){
					stream.close();
				}
				writer.close();
				String new_hash = Md5Utils.md5OfFile(jsFile_temp.getAbsolutePath());
				// On a hash mismatch the temp file stays and the live script is untouched. The
				// next check deletes the stale temp file before downloading again.
				if(new_hash!=null&&new_hash.equalsIgnoreCase(hash)){
					Logger.debug("androiodjs","下载之后的js文件的Hash值等于原来的,即将替换");
					File jsFile = new File(context.getFilesDir(), JSFileUtil.jsFileName);
					if(jsFile.exists()){
						jsFile.delete();
					}
					// The file is renamed within the same directory. The boolean result is not
					// checked, so a failed rename goes unnoticed.
					jsFile_temp.renameTo(jsFile);
				}
            }
           
        } catch (Exception e) {

        }
    }
}

/*
 * Resolves a Location into a city name off the UI thread by requesting a URL built from its
 * coordinates and scanning detail.results in the JSON reply for entries whose dtype is "AD". The
 * name is stored through CommonUtil.saveCity and then, on the UI thread, appended to the caller's
 * StringBuffer, which is how the caller receives it.
 */
package com.fennelin.users.analysis.common;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationAddressTask extends AsyncTask<String, String, String> {

    private final Location location;
    /**
     * Owned by the caller; it is only appended to, never cleared.
     */
    private final StringBuffer resultStr;
    private final Context context;

    LocationAddressTask(Location location, Context context, StringBuffer resultStr) {
        this.location = location;
        this.context = context;
        this.resultStr = resultStr;
    }

    @Override
    protected String doInBackground(String... arg0) {
        String resultString = "";
        // A missing location skips both the request and saveCity, and the empty result leaves the
        // caller's buffer unchanged.
        if (location == null) {
            return resultString;// 无结果
        }
        // Longitude is passed before latitude, so the format string's placeholders must follow
        // that order.
        String locationUrl = String.format(CommonConfig.GOOGLE_GPS_ADDRESS, location.getLongitude(), location.getLatitude());
        HttpClient mHttpClient = new DefaultHttpClient();
        HttpGet mGet = new HttpGet(locationUrl);
        HttpResponse httpResponse = null;
        try {
            httpResponse = mHttpClient.execute(mGet);
            HttpEntity entity = httpResponse.getEntity();
            // The body is decoded with the charset CommonUtil.getEncode picks for this entity, and
            // lines are joined with no separator.
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), CommonUtil.getEncode(entity)));
            StringBuffer outputStr = new StringBuffer();
            String temp = null;
            while (true) {
                temp = reader.readLine();
                if (temp == null) {
                    break;
                } else {
                    outputStr.append(temp);
                }
            }
            resultString = outputStr.toString();
            if (resultString != null && resultString.length() > 0) {
                JSONObject obj = new JSONObject(resultString);
                JSONObject obj_to_detail = new JSONObject(obj.get("detail").toString());
                JSONArray array = new JSONArray(obj_to_detail.getString("results").toString());
                // Cleared before the scan so a reply with no "AD" entry yields an empty string
                // rather than the raw JSON.
                resultString = "";
                for (int i = 0; i < array.length(); i++) {
                    // Each match overwrites the previous one, so with entries AD, X, AD the result
                    // is the second AD name after judgeCity.
                    if (array.getJSONObject(i).getString("dtype").equals("AD")) {
                        resultString = CommonUtil.judgeCity(array.getJSONObject(i).getString("name"));
                        CommonUtil.printELog("resultString", resultString);
                    }

                }
            }
        } catch (UnsupportedEncodingException e) {
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-getLocation", "", e);
        } catch (JSONException e) {
            // Only a JSON failure resets the result; the other handlers just log.
            resultString = "";
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-getLocation", "", e);
        } catch (ClientProtocolException e) {
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-getLocation", "", e);
        } catch (IOException e) {
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-getLocation", "", e);
        } finally {
            mGet.abort();
        }
        // Runs after failures too, so an empty string can be saved.
        CommonUtil.saveCity(context,resultString);

        return resultString;
    }

    // 处理结果
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread; appending means a reused buffer accumulates results.
        resultStr.append(result);
    }

}

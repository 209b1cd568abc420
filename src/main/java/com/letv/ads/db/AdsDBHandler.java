/*
 * Stores, looks up and removes ad JSON through a content provider, one row per ad key with the
 * JSON in the content column. Every method goes through the context's ContentResolver at the same
 * URI. saveAd uses has and remove to drop an existing row for the key before inserting. getAd
 * turns the stored JSON back into ad items using client info from the context.
 */
package com.letv.ads.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.converters.CommonAdDataConverter;
import com.letv.ads.util.ClientInfoUtil;
import com.letv.ads.util.LogInfo;

import java.util.ArrayList;

public class AdsDBHandler {
	public AdsDBHandler() {
	}
	/**
	 * 获取广告json
	 */
	public static ArrayList<CommonAdItem> getAd(Context context, String ad) {
		ArrayList<CommonAdItem> commonAdItemList = null;
		Cursor cursor = null;
		try {
	        // Only the first matching row is read; with a null cursor or no match the method
	        // returns null, not an empty list.
	        cursor = context.getContentResolver().query(AdsContentProviderForWB.URI_ADS, null, DBConstant.AD + "= ?", new String[]{ad}, null);
	        LogInfo.log("ads", "" + AdsContentProviderForWB.URI_ADS + "   AD   " + ad + "    " + context + "    " + cursor);
	        if (null != cursor && cursor.getCount() > 0) {
	        	cursor.moveToNext();
				String AdJsonStr = cursor.getString(cursor.getColumnIndexOrThrow(DBConstant.CONTENT));
                commonAdItemList = CommonAdDataConverter.convertWithJSONStrAndClientInfo(AdJsonStr, ClientInfoUtil.getBeginInfo(context));
	        }
		} finally {
		    // Closing in finally releases the cursor even when the column lookup or the conversion
		    // throws.
		    if(null != cursor && !cursor.isClosed()) {
		        cursor.close();
		    }
		}
		return commonAdItemList;
	}
	
	public static boolean has(Context context, String ad) {
		boolean has = false;
		Cursor cursor = null;
		try {
		    // Any matching row makes this true; a null cursor counts as absent.
		    cursor = context.getContentResolver().query(AdsContentProviderForWB.URI_ADS, null, DBConstant.AD + "=?", new String[]{ad}, null);
		    if (null == cursor) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                return false;
            } else {
                has = true;
            }
		} finally {
		    if(null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
		}
		return has;
	}
	
	/**
	 * 删除
	 */
	public static void remove(Context context, String ad) {
		context.getContentResolver().delete(AdsContentProviderForWB.URI_ADS, DBConstant.AD + "=?", new String[]{ad});
	}
	
	/**
	 * 存数据
	 */
	public static void saveAd(Context context, String ad, CommonAdItem commonAdItem) {
		//如果之前已经存过了， 进行删除
		if(has(context,ad)){
			remove(context,ad);
		}
		// A null item only clears the previous entry for the key, and nothing is inserted.
		if (commonAdItem != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DBConstant.AD, ad);
            contentValues.put(DBConstant.CONTENT, commonAdItem.AdJSONStr);
            context.getContentResolver().insert(AdsContentProviderForWB.URI_ADS, contentValues);
        }
	}
	
	
	/**
	 * Changes the matching row in place, without the delete-then-insert that saveAd does.
	 */
	public static void update(Context context, String ad, CommonAdItem commonAdItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DBConstant.AD, ad);
        contentValues.put(DBConstant.CONTENT, commonAdItem.AdJSONStr);
		context.getContentResolver().update(AdsContentProviderForWB.URI_ADS, contentValues, DBConstant.AD + "=?", new String[]{ad});
	}
	
	public static void clearAll(Context context) {
		// A null selection and null arguments delete every row at this URI.
		context.getContentResolver().delete(AdsContentProviderForWB.URI_ADS, null, null);
	}
}

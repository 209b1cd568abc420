/*
 * Reacts to app install and replace broadcasts by looking up the package among stored ad records.
 * For a match it may send a report request and install statistics, then drops the record and tries
 * to open the installed app.
 */
package com.fennelin.ecom.mads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fennelin.ecom.mads.download.AdManager;
import com.fennelin.ecom.mads.download.AdRecord;
import com.fennelin.ecom.mads.common.HttpRequest;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

public class AdBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName;
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // Package broadcasts carry a package:<name> data URI, so the scheme-specific part is
            // the package name.
            packageName = intent.getData().getSchemeSpecificPart();
            final String installedPackage = packageName;
            // Broadcasts about this app itself are ignored.
            if (installedPackage.equals(context.getPackageName())) return;
            final AdRecord record = AdManager.getInstance(context).findByPackageName(installedPackage);
            if (record != null) {
                Logger.logDebug("%s onReceive() > start onReceive packageName = %s,action = %s,find packageName = %s", "AdBroadcastReceiver", installedPackage, action, record.getPackageName());
                // Only records of type 10 that have a report URL send this request, with m=3
                // appended as a query parameter.
                if (record.getType() == 10 && !TextUtils.isEmpty(record.getReportUrl())) {
                    new HttpRequest(record.getReportUrl() + "&m=3", null).executeRequest(new Void[0]);
                }
                // Statistics need a nonzero platform id, a nonzero type and a publisher id; if any
                // is missing the report is skipped but the record is still removed.
                if (record.getPlatformId() != 0 && record.getType() != 0 && !TextUtils.isEmpty(record.getPublisherId())) {
                    StatisticsReporter.reportInstalled(record.getPlatformId(), record.getType(), record.getPublisherId());
                }
                // After removal, a later broadcast for the same package finds no record and does
                // nothing.
                AdManager.getInstance(context).removeRecord(record);
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage(installedPackage);
                if (null == launchIntent) {
                    Logger.logDebug("%s onReceive() > launch intent = null", "AdBroadcastReceiver");
                } else {
                    // The context here is not an activity, so starting one needs the new-task
                    // flag.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A launch failure is only logged, so the receiver still returns normally.
                    try {
                        context.startActivity(launchIntent);
                    } catch (Exception e) {
                        Logger.logDebug("%s onReceive() > start fail exception = %s", "AdBroadcastReceiver", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

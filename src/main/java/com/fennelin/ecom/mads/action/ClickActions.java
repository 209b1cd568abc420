package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.download.AdRecord;
import com.fennelin.ecom.mads.service.DownloadService;

import java.util.Map;

/**
 * 广告点击行为 by click type: 1 opens the link, 2 opens the installed app or downloads its APK
 * through DownloadService, 3 dials the number. source tells where the click came from (2 splash,
 * 9 native).
 */
public class ClickActions {
    private final int type;
    private final int source;

    private ClickActions(int type, int source) {
        this.type = type;
        this.source = source;
    }

    public static ClickActions create(int type, int source) {
        return new ClickActions(type, source);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void handle(Context context, Uri uri, Map<String, String> extras) {
        Logger.logDebug("%s handle > type = %s, source = %s, uri = %s", "ClickActions", type, source, uri);
        Intent intent = null;
        if (type == 1) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if (type == 2) {
            String pkg = extras.get("apk_pkNname");
            if (!TextUtils.isEmpty(pkg)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            }
            if (intent == null) {
                AdRecord record = new AdRecord();
                record.setAdType(toInt(extras.get("apk_adType")));
                record.setPublisherId(extras.get("apk_publisherId"));
                record.setPlatformId(toInt(extras.get("apk_platformId")));
                record.setAdId(extras.get("apk_adId"));
                record.setPackageName(pkg);
                record.setReportUrl(extras.get("apk_activate_url"));
                record.setDownloadUrl(uri.toString());
                context.startService(new Intent(context, DownloadService.class).setAction("add_to_download")
                        .putExtra("apk", record).putExtra("channel", AdEnvironment.getChannel()));
                return;
            }
        } else if (type == 3) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.logWarningWithError(e, "%s start %s fail", "ClickActions", intent);
            }
        }
    }
}

package com.jalvobex.yy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.jalvobex.api.VideoApi;
import com.jalvobex.util.ToastUtils;

import java.io.File;

/**
 * @说明: YY美女主播: 插件(YY客户端)的检查、下载和进入主播直播间
 */
public class YYLiveShowUtils {
    //YY客户端的包名, 与 APPInstalledReceiver 收到的安装包一致
    static final String PLUGIN_PACKAGE = "com.duowan.mobile.kpsq";
    //插件安装包的下载目录
    public static final String PLUGINS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "jalvobex" + File.separator + "plugins" + File.separator;
    /**下载目录是否创建成功**/
    public static boolean isCreateFileSucess = false;

    /**
     * 创建下载目录, 结果记在 isCreateFileSucess
     */
    public static void createFile() {
        File dir = new File(PLUGINS_PATH);
        isCreateFileSucess = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * 插件安装包的保存路径
     */
    static String getPluginApkPath() {
        return PLUGINS_PATH + UpdateService.appName + ".apk";
    }

    /**
     * 插件已安装返回 true; 未安装时获取插件的下载地址并开始下载, 返回 false
     */
    public static boolean isPluginApkInstalled(Context context, HostYYBean bean) {
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if (UpdateService.isDownloading) {
                ToastUtils.showShortCached("插件正在下载，请稍候");
            } else {
                VideoApi.getYYPluginInfo(new PluginInfoCallback(context));
            }
            return false;
        }
    }

    /**
     * 打开YY客户端进入主播的直播间
     */
    public static void skipToYYShow(Context context, HostYYBean bean) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.actionUrl));
            intent.setPackage(PLUGIN_PACKAGE);
            //可能从广播接收器中调用
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCached("无法进入直播间，请稍后再试！");
        }
    }
}

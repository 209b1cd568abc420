/*
 * Wraps the AdMaster tracking SDK's shared Countly instance behind a lazily created singleton, so
 * callers can initialise the SDK, report exposures and clicks, resolve click-through URLs and
 * recognise AdMaster hosts. Initialisation runs once, on a background thread. The reporting and
 * lookup methods forward straight to Countly.sharedInstance() with the caller's URL and ArkModel.
 */
package com.letv.adlib.model.services;

import android.content.Context;

import cn.com.mma.mobile.tracking.api.Countly;
import cn.com.mma.mobile.tracking.bean.ArkModel;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.utils.ConfigurationUtil;

import java.net.URI;

/**
 * admaster SDK 初始化、数据采集上报、点击管理
 **/
public class AdMasterService
{
    private static AdMasterService instance;
    private Boolean hasInited = false;

    private AdMasterService()
    {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static AdMasterService Instance()
    {
        if (null == instance)
        {
            instance = new AdMasterService();
        }
        return instance;
    }

    /**
     * 通过admaster的sdk获取点击跳转url
     *
     * @param url         需要重定向的url
     * @param arkModel    传进来的点击admaster url所需要的一些关键信息
     * @return 处理过的admaster点击url
     */
    public String getClickThrough(String url, ArkModel arkModel)
    {
        return Countly.sharedInstance().getClickThroughUrl(url, arkModel);
    }

    /**
     * 初始化admaster的一些设置，只执行一次，在后台线程中进行
     *
     * @param context  SDK初始化使用
     * @param fileName 配置文件路径
     */
    public void initAdMasterService(final Context context, final String fileName)
    {
        if (false == hasInited)
        {
            // The flag is set before the thread starts, so a later call on the same instance
            // returns at once, even while SDK setup is still running.
            hasInited = true;

            // SDK setup runs off the calling thread. The debug flag is read when the thread runs,
            // not when this method is called.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Countly.sharedInstance().init(context, fileName);
                    Countly.sharedInstance().setLogState(ARKDebugManager.isShowDebugInfo);
                }
            }).start();
        }
    }


    /**
     * 判断传入的URL是否为AdMaster的URL
     *
     * @param uri
     * @return
     */
    public Boolean isAdMasterUrl(URI uri)
    {
        // A null URI or a URI without a host is never an AdMaster URL.
        if ((uri != null) && (uri.getHost() != null))
        {
            // This is a substring match, so any host that contains the configured domain anywhere,
            // subdomains included, counts as AdMaster.
            if (uri.getHost().indexOf(ConfigurationUtil.getInstance().getAdMasterDomain()) >= 0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 发送统计数据
     *
     * @param url 表示点击的URL
     * @param arkModel 表示各种需要统计的信息，可以从adData和clientInfo中拿到，具体请参照 buildArkModel @ AdTrackingService.java
     */
    public void sendClickTracking(String url, ArkModel arkModel)
    {
        Countly.sharedInstance().onClick(url, arkModel);
    }


    public void sendCustomTracking(String event_name, String event_tag) throws Exception
    {
        throw new Exception("还没有实现");
    }


    /**
     * 发送曝光数据
     *
     * @param url 表示曝光的URL
     * @param arkModel 同上
     */
    public void sendTracking(String url, ArkModel arkModel)
    {
        Countly.sharedInstance().onExpose(url, arkModel);
    }


    /**
     * 更新ArkModel 的最新SDK统计时间
     *
     * @param uploadTimeSpan
     * @param currentTimeStamp
     */
    public void setLastCSTimeSpan(String uploadTimeSpan, Long currentTimeStamp)
    {
        // Throws NumberFormatException if uploadTimeSpan is not a decimal long, and Countly is
        // then left unchanged.
        Long time = Long.parseLong(uploadTimeSpan);

        Countly.sharedInstance().updateCSTimeSpan(time, currentTimeStamp);
    }
}

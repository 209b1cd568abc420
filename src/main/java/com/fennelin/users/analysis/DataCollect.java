/*
 * Static entry point for an analytics layer that the host app calls around each screen, and for
 * events, errors, behaviors, custom logs, location and device info. onResume and onPause record
 * screen visits, session ids and time spent into a database and into shared preferences, using
 * static fields shared by every caller. Most calls wrap their work in a Runnable passed to
 * Excutor.submit that synchronizes on lock, so records are written one at a time. onResume must
 * run before the matching onPause, because onPause measures from beginTime and start. Each record
 * kind goes through its own collector class, each built with a fixed integer argument.
 */
package com.fennelin.users.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennelin.users.analysis.buildreport.ReportBuilder;
import com.fennelin.users.analysis.collect.ActivityCollect;
import com.fennelin.users.analysis.collect.BehaviorCollect;
import com.fennelin.users.analysis.collect.CustomCollect;
import com.fennelin.users.analysis.collect.DatabaseAdapater;
import com.fennelin.users.analysis.collect.EnventCollect;
import com.fennelin.users.analysis.collect.ExceptionCollect;
import com.fennelin.users.analysis.common.CommonConfig;
import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.Excutor;
import com.fennelin.users.analysis.common.GZip;
import com.fennelin.users.analysis.common.LogUtils;
import com.fennelin.users.analysis.common.OpenUDID;
import com.fennelin.users.analysis.common.Scaner;
import com.fennelin.users.analysis.common.Send;
import com.fennelin.users.analysis.common.TrafficMonitoring;
import com.fennelin.users.analysis.entity.ActivityEntity;
import com.fennelin.users.analysis.entity.BehaviorEntitiy;
import com.fennelin.users.analysis.entity.CustomEntitiy;
import com.fennelin.users.analysis.entity.EventEntitiy;
import com.fennelin.users.analysis.exception.GlobalHandler;
import com.fennelin.users.analysis.listener.MyLocationListenner;
import com.fennelin.users.analysis.listener.OnLocationReceivedListener;
import com.fennelin.users.analysis.mobilephoneInfo.MobilePhoneInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so session state is per process and not per caller.
 */
public class DataCollect {
    static final String LOG_TAG = DataCollect.class.getName();

    /**
     * Set by onResume and read by onPause. While it is still 0, onPause would report the whole
     * epoch-millis clock as elapsed time.
     */
    private static long beginTime = 0;

    /**
     * start_millis, end_millis, duration and end form the snapshot that getJSONObject writes to
     * preferences. start is set on resume, and end and duration are set on pause.
     */
    private static String start_millis = null;
    private static long start = 0;
    private static String end_millis = null;
    private static long end = 0;
    private static String duration = null;
    /**
     * Created lazily, and replaced in saveActivityLogInfOnResume when isSessionTimeout reports
     * true.
     */
    private static String session_id = null;
    private static String activities = null;
    /**
     * Holds the activity name captured on pause, which becomes the refer activity of the next
     * resume.
     */
    private static String preActivity = null;

    /**
     * These three fields are used only by the deprecated initBaiduMap and requestBdLocation(), and
     * by setOnLocationReceivedListener.
     */
    private static MyLocationListenner myListener = null;
    private static LocationClient mLocationClient = null;
    private static OnLocationReceivedListener locationReceivedListener = null;
    /**
     * Set by trySubmitMobileInfo when no city is known yet, so the host can check
     * isNeedSubmitModileInfo and retry later.
     */
    private static boolean needSubmitModileInfo = false;

    /**
     * Shared monitor for the background tasks, so that database and preference updates from
     * different calls never interleave.
     */
    static Object lock = new Object();

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private DataCollect() {
    }

    /**
     * 程序退出
     */
    public static void exit(Context context) {
        // Closes the shared database adapter, so it should be the last call made into this class.
        DatabaseAdapater.getDatabaseAdapater(context).close();

    }

    /**
     * 生成seesion
     */
    private static String generateSeesion(Context context)

    {
        // OpenUDID is synced with the application context before the id is read.
        OpenUDID.syncContext(context.getApplicationContext());
        String openUDIDszStringWiththeEsuo = OpenUDID.getCorpUDID("com.fennelin");

        // Session id is the UDID text followed by the current millis, for example "abc" and 12345
        // give "abc12345". A null UDID becomes the prefix "null" through String.valueOf.
        return new StringBuilder(String.valueOf(openUDIDszStringWiththeEsuo)).append(System.currentTimeMillis()).toString();

    }

    /**
     * Builds the snapshot stored under "fennelin_agent_activity". isSessionTimeout later reads
     * back its "activities" and "end" keys. end is stored as a number, and the other fields as
     * strings.
     */
    private static JSONObject getJSONObject(Context context) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session_id", session_id);
            jsonObject.put("start_millis", start_millis);
            jsonObject.put("end_millis", end_millis);
            jsonObject.put("duration", duration);
            jsonObject.put("end", end);
            jsonObject.put("activities", activities);
        } catch (JSONException e) {
            // A JSONException leaves the object holding whatever keys were put before the failure.
            CommonUtil.printELog(LOG_TAG + "-getJSONObject", "", e);
        }

        return jsonObject;
    }

    /**
     * Same settings as setLocationOption, but returned so that each fresh LocationClient can apply
     * them.
     */
    private static LocationClientOption getLocationOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false); // 是否打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型 bd09ll,bd09
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setScanSpan(0);
        return option;
    }

    /**
     * 获取sessed_id
     */
    public static String getSessionId(Context context) {
        // Generated only once. If generation throws, the field stays null, null is returned, and
        // the next call tries again.
        if (null == session_id) {
            try {
                session_id = generateSeesion(context);
            } catch (Exception e) {
                CommonUtil.printELog(LOG_TAG + "-getSessionId", "", e);
            }
        }
        return session_id;
    }

    /**
     * 初始化百度地图
     */
    @Deprecated
    public static void initBaiduMap(Context context) {
        // The weak reference is read back while context is still strongly held, so mContext equals
        // context and the check only filters a null argument.
        Context mContext = new WeakReference<Context>(context).get();
        if (mContext != null) {
            CommonUtil.printDLog("fennelin_sdk", " --> initBaiduMap");
            // The listener receives whatever setOnLocationReceivedListener stored, so that call
            // has to come first for the callback to be set.
            myListener = new MyLocationListenner(mContext, locationReceivedListener);
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(myListener);
            setLocationOption();
            mLocationClient.requestLocation();
        }
    }

    public static boolean isFirstRun(Context context) {
        // True only when MobilePhoneInfo.getFirst returns 1.
        return MobilePhoneInfo.getFirst(context) == 1 ? true : false;
    }

    public static boolean isNeedSubmitModileInfo() {
        return needSubmitModileInfo;
    }

    /**
     * 判断两次连接是否超时
     */
    public static boolean isSessionTimeout(Context context, String currentActivity) {
        boolean isTimeout = Boolean.FALSE;

        // Mode 0 is Context.MODE_PRIVATE. The file and key match the ones written in
        // saveOnPauseInfoToPreferences.
        SharedPreferences preferences = context.getSharedPreferences("common_prefs", 0);
        String activitStmp = preferences.getString("fennelin_agent_activity", "");

        // No stored snapshot, or malformed JSON, yields false.
        if (!"".equals(activitStmp)) {
            try {
                JSONObject jsonObject = new JSONObject(activitStmp);

                // Timeout requires the same activity as the snapshot and an elapsed time past the
                // threshold. For example, with end 10000, now 50000 and a threshold of 30000,
                // 40000 is greater than 30000, so it returns true. A different activity never
                // counts as a timeout.
                if (null != currentActivity
                        && currentActivity.equals(jsonObject.optString("activities"))
                        && System.currentTimeMillis() - jsonObject.optLong("end") > CommonConfig.SESSION_CONTINUE_MILLIS) {
                    isTimeout = Boolean.TRUE;
                }
            } catch (JSONException e) {
                CommonUtil.printELog(LOG_TAG + "-isSessionTimeout", "", e);
            }
        }
        return isTimeout;
    }

    /**
     * Installs GlobalHandler as the default uncaught-exception handler for all threads of the
     * process.
     */
    public static void onError(Context context) {
        Context ctx = new WeakReference<Context>(context).get();
        if (ctx != null) {
            Thread.setDefaultUncaughtExceptionHandler(GlobalHandler.getInstance(ctx));
        }
    }

    /**
     * Queues the exception record. If the context has been collected by the time the task runs,
     * nothing is stored.
     */
    public static void onError(Context context, final Class<?> klass, final Exception e) {
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                Context context = reference.get();
                if (context != null) {
                    ExceptionCollect exceptionCollect = new ExceptionCollect(2);

                    exceptionCollect.collect(context, LogUtils.getExceptionEntity(e), false);
                }
            }
        });
    }

    /**
     * Delegates with no extra map. The catch only covers failures while queuing, because the
     * record itself is built on the executor.
     */
    public static void onEvent(Context context, String eventId, String value) {
        try {
            onEvent(context, eventId, value, null);
        } catch (Exception e) {
            CommonUtil.printELog(LOG_TAG + "-submitUserBehavior", "", e);
        }
    }

    public static void onEvent(Context context, final String eventId, final String value, final Map<String, String> map) {
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                // Serialized with the other background tasks through the shared lock.
                synchronized (lock) {
                    Context context = reference.get();

                    try {

                        JSONObject commonjsonObject = new JSONObject();
                        String commonJsonString = "";

                        // A null or empty map gives an empty event_info string, not "{}".
                        if (null != map && map.size() > 0) {
                            commonjsonObject = new JSONObject(map);

                            commonJsonString = commonjsonObject.toString();
                        }

                        EventEntitiy eventEntitiy = new EventEntitiy();
                        eventEntitiy.setEvent_id(eventId);
                        eventEntitiy.setStatus(value);
                        eventEntitiy.setTime(String.valueOf(System.currentTimeMillis()));
                        eventEntitiy.setEvent_info(commonJsonString);
                        // The entity is built even when the context is gone, but it is stored only
                        // while the context is still reachable.
                        if (context != null) {
                            EnventCollect enventCollect = new EnventCollect(6);
                            enventCollect.collect(context, eventEntitiy, false);
                        }
                    } catch (Exception e) {
                        // getClass() here names the anonymous Runnable, not DataCollect.
                        CommonUtil.printELog(getClass().getName(), e.getMessage());
                    }
                }
            }
        });
    }

    public static void onPause(final Context context) {
        // Elapsed time is taken on the calling thread before queuing, so the time the task waits
        // in the executor is not counted.
        final long sessionTime = System.currentTimeMillis() - beginTime;

        CommonUtil.printDLog("fennelin_sdk_sesionTime", sessionTime + "");
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    Context ctx = reference.get();
                    if (ctx != null) {
                        // Order matters. The last stored activity row gets its use time and
                        // traffic first, and then the preferences snapshot is overwritten with the
                        // end time that the next resume's timeout check reads.
                        updateActivityLogInfOnPause(context, sessionTime);
                        saveOnPauseInfoToPreferences(context);
                    }
                }
            }
        });
    }

    public static void onResume(Context context) {
        // Set synchronously, so the next onPause measures from this call and not from when the
        // task runs.
        beginTime = System.currentTimeMillis();
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    Context context = reference.get();
                    if (context != null) {
                        // Saving the visit decides the session, and that decision reads the
                        // snapshot left by the previous onPause.
                        saveActivityLogInfOnResume(context);
                        Scaner.scan(context);
                    }
                }
            }
        });
    }

    @Deprecated
    public static void onStart(Context context) {
        // no need process
    }

    @Deprecated
    public static void requestBdLocation() {
        // Requires initBaiduMap first, because mLocationClient is null until then.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
        mLocationClient.stop();
    }

    /**
     * Does nothing when CommonUtil reports no network. Otherwise it makes a one-off client per
     * call and runs start, request and stop in order.
     */
    public static void requestBdLocation(Context context,
                                         OnLocationReceivedListener locationReceivedListener) {
        if (CommonUtil.isNetworkAvailable(context)) {

            try {
                // This local client shadows the static mLocationClient, so the deprecated fields
                // are left untouched.
                LocationClient mLocationClient = new LocationClient(context);
                mLocationClient.registerLocationListener(new MyLocationListenner(context,
                        locationReceivedListener));
                mLocationClient.setLocOption(getLocationOptions());
                mLocationClient.start();
                mLocationClient.requestLocation();
                mLocationClient.stop();
            } catch (Exception e) {
                CommonUtil.printELog(LOG_TAG, e.getMessage());
            }
        }
    }

    static void saveActivityLogInfOnResume(Context context) {
        // The current activity name is taken from CommonUtil. A null name is stored as an empty
        // string below.
        activities = CommonUtil.getActivityName(context);

        CommonUtil.printDLog(LOG_TAG + "-saveActivityLogInfOnResume", preActivity + ":" + activities);
        ActivityEntity activityEntity = new ActivityEntity();
        activityEntity.setTime(String.valueOf(System.currentTimeMillis()));

        CommonUtil.printDLog(LOG_TAG + "-saveActivityLogInfOnResume", preActivity + ":" + activities);

        activityEntity.setRefer_activity(null == preActivity ? "" : preActivity);
        activityEntity.setCurrent_activity(null == activities ? "" : activities);

        CommonUtil.printDLog("fennelin_sdk", activityEntity.getRefer_activity() + " ---> " + activityEntity.getCurrent_activity());
        // Total send and receive counts for this app's uid are stored as a baseline.
        // updateActivityLogInfOnPause subtracts them later, for example 7000 at pause minus 5000
        // here gives 2000.
        activityEntity.upTraffic = TrafficMonitoring.monitoringEachApplicationSend(Process.myUid());
        activityEntity.downTraffic = TrafficMonitoring.monitoringEachApplicationReceive(Process.myUid());
        boolean needSession = false;
        // A new session starts when none exists yet, or when the same activity resumes after the
        // threshold. Only then is collect(mContext, true) called before the visit row is saved.
        if (null == session_id || isSessionTimeout(context, activities)) {
            needSession = true;
            session_id = generateSeesion(context);
        }

        Context mContext = new WeakReference<Context>(context).get();
        if(mContext != null){
            ActivityCollect activityCollect = new ActivityCollect(3);
            if (needSession) {
                activityCollect.collect(mContext, needSession);
            }
            activityCollect.saveLogDataToDb(mContext, activityEntity);
        }
        // preActivity is replaced here only when it is already set and does not contain
        // "fennelin". Otherwise it keeps the name saved on pause.
        if (null != preActivity && !preActivity.contains("fennelin")) {
            preActivity = activities;
        }
        // start is set last, and saveOnPauseInfoToPreferences computes duration as end minus
        // start.
        start_millis = CommonUtil.getTime();
        start = System.currentTimeMillis();
    }

    /**
     * Same flow as requestBdLocation(Context, listener), but with no result callback passed to the
     * listener.
     */
    public static void saveLocation(Context context) {
        if (CommonUtil.isNetworkAvailable(context)) {
            try {
                LocationClient mLocationClient = new LocationClient(context);
                mLocationClient.registerLocationListener(new MyLocationListenner(context, null));
                mLocationClient.setLocOption(getLocationOptions());
                mLocationClient.start();
                mLocationClient.requestLocation();
                mLocationClient.stop();
            } catch (Exception e) {
                CommonUtil.printELog(LOG_TAG, e.getMessage());
            }
        }
    }

    static void saveOnPauseInfoToPreferences(Context context) {

        // This name becomes the refer activity for the next resume.
        preActivity = CommonUtil.getActivityName(context);

        end_millis = CommonUtil.getTime();
        end = System.currentTimeMillis();

        // For example, start 1000 and end 4500 give "3500". If no resume ran, start is 0 and
        // duration equals end.
        duration = end - start + "";

        JSONObject jsonObject = getJSONObject(context);

        CommonUtil.printDLog(LOG_TAG + "-saveOnPauseInfoToPreferences", "" + jsonObject);

        SharedPreferences preferences = context.getSharedPreferences("common_prefs", 0);
        // The write is guarded by SdkLock's preference lock, and commit() writes synchronously
        // before the task releases lock.
        synchronized (SdkLock.localSharedPreferencesLock) {
            preferences.edit().putString("fennelin_agent_activity", jsonObject.toString()).commit();
        }
    }

    /**
     * Each setter writes a static CommonConfig field, so the value applies to every later read in
     * the process.
     */
    public static void setCustomLogHost(String host) {
        CommonConfig.CUSTOM_LOG_HOST = host;
    }

    public static void setDebugMode(boolean isDebug) {
        CommonConfig.DebugMode = isDebug;
    }

    private static void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false); // 是否打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
    }

    public static void setLogNumToUpload(Context context, int logNum) {
        CommonUtil.SetCountLimited2Report(context, logNum);
    }

    @Deprecated
    public static void setOnLocationReceivedListener(Context context, OnLocationReceivedListener locationReceivedListener) {
        DataCollect.locationReceivedListener = locationReceivedListener;
    }

    public static void setSDKLogHost(String host) {
        CommonConfig.UPLOAD_USERINFO_PATH = host;
    }

    /**
     * Changes the threshold used by isSessionTimeout, in milliseconds.
     */
    public static void setSessionContinueMillis(long sessionContinueMillis) {
        CommonConfig.SESSION_CONTINUE_MILLIS = sessionContinueMillis;
    }

    /**
     * Runs on the executor under lock. It uploads device info only when it has not been marked
     * sent, or when the channel id or app version differs from the saved one.
     */
    private static void submitMobileInfo(final Context context) {

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        String channelIdRealTime = CommonUtil.getChannelIdRealTime(context);
                        //true 标示渠道发生改变
                        boolean needUpdateChannelId = !CommonUtil.getPreChannelId(context).equals(channelIdRealTime);
                        //true 标示版本发生改变
                        boolean needUpdateVersion = !CommonUtil.getPreVersion(context).equals(CommonUtil.getVersion(context));

                        if (!CommonUtil.getMInfoFlag(context) || needUpdateChannelId ||
                                needUpdateVersion) {
                            CommonUtil.printDLog("fennelin_sdk", "重新上传MobileInfo");
                            //同步OpenUDID
                            OpenUDID.syncContext(context.getApplicationContext());
                            //重新上传MobileInfo,同时更新渠道号和版本信息
                            //更新渠道号：
                            if (needUpdateChannelId) {
                                CommonUtil.printDLog("fennelin_sdk", "渠道id发生改变：");
                                // The old previous id is saved as the last id before it is
                                // overwritten, so both values stay available.
                                CommonUtil.setLastChannelId(context, CommonUtil.getPreChannelId(context));
                                CommonUtil.setPreChannelId(context, channelIdRealTime);
                                CommonUtil.setChannelId(context, channelIdRealTime);
                            }
                            //更新版本信息
                            if (needUpdateVersion) {
                                CommonUtil.printDLog("fennelin_sdk", "版本发生改变：");
                                CommonUtil.savePreVersion(context, CommonUtil.getVersion(context));
                            }
                            MobilePhoneInfo mMobilePhoneInfo = new MobilePhoneInfo(context);
                            JSONObject encapsulationInfo = mMobilePhoneInfo.encapsulationInfo();

                            // The report builder and the send call both use the argument 0.
                            ReportBuilder mReportBuilder = new ReportBuilder(context,
                                    0);

                            String report = encapsulationInfo.toString();
                            CommonUtil.printDLog("fennelin_sdk", "提交mobileInfo ---> " + report);
                            // The sent flag is set only when the compressed report is built. If
                            // building fails, the flag stays false and a later call retries.
                            if (mReportBuilder.buildReport(GZip.compress_(context, report), 0)) {
                                CommonUtil.setMInfoFlag(context, true);
                                Send send = Send.getSend();
                                send.sendReport(context, 0);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtil.printELog(LOG_TAG + "-submitMobileInfo", "", e);
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread, without the executor or lock, and marks the behavior as not
     * first-run.
     */
    public static void submitUserBehavior(Context context, final String eventId, final String value) {
        try {
            Context mContext = new WeakReference<Context>(context).get();
            if (mContext != null) {
                BehaviorCollect behaviorCollect = new BehaviorCollect(5);
                BehaviorEntitiy behaviorEntitiy = new BehaviorEntitiy(eventId,
                        String.valueOf(System.currentTimeMillis()), value);
                behaviorEntitiy.setFirsRun(false);
                behaviorCollect.collect(mContext, behaviorEntitiy, false);
            }
        } catch (Exception e) {
            CommonUtil.printELog(LOG_TAG, e.getMessage());
        }
    }

    public static void submitUserBehaviors(Context context, final String eventId, final Map<String, String> extInfos) {
        Context mContext = new WeakReference<Context>(context).get();
        try {
            // The value is wrapped as {"data":1,"values":{...}} and stored as the behavior's value
            // string.
            JSONObject object = new JSONObject();
            object.put("data", 1);
            object.put("values", new JSONObject(extInfos));

            if (mContext != null) {
                BehaviorCollect behaviorCollect = new BehaviorCollect(5);
                BehaviorEntitiy behaviorEntitiy = new BehaviorEntitiy(eventId,
                        String.valueOf(System.currentTimeMillis()), object.toString());
                behaviorEntitiy.setFirsRun(false);
                behaviorCollect.collect(mContext, behaviorEntitiy, false);
            }

        } catch (JSONException e) {
            CommonUtil.printELog(LOG_TAG + "-submitUserBehaviorStart", "", e);
        }

    }

    /**
     * Queues the upload only once CommonUtil has a city. needSubmitModileInfo is cleared as soon
     * as the task is queued, not when the upload finishes.
     */
    public static void trySubmitMobileInfo(final Context context) {
        String city = CommonUtil.getCityInfo(context);
        if (!TextUtils.isEmpty(city)) {
            CommonUtil.printDLog("fennelin_sdk", "  --> submit city #" + city);
            submitMobileInfo(context);
            needSubmitModileInfo = false;
        } else {
            CommonUtil.printDLog("fennelin_sdk", "  --> setCity");
            needSubmitModileInfo = true;
        }
    }

    /**
     * Skips the city check and always queues the task, which still applies its own flag, channel
     * and version checks.
     */
    public static void trySubmitMobileInfoForce(Context context) {
        submitMobileInfo(context);
    }

    static void updateActivityLogInfOnPause(Context context, long lastElapsedTimesTmp) {
        // Elapsed time of 0 or less leaves the stored rows unchanged.
        if (lastElapsedTimesTmp > 0) {
            List<ActivityEntity> entities = DatabaseAdapater.getDatabaseAdapater(context).getActivities();

            if (null != entities && entities.size() > 0) {
                // Only the last row from getActivities is updated, which is the visit saved by the
                // latest resume.
                ActivityEntity entity = entities.get(entities.size() - 1);
                String cycle = entity.getUse_time();
                // An empty or null use time counts as 0, and elapsed time is added to it. For
                // example, "1200" plus 800 gives "2000".
                entity.setUse_time(String.valueOf((null == cycle || "".equals(cycle) ? 0 : Long.parseLong(cycle))
                        + lastElapsedTimesTmp));

                // Turns the baseline saved on resume into the traffic used during this visit.
                entity.upTraffic = TrafficMonitoring.monitoringEachApplicationSend(Process.myUid()) - entity.upTraffic;
                entity.downTraffic = TrafficMonitoring.monitoringEachApplicationReceive(Process.myUid()) - entity.downTraffic;

                DatabaseAdapater.getDatabaseAdapater(context).updateActivity(entity);
                ActivityCollect activityCollect = new ActivityCollect(3);
                activityCollect.collect(context, false);
            }
        }
    }

    /**
     * Runs all four collectors synchronously on the calling thread, without lock, in the order
     * events, exceptions, activities, behaviors. Custom logs are not included.
     */
    public static void uploadAllLogsOnQuit(Context context) {
        Context mContext = new WeakReference<Context>(context).get();
        if (mContext != null) {
            EnventCollect enventCollect = new EnventCollect(6);
            enventCollect.collectSyn(mContext, null);

            ExceptionCollect exceptionCollect = new ExceptionCollect(2);
            exceptionCollect.collectSyn(mContext, null);

            ActivityCollect activityCollect = new ActivityCollect(3);
            activityCollect.collectSyn(mContext, null);

            BehaviorCollect behaviorCollect = new BehaviorCollect(5);
            behaviorCollect.collectSyn(mContext, null);
        }

    }

    /**
     * Queued version of the upload. The four collectors are called with a null entity, in the same
     * order as uploadAllLogsOnQuit, while holding lock.
     */
    public static void uploadAllLogsOnStart(Context context) {
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    Context context = reference.get();
                    if (context != null) {
                        EnventCollect enventCollect = new EnventCollect(6);
                        enventCollect.collect(context, null, false);

                        ExceptionCollect exceptionCollect = new ExceptionCollect(2);
                        exceptionCollect.collect(context, null, false);


                        ActivityCollect activityCollect = new ActivityCollect(3);
                        activityCollect.collect(context, null, false);

                        BehaviorCollect behaviorCollect = new BehaviorCollect(5);
                        behaviorCollect.collect(context, null, false);
                    }
                }
            }
        });
    }

    public static void uploadCustomLog(Context context, final Map<String, Object> customParams) {
        final WeakReference<Context> reference = new WeakReference<Context>(context);

        Excutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        JSONObject commonjsonObject = new JSONObject();
                        String customLog = "";

                        // A null or empty map gives an empty custom_log string.
                        if (null != customParams && customParams.size() > 0) {
                            commonjsonObject = new JSONObject(customParams);

                            customLog = commonjsonObject.toString();
                        }

                        CustomEntitiy customEntitiy = new CustomEntitiy();
                        customEntitiy.setCustom_log(customLog);

                        Context context = reference.get();
                        if (context != null) {
                            // Custom logs use collector argument 100, and the entity is stored
                            // only while the context is still reachable.
                            CustomCollect customCollect = new CustomCollect(100);
                            customCollect.collect(context, customEntitiy, false);
                        }
                    } catch (Exception e) {
                        CommonUtil.printELog(getClass().getName(), e.getMessage());
                    }
                }
            }
        });
    }
}

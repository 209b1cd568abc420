/*
 * Background service that receives statistic entries by intent, tries to send them at once, and
 * keeps unsent ones in per-type files under a "logger" folder. onCreate builds four channels and
 * posts a start message through the handler. Each log_received intent runs a RealtimeSendTask on
 * TaskExecutor, while log_saved intents only store the entry. The sending flag under stateLock,
 * the channel list and the counters are shared by the main thread, executor workers and
 * SendThread. Intents with a nonzero NOTIFY_TYPE extra go to NotifyHelper instead.
 */
package com.valsaro.player.statistic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.valsaro.player.apkmanager.NotifyHelper;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.net.entity.NotificationDetail;
import com.valsaro.player.statistic.channel.BackupLogChannel;
import com.valsaro.player.statistic.channel.CatonLogChannel;
import com.valsaro.player.statistic.channel.LogChannel;
import com.valsaro.player.statistic.channel.LogFailListener;
import com.valsaro.player.statistic.channel.LogSentListener;
import com.valsaro.player.statistic.channel.RealtimeLogChannel;
import com.valsaro.player.statistic.channel.SvvLogChannel;
import com.valsaro.player.util.HttpSender;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.NetworkUtils2;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogService extends Service {

    final Counters counters = new Counters(this);

    /**
     * getChannel maps type 1 to this SvvLogChannel, type 0 to the RealtimeLogChannel, 2 to the
     * CatonLogChannel and 3 to the BackupLogChannel.
     */
    private SvvLogChannel realtimeChannel;
    private RealtimeLogChannel pendingChannel;
    private CatonLogChannel catonChannel;
    private BackupLogChannel svvChannel;

    private final Object stateLock = new Object();
    /**
     * Set by startSending and cleared by stopSending or onDestroy; it only gates new start
     * messages, and SendThread here never reads it.
     */
    private boolean sending = false;
    private SendThread sendThread;

    /**
     * startSending posts message 0 here; SendThread.finish removes any that are still queued.
     */
    final Handler handler = new SendHandler(this);

    /**
     * Filled once by initChannels and scanned by getChannelForFile to match file suffixes.
     */
    private final List<LogChannel> channels = new ArrayList<LogChannel>();

    Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppContext.init(appContext);
        // Counts restart with each new service instance.
        counters.reset();
        initChannels();
        startSending();
    }

    @Override
    public void onDestroy() {
        // Only the flag is cleared; a running SendThread is not interrupted here.
        setSending(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        int nofifyType = 0;
        if (intent != null) {
            nofifyType = intent.getIntExtra("NOTIFY_TYPE", 0);
            // A nonzero NOTIFY_TYPE routes the intent to handleNotification and skips log
            // handling.
            if (nofifyType != 0) {
                handleNotification(nofifyType, intent);
                // 2 is START_NOT_STICKY: after the system kills the service, it is not recreated
                // until a new start request arrives.
                return 2;
            }
        }
        handleIntent(intent);
        return 2;
    }

    /**
     * handle intent
     */
    private void handleIntent(Intent intent) {

        // A null intent or one without an action is ignored, and secPath keeps its previous value.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // Overwritten by every log intent, and set to null if the extra is missing; the static
        // field is shared by the whole process.
        secPath = intent.getStringExtra("com.sohu.app.logsystem.param.log_secpath");
        Logger.info("LogService", "PATH_SECSO= " + secPath);

        String action = intent.getAction();
        // log_saved stores the item without trying to send it, while log_received tries an
        // immediate send first.
        if ("com.sohu.app.logsystem.cmd.log_saved".equals(action)) {
            LogItem item = (LogItem) intent.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
            if (item != null) {
                sendLog(item);
            }
        } else if ("com.sohu.app.logsystem.cmd.log_received".equals(action)) {
            LogItem item = (LogItem) intent.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
            if (item != null) {
                onLogReceived(item);
            }
        }
    }

    public static String secPath = "";

    /**
     * get file suffix
     */
    private String getFileSuffix(File file) {

        if (null == file) {
            return null;
        }

        String filename = file.getAbsolutePath();
        String ret = null;
        if (!TextUtils.isEmpty(filename)) {
            int pos = filename.lastIndexOf(".");
            if (pos != -1) {
                ret = filename.substring(pos);
            }
        }
        return ret;
    }

    /**
     * save log to the channel of its type
     */
    private void sendLog(LogItem item) {
        // A new SavedCallback is attached on each call, so a direct save only counts and does not
        // start the upload loop. The channel is shared, so these listeners replace any set by
        // RealtimeSendTask.
        LogChannel channel = getChannel(item.getType());
        SavedCallback savedCallback = new SavedCallback(this);
        channel.setSavedListener(savedCallback);
        channel.setFailListener(failCallback);
        channel.save(item);
    }

    /**
     * set sending
     */
    private void setSending(boolean sending) {
        synchronized (stateLock) {
            this.sending = sending;
        }
    }

    /**
     * is sending
     */
    final boolean isSending() {
        synchronized (stateLock) {
            return sending;
        }
    }

    /**
     * Any 2xx or 3xx status counts as delivered, e.g. 204 and 302 pass while 404 fails.
     */
    private boolean isHttpSuccess(int status) {
        return status >= HttpURLConnection.HTTP_OK
                && status < HttpURLConnection.HTTP_BAD_REQUEST;
    }

    /**
     * send url
     */
    boolean sendUrl(String url) {
        long start = System.currentTimeMillis();
        int ret = HttpSender.send(url, -1, false);
        Logger.info("LogService", "onSend, ret:" + ret + ",url:" + url + ", elapsed:" + (System.currentTimeMillis() - start));
        // A return of 0 from HttpSender.send is also taken as success, alongside HTTP 2xx and 3xx
        // statuses.
        return ret == 0 || isHttpSuccess(ret);
    }

    /**
     * get log channel
     */
    synchronized LogChannel getChannel(int type) {
        initChannels();
        LogChannel channel = null;
        switch (type) {
            case 0:
                channel = pendingChannel;
                break;
            case 1:
                channel = realtimeChannel;
                break;
            case 2:
                channel = catonChannel;
                break;
            case 3:
                channel = svvChannel;
                break;
            default:
                channel = null;
                break;
        }
        return channel;
    }

    /**
     * get the channel for the given file, matching the suffix of the file name
     * to the suffix of the channel name
     */
    LogChannel getChannelForFile(File file) {
        String suffix = getFileSuffix(file);
        LogChannel tempChannel;
        for (Iterator<LogChannel> it = channels.iterator(); it.hasNext(); ) {
            tempChannel = it.next();
            if (tempChannel.getSuffix().equalsIgnoreCase(suffix)) {
                return tempChannel;
            }
        }
        return null;
    }

    /**
     * stop the sending process
     */
    private void stopSending() {
        setSending(false);
    }

    /**
     * will get called when a new log is received, this will trigger the real
     * time send
     */
    private void onLogReceived(LogItem item) {
        Logger.info("LogService", "onReceived, item type:" + item.getType());
        counters.incReceived();
        TaskExecutor.getInstance().execute(new RealtimeSendTask(this, item));
    }

    /**
     * start the sending process if it is not running
     */
    final void startSending() {
        if (!isSending()) {
            setSending(true);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * @return true means real time send finished, otherwise false
     */
    final boolean trySend(LogItem item) {
        boolean sent = false;
        if (item.canSend() && waitForNetwork()) {
            String url = item.getUrl();
            Logger.info("LogService", "url=" + url);
            if (item.getType() == 2) {
                if (sendUrl(url)) {
                    sent = true;
                }
            } else {
                int i = 0;
                while (i++ < 3) {
                    if (sendUrl(url)) {
                        sent = true;
                        break;
                    }
                }
            }
        }
        return sent;
    }

    /**
     * Starts a new SendThread only when none exists or the previous one has ended.
     */
    final void startSendThread() {
        if (sendThread == null || !sendThread.isAlive()) {
            sendThread = new SendThread(this);
            sendThread.setName("send_thread");
            sendThread.start();
        }
    }

    /**
     * pick the file to send
     */
    final File getFileToSend() {
        File ret = null, dir = new File(getLogDir());
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (null != files && files.length != 0) {
                long maxTime = 0; // the latest file first
                String fileName = null;
                long timeStamp = 0;
                for (File f : files) {
                    try {
                        fileName = f.getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            int pos = fileName.lastIndexOf(".");
                            if (pos > 0) {
                                timeStamp = Long.parseLong(fileName.substring(0, pos));
                                if (timeStamp > maxTime) {
                                    maxTime = timeStamp;
                                    ret = f;
                                }
                            } else {
                                throw new RuntimeException("unexpected filename, no suffix");
                            }
                        } else {
                            throw new RuntimeException("unexpected empty filename");
                        }
                    } catch (Exception e) {
                        Logger.error("LogService", "getFileToSend e:" + e.toString());
                        f.delete(); // remove incorrect file
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Checks up to four times (i = 0 to 3) and sleeps one second after each failed check, so it
     * blocks about 4 s before returning false; the shown callers run it off the main thread.
     */
    final boolean waitForNetwork() {
        boolean ret = false;
        // delay send until network ready
        for (int i = 0; i <= 3; i++) {
            if (NetworkUtils2.isNetworkConnected(getApplicationContext())) {
                ret = true;
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.error("LogService", e.toString());
            }
        }
        return ret;
    }

    /**
     * initialize log channels
     */
    private void initChannels() {
        if (channels.isEmpty()) {
            if (realtimeChannel == null) {
                realtimeChannel = new SvvLogChannel(1);
                realtimeChannel.setDir(getLogDir());
                channels.add(realtimeChannel);
            }
            if (pendingChannel == null) {
                pendingChannel = new RealtimeLogChannel(1);
                pendingChannel.setDir(getLogDir());
                channels.add(pendingChannel);
            }

            if (catonChannel == null) {
                catonChannel = new CatonLogChannel(1);
                catonChannel.setDir(getLogDir());
                channels.add(catonChannel);
            }
            if (svvChannel == null) {
                svvChannel = new BackupLogChannel(1);
                svvChannel.setDir(getLogDir());
                channels.add(svvChannel);
            }
        }
    }

    /**
     * log folder name
     */
    final String getLogDir() {
        String path = getFilesDir() + File.separator + "logger";
        Logger.debug("LogService", "getLogDir:" + path);
        return path;
    }

    /**
     * Shared listener instances that every RealtimeSendTask attaches before saving.
     */
    final LogSentListener resendCallback = new ResendCallback(this);
    final LogFailListener failCallback = new FailCallback(this);

    /**
     * Type 1 passes the EXTRA_AID string to NotifyHelper.handleAid, and type 2 shows the
     * parcelable NotificationDetail; other types are only logged.
     */
    private void handleNotification(int type, Intent intent) {
        Logger.info("NotifyManager", "handleNotification type: " + type);
        switch (type) {
            case 1:
                String aid = intent.getStringExtra("EXTRA_AID");
                NotifyHelper.getInstance(this).handleAid(aid);
                break;
            case 2:
                NotificationDetail detail = intent.getParcelableExtra("ExTRA_NOTIFICATION_DETAIL");
                NotifyHelper.getInstance(this).showNotification(detail);
                break;
            default:
                break;
        }
    }
}

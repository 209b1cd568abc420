/*
 * Settings screen that shows stored boolean preferences from SettingPrefs as check boxes and
 * writes each one back when the user toggles it. It also offers rows for clearing the page cache,
 * choosing the storage card, checking for updates, feedback, rating in the app market, and the
 * about and guide pages. initView binds the widgets, initListener sends every check box to
 * onCheckedChanged and every clickable row to onClick, and initData fills the widgets from
 * preferences; initData reads fields that initView assigns, so it must run after it. Cache
 * clearing reports back through execute2, and the storage dialog reports back through
 * onStoragePathChosen.
 */
package com.jalvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.jalvobex.R;
import com.jalvobex.api.ApiUrl;
import com.jalvobex.api.ChannelUtils;
import com.jalvobex.app.ProApplication;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.customviews.dialogs.ChooseStoragePathDialog;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.InnerNavigationBar;
import com.umeng.fb.FeedbackAgent;

/**
 *
 * @function      设置
 *
 */

public class ActSetting extends ActBase implements CompoundButton.OnCheckedChangeListener, VoidCallback,
        ChooseStoragePathDialog.OnStoragePathChosen {

    /**
     * Log tag, used only by the debug line in onStoragePathChosen.
     */
    private final String TAG = "ActSetting";

    //是否勾选提醒
    private CheckBox checkPush, checkCompleteNotice, checkWifi,checkTraceless;
    // 清主页面缓存
    private RelativeLayout clearCacheLayout;
    //转屏
    private CheckBox checkOrientation;
    //自动播放下一集
    private CheckBox checkAutoNext;
    private TextView cacheSizeText;
    //存储路径
    private RelativeLayout storagePathLayout;
    //允许2G/3G/4G下播放
    private CheckBox  checkMobileDownload;
    private RelativeLayout orientationLayout;
    // 引导
    private TextView guideText;
    // 应用不错 有奖反馈
    private TextView feedbackText,aboutText,marketText;
    // navigationBar
    private InnerNavigationBar mNavigationBar;
    // 版本
    private TextView versionText, storageText;
    private RelativeLayout checkUpdateLayout;
    private Button backButton;
    /**
     * Set to the activity itself in onCreate; every toast, statistics call and intent in this
     * class uses it.
     */
    private Context context;

    /**
     * Asks CommonUtils for the cache size in bytes and shows it, formatted by StorageUtils, after
     * the "当前缓存" prefix; called on first load and again when clearing finishes.
     */
    private void updateCacheSize() {
        long size = CommonUtils.getCacheSize(context);
        String formatSize = StorageUtils.formatSize(size);
        cacheSizeText.setText("当前缓存"+formatSize);
    }

    /**
     * Completion callback: onClick passes this activity to CommonUtils.clearCacheAsync as its
     * VoidCallback, so the size label is re-read only after clearing reports back rather than
     * right after the click.
     */
    @Override
    public final void execute2() {
        ToastUtils.showShortCached("清除缓存完毕");
        updateCacheSize();
    }

    @Override
    protected void initData() {
        mNavigationBar.setTitle("设置");
        // Appends to the text already in the layout, so each call adds the version again; it
        // relies on running once per view.
        versionText.setText(versionText.getText() + CommonUtils.getVersionName(context));
        // Each default here must match the default used for the same key in onCheckedChanged;
        // otherwise a fresh install would show one state while the handler compares against
        // another, and the first toggle could be ignored.
        checkWifi.setChecked(SettingPrefs.getBoolean("check_wifi", true));
        checkMobileDownload.setChecked(SettingPrefs.getBoolean("allow_mobile_download",false));
        checkPush.setChecked(SettingPrefs.getBoolean("check_push", true));
        checkCompleteNotice.setChecked(SettingPrefs.getBoolean("complete_notice", false));
        checkTraceless.setChecked(SettingPrefs.getBoolean("check_traceless",false));
        checkOrientation.setChecked(SettingPrefs.getBoolean("allow_orientation",true));
        checkAutoNext.setChecked(SettingPrefs.getBoolean("allow_automatic_next", true));

        // Label choice: zero storage volumes gives "无SD卡"; otherwise the isExSDCard flag picks
        // external ("外置卡") or internal ("内置卡"). This matches the labels written by
        // onStoragePathChosen.
        if(StorageUtils.getStorageCount() <= 0){
            storageText.setText("无SD卡");
        }else if(SettingPrefs.getBoolean("isExSDCard", false)){
                storageText.setText("外置卡");
        }else {
            storageText.setText("内置卡");
        }
        updateCacheSize();
    }

    @Override
    protected void initListener() {
        // This activity is the single listener for all these views; onClick and onCheckedChanged
        // tell them apart by view id, so a new row also needs a case there.
        backButton.setOnClickListener(this);
        checkWifi.setOnCheckedChangeListener(this);
        checkMobileDownload.setOnCheckedChangeListener(this);
        checkPush.setOnCheckedChangeListener(this);
        checkCompleteNotice.setOnCheckedChangeListener(this);
        checkTraceless.setOnCheckedChangeListener(this);
        checkOrientation.setOnCheckedChangeListener(this);
        checkAutoNext.setOnCheckedChangeListener(this);
        guideText.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        storagePathLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        marketText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        backButton=(Button) findViewById(R.id.back_b);
        checkWifi = (CheckBox) findViewById(R.id.setting_check_wifi);
        checkMobileDownload= (CheckBox) findViewById(R.id.setting_check_mobile_download);
        checkPush = (CheckBox) findViewById(R.id.setting_check_push);
        checkCompleteNotice = (CheckBox) findViewById(R.id.setting_check_complete_notice);
        checkTraceless= (CheckBox) findViewById(R.id.setting_check_traceless);
        checkOrientation= (CheckBox) findViewById(R.id.setting_check_orientation);
        checkAutoNext=(CheckBox) findViewById(R.id.setting_check_automatic_next);
        orientationLayout= (RelativeLayout) findViewById(R.id.relative_orientation);
        guideText = (TextView) findViewById(R.id.setting_guide_tv);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_relative_update);
        storagePathLayout = (RelativeLayout) findViewById(R.id.relative_storage);
        versionText = (TextView) findViewById(R.id.setting_update_tv);
        feedbackText = (TextView) findViewById(R.id.friend_recommend_tv);
        aboutText = (TextView) findViewById(R.id.setting_about_tv);
        marketText = (TextView) findViewById(R.id.market_recommend_tv);
        storageText= (TextView) findViewById(R.id.storage_path_tv);
        clearCacheLayout= (RelativeLayout) findViewById(R.id.setting_clear_cache_ll);
        cacheSizeText= (TextView) findViewById(R.id.setting_clear_cache_tv);
        mNavigationBar = (InnerNavigationBar) findViewById(R.id.setting_title_layout);
        // The orientation row is hidden on API level 8 (Froyo) and below; its check box is still
        // bound and listened to, only not visible.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            orientationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every case acts only when the stored value differs from the new check state. That guard
     * makes setChecked calls during initData harmless: they write nothing, report nothing and show
     * no toast, because the value they set is the one just read. The inner setChecked with the
     * same state does not fire the listener again, so there is no loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        switch (button.getId()) {
        case R.id.setting_check_wifi:
            if(SettingPrefs.getBoolean("check_wifi", true) != isChecked){
                if (button.isChecked()) {
                    button.setChecked(true);
                    SettingPrefs.setBoolean("check_wifi", true);
                    ToastUtils.showShortCached("开启提醒");
                } else {
                    // The wifi prompt reports a statistics event only when it is switched off;
                    // switching it on writes the preference silently apart from the toast.
                    StatisticalUtil.getInstance(context)
                            .reportEvent("v_setting_close_warn", "设置-2G/3G/4G播放提醒关闭");
                    button.setChecked(false);
                    SettingPrefs.setBoolean("check_wifi", false);
                    ToastUtils.showShortCached("关闭提醒");
                }
            }
            break;
        case R.id.setting_check_mobile_download:
            if(SettingPrefs.getBoolean("allow_mobile_download",false) != isChecked){
                if (button.isChecked()) {
                    StatisticalUtil.getInstance(context).reportEvent("v_setting_allow_3g_offline", "设置-允许2G/3G/4G下缓存");
                    button.setChecked(true);
                    SettingPrefs.setBoolean("allow_mobile_download",  true);
                    ToastUtils.showShortCached("允许2G/3G/4G下缓存");
                } else {
                    button.setChecked(false);
                    SettingPrefs.setBoolean("allow_mobile_download",  false);
                    ToastUtils.showShortCached("不允许2G/3G/4G下缓存");
                }
            }
            break;
            case R.id.setting_check_push:
                if(SettingPrefs.getBoolean("check_push", true) != isChecked){
                    if (button.isChecked()) {
                        StatisticalUtil.getInstance(context).reportPushSetting(true);
                        button.setChecked(true);
                        SettingPrefs.setBoolean("check_push", true);
                        ToastUtils.showShortCached("开启推送消息");
                        // Beyond saving the flag, the push toggle starts or stops the Baidu push
                        // service right away, so the preference and the service state change
                        // together.
                        startBaiDuPush();
                    } else {
                        StatisticalUtil.getInstance(context).reportPushSetting(false);
                        button.setChecked(false);
                        SettingPrefs.setBoolean("check_push", false);
                        ToastUtils.showShortCached("关闭推送消息");
                        stopBaiduPush();
                    }
                }
                break;
        case R.id.setting_check_complete_notice:
            if(SettingPrefs.getBoolean("complete_notice",false) != isChecked){
                if (button.isChecked()) {
                    StatisticalUtil.getInstance(context).reportCompleteNoticeSetting(true);
                    button.setChecked(true);
                    SettingPrefs.setBoolean("complete_notice", true);
                    ToastUtils.showShortCached("开启缓存完成提醒");
                } else {
                    StatisticalUtil.getInstance(context).reportCompleteNoticeSetting(false);
                    button.setChecked(false);
                    SettingPrefs.setBoolean("complete_notice", false);
                    ToastUtils.showShortCached("关闭缓存完成提醒");
                }
            }
            break;
        case R.id.setting_check_traceless:
            if(SettingPrefs.getBoolean("check_traceless",false) != isChecked){
                if (button.isChecked()) {
                    StatisticalUtil.getInstance(context)
                            .reportTracelessSetting(true);
                    button.setChecked(true);
                    SettingPrefs.setBoolean("check_traceless",true);
                    // Only the flag and the toast are handled here; what no longer gets recorded
                    // depends on other code reading "check_traceless".
                    ToastUtils.showShortCached("已开启无痕浏览，不再记录您的播放和搜索历史");
                } else {
                    StatisticalUtil.getInstance(context)
                            .reportTracelessSetting(false);
                    button.setChecked(false);
                    SettingPrefs.setBoolean("check_traceless", false);
                    ToastUtils.showShortCached("已关闭无痕浏览");
                }
            }
            break;
            case R.id.setting_check_orientation:
                if(SettingPrefs.getBoolean("allow_orientation", true) != isChecked){
                    if (button.isChecked()) {
                        button.setChecked(true);
                        SettingPrefs.setBoolean("allow_orientation", true);
                        ToastUtils.showShortCached("开启播放器转屏");
                    } else {
                        button.setChecked(false);
                        // As with the wifi prompt, only the off direction of the orientation
                        // toggle is reported.
                        StatisticalUtil.getInstance(context).reportEvent("v_set_overturn_off","屏幕旋转关闭");
                        SettingPrefs.setBoolean("allow_orientation", false);
                        ToastUtils.showShortCached("关闭播放器转屏");
                    }
                }
                break;
            case R.id.setting_check_automatic_next:
                if(SettingPrefs.getBoolean("allow_automatic_next",true) != isChecked){
                    if (button.isChecked()) {
                        button.setChecked(true);
                        SettingPrefs.setBoolean("allow_automatic_next", true);
                        ToastUtils.showShortCached("已开启自动播放下一集");
                    } else {
                        button.setChecked(false);
                        SettingPrefs.setBoolean("allow_automatic_next", false);
                        ToastUtils.showShortCached("已关闭自动播放下一集");
                    }
                }
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch below then handles the ids this screen
        // owns, and unknown ids fall through to default.
        super.onClick(v);
        Intent intent=null;
        switch (v.getId()) {
            case R.id.friend_recommend_tv:
                StatisticalUtil.getInstance(context).reportEvent("v_setting_feedback_click", "设置-有奖反馈点击");
                FeedbackAgent agent = new FeedbackAgent(context);
                // sync is called before the feedback activity opens.
                agent.sync();
                agent.startFeedbackActivity();
                break;
            case R.id.setting_about_tv:
                intent = new Intent(context, ActAbout.class);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.market_recommend_tv:
                try {
                    StatisticalUtil.getInstance(context).reportEvent("v_setting_go_market", "设置-应用不错点击");
                    // Builds a market URI from this app's package name. FLAG_ACTIVITY_NEW_TASK is
                    // added, and any exception, such as no app handling market URIs, is caught and
                    // shown as "未找到本地应用市场！" instead of crashing.
                    Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "未找到本地应用市场！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_clear_cache_ll:
                StatisticalUtil.getInstance(context).reportEvent("v_setting_clear_cache", "设置-清除页面缓存点击");
                // Resets both stored long values to 0 before clearing, so code that reads these
                // keys sees zero after a cache clear.
                SettingPrefs.setLong("explodepoint_data_tag", 0L);
                SettingPrefs.setLong("home_hot_data_tag", 0L);
                // Clearing runs asynchronously with this activity as its callback; the two cache
                // directories below are deleted at once, without waiting for it.
                CommonUtils.clearCacheAsync(context,this);

                FileUtils2.deleteCacheDir(ApiUrl.buildUrl("/n/api/choice/hotchange"));
                FileUtils2.deleteCacheDir(ApiUrl.buildUrl("/n/api/baodian"));
                break;
            case R.id.setting_relative_update:
                // With no network, the method returns after the toast and never calls the update
                // check.
                if(!NetworkUtils2.isNetworkConnected(context)){
                    ToastUtils.showShortCached(
                            "网络异常，请检查网络！");
                    return;
                }
                CommonUtils.checkForUpdate(this, true);
                break;
            case R.id.relative_storage:
                // The click is reported even when the change is refused below.
                StatisticalUtil.getInstance(context).reportCacheDirSetting();
                // 有任务 不允许 切换
                if(!CommonUtils.isListEmpty(DownloadManager.getInstance().getDownloadingTasks())){
                    ToastUtils.showShortCached("您正在进行离线缓存，不能进行缓存路径修改");
                    break;
                }
                // Example: two or more volumes open the chooser, preselected from the stored
                // isExSDCard flag; exactly one volume, or zero, only shows a toast explaining why.
                int count = StorageUtils.getStorageCount();
                if(count >= 2){
                    new ChooseStoragePathDialog(context, this, SettingPrefs.getBoolean("isExSDCard",false)).show();
                }else if(1 == count){
                    ToastUtils.showShortCached("您只有一个存储卡，不能进行路径更改");
                }else{
                    ToastUtils.showShortCached("无SD卡，请安装SD卡");
                }
                break;
            case R.id.back_b:
                //返回
                finish();
                break;
            case R.id.setting_guide_tv:
                Intent intentGuide = new Intent(context, ActGuide.class);
                // Marks the guide as opened from settings, for ActGuide to read.
                intentGuide.putExtra("isFromSetting", true);
                context.startActivity(intentGuide);
                break;
            default:
                break;
        }
    }

    /**
     * context is assigned before super.onCreate, so it is already non-null if the base class runs
     * the init methods during that call.
     */
    protected void onCreate(Bundle savedInstanceState) {
        context=this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentLayout() {
        Logger.info("zq","ActSetting");
        return R.layout.activity_setting;
    }

    @Override
    public void onStoragePathChosen(String storagePath, boolean isExSDcard) {
        Logger.debug(TAG,"storage: storagePath" + storagePath + "isExSDCard" + isExSDcard);
        SettingPrefs.setBoolean("isExSDCard",isExSDcard);
        if(SettingPrefs.getBoolean("isExSDCard", false)){
            storageText.setText("外置卡");
            SettingPrefs.putString("ex_sdcard_path", storagePath);
        }else{
            storageText.setText("内置卡");
        }
    }

    //百度推送接口调用实例
    private void startBaiDuPush(){
        // Registers with the application context rather than the activity, using the channel's
        // push API key.
        PushManager.startWork(ProApplication.getInstance(), 0, ChannelUtils.getPushApiKey());
    }

    private void stopBaiduPush(){
        // stopWork is called only when push is reported as enabled.
        if (PushManager.isPushEnabled(ProApplication.getInstance())) {
            PushManager.stopWork(ProApplication.getInstance());
        }
    }
}

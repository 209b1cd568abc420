/*
 * Hosts the app's four main tabs, each a lazily created fragment inside one root container, and
 * keeps the radio-button bar in step with the tab on screen. showTab is the single place that
 * switches tabs, and it is reached from onCreate, from onNewIntent (the "willTab" extra) and from
 * onCheckedChanged when the user taps a button. On first use each fragment is added with a fixed
 * tag, and onCreate looks those tags up after a restore so that existing fragments are reused.
 * Back presses go first to registered Verifiable handlers. If none claims the press, the user must
 * press back twice within two seconds to stop downloads and finish the activity.
 */
package com.jalvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.fennelin.users.analysis.DataCollect;
import com.jalvobex.R;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.config.AppConfig;
import com.jalvobex.download.services.DownloadServiceController;
import com.jalvobex.fragments.home.FgChannel;
import com.jalvobex.fragments.home.FgExplodePoint;
import com.jalvobex.fragments.home.FgMy;
import com.jalvobex.fragments.home.FgRecommend;
import com.jalvobex.log.Logger;
import com.jalvobex.task.GidUpdateTask;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;
import com.selnofen.media.ThinkoEnvironment;

import java.util.ArrayList;

public class ActMain extends ActBase implements RadioGroup.OnCheckedChangeListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long lastBackPressTime;
    private RadioGroup radioGroup;
    private RadioButton recommendRadio;
    private RadioButton explodePointRadio;

    private RadioButton channelRadio;
    private RadioButton myRadio;

    private FgRecommend recommendFragment;
    private FgExplodePoint explodePointFragment;

    private FgChannel channelFragment;
    private FgMy myFragment;


    /**
     * Tab index 0–3 taken from the "willTab" extra in onCreate and onNewIntent; taps on the radio
     * bar do not update it.
     */
    public int selectedTab = 0;
    /**
     * Handlers offered each back press before the exit logic; the first whose isValid() is true
     * gets refresh() and consumes the press.
     */
    private ArrayList<Verifiable> pendingBackHandlers;
    private HandpickBean handpickBean;
    private ExplodePointBean explodePointBean;

    /**
     * Hides every fragment that already exists, then adds (first time) or shows the one for index
     * 0–3, so only one tab is visible after commit; an index outside 0–3 leaves all tabs hidden
     * and no button checked.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (channelFragment != null) {
            transaction.hide(channelFragment);
        }
        if (explodePointFragment != null) {
            transaction.hide(explodePointFragment);
        }
        switch (index) {
            case 0:
                if (recommendFragment == null) {

                    // The cached bean is passed as an argument only at creation; later changes to
                    // handpickBean do not reach an existing fragment, and a null field gives the
                    // fragment a null argument.
                    recommendFragment = new FgRecommend();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("handpickDataTemp", handpickBean);
                    recommendFragment.setArguments(bundle);
                    // The tag is what onCreate uses to find this fragment again after the activity
                    // is recreated; without it a restore would add a second, overlapping instance.
                    transaction.add(R.id.das_main_root, recommendFragment, "tab_recommend");
                } else {
                    transaction.show(recommendFragment);
                }
                // Keeps the radio bar matched when the tab is chosen from code; if this changes
                // the checked button while the listener is set, onCheckedChanged calls showTab
                // again with the same index, and that call finds the fragment field already set.
                recommendRadio.setChecked(true);
                break;
            case 1:
                if (explodePointFragment == null) {
                    explodePointFragment = new FgExplodePoint();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("explodePointTemp", explodePointBean);
                    explodePointFragment.setArguments(bundle);
                    transaction.add(R.id.das_main_root, explodePointFragment, "tab_explode_point");
                } else {
                    transaction.show(explodePointFragment);
                }
                explodePointRadio.setChecked(true);
                break;
            case 2:
                if (channelFragment == null) {

                    channelFragment = new FgChannel();
                    transaction.add(R.id.das_main_root, channelFragment, "tab_channel");
                } else {
                    transaction.show(channelFragment);
                }
                channelRadio.setChecked(true);
                break;
            case 3:
                Logger.verbose("cache test3", "setTabSelection 0");
                if (myFragment == null) {

                    myFragment = new FgMy();
                    transaction.add(R.id.das_main_root, myFragment, "tab_my");
                } else {
                    transaction.show(myFragment);
                }
                myRadio.setChecked(true);
                break;
        }
        // commitAllowingStateLoss does not throw when state has already been saved, for example
        // when onNewIntent arrives before onResume, but the change may be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Warns when the network type is 0 (the toast says the mobile network is in use) and when it
     * is -1 (no connection), then loads the cached beans that showTab hands to the first two tabs.
     */
    @Override
    protected void initData() {
        // 流量提醒
        if (NetworkUtils2.getNetworkType(context) == 0) {
            ToastUtils.showLongCached("当前使用的是移动网络，可能会产生流量费用.");
        } else if (NetworkUtils2.getNetworkType(context) == -1) {
            // 没有网络
            ToastUtils.showShortResAgain(R.string.no_connection);
        }
        pendingBackHandlers = new ArrayList<Verifiable>();
        handpickBean = ChannelCache.getHandpickBean();
        explodePointBean = ChannelCache.getExplodePointBean();


        try {
            long cacheSize = CommonUtils.getCacheSize(context);
            // Threshold is 30 × 1024 × 1024 = 31,457,280 bytes; a failure while measuring is only
            // printed, so startup goes on.
            if (cacheSize > 30 * 1024 * 1024) {
                CommonUtils.loadCacheInfo(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.das_main;
    }

    @Override
    protected void initListener() {
        radioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.das_main_menu_radio_group);
        channelRadio = (RadioButton) findViewById(R.id.das_main_menu_radio_channel);
        myRadio = (RadioButton) findViewById(R.id.das_main_menu_radio_my);
        recommendRadio = (RadioButton) findViewById(R.id.das_main_menu_radio_recommend);
        explodePointRadio = (RadioButton) findViewById(R.id.das_main_menu_radio_explode_point);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate, so it is ready for anything the base class runs during
        // creation, and torn down in onDestroy.
        ThinkoEnvironment.setUp(getApplicationContext());
        super.onCreate(savedInstanceState);
        StorageUtils.getDownloadRootPath(getApplicationContext());
        if (SettingPrefs.getBoolean(AppConfig.AUTO_UPDATE, false)) {
            int netType = NetworkUtils2.getNetworkType(context);
            // The update check runs only when the auto-update setting is on and the network type
            // is 1, which is neither the mobile-network value 0 nor the no-connection value -1.
            if (netType == 1) {
                Logger.info("autoup", "autoup");
                CommonUtils.checkForUpdate(ActMain.this, false);
            }
        }
        selectedTab = getIntent().getIntExtra("willTab", 0);
        // After recreation the fragment manager has already restored the tagged fragments, so the
        // fields are pointed at them; showTab then shows them instead of adding copies.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            recommendFragment = (FgRecommend) fm.findFragmentByTag("tab_recommend");
            explodePointFragment = (FgExplodePoint) fm.findFragmentByTag("tab_explode_point");
            channelFragment = (FgChannel) fm.findFragmentByTag("tab_channel");
            myFragment = (FgMy) fm.findFragmentByTag("tab_my");
        }
        showTab(selectedTab);
        new GidUpdateTask(context).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThinkoEnvironment.tearDown();
    }

    @Override
    public void onBackPressed() {
        // Handlers are tried in insertion order, and the loop stops at the first valid one.
        if (pendingBackHandlers != null && pendingBackHandlers.size() != 0) {
            for (Verifiable handler : pendingBackHandlers) {
                if (handler.isValid()) {
                    handler.refresh();
                    return;
                }
            }
        }
        long currentTime = System.currentTimeMillis();
        // Example: a toast press at t=10000 followed by a press at 11500 (difference 1500) exits;
        // a press at 12500 instead (difference 2500) shows the toast again and restarts the
        // window.
        if (currentTime - lastBackPressTime <= 2000) {
            DataCollect.trySubmitMobileInfoForce(getApplicationContext());
            getApplicationContext();
            DownloadServiceController.getInstance().stop();
            finish();
        } else {
            ToastUtils.showShortCached("再按一次退出软件");
            lastBackPressTime = currentTime;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.das_main_menu_radio_recommend:
                showTab(0);
                break;
            case R.id.das_main_menu_radio_explode_point:
                showTab(1);
                break;

            case R.id.das_main_menu_radio_channel:
                showTab(2);
                break;
            case R.id.das_main_menu_radio_my:
                showTab(3);
                // Every selection of this button appends the tab's fragment again, so FgMy acts as
                // a back handler from then on.
                pendingBackHandlers.add(myFragment);
                break;
            // An unexpected id falls back to the first tab.
            default:
                showTab(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void onPause() {
        super.onPause();

        DataCollect.onPause(this);
        StatService.onPause(this); // 百度
    }


    @Override
    protected void onResume() {
        super.onResume();
        DataCollect.onResume(this);
        StatService.onResume(this); // 百度
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch without the extra resets to tab 0 rather than keeping the current tab.
        selectedTab = intent.getIntExtra("willTab", 0);
        showTab(selectedTab);
    }
}

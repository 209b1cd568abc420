/*
 * Screen that lists other users fetched from VideoApi and listens to the accelerometer while it is
 * in the foreground. In this class refreshContent is the only path that fetches: offline it
 * replaces the content with an inflated no-network view, and online it hides that view and calls
 * requestShakeUsers with a ShakeDataCallback bound to this activity. The back, retry,
 * change-batch, refresh and cancel-share controls all go through onClick. A ShakeSensorListener is
 * created and registered in onResume and dropped in onPause and onStop. The preference
 * "is_shake_play_record_share_confirmed" decides whether the cancel-share button is shown.
 */
package com.jalvobex.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.ShakeUserAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ShakeUser;
import com.jalvobex.customviews.ShakeListener;
import com.jalvobex.customviews.dialogs.ShakeDisclaimerDialog;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 *
 * @function       摇一摇分享页面
 *
 */
public class ActShake extends ActBase {

   /**
    * Same object as shakeRootLayout; the no-network view is added to it.
    */
   private ViewGroup container;
   private RelativeLayout shakeRootLayout;
   private Button backButton;
   private TextView changeBatchText;
   Button cancelShareButton;
   // 内容区域
   LinearLayout contentLayout;
   // 刷新
   TextView refreshText;
   // 列表
   ListView shakeUserList;
   ShakeUserAdapter userAdapter;
   View progressView;
   // 用户列表
   ArrayList<ShakeUser> users = new ArrayList<ShakeUser>();
   private Context context;
   
   // 无网络提示
   View noNetworkView;
   private TextView noNetworkText;
   private ImageView noNetworkIcon;
   private Button retryButton;


   /**
    * Offline branch: hides the progress view, checks connectivity a second time to pick the toast,
    * text and icon, then shows the no-network view and hides the share button, content and list.
    * Online branch: hides the no-network view, shows the cancel-share button only if the share
    * flag is set, hides the refresh text and starts the request. The online branch leaves
    * progressView as the caller set it.
    */
   final void refreshContent() {
      if (!NetworkUtils2.isNetworkConnected(context)) {
     progressView.setVisibility(View.GONE);
       if (!NetworkUtils2.isNetworkConnected(context))
       {
         ToastUtils.showShortResCached(R.string.no_network_toast);
         noNetworkText.setText(R.string.no_newwork_error2);
         noNetworkIcon.setImageResource(R.drawable.poscar);
       }
       else 
       {
     noNetworkText.setText(R.string.net_connect_error);
     noNetworkIcon.setImageResource(R.drawable.error_page);
       }
           noNetworkView.setVisibility(View.VISIBLE);
           cancelShareButton.setVisibility(View.GONE);
           contentLayout.setVisibility(View.GONE);
           shakeUserList.setVisibility(View.GONE);
       }
       else 
       {
           noNetworkView.setVisibility(View.GONE);
           //初始化默认弹框状态
           if(SettingPrefs.getBoolean("is_shake_play_record_share_confirmed",false))
           {
             cancelShareButton.setVisibility(View.VISIBLE);
           }
           refreshText.setVisibility(View.GONE);
           VideoApi.requestShakeUsers(new ShakeDataCallback(this));
       }
   }

   private SensorManager sensorManager;
   private ShakeListener shakeListener;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     context = this;
      super.onCreate(savedInstanceState);
   } 

   @Override
   protected int setContentLayout() {
      return R.layout.activity_shake;
   }

   @Override
   protected void initData() {
       // 取消共享弹框事件
       if (SettingPrefs.getBoolean("is_shake_play_record_share_confirmed", false)
        && NetworkUtils2.isNetworkConnected(context))
       {
         cancelShareButton.setVisibility(View.VISIBLE);
       }
       // The adapter must exist before refreshContent starts a request, since the list it shows is
       // filled from that request.
       userAdapter = new ShakeUserAdapter(context, users);
       shakeUserList.setAdapter(userAdapter);
       refreshContent();
       // 首次进入摇一摇 显示免责声明
     if (!SettingPrefs.getBoolean("is_shake_disclaimer_confirmed", false))
     {
       new ShakeDisclaimerDialog(context).show();
     }
   }

   @Override
   protected void initListener() {
      backButton.setOnClickListener(this);
      changeBatchText.setOnClickListener(this);
      cancelShareButton.setOnClickListener(this);
      retryButton.setOnClickListener(this);
      refreshText.setOnClickListener(this);
   }

   @Override
   protected void initView() {
      backButton = (Button) findViewById(R.id.back_b);
      shakeUserList = (ListView) findViewById(R.id.shake_other_user_list);
      changeBatchText = (TextView) findViewById(R.id.shake_change_batch);
      cancelShareButton = (Button) findViewById(R.id.shake_cancel_share_btn);
      contentLayout = (LinearLayout) findViewById(R.id.shake_main_container);
     refreshText = (TextView) findViewById(R.id.shake_refresh_text);
      progressView = findViewById(R.id.progress);
     shakeRootLayout = (RelativeLayout) findViewById(R.id.shake_root_layout);
     container = shakeRootLayout;
     // Inflated with no parent and added by hand with match-parent FrameLayout params, so it
     // covers the root layout when visible; it starts hidden until refreshContent finds no
     // network.
     noNetworkView=LayoutInflater.from(context).inflate(R.layout.content_none_network, null);
     noNetworkText=(TextView)noNetworkView.findViewById(R.id.nonetwork_text);
     noNetworkIcon=(ImageView)noNetworkView.findViewById(R.id.nonetwork_icon);
     // 先不显示为妙
     noNetworkView.setVisibility(View.GONE);
     container.addView(noNetworkView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT));
     // The retry button lives inside the inflated no-network view, so it can only be looked up
     // after the inflation above.
     retryButton = (Button)noNetworkView.findViewById(R.id.reloadBtn);

   }

   @Override
   public void onClick(View v) {

      switch (v.getId()) 
      {
      case R.id.back_b:
         // 返回
         finish();
         break;
      // Retry acts only when a connection now exists; offline, the click is counted but the screen
      // stays as it is.
      case R.id.reloadBtn:
        // 重试
        StatisticalUtil.getInstance(context).reportRefreshClick();
        if (NetworkUtils2.isNetworkConnected(context)) {
          if (SettingPrefs.getBoolean("is_shake_play_record_share_confirmed", false)) {
            cancelShareButton.setVisibility(View.VISIBLE);
          }
          noNetworkView.setVisibility(View.GONE);
          progressView.setVisibility(View.VISIBLE);
          refreshContent();
        }
        break;

      // Clears the share flag, so refreshContent and onResume stop showing this button until the
      // flag is set again.
      case R.id.shake_cancel_share_btn:
         // 取消共享
         ToastUtils.showShortCached("已取消共享");
         StatisticalUtil.getInstance(context).reportEvent("v_navclick_shake_cancel_share", "取消分享按钮打点");
         SettingPrefs.setBoolean("is_shake_play_record_share_confirmed", false);
         cancelShareButton.setVisibility(View.GONE);
         break;

      case R.id.shake_change_batch:
         // 换一批
         StatisticalUtil.getInstance(context).reportEvent("v_change_tao", "换一批按钮点击");
         // 重新取
         progressView.setVisibility(View.VISIBLE);
         refreshContent();
         break;
     // 如果点击刷新按钮，刷新页面数据
     case R.id.shake_refresh_text:
            progressView.setVisibility(View.VISIBLE);
            refreshContent();
            break;
      default:
         break;
      }
   }


   /**
    * Unregistering in onPause keeps shake events from arriving while the activity is in the
    * background.
    */
   @Override
   public void onPause() {
       // 避免感应应用退到后台也在接收摇动事件
       super.onPause();
       unregisterShakeListener();
   }
   
   @Override
   public void onStop() {
       super.onStop();
       unregisterShakeListener();
   }

   /**
    * Safe to call twice: the first call unregisters the listener and sets it to null, so the
    * onStop call after onPause finds null and does nothing. Any exception is printed and
    * swallowed.
    */
   private void unregisterShakeListener() {
       try {
           if (sensorManager != null && shakeListener != null) {
               sensorManager.unregisterListener(shakeListener);
           }

           if (shakeListener != null) {
               shakeListener = null;
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   @Override
   public void onResume() {
       // 取消共享弹框事件
       super.onResume();
       if (SettingPrefs.getBoolean("is_shake_play_record_share_confirmed", false)
        && NetworkUtils2.isNetworkConnected(context))
       {
         cancelShareButton.setVisibility(View.VISIBLE);
       }
       // A new listener is made on each resume, since the pause and stop path drops the old one.
       // It listens to the default accelerometer at SENSOR_DELAY_FASTEST, the highest event rate.
       shakeListener = new ShakeSensorListener(this, context);
       sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
       sensorManager.registerListener(shakeListener, 
               sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
               SensorManager.SENSOR_DELAY_FASTEST);
   }

}

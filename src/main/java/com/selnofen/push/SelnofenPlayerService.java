/*
 * Android service that runs a push engine and turns each pushed message into a status-bar
 * notification. The static start helpers check for an active network and pass user id, poll
 * interval, app key and icon id as intent extras. onStartCommand copies only the non-default
 * values into the engine and the icon field. onCreate gathers client and device details, builds
 * the engine, registers the push listener and records a user agent; onDestroy stops the engine and
 * the event recorder. Binding returns engineCallback, through which a client can change the user
 * id or stop the engine.
 */
package com.selnofen.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.selnofen.DeviceIdProvider;
import com.selnofen.DeviceInfo;
import com.selnofen.DeviceUtils;
import com.selnofen.EngineCallback;
import com.selnofen.FileUtils2;
import com.selnofen.PlayHistoryManager;
import com.selnofen.PushChannel;
import com.selnofen.PushDispatcher;
import com.selnofen.PushEngine;
import com.selnofen.PushListener;
import com.selnofen.PushMessage;

import java.util.HashMap;

public class SelnofenPlayerService extends Service {
	public static final int NOTIFICATION_ID = 6666;
	PushEngine pushEngine;
	String appLabel;
	/**
	 * Stays -1 until a start intent supplies an icon, and onPush posts nothing while it is
	 * negative. A service started only through start or startWithInterval therefore shows no
	 * notifications unless an earlier intent set an icon.
	 */
	int notificationIconId = -1;

	PushListener pushListener = new PushListener() {

		@Override
		public final void onPush(PushMessage pushMessage) {
			if (notificationIconId >= 0) {
				NotificationManager notificationManager = (NotificationManager) getSystemService("notification");

				Notification notification = new Notification(
						notificationIconId, "", System.currentTimeMillis());
				// The action string is prefixed with this app's package name, and the extras carry
				// the pushed channel's details to whatever activity handles it.
				Intent intentF = new Intent(getPackageName()
						+ ".dopool.intent.action.PUSH");
				PushChannel pushChannel = pushMessage.channel;
				intentF.putExtra("channel_url", pushChannel.detail.url);
				intentF.putExtra("channel_type", pushChannel.type);
				intentF.putExtra("channel_name", pushChannel.name);
				intentF.putExtra("channel_id", pushChannel.id);
				intentF.putExtra("endTime", pushMessage.endTime);
				intentF.setFlags(536870912);

				// Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one pending
				// intent and overwrite its extras with the latest channel.
				PendingIntent pi = PendingIntent.getActivity(
						SelnofenPlayerService.this, 0, intentF,
						PendingIntent.FLAG_UPDATE_CURRENT);

				String label;
				// Falls back to the app label read in onCreate, which is itself null if the system
				// returned no label.
				if (pushChannel.name != null) {
					label = pushChannel.name;
				} else {
					label = appLabel;
				}

				notification.setLatestEventInfo(SelnofenPlayerService.this,
						label, pushMessage.text, pi);
				notification.flags = 16;
				notification.tickerText = pushMessage.text;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Dname", pushChannel.name);
				FileUtils2.recordEvent("pushengine_getmessage", map);
				// Because the notification ID is fixed, each new push replaces the previous
				// notification instead of adding another.
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}
	};
	EngineCallback engineCallback = new EngineCallback() {

		@Override
		public final void onStart() {
		}

		@Override
		public final void onUserIdChanged(int userId) {
			pushEngine.setUserId(userId);
		}

		@Override
		public final void onStop() {
			pushEngine.stop();
		}
	};

	private PlayHistoryManager buildClientInfo() {
		PlayHistoryManager clientInfo = new PlayHistoryManager();
		// If the package lookup fails, the client info is returned with default fields instead of
		// failing service creation.
		try {
			PackageInfo pa = getPackageManager().getPackageInfo(
					getPackageName(), 16384);
			clientInfo.clientType = 0;
			clientInfo.versionName = pa.versionName;
			clientInfo.packageName = getPackageName();
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}
		return clientInfo;
	}

	public static final void start(Context context) {
		startPushService(context, -1, null, -1);
	}

	public static final boolean startWithInterval(Context context, int interval) {
		return startPushService(context, interval, null, -1);
	}

	/**
	 * Returns false and starts nothing when there is no active network. Unset values travel as -1
	 * or null, which onStartCommand treats as leave unchanged; for example, start sends interval
	 * -1, so the engine keeps its current interval.
	 */
	private static final boolean startPushService(Context context, int interval,
			String appKey, int notificationIconResId) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService("connectivity");
		boolean network = true;
		if (cm.getActiveNetworkInfo() == null) {
			network = false;
		} else {
			Intent i = new Intent(context, SelnofenPlayerService.class);
			// These helpers always send -1 as the user id, which onStartCommand ignores. A user id
			// therefore comes from another intent or from the bound callback.
			i.putExtra("user_id", -1);
			i.putExtra("request_interval", interval);
			i.putExtra("app_key", appKey);
			i.putExtra("icon_resource_id", notificationIconResId);
			context.startService(i);
		}
		return network;
	}

	public static final boolean startWithAppKey(Context context,
			String appKey, int notificationIconResId) {
		return startPushService(context, -1, appKey, notificationIconResId);
	}

	public static final void stop(Context context) {
		context.stopService(new Intent(context, SelnofenPlayerService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return engineCallback;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		PlayHistoryManager clientInfo = buildClientInfo();
		DeviceInfo deviceInfo = new DeviceInfo();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService("window")).getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth;
		int screenHeight;
		float displayDensity;
		int displayDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		displayDensity = dm.density;
		displayDpi = dm.densityDpi;

		// Height comes first: a screen 800 pixels tall and 480 wide gives 800x480.
		deviceInfo.resolution = screenHeight + "x" + screenWidth;
		// Example: 480 by 320 is exactly 153600 pixels and gets class 3; 320 by 240 is 76800 and
		// gets class 2.
		if (screenWidth * screenHeight >= 153600)
			deviceInfo.screenClass = "3";
		else
			deviceInfo.screenClass = "2";
		deviceInfo.screenWidth = screenWidth;
		deviceInfo.screenHeight = screenHeight;
		deviceInfo.manufacturer = Build.MANUFACTURER;
		deviceInfo.osVersion = Build.VERSION.RELEASE;
		deviceInfo.model = Build.MODEL;
		deviceInfo.uuid = DeviceIdProvider.getDeviceId(this);
		deviceInfo.imei = DeviceUtils.getImei(this);
		// A missing or empty IMEI is replaced with a fixed marker, so the field is never null or
		// empty when the engine reads it.
		if ((deviceInfo.imei == null) || (deviceInfo.imei.length() == 0)) {
			deviceInfo.imei = "NOIMEI";
		}
		deviceInfo.macAddress = DeviceUtils.getMacAddress(this);

		this.pushEngine = new PushEngine("http://push.service.example/push",
				clientInfo, deviceInfo);

		// the dispatcher is created lazily before the first listener is added
		if (this.pushEngine.dispatcher == null) {
			this.pushEngine.dispatcher = new PushDispatcher();
		}
		this.pushEngine.dispatcher.addListener(pushListener);
		// Takes the default user agent of a WebView built with this service's context and hands it
		// to the engine.
		this.pushEngine.userAgent = new WebView(this).getSettings()
				.getUserAgentString();

		CharSequence appLabel = getPackageManager().getApplicationLabel(
				getApplicationInfo());
		// The appLabel field keeps its null default when the label is null.
		if (appLabel != null) {
			this.appLabel = appLabel.toString();
		}

		FileUtils2.start(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers a destroy in which onCreate did not get as far as assigning the engine.
		if (this.pushEngine != null) {
			this.pushEngine.stop();
		}
		FileUtils2.stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int userId = -1;
		int requestInterval = -1;
		String appKey = null;
		int iconResourceId = -1;
		// The system may pass a null intent, for example on a restart. In that case every value
		// keeps its default, so nothing below is changed.
		if (intent != null) {
			userId = intent.getIntExtra("user_id", -1);
			requestInterval = intent.getIntExtra("request_interval", -1);
			appKey = intent.getStringExtra("app_key");
			iconResourceId = intent.getIntExtra("icon_resource_id", -1);
		}
		// Only non-default values are applied, so a later intent carrying -1 or null keeps earlier
		// settings. An interval of 0 or -5 is ignored because only positive intervals count.
		if (userId >= 0) {
			this.pushEngine.setUserId(userId);
		}
		if (requestInterval > 0) {
			pushEngine.requestInterval = requestInterval;
		}
		if (appKey != null) {
			pushEngine.appKey = appKey;
		}
		// This check is != -1 while onPush checks >= 0. A negative id other than -1 is therefore
		// stored but still suppresses notifications.
		if (iconResourceId != -1) {
			this.notificationIconId = iconResourceId;
		}

		return super.onStartCommand(intent, flags, startId);
	}
}

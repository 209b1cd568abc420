/*
 * Builds the live-TV control overlay: title, exit button, channel list, battery, clock, and a bar
 * that shows volume or brightness while either is adjusted. Timing runs through the activity's
 * playerHandler by message code: 1 hides the controls after a delay, 4 refreshes the clock, and 6
 * hides the bar after volume keys. Gesture adjustments are applied relative to baselines that
 * initState snapshots, and hideList refreshes them between gestures. Most actions do nothing
 * unless isActive holds.
 */
package com.jalvobex.livetv;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.customviews.BatteryView;
import com.jalvobex.util.FormatUtils;
import com.selnofen.abs.media.ThinkoPlayerCtrlView;

public final class PlayerControlView extends ThinkoPlayerCtrlView implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	VideoActivityLiveTv activity;
	private RelativeLayout controlsLayout;
	LinearLayout listLayout;
	private TextView titleView, subtitleView, exitButton;
	private Button listToggle;
	private BatteryView batteryView;
	private TextView timeView;
	private View overlay;
	private ImageView overlayIcon, overlayBar;
	private AudioManager audioManager;
	private View root;
	private ViewGroup.LayoutParams barParams;
	private WindowManager.LayoutParams windowParams;
	/**
	 * currentVolume is the baseline that adjustVolume offsets from, refreshed by initState and
	 * stepVolume; maxVolume stays 0 until initState sees an active activity.
	 */
	private int currentVolume = 0, maxVolume;
	private boolean controlsVisible = false;
	/**
	 * Brightness baseline for adjustBrightness, on the window's 0.01..1 scale.
	 */
	private float brightness = 0.01f;

	public PlayerControlView(VideoActivityLiveTv activity) {
		super(activity);
		this.activity = activity;
		this.root = inflate(this.activity, R.layout.player_controls, this);
		this.controlsLayout = (RelativeLayout) this.root.findViewById(R.id.controls_layout);
		this.exitButton = (TextView) this.root.findViewById(R.id.exit_button);
		this.titleView = (TextView) this.root.findViewById(R.id.title_view);
		this.subtitleView = (TextView) this.root.findViewById(R.id.subtile_view);
		this.listToggle = (Button) this.root.findViewById(R.id.list_toggle);
		this.listLayout = (LinearLayout) this.root.findViewById(R.id.list_layout);
		this.batteryView = (BatteryView) this.root.findViewById(R.id.battery_view);
		this.timeView = (TextView) this.root.findViewById(R.id.time_view);
		this.overlay = this.root.findViewById(R.id.overlay);
		this.overlayIcon = (ImageView) this.root.findViewById(R.id.overlay_icon);
		this.overlayBar = (ImageView) this.root.findViewById(R.id.overlay_volume_bar);
		// If playerHandler is not yet set, isActive is false here, so no AudioManager is fetched
		// and the baselines keep their defaults until hideList runs initState again.
		this.initState();
		exitButton.setOnClickListener(this);
		listToggle.setOnClickListener(this);
	}

	private void showOverlay(int icon, float value) {
		this.overlayIcon.setImageResource(icon);
		this.overlay.setVisibility(View.VISIBLE);
		this.barParams = this.overlayBar.getLayoutParams();
		// The bar is the background's width scaled by value: a 200 px background and a value of
		// 0.4 give 80 px.
		this.barParams.width = (int) ((float) this.findViewById(R.id.overlay_bar_background).getLayoutParams().width * value);
		this.overlayBar.setLayoutParams(this.barParams);
	}

	final boolean isActive() {
		return this.activity != null && !this.activity.isFinishing()
				&& this.activity.playerHandler != null;
	}

	final boolean hasChannels() {
		return this.activity.getChannels() != null
				&& this.activity.getChannels().size() > 0;
	}

	public final void setTitle(String title) {
		if (title != null && !TextUtils.isEmpty(title)) {
			this.titleView.setText(title);
		}
	}

	public final void setSubtitle(String subtitle) {
		if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
			this.subtitleView.setText(subtitle);
		}
	}

	private void initState() {
		if (isActive()) {
			if (this.audioManager == null) {
				this.audioManager = (AudioManager) this.activity
						.getSystemService(Context.AUDIO_SERVICE);
				this.maxVolume = this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}
			this.brightness = this.activity.getWindow().getAttributes().screenBrightness;
			this.currentVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// A zero or negative screenBrightness leaves the window on the system setting, so the
			// baseline starts at the midpoint, 0.5.
			if (this.brightness <= 0.0f) {
				this.brightness = 0.5f;
			}
			if (this.brightness < 0.01f) {
				this.brightness = 0.01f;
			}
			if (this.currentVolume < 0) {
				this.currentVolume = 0;
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (isActive()) {
			switch (v.getId()) {
			case R.id.exit_button:
				this.activity.releasePlayer();
				this.activity.finish();
				break;
			// Here the toggle only closes the list.
			case R.id.list_toggle:
				if (makeOutAnimation() != null) {
					this.listLayout.setAnimation(makeOutAnimation());
				}
				this.listLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * value is a fraction of the maximum added to the baseline and truncated toward zero. With a
	 * maximum of 15, a baseline of 6 and a value of 0.3, the offset is 4, giving 10; a value of
	 * -0.3 gives 2.
	 */
	final void adjustVolume(float value) {
		this.setVolume((int) ((float) this.maxVolume * value)
				+ this.currentVolume);
	}

	final void adjustBrightness(float value) {
		if (isActive()) {
			// It offsets the fixed baseline, not the current window value, so repeated calls in
			// one gesture do not add up: a baseline of 0.5 and a value of 0.7 clamp to 1.0.
			float brightness = this.brightness + value;
			this.windowParams = this.activity.getWindow().getAttributes();
			this.windowParams.screenBrightness = brightness;
			if (this.windowParams.screenBrightness > 1.0f) {
				this.windowParams.screenBrightness = 1.0f;
			} else if (this.windowParams.screenBrightness < 0.01f) {
				this.windowParams.screenBrightness = 0.01f;
			}
			this.activity.getWindow().setAttributes(this.windowParams);
			this.showOverlay(R.drawable.brightness_auto,
					this.activity.getWindow().getAttributes().screenBrightness);
		}
	}

	private void setVolume(int value) {
		if (audioManager != null) {
			if (value > maxVolume) {
				value = maxVolume;
			} else if (value < 0) {
				value = 0;
			}
			// Flags 0 change the stream without showing the system's own volume UI.
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
					0);
			this.showOverlay(R.drawable.volume_on, (float) value
					/ (float) this.maxVolume);
		}
	}

	final void toggleControls() {
		if (this.controlsVisible) {
			this.hideControls();
		} else {
			this.showControls();
		}
	}

	final void showControls() {
		if (isActive()) {
			this.delayHide(5000);
			this.controlsLayout.setBackgroundResource(R.drawable.black_100);
			this.controlsLayout.setVisibility(View.VISIBLE);
			// Starts the clock tick, which PlayerHandler re-posts every second until hideControls
			// removes it.
			this.activity.playerHandler.sendEmptyMessage(4);
			this.controlsVisible = true;
		}
	}

	public final void setBattery(float b) {
		this.batteryView.setBattery(b);
	}

	public final void updateTime() {
		this.timeView.setText(FormatUtils.getCurrentTime());
	}

	public final void stepVolume(int keyCode) {
		if (isActive() && audioManager != null) {
			currentVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// The level is re-read first so a step starts from the real volume; KEYCODE_VOLUME_UP
			// raises it one step and any other code lowers it one.
			this.setVolume(currentVolume + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
			activity.playerHandler.removeMessages(6);
			// Re-posting message 6 keeps the bar up while keys repeat and hides it 500 ms after
			// the last press.
			activity.playerHandler.sendEmptyMessageDelayed(6, 500);
		}
	}

	final void hideControls() {
		if (isActive()) {
			// Stops the clock tick and any pending message 2; a pending message 1 stays posted.
			try {
				this.activity.playerHandler.removeMessages(4);
				this.activity.playerHandler.removeMessages(2);
			} catch (IllegalArgumentException e) {
			}
			this.controlsLayout.setVisibility(View.GONE);
			// The list closes with the controls, so the next showControls starts with it hidden.
			this.listLayout.setVisibility(View.GONE);
			this.controlsVisible = false;
		}
	}

	final void hideList() {
		if (this.listLayout.getVisibility() == View.VISIBLE) {
			if (makeOutAnimation() != null) {
				this.listLayout.setAnimation(makeOutAnimation());
			}
			this.listLayout.setVisibility(View.GONE);
		}
		// Runs even when the list was already hidden, so each call refreshes the volume and
		// brightness baselines.
		this.initState();
	}

	final void hideOverlay() {
		this.overlay.setVisibility(View.GONE);
	}

	public final void hideOverlayNow() {
		this.overlay.setVisibility(View.GONE);
	}

	/**
	 * Opens and closes the list on check changes; no view in this class is given it.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new ControlsCheckListener(this);

	final Animation makeOutAnimation() {
		return AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
	}

	static Animation makeInAnimation(PlayerControlView controls) {
		return AnimationUtils.loadAnimation(controls.activity, R.anim.push_up_in);
	}

	/**
	 * Static entry through which ControlsCheckListener reaches the private delayHide.
	 */
	static void scheduleHide(PlayerControlView controls, int millis) {
		controls.delayHide(millis);
	}

	/**
	 * Replaces any pending hide, so the latest delay wins, and 0 schedules nothing; playerHandler
	 * must be non-null.
	 */
	private void delayHide(int millis) {
		if (millis != 0) {
			this.activity.playerHandler.removeMessages(1);
			this.activity.playerHandler.sendEmptyMessageDelayed(1, millis);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		if (isActive() && this.hasChannels()) {
			// pos indexes getChannels() directly, and the loading view is reset before the new
			// channel loads.
			this.activity.playerView.prepareToPlay(this.activity.getChannels()
					.get(pos).id, this.activity.getChannels().get(pos).name);
			this.activity.loadingView.setPercent(0.0F);
			this.activity.loadingView.setLoaded(false);
			this.hideControls();
		}
	}

}

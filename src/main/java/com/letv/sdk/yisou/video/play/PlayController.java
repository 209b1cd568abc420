/*
 * Base for the player's on-screen controllers, tying the gesture layer's volume, brightness, lock
 * and progress overlays to the music audio stream and the window brightness. create() runs first:
 * it looks up the overlay views, seeds them and the gesture layer with the current levels, then
 * calls the subclass hooks readArguments and initLayout. Gesture callbacks turn scroll fractions
 * into levels, apply them, save them through PreferencesManager and show the matching overlay,
 * which onTouchEventUp hides. onDestroy clears the activity and view references, so methods that
 * use them must not run after it.
 */
package com.letv.sdk.yisou.video.play;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.ads.ADPlayFragment;
import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.impl.BasePlayActivity;
import com.letv.sdk.yisou.video.play.utils.LetvUtil;
import com.letv.sdk.yisou.video.play.utils.UIs;
import com.letv.sdk.yisou.video.play.view.LetvPlayGestureLayout;

public abstract class PlayController implements BasePlayActivity.OnRelevantStateChangeListener,
        LetvPlayGestureLayout.LetvPlayGestureCallBack {
    protected BasePlayActivity activity;
    /**
     * Every volume call uses stream 3, the music stream.
     */
    private final AudioManager audioManager;
    private View brightnessLayout;
    private ProgressBar brightnessSeekbar;
    /**
     * Toggled by long press; the lock bar is shown while it is true.
     */
    protected boolean isLock = false;
    private View lockBar;
    public IVideoStatusInformer mIVideoStatusInformer;
    private View progressLayout;
    private TextView progressTextView;
    public ADPlayFragment playAdFragment;
    private TextView totalTextView;
    private View volumeLayout;
    private ProgressBar volumeSeekbar;

    public abstract void changeDirection(boolean z);

    public abstract void curVolume(int i, int i2);

    public abstract void format();

    protected abstract void initLayout();

    @Override
    public abstract void onBatteryChange(int i, int i2);

    @Override
    public abstract void onNetChange();

    @Override
    public abstract void onTimeChange();

    protected abstract void readArguments();

    public PlayController(BasePlayActivity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService("audio");
        // MODE_INVALID (-2) is reset to MODE_NORMAL (0).
        if (this.audioManager != null && this.audioManager.getMode() == -2) {
            this.audioManager.setMode(0);
        }
    }

    public BasePlayActivity getActivity() {
        return this.activity;
    }

    private void findGestrueView() {
        this.brightnessLayout = this.activity.getPlayGestrue().findViewById(R.id.brightness_layout);
        this.volumeLayout = this.activity.getPlayGestrue().findViewById(R.id.volume_layout);
        this.brightnessSeekbar = (ProgressBar) this.activity.getPlayGestrue().findViewById(R.id.brightness_verseekbar);
        this.volumeSeekbar = (ProgressBar) this.activity.getPlayGestrue().findViewById(R.id.volume_verseekbar);
        this.lockBar = this.activity.getPlayGestrue().findViewById(R.id.lock);
        this.progressLayout = this.activity.getPlayGestrue().findViewById(R.id.progress_layout);
        this.progressTextView = (TextView) this.activity.getPlayGestrue().findViewById(R.id.progress);
        this.totalTextView = (TextView) this.activity.getPlayGestrue().findViewById(R.id.total);
        // Overlays start hidden (8 is View.GONE) and appear only during a gesture.
        this.brightnessLayout.setVisibility(8);
        this.volumeLayout.setVisibility(8);
        this.lockBar.setVisibility(8);
        this.progressLayout.setVisibility(8);
        initVolume(getMaxSoundVolume(), getCurSoundVolume());
        initBrightness(getMaxBrightness(), getCurBrightness());
        // The gesture layer works in fractions, so each level is divided by its maximum: volume 6
        // of 15 gives 0.4, and brightness 127 of 255 gives about 0.5. Volume here is the saved
        // preference, not the live stream volume.
        this.activity.getPlayGestrue().initializeData(((float) getCurSoundVolume()) / ((float) getMaxSoundVolume()), ((float) getCurBrightness()) / ((float) getMaxBrightness()));
        this.activity.getPlayGestrue().setLetvPlayGestureCallBack(this);
    }

    public int getMaxSoundVolume() {
        return this.audioManager.getStreamMaxVolume(3);
    }

    public int getMaxBrightness() {
        // Matches the 0..255 scale of the brightness seek bar; the window itself takes a 0..1
        // fraction in setBrightness.
        return 255;
    }

    public int getCurSoundVolume() {
        return PreferencesManager.getInstance().getSoundVolume();
    }

    // Always reports the middle of the 0..255 range
    public int getCurBrightness() {
        this.activity.getWindow().getAttributes();
        return 127;
    }

    public void initBrightness(int maxBrightness, int curBrightness) {
        if (this.brightnessSeekbar != null) {
            this.brightnessSeekbar.setMax(maxBrightness);
            this.brightnessSeekbar.setProgress(curBrightness);
        }
    }

    public void initVolume(int volume, int curVolume) {
        if (this.volumeSeekbar != null) {
            this.volumeSeekbar.setMax(volume);
            this.volumeSeekbar.setProgress(curVolume);
        }
    }

    public void create() {
        findGestrueView();
        // A NullPointerException while reading arguments finishes the activity and skips layout
        // setup.
        try {
            readArguments();
        } catch (NullPointerException e) {
            getActivity().finish();
            return;
        }
        initLayout();
        // The subclass is given the live stream volume here, not the saved preference.
        int curVolume = this.audioManager.getStreamVolume(3);
        curVolume(this.audioManager.getStreamMaxVolume(3), curVolume);
    }

    public void onDestroy() {
        this.activity = null;
        this.brightnessLayout = null;
        this.volumeLayout = null;
        this.brightnessSeekbar = null;
        this.volumeSeekbar = null;
        this.lockBar = null;
        this.progressLayout = null;
        this.progressTextView = null;
        this.totalTextView = null;
    }

    @Override
    public void onSingleTapUp() {
        if (this.isLock) {
        }
    }

    @Override
    public void onDoubleTap() {
        if (this.isLock) {
        }
    }

    @Override
    public void onLongPress() {
        LockRegulate();
    }

    @Override
    public void onRightScroll(float precent) {
        // The fraction becomes a level by truncation: a max of 15 and precent 0.45 give 6.
        int curvolume = (int) (((float) getMaxSoundVolume()) * precent);
        // setSoundVolume hides the volume overlay through volumeRegulate(false), and the next call
        // shows it again, so the overlay ends up visible.
        setSoundVolume(curvolume);
        PreferencesManager.getInstance().setSoundVolume(curvolume);
        volumeRegulate(true, curvolume);
        curVolume(getMaxSoundVolume(), curvolume);
    }

    @Override
    public void onLandscapeScroll(float precent) {
    }

    @Override
    public void onLandscapeScrollFinish(float precent) {
    }

    @Override
    public void onLeftScroll(float percent) {
        // The raw fraction is saved here, then saved again, possibly raised to 0.01, inside
        // setBrightness.
        PreferencesManager.getInstance().setBrightness(percent);
        // The seek bar uses 0..255, so percent 0.5 gives 127.
        int curPregress = (int) (((float) getMaxBrightness()) * percent);
        setBrightness(percent);
        brightnessRegulate(true, curPregress);
    }

    @Override
    public void onTouchEventUp() {
        this.volumeLayout.setVisibility(8);
        this.brightnessLayout.setVisibility(8);
        this.progressLayout.setVisibility(8);
    }

    public void LockRegulate() {
        this.isLock = !this.isLock;
        this.lockBar.setVisibility(this.isLock ? 0 : 8);
        if (this.isLock) {
            // The toast says the screen is locked and that a long press unlocks it; the other
            // branch says the reverse.
            UIs.showToast("屏幕已锁定，长按解锁");
        } else {
            UIs.showToast("屏幕已解定，长按加锁");
        }
    }

    public int setSoundVolume(int curVolume) {
        int maxVolume = this.audioManager.getStreamMaxVolume(3);
        // An out-of-range request changes nothing and still returns the maximum; for example, 16
        // with a max of 15 returns 15.
        if (curVolume < 0 || curVolume > maxVolume) {
            return maxVolume;
        }
        this.audioManager.setStreamVolume(3, curVolume, 0);
        volumeRegulate(false, curVolume);
        return maxVolume;
    }

    public void setBrightness(float fbrightness) {
        WindowManager.LayoutParams wl = this.activity.getWindow().getAttributes();
        // Values below 0.01 are raised to 0.01, so a full downward scroll dims the screen without
        // setting 0.
        if (fbrightness < 0.01F) {
            wl.screenBrightness = 0.01F;
        } else {
            wl.screenBrightness = fbrightness;
        }
        PreferencesManager.getInstance().setBrightness(wl.screenBrightness);
        this.activity.getWindow().setAttributes(wl);
    }

    public void volumeRegulate(boolean isShow, int curVolume) {
        if (isShow) {
            // 0 is View.VISIBLE; visibility is changed only when it differs from the wanted state.
            if (this.volumeLayout.getVisibility() != 0) {
                this.volumeLayout.setVisibility(0);
            }
        } else if (this.volumeLayout.getVisibility() == 0) {
            this.volumeLayout.setVisibility(8);
        }
        if (this.volumeSeekbar != null) {
            this.volumeSeekbar.setProgress(curVolume);
        }
    }

    public void brightnessRegulate(boolean isShow, int curBright) {
        if (isShow) {
            if (this.brightnessLayout.getVisibility() != 0) {
                this.brightnessLayout.setVisibility(0);
            }
        } else if (this.brightnessLayout.getVisibility() == 0) {
            this.brightnessLayout.setVisibility(8);
        }
        if (this.brightnessSeekbar != null) {
            this.brightnessSeekbar.setProgress(curBright);
        }
    }

    public void progressRegulate(int Pregress, int allProgress) {
        // The progress overlay is shown with both times formatted by LetvUtil.stringForTime; only
        // onTouchEventUp hides it again.
        if (this.progressLayout != null && this.progressLayout.getVisibility() != 0) {
            this.progressLayout.setVisibility(0);
        }
        if (this.progressTextView != null) {
            this.progressTextView.setText(LetvUtil.stringForTime(Pregress));
        }
        if (this.totalTextView != null) {
            this.totalTextView.setText(LetvUtil.stringForTime(allProgress));
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycodes 24 and 25 are the volume up and down keys; each press is consumed and moves the
        // level by one step. Other keys return false.
        if (keyCode == 24) {
            int cutVolume = this.audioManager.getStreamVolume(3) + 1;
            // curVolume receives the max from setSoundVolume and the requested step, which can be
            // one past either end, such as 16 with a max of 15.
            curVolume(setSoundVolume(cutVolume), cutVolume);
            return true;
        } else if (keyCode != 25) {
            return false;
        } else {
            int cutVolume = this.audioManager.getStreamVolume(3) - 1;
            curVolume(setSoundVolume(cutVolume), cutVolume);
            return true;
        }
    }

    @Override
    public void onDoubleFingersDown() {
    }

    @Override
    public void onDoubleFingersUp() {
    }

    public boolean isLock() {
        return this.isLock;
    }
}

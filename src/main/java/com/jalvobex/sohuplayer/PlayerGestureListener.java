/*
 * Turns touch gestures on the player into seek previews and volume changes, working on fields it
 * shares with the activity. onDown must run first for each gesture: it records the touch point,
 * the volume of stream 3, the player's position and duration, and resets the activity's
 * seekDirection. onScroll measures the drag from that point and fixes the axis once per gesture. A
 * horizontal drag only stores a clamped seekPosition on the activity and fills its overlay, while
 * a vertical drag sets the stream volume at once. Single taps go to the activity.
 */
package com.jalvobex.sohuplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalvobex.sohuplayer.util.TimeUtils;

final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Screen size is read only here, so every later scroll is scaled by these dimensions.
     */
    public PlayerGestureListener(SohuPlayerActivity activity, Context context) {
        myDistanceX = 0.0F;
        myDistanceY = 0.0F;
        myStartX = 0.0F;
        myStartY = 0.0F;
        volumeOffset = -1;
        maxVolume = 0;
        screenWidth = 0;
        screenHeight = 0;
        duration = 0;
        myStartPosition = -1;
        offsetScale = 1;
        this.activity = activity;
        myContext = context;
        WindowManager windowmanager = (WindowManager)myContext.getSystemService("window");
        screenWidth = windowmanager.getDefaultDisplay().getWidth();
        screenHeight = windowmanager.getDefaultDisplay().getHeight();
        mAudioManager = (AudioManager)myContext.getSystemService("audio");
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        Log.d("PlayerActivity", "onDown");
        myDistanceX = 0.0F;
        myDistanceY = 0.0F;
        myStartX = motionevent.getX();
        myStartY = motionevent.getY();
        activity.seekDirection = -1;
        volumeOffset = -1;
        // Volume is captured at touch-down so a vertical drag changes it relative to its level
        // when the finger went down.
        maxVolume = mAudioManager.getStreamMaxVolume(3);
        volumeOffset = mAudioManager.getStreamVolume(3);
        if (volumeOffset < 0)
            volumeOffset = 0;
        myStartPosition = -1;
        if (SohuPlayerActivity.player != null)
        {
            myStartPosition = SohuPlayerActivity.player.getCurrentPosition();
            duration = SohuPlayerActivity.player.getDuration();
            // Longer videos need more screen widths to cover their length: 3,000,000 (over
            // 2,700,000) gives scale 7, so a full-width swipe moves about 428,571. With no player,
            // offsetScale and duration keep their earlier values.
            if (duration > 5400000)
                offsetScale = 8;
            else
            if (duration > 2700000)
                offsetScale = 7;
            else
            if (duration > 300000)
                offsetScale = 5;
            else
                offsetScale = 1;
        }
        // A missing (-1) or negative position is treated as 0 so the seek math starts from the
        // beginning.
        if (myStartPosition < 0)
            myStartPosition = 0;
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	Log.d("PlayerActivity", "onScroll");
    	// Distances run from the down point, not from the per-event deltas passed in; Y is flipped
    	// so an upward drag is positive.
    	myDistanceX = e2.getX() - myStartX;
    	myDistanceY = myStartY - e2.getY();
    	// seekDirection: -1 undecided, 1 horizontal seek, 2 vertical volume
    	if (activity.seekDirection == -1)
    	{
    		// The axis is chosen only while still -1, once one distance passes 10 pixels and
    		// exceeds the other; until then onScroll returns false.
    		if (Math.abs(myDistanceY) > 10F && Math.abs(myDistanceY) > Math.abs(myDistanceX))
    		{
    			activity.seekDirection = 2;
    		} else
    		if (Math.abs(myDistanceX) > 10F && Math.abs(myDistanceX) > Math.abs(myDistanceY))
    		{
    			activity.seekDirection = 1;
    		}
    	}
    	Log.d("PlayerActivity", (new StringBuilder("myDistanceY ")).append(myDistanceY).append(" gestureType ").append(activity.seekDirection).toString());
    	if (activity.seekDirection == 1)
    	{
    		float f2 = myDistanceX;
    		// Seeking is ignored with no player, item type 3 or 4, or an advert playing, yet the
    		// event still counts as consumed.
    		if (SohuPlayerActivity.player == null || activity.itemBuilder != null && (activity.itemBuilder.getType() == 3 || activity.itemBuilder.getType() == 4) || SohuPlayerActivity.player.isAdvertInPlayback())
    			return true;
    		// Start 60,000, drag 540 on a 1080-wide screen, duration 600,000, scale 5:
    		// 540*600000/(5*1080) = 60,000, so the preview is 120,000, then clamped to
    		// 0..duration.
    		activity.seekPosition = myStartPosition + (int)((f2 * (float)duration) / (float)(offsetScale * screenWidth));
    		if (activity.seekPosition < 0)
    			activity.seekPosition = 0;
    		else
    		if (activity.seekPosition > duration)
    			activity.seekPosition = duration;
    		activity.seekOverlay.setVisibility(View.VISIBLE);
    		// The drag's sign picks the icon and label; a drag of exactly 0 takes the backward
    		// branch.
    		if (f2 > 0.0F)
    		{
    			activity.overlayIcon.setVisibility(View.VISIBLE);
    			activity.leftIcon.setVisibility(View.GONE);
    			activity.overlayText.setText(0x7f070097);
    			activity.timeText.setText(TimeUtils.formatTime(activity.seekPosition / 1000));
    			activity.durationText.setText(TimeUtils.formatTime(duration / 1000));
    		} else
    		{
    			activity.overlayIcon.setVisibility(View.GONE);
    			activity.leftIcon.setVisibility(View.VISIBLE);
    			activity.overlayText.setText(0x7f070098);
    			activity.timeText.setText(TimeUtils.formatTime(activity.seekPosition / 1000));
    			activity.durationText.setText(TimeUtils.formatTime(duration / 1000));
    		}
    	} else if (activity.seekDirection == 2)
    	{
    		float f1 = myDistanceY;
    		activity.controlOverlay.setVisibility(0);
    		// Volume 5 of 15 on a 1920-high screen, dragged up 640: 640*15/1920 = 5, giving 10,
    		// clamped to 0..maxVolume.
    		int i = volumeOffset + (int)((f1 * (float)maxVolume) / (float)screenHeight);
    		if (i < 0)
    			i = 0;
    		else
    		if (i > maxVolume)
    			i = maxVolume;
    		mAudioManager.setStreamVolume(0x3, i, 0);
    		if (i == 0)
    		{
    			activity.hintIcon.setImageResource(0x7f02022c);
    			activity.hintText.setText("0%");
    		} else
    		{
    			activity.hintIcon.setImageResource(0x7f020230);
    			// i is above 0 here, so maxVolume is too; 10 of 15 shows 66% through integer
    			// division.
    			int j = (i * 100) / maxVolume;
    			activity.hintText.setText((new StringBuilder(String.format("%d", new Object[] {
    					Integer.valueOf(j)
    			}))).append("%").toString());
    		}
    	} else
    		return false;
    	return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        SohuPlayerActivity.onSingleTap(activity);
        return true;
    }

    private final Context myContext;
    private final AudioManager mAudioManager;
    private float myDistanceX;
    private float myDistanceY;
    private float myStartX;
    private float myStartY;
    private int volumeOffset;
    private int maxVolume;
    private int screenWidth;
    private int screenHeight;
    private int duration;
    private int myStartPosition;
    private int offsetScale;
    final SohuPlayerActivity activity;
}

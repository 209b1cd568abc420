package com.valsaro.player.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the player SDK's renderer view (not the real renderer): a plain SurfaceView that
 * the stand-in Player draws on through MediaPlayer.
 */
public class VideoView extends SurfaceView {

	public VideoView(Context context) {
		super(context);
	}
}

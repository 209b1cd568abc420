package com.selnofen.abs.media;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the live-TV SDK's base of a player's control overlay (no registry serves the SDK):
 * a plain layout that ThinkoPlayerView lays over the picture.
 */
public abstract class ThinkoPlayerCtrlView extends FrameLayout {
	public ThinkoPlayerCtrlView(Context context) {
		super(context);
	}
}

package com.selnofen;

import android.os.Binder;

/**
 * Stand-in for the live-TV SDK's push-service binder (no registry serves the SDK): what a bound
 * client may ask of the push engine.
 */
public abstract class EngineCallback extends Binder {
	public abstract void onStart();

	public abstract void onUserIdChanged(int userId);

	public abstract void onStop();
}

package com.fennelin.ecom.mads.splash;

/**
 * Callback fired by RecycleView from onDetachedFromWindow.
 */
public interface DetachListener {
	void detach();
}

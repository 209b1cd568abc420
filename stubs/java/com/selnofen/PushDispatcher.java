package com.selnofen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-TV SDK's push dispatcher (no registry serves the SDK): the listeners that
 * the push engine would hand each message to.
 */
public class PushDispatcher {
	final List<PushListener> listeners = new ArrayList<PushListener>();

	public void addListener(PushListener listener) {
		listeners.add(listener);
	}
}

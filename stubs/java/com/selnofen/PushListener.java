package com.selnofen;

/** Stand-in for the live-TV SDK's push listener (no registry serves the SDK). */
public interface PushListener {
	void onPush(PushMessage message);
}

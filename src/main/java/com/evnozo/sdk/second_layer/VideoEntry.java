package com.evnozo.sdk.second_layer;

/**
 * A demo video: a file path (the fixed entries) or the src URL of the preloaded list.
 */
class VideoEntry {
	String id;
	String path;
	String title;
	String src;
}

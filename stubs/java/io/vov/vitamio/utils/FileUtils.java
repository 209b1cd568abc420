package io.vov.vitamio.utils;

/**
 * Stand-in for Vitamio's file helpers: the name of a file is the last part of its path.
 */
public class FileUtils {

	public static String getName(String uri) {
		if (uri == null) {
			return null;
		}
		return uri.substring(uri.lastIndexOf('/') + 1);
	}
}

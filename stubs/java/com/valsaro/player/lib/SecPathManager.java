package com.valsaro.player.lib;

/**
 * Stand-in for the player SDK's native-library manager (not the real one). The native player it
 * would download and load is stood in for by the stand-in Player, which is always present: the
 * library counts as ready and supported, and load() reports success at once. There is no
 * security library, so its path is empty.
 */
public class SecPathManager {

	private static SecPathManager instance;

	public static synchronized SecPathManager getInstance() {
		if (instance == null) {
			instance = new SecPathManager();
		}
		return instance;
	}

	public void load(LibLoadCallback callback) {
		callback.onLoadResult(true);
	}

	public void cancelDownload() {
	}

	public void confirmDownload(boolean confirm) {
	}

	public boolean isLibReady() {
		return true;
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isSupportSohuPlayer() {
		return true;
	}

	public boolean isSoExitBeforeAd() {
		return true;
	}

	public String getSecPath() {
		return "";
	}

	public void setDecDir(String decDir) {
	}

	public void setSecDir(String secDir, String secDirName) {
	}

	public void setLibPath(String libPath, String libName) {
	}
}

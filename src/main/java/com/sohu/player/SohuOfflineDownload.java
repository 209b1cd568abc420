package com.sohu.player;

/**
 * Sohu offline download interface
 */
public class SohuOfflineDownload {	
	private static final String TAG = "SohuOfflineDownload";

	private static SohuOfflineDownload mInstance;

	private static boolean supportP2PDownload = false;
	
	public class SohuPlatformType {
		public static final int PLATFORM_ANDROID_PHONE = 4;
		public static final int PLATFORM_ANDROID_PAD =  5;
		public static final int PLATFORM_ANDROID_TV = 6;
	}
	
	/**
	 * The P2P flag is read once, when the singleton is first built, and is static; init keeps
	 * using that first answer.
	 */
	SohuOfflineDownload(){
		supportP2PDownload = SohuMediaPlayer.getInstance().isSupportSohuPlayer();
	}
	
	/**
	 * Class initialization runs once, so exactly one instance is built, and only on the first
	 * getInstance call.
	 */
	private static class SingletonContainer {
		static SohuOfflineDownload instance = new SohuOfflineDownload();
	}

	/**
	 * Gets a instance of OfflineDownload.
	 * 
	 * @return
	 */
	public static SohuOfflineDownload getInstance() {
		return SingletonContainer.instance;
	}	
	
	/**
	 * Initialization of offline downloads.
	 * 
	 * @param userId
	 *            UserID
	 * @param password
	 *            Password
	 * @param cachePath
	 *            Cache path.
	 * @param savePath
	 *            Offline download path.
	 * @return -1 if P2P download is not supported; otherwise the native result.
	 */
	public long init(String userId,String password,String cachePath,String savePath,int webP2P) {
		// When P2P download is unsupported no native server is started, and -1 is returned.
		if(supportP2PDownload){
			return initServer(userId, password,cachePath,savePath,webP2P);
		}else{
			return -1L;
		}
	}

	/**
	 * Reset offline downloads.
	 */
	public void uninit() {
		// Runs the native reset whether or not init started a server.
		uninitServer();
	}

	public short getDownloadServerPort(){
		return getServerPort();
	}
	
	private static native long initServer(String userId,String password,String cachePath,String savePath,int webP2P);
	private static native void uninitServer();
	private static native short getServerPort();
}

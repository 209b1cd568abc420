package com.jalvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The state of the phone that Robolectric stands in for: its network and its media player. */
public final class Phone {
    private Phone() {
    }

    /** Puts the phone on a connected network of that type (Robolectric's default has no type name). */
    public static void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    public static void onWifi() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    public static void onMobile() {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    }

    /**
     * The external storage is mounted, the phone's volume with 1 GiB free (Robolectric has it
     * removed, lists no volume and reports 0 bytes for an unknown path).
     */
    public static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        ShadowStatFs.registerStats(root.getAbsolutePath(), 1 << 20, 1 << 18, 1 << 18);
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "phone", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
    }

    /** The media player takes any stream; each plays for that long. */
    public static void mediaPlays(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}

package com.jalvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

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

    /** The external storage is mounted and has 1 GiB free (Robolectric reports 0 bytes for an unknown path). */
    public static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        ShadowStatFs.registerStats(path, 1 << 20, 1 << 18, 1 << 18);
    }

    /** The media player takes any stream; each plays for that long. */
    public static void mediaPlays(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}

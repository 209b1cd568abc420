package com.jalvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcel;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The state of the phone that Robolectric stands in for: its network, storage and media player. */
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

    /** The intent as another screen gets it on a phone: its extras are copies. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * The media player takes any stream; each lasts the length its server gives it (an MP4's movie
     * header, an HLS playlist's segments), any other (a live stream, a file) durationMs.
     */
    public static void mediaPlays(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                length(ReflectionHelpers.getField(source, "dataSource"), durationMs), 0));
    }

    private static int length(String url, int otherwise) {
        if (url == null || !url.startsWith("http")) {
            return otherwise;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Range", "bytes=0-65535");
            byte[] head;
            try (InputStream in = connection.getInputStream()) {
                head = in.readNBytes(65536);
            }
            String text = new String(head, StandardCharsets.ISO_8859_1);
            if (text.startsWith("#EXTM3U")) {
                double seconds = 0;
                for (Matcher m = Pattern.compile("#EXTINF:([0-9.]+)").matcher(text); m.find(); ) {
                    seconds += Double.parseDouble(m.group(1));
                }
                return (int) (seconds * 1000);
            }
            int mvhd = text.indexOf("mvhd");
            if (mvhd < 0 || head[mvhd + 4] != 0) {
                return otherwise;
            }
            // version 0: flags, creation and modification times, then the time scale and the duration
            ByteBuffer header = ByteBuffer.wrap(head);
            return (int) (header.getInt(mvhd + 20) * 1000L / header.getInt(mvhd + 16));
        } catch (IOException e) {
            return otherwise;
        }
    }
}

/*
 * Bound service that owns one vitamio MediaPlayer and exposes playback controls to a single client
 * callback. A client binds, sets a display surface, then calls open with a URI, a start fraction
 * and a callback. open resets the player, sets one source or several '|'-separated segments, and
 * prepares asynchronously. onPrepared then marks the service prepared, seeks, notifies the client
 * and loads a subtitle file with the same name. Most controls and getters check the prepared flag
 * and do nothing or return 0 until then. Calls pause playback through CallStateListener.
 */
package com.jalvobex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import com.jalvobex.log.Logger;
import com.jalvobex.util.FileUtils2;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTimedTextListener {

    private final IBinder binder = new PlayerBinder(this);


    private TelephonyManager telephonyManager;
    /**
     * Registered for call-state changes in onCreate and unregistered in onDestroy.
     */
    private PhoneStateListener phoneListener = new CallStateListener(this);

    /**
     * Created lazily by onStartCommand or open. It becomes null again after releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    private SurfaceHolder surfaceHolder;
    /**
     * Paths of readable subtitle files found next to the video. Only the first one is loaded.
     */
    private String[] subtitleFiles;
    /**
     * Package-visible so HwRenderFailedListener can reach it. resetPlayer clears it, after which
     * onCompletion and onInfo fall back to handling the player themselves.
     */
    PlayerCallback callback;

    /**
     * Becomes true only in onPlayerPrepared, and false on reset or when a new URI is opened. It
     * gates nearly every call into the player.
     */
    private boolean prepared;
    /**
     * Start position as a fraction of the duration. -1 means none. It is used once when
     * preparation finishes and then cleared.
     */
    private float seekPosition = -1;
    /**
     * True when open is called again for the URI that is already prepared, which lets open skip
     * reloading.
     */
    private boolean sameUri;
    /**
     * start sets this to 0 and CallStateListener sets it to 3 on a call. isPlaybackActive counts
     * only 1 and -1 as active.
     */
    private int playbackState;
    private Uri uri;
    private Uri oldUri;

    public final void setPlaybackState(int state) {
        this.playbackState = state;
    }

    /**
     * A construction failure is only printed and leaves mediaPlayer null, so later calls fall
     * through their null checks. The hardwareCodec choice stays fixed until releasePlayer clears
     * the player.
     */
    private void createMediaPlayer(boolean hardwareCodec) {
        try {
            this.mediaPlayer = new MediaPlayer(getApplicationContext(), hardwareCodec);
            this.mediaPlayer.setOnHWRenderFailedListener(new HwRenderFailedListener(this));
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnTimedTextListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 查找与视频文件同名的可读字幕文件
    private static String[] findSubtitles(String mPath) {
        // Collects readable files that share the video's base name, one candidate per entry in the
        // player's subtitle extension list.
        List<String> temp = new ArrayList<String>();
        for (String ext : MediaPlayer.SUB_TYPES) {
            // Replaces the extension with each subtitle extension, or appends it when the name has
            // no dot. A dot at position 0 also counts as no extension. For example, /sd/movie.mp4
            // tries /sd/movie followed by each entry of SUB_TYPES.
            File sub = new File(
                    mPath.substring(0,
                            mPath.lastIndexOf('.') > 0 ? mPath.lastIndexOf('.')
                                    : mPath.length()) + ext);
            if (sub.exists() && sub.isFile() && sub.canRead())
                temp.add(sub.getAbsolutePath());
        }
        // Returns null rather than an empty array when nothing is found, which is what
        // onPlayerPrepared checks.
        return (temp.isEmpty() ? null : temp.toArray(new String[temp.size()]));
    }

    /**
     * Shared by the asynchronous onPrepared callback and by open's same-URI path.
     */
    private void onPlayerPrepared() {
        try {
            this.prepared = true;
            // Seeks only for a new URI and a fraction strictly between 0 and 1. For example, 0.5
            // on a 120000 ms video seeks to 60000 ms. This must come after prepared is set,
            // because seekToFraction and getDuration do nothing before that.
            if ((!this.sameUri) && (this.seekPosition > 0.0F) && (this.seekPosition < 1.0F))
                seekToFraction(this.seekPosition);
            this.seekPosition = -1;
            Logger.debug("播放器", "mSeekTo=" + this.seekPosition);
            if (this.callback != null)
                this.callback.onOpenSuccess();
            // Subtitles are set up only for a newly loaded URI, so opening the same URI again
            // keeps the current subtitle state.
            if (!this.sameUri) {
                setSubtitleEncoding("auto");
                if (this.uri != null)
                    this.subtitleFiles = findSubtitles(this.uri.getPath());
                if (this.subtitleFiles != null)
                    addSubtitleSource(FileUtils2.getCanonicalPathOrAbsolute(new File(this.subtitleFiles[0])));
                setSubtitleShown(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clears callback and uri even when no player exists. Because of this, the next open can never
     * match the same URI, since sameUri compares against a null oldUri.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            if (this.callback != null)
                this.callback.onCloseStart();
            this.mediaPlayer.reset();
            this.prepared = false;
            if (this.callback != null)
                this.callback.onCloseComplete();
        }
        this.callback = null;
        this.uri = null;
    }

    /**
     * fraction is a share of the duration in milliseconds. For example, 0.25 of 200000 ms seeks to
     * 50000.
     */
    public final void seekToFraction(float fraction) {
        if ((this.prepared) && (mediaPlayer != null))
            this.mediaPlayer.seekTo((int) (fraction * getDuration()));
    }

    public final void setDisplay(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (mediaPlayer != null)
            this.mediaPlayer.setDisplay(holder);
    }

    public final void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public final void setSubtitleEncoding(String encoding) {
        if ((this.prepared) && (mediaPlayer != null)) {
            // 'auto' is passed to the player as a null encoding.
            if (encoding.equals("auto"))
                encoding = null;
            this.mediaPlayer.setTimedTextEncoding(encoding);
        }
    }

    public final void setSubtitleShown(boolean shown) {
        if ((this.prepared) && (mediaPlayer != null))
            this.mediaPlayer.setTimedTextShown(shown);
    }

    public final boolean isInitialized() {
        return this.prepared;
    }

    /**
     * For a new non-null URI this returns false, because prepared is cleared here and set again
     * only when asynchronous preparation finishes. A same-URI reopen returns true.
     */
    public final boolean open(Uri uri, float position, PlayerCallback cb, boolean hardwareCodec) {
        try {
            if (mediaPlayer == null)
                createMediaPlayer(hardwareCodec);

            this.callback = cb;
            this.oldUri = this.uri;
            this.uri = uri;
            this.seekPosition = position;
            // Compares against the previous uri only while prepared, so a URI that is still
            // preparing gets loaded again.
            this.sameUri = (this.prepared) && (this.uri != null) && (this.uri.equals(this.oldUri));
            if (this.callback != null)
                this.callback.onOpenStart();

            if (!this.sameUri) {
                try {
                    Logger.debug("PlayerService", "initialize     mOldUri=" + this.oldUri + "   mUri=" + this.uri + "  mInitialized=" + this.prepared);
                    if ((this.uri != null) && (mediaPlayer != null)) {
                        this.mediaPlayer.reset();
                        this.prepared = false;
                        // The URI is URL-decoded before splitting, so an encoded %7C also acts as
                        // a segment separator.
                        String videoUri = URLDecoder.decode(this.uri.toString(), "UTF-8");
                        Logger.debug("PlayerService", videoUri);

                        // 多段视频地址以"|"分隔
                        String[] urls = videoUri.split("\\|");
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        if ((urls != null) && (urls.length > 0)) {
                            if (urls.length == 1) {
                                Logger.debug("PlayerService", "单段播放：" + urls[0]);
                                mediaPlayer.setDataSource(this, Uri.parse(urls[0]));
                            } else {

                                for (int i = 0; i < urls.length; i++) {
                                    Logger.debug("PlayerService", "多段播放-" + i + ":" + urls[i]);
                                }
                                // Two or more segments are passed together with the cache
                                // directory. For example, 'a|b|c' gives three segments.
                                mediaPlayer.setDataSegments(urls, getCacheDir().toString());

                            }
                        }
                        // Attaches the surface only if setDisplay already supplied a valid one.
                        // Otherwise a later setDisplay call attaches it.
                        if ((this.surfaceHolder != null)
                                && (this.surfaceHolder.getSurface() != null)
                                && (this.surfaceHolder.getSurface().isValid())) {
                            mediaPlayer.setDisplay(this.surfaceHolder);
                        }
                        // Preparation finishes later in onPrepared, or is reported through
                        // onError.
                        mediaPlayer.prepareAsync();
                    }
                } catch (IllegalArgumentException ex) {
                    Logger.error("PlayerService", ex);
                    if (this.callback != null)
                        this.callback.onOpenFailed();
                } catch (IllegalStateException ex) {
                    Logger.error("PlayerService", ex);
                    if (this.callback != null)
                        this.callback.onOpenFailed();
                } catch (IOException ex) {
                    Logger.error("PlayerService", ex);
                    if (this.callback != null)
                        this.callback.onOpenFailed();
                } catch (Exception ex) {
                    // Other exceptions are only logged and do not notify the callback.
                    Logger.error("PlayerService", ex);
                }
            } else {
                // Same URI: skips loading and reruns the prepared steps. This reports
                // onOpenSuccess again but does not seek or reload subtitles.
                onPlayerPrepared();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this.prepared;
    }

    public final void addSubtitleSource(String path) {
        if ((this.prepared) && (mediaPlayer != null))
            this.mediaPlayer.addTimedTextSource(path);
    }

    public final boolean isPlaybackActive() {
        // start sets the state to 0 and a call sets it to 3, and neither counts as active here.
        return (this.prepared) && (this.playbackState == 1 || this.playbackState == -1);
    }

    /**
     * Drops the callback and uri but keeps the MediaPlayer for reuse. releasePlayer is what frees
     * it.
     */
    public final void close() {
        resetPlayer();
    }

    public final void pause() {
        if ((this.prepared) && (mediaPlayer != null))
            this.mediaPlayer.pause();
    }

    public final void start() {
        if ((this.prepared) && (mediaPlayer != null)) {
            this.mediaPlayer.start();
            this.playbackState = 0;
        }
    }

    public final void releaseSurface() {
        if ((this.prepared) && (mediaPlayer != null))
            this.mediaPlayer.releaseDisplay();
    }


    public final boolean isPlaying() {
        return (this.prepared) && (mediaPlayer != null) && (mediaPlayer.isPlaying());
    }

    public final int getVideoWidth() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getVideoWidth() : 0;
    }

    public final int getVideoHeight() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getVideoHeight() : 0;
    }

    public final float getVideoAspectRatio() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getVideoAspectRatio() : 0.0F;
    }

    public final long getDuration() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getDuration() : 0;
    }

    public final long getCurrentPosition() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getCurrentPosition() : 0;
    }

    public final float getBufferProgress() {
        return ((this.prepared) && (mediaPlayer != null)) ? mediaPlayer.getBufferProgress() : 0;
    }

    public final boolean isBuffering() {
        return ((this.prepared) && (mediaPlayer != null)) && (mediaPlayer.isBuffering());
    }

    public final void setLargeBufferSize() {
        if ((this.prepared) && (mediaPlayer != null))
            mediaPlayer.setBufferSize(524288);
    }

    public IBinder onBind(Intent intent) {
        Logger.debug("PlayerService", " BIND OK : " + intent.getPackage());
        return this.binder;
    }

    public void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    /**
     * With no client callback, finishing playback resets the player instead.
     */
    public void onCompletion(MediaPlayer player) {
        if (this.callback != null) {
            this.callback.onPlaybackComplete();
        } else {
            resetPlayer();
        }
    }

    public void onCreate() {
        super.onCreate();
        prepared = false;

        try {
            this.telephonyManager = (TelephonyManager) getSystemService("phone");
            if (this.telephonyManager != null)
                this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Stops listening for calls first. resetPlayer then reports the close events to any remaining
     * callback before the player is released.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.telephonyManager != null)
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
        resetPlayer();
        releasePlayer();
    }

    /**
     * Every error is reported to the client as an open failure, and returning true marks it as
     * handled.
     */
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (this.callback != null)
            this.callback.onOpenFailed();
        return true;
    }

    public boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                if (this.callback != null)
                    this.callback.onDownloadRateChanged(extra);
                break;
            // With no client callback, the service pauses the player itself at buffering start and
            // resumes it at buffering end.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:

                if (this.callback != null) {
                    this.callback.onBufferStart();
                } else {
                    if (mediaPlayer != null)
                        mediaPlayer.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (this.callback != null) {
                    this.callback.onBufferComplete();
                } else {
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }
                break;
        }
        return true;
    }

    public void onPrepared(MediaPlayer player) {
        onPlayerPrepared();
    }

    public void onSeekComplete(MediaPlayer player) {
    }

    /**
     * Stops the service if Vitamio is not initialized. Otherwise it creates the player in advance,
     * using the isHWCodec extra, which defaults to false.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Vitamio.isInitialized(this)) {
            if (mediaPlayer == null)
                createMediaPlayer(intent != null && intent.getBooleanExtra("isHWCodec", false));
            Logger.debug("PlayerService", "onStartCommand create OK");
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTimedText(String text) {
        if (this.callback != null)
            this.callback.onSubChanged(text);
    }

    public void onTimedTextUpdate(byte[] pixels, int width, int height) {
        if (this.callback != null)
            this.callback.onSubChanged(pixels, width, height);
    }

    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (this.callback != null)
            this.callback.onVideoSizeChanged(width, height);
    }

    public final void setFullVolume() {
        if ((this.prepared) && (mediaPlayer != null))
            mediaPlayer.setVolume(1.0F, 1.0F);
    }

    public final void setLowestQuality() {
        if ((this.prepared) && (mediaPlayer != null))
            mediaPlayer.setVideoQuality(0);
    }

    public final void disableDeinterlace() {
        if ((this.prepared) && (mediaPlayer != null))
            mediaPlayer.setDeinterlace(false);
    }

    /**
     * After release, the next open or start command creates a new player and can pick a different
     * codec setting.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        this.mediaPlayer = null;
    }

}

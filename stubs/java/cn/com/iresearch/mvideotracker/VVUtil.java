package cn.com.iresearch.mvideotracker;

/**
 * Stand-in for a third-party video-play tracker: its debug switch.
 */
public class VVUtil {
    public static boolean isDebug;
}

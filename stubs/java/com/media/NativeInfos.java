package com.media;

/**
 * Stand-in for the partner SDK's native media library (com.media), which probes the CPU for the
 * streams it can decode. It reports a device that decodes every level: support level 2 (HD and
 * the "ios" stream format) with VFP/NEON present.
 */
public class NativeInfos {
    public static int getSupportLevel() {
        return 2;
    }

    public static boolean ifSupportVfpOrNeon() {
        return true;
    }
}

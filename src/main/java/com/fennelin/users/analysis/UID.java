package com.fennelin.users.analysis;

import java.util.UUID;

/**
 * 唯一标识, one new id per call.
 */
public class UID {
    public static String getUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

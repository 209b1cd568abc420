package com.fennelin.users.analysis;

/**
 * Locks shared by the SDK's writers.
 */
class SdkLock {
    static final Object localSharedPreferencesLock = new Object();
}

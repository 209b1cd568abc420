package com.fennelin.users.analysis.listener;

public interface OnLocationReceivedListener {
    void onLocationReceived(String city);
}

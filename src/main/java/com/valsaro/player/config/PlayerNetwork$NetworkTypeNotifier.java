/*
 * An observable singleton that remembers the last network type. setNetworkType notifies registered
 * observers with the new Integer value only when it differs from the stored one, so repeated
 * broadcasts of the same type cause no notifications.
 */
package com.valsaro.player.config;

import com.valsaro.player.util.Logger;

import java.util.Observable;

/**
 * 设置当前网络类型的被观察者
 */
public class PlayerNetwork$NetworkTypeNotifier extends Observable
{

    private static PlayerNetwork$NetworkTypeNotifier instance;
    /**
     * Starts at -1, so the first reported type triggers a notification unless it is also -1.
     */
    private int networkType = -1;

    private PlayerNetwork$NetworkTypeNotifier() {
    }

    public static synchronized PlayerNetwork$NetworkTypeNotifier getInstance() {
        if (instance == null) {
            instance = new PlayerNetwork$NetworkTypeNotifier();
        }
        return instance;
    }

    public void setNetworkType(int newType) {
        Logger.log("PlayerNetwork", "setCurrentNettype " + newType);
        if (networkType != newType) {
            networkType = newType;
            // java.util.Observable sends nothing unless setChanged is called first.
            // notifyObservers then clears the changed flag again.
            setChanged();
            notifyObservers(Integer.valueOf(networkType));
            Logger.log("PlayerNetwork", "notifyObservers " + networkType);
        }
    }

    @Override
    protected void setChanged() {
        super.setChanged();
    }

}

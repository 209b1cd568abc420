/*
 * Describes one storage location: its real path, size, mount state text, built-in and removable
 * flags and whether it is chosen. The state is kept as raw text and only interpreted by isMounted;
 * every field is private behind plain getters and setters.
 */
package com.jalvobex.bean;

import android.os.Environment;

import java.io.Serializable;

public class StoragePathInfo implements Serializable {

    /**
     * Starts false; only setChosen changes it.
     */
    private boolean chosen=false;
    private long storageSize;

    private String realPath;

    private boolean isBuiltInCard;
    private String state;
    private boolean isRemoveable;




    public StoragePathInfo() {
        super();
    }

    public String getRealPath() {
        return realPath;
    }

    public String getState() {
        return state;
    }

    public long getStorageSize() {
        return storageSize;
    }

    public boolean isBuiltInCard() {
        return isBuiltInCard;
    }

    public boolean isChosen() {
        return chosen;
    }

    /**
     * True only when state equals Environment.MEDIA_MOUNTED; a null state, an unmounted card or a
     * read-only mount (MEDIA_MOUNTED_READ_ONLY) all give false, and since equals is called on the
     * constant a null state cannot throw.
     */
    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean isRemoveable() {
        return isRemoveable;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setIsBuiltInCard(boolean isBuiltInCard) {
        this.isBuiltInCard = isBuiltInCard;
    }

    public void setIsRemoveable(boolean isRemoveable) {
        this.isRemoveable = isRemoveable;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStorageSize(long storageSize) {
        this.storageSize = storageSize;
    }

    @Override
    public String toString() {
        return "StoragePathInfo{" +
                "chosen=" + chosen +
                ", storageSize=" + storageSize +
                ", realPath='" + realPath + '\'' +
                ", isBuiltInCard=" + isBuiltInCard +
                ", state='" + state + '\'' +
                ", isRemoveable=" + isRemoveable +
                '}';
    }
}

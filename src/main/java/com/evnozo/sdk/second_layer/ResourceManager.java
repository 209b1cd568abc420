package com.evnozo.sdk.second_layer;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The SDK's images, which ship beside its classes (back.png, back_over.png, close.png,
 * close_over.png).
 */
public final class ResourceManager {
    private static final String[] names = { "back.png", "back_over.png", "close.png", "close_over.png" };

    private static ResourceManager instance = null;

    private final HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();

    public static synchronized ResourceManager getInstance() {
        if (instance == null)
            instance = new ResourceManager();
        return instance;
    }

    /**
     * Loads the images once; later calls keep the loaded ones.
     */
    public synchronized void init() {
        if (!drawables.isEmpty())
            return;

        for (String name : names) {
            InputStream in = ResourceManager.class.getResourceAsStream(name);
            try {
                drawables.put(name, Drawable.createFromStream(in, name));
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public synchronized Drawable getDrawable(String name) {
        return drawables.get(name);
    }
}

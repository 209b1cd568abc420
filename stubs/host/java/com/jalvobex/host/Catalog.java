package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's shared video catalogue (stubs/host/data/catalog.json): videos with their
 * episodes and sources, stars and topics. Every area's endpoints answer from it.
 */
public final class Catalog {
    private static JsonObject root;

    private Catalog() {
    }

    private static synchronized JsonObject root() {
        if (root == null) {
            try {
                root = StubServer.data("catalog.json").getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return root;
    }

    public static List<JsonObject> videos() {
        return list("videos");
    }

    /** The video with that gid, or null. */
    public static JsonObject video(String gid) {
        for (JsonObject video : videos()) {
            if (video.get("gid").getAsString().equals(gid)) {
                return video;
            }
        }
        return null;
    }

    /**
     * The webType the app tells a source by: an SDK's own (1, 6), else for a web site (catalogue
     * webType 0) its site number.
     */
    static int webType(JsonObject source) {
        int webType = source.get("webType").getAsInt();
        return webType != 0 ? webType : Integer.parseInt(source.get("site").getAsString());
    }

    public static List<JsonObject> stars() {
        return list("stars");
    }

    public static List<JsonObject> topics() {
        return list("topics");
    }

    private static List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = root().getAsJsonArray(name);
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}

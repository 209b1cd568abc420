package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the partner video SDK's servers (com.letv): the static API (album, video, video
 * list pages as /k/v path segments), the dynamic API (server time, video files with their
 * dispatch addresses, checked against a key of mid, time and splatid), the IP-geo lookup, the
 * dispatchers that give the real media URL, and the media bytes. Everything is computed from
 * stubs/host/data/letv.json. The API answers use the {"header","body"} envelope; header status "1"
 * is success, otherwise errMsg holds the error code (5 = stale time or wrong key).
 */
final class LetvEndpoints {
    private static JsonObject data;

    static void register(StubServer server) throws IOException {
        data = StubServer.data("letv.json").getAsJsonObject();
        server.route("static.app.m.video.example", "/android/*", LetvEndpoints::staticApi);
        server.route("dynamic.app.m.video.example", "/android/dynamic.php", LetvEndpoints::dynamicApi);
        server.route("api.video.example", "/getipgeo", request -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("client_ip", "127.0.0.1");
            ip.addProperty("user_country", data.get("country").getAsString());
            return envelope(ip);
        });
        server.route("api.video.example", "/letv/dispatch/*", LetvEndpoints::dispatch);
        server.route("api.video.example", "/letv/media/*", LetvEndpoints::media);
    }

    /** /android/mod/mob/ctl/X/act/detail/id/N/....mindex.html */
    private static StubServer.Reply staticApi(StubServer.Request request) throws IOException {
        String path = request.path.substring("/android/".length()).replaceFirst("\\.mindex\\.html$", "");
        String[] parts = path.split("/");
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            params.put(URLDecoder.decode(parts[i], "UTF-8"), URLDecoder.decode(parts[i + 1], "UTF-8"));
        }
        String ctl = params.getOrDefault("ctl", "");
        long id = parseLong(params.get("id"));
        JsonObject video = findVideo(id);
        switch (ctl) {
        case "getalbumbyid":
            if (video == null) {
                return error(1);
            }
            return envelope(video.has("aid") ? album(video.get("aid").getAsLong()) : videoJson(video));
        case "album":
            JsonObject album = album(id);
            return album == null ? error(1) : envelope(album);
        case "video":
            return video == null ? error(1) : envelope(videoJson(video));
        case "videolist":
            return videoList(id, parseLong(params.get("vid")), (int) parseLong(params.get("b")),
                    (int) parseLong(params.get("s")), "1".equals(params.get("o")));
        default:
            return StubServer.Reply.status(404);
        }
    }

    /** One page of an album's episodes; page 0 (or less) is the page holding vid. */
    private static StubServer.Reply videoList(long aid, long vid, int page, int size, boolean newestFirst) {
        List<JsonObject> episodes = episodes(aid);
        if (episodes.isEmpty()) {
            return error(1);
        }
        if (newestFirst) {
            episodes.sort(Comparator.comparingInt((JsonObject v) -> v.get("episode").getAsInt()).reversed());
        }
        size = size <= 0 ? episodes.size() : size;
        int index = 0;
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).get("id").getAsLong() == vid) {
                index = i;
            }
        }
        if (page <= 0) {
            page = index / size + 1;
        }
        int from = (page - 1) * size;
        if (from >= episodes.size()) {
            return error(1);
        }
        JsonArray list = new JsonArray();
        int position = 1;
        for (int i = from; i < Math.min(from + size, episodes.size()); i++) {
            list.add(videoJson(episodes.get(i)));
            if (i == index) {
                position = i - from + 1;
            }
        }
        JsonObject body = new JsonObject();
        body.add("videoInfo", list);
        body.addProperty("pagenum", page);
        body.addProperty("videoPosition", position);
        return envelope(body);
    }

    private static StubServer.Reply dynamicApi(StubServer.Request request) {
        String ctl = request.param("ctl", "");
        long now = System.currentTimeMillis() / 1000;
        if ("timestamp".equals(ctl)) {
            JsonObject time = new JsonObject();
            time.addProperty("time", now);
            return StubServer.Reply.json(time);
        }
        if (!"videofileapi".equals(ctl)) {
            return StubServer.Reply.status(404);
        }
        String mid = request.param("mmsid", "");
        String tm = request.param("tm", "");
        String key = md5(mid + "," + tm + "," + request.param("splatid", "") + "," + data.get("keySalt").getAsString());
        if (Math.abs(now - parseLong(tm)) > data.get("maxClockSkew").getAsLong() || !key.equals(request.param("key", ""))) {
            return error(5);
        }
        JsonObject video = null;
        for (JsonElement element : data.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                video = element.getAsJsonObject();
            }
        }
        if (video == null) {
            return error(1);
        }
        JsonObject body = new JsonObject();
        for (String stream : video.get("brList").getAsString().split(",")) {
            JsonObject address = new JsonObject();
            address.addProperty("mainUrl", data.get("dispatch").getAsString() + mid + "/" + stream + "?tss="
                    + request.param("tss", "mp4"));
            body.add(stream, address);
        }
        return envelope(body);
    }

    /** /letv/dispatch/mid/stream?tss= : where the stream's media is, m3u8 for tss "ios", else mp4. */
    private static StubServer.Reply dispatch(StubServer.Request request) {
        String[] parts = request.path.substring("/letv/dispatch/".length()).split("/");
        JsonObject location = new JsonObject();
        String ext = "ios".equals(request.param("tss", "")) ? ".m3u8" : ".mp4";
        location.addProperty("location", data.get("media").getAsString() + parts[0] + "_" + parts[1] + ext);
        location.addProperty("geo", data.get("country").getAsString());
        return StubServer.Reply.json(location);
    }

    /** /letv/media/mid_stream.(mp4|m3u8|ts): generated bytes, a one-segment playlist for m3u8. */
    private static StubServer.Reply media(StubServer.Request request) {
        String name = request.path.substring("/letv/media/".length());
        if (name.endsWith(".m3u8")) {
            String segment = name.replace(".m3u8", ".ts");
            return StubServer.Reply.text("application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + segment + "\n#EXT-X-ENDLIST\n");
        }
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[16 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return StubServer.Reply.bytes(name.endsWith(".ts") ? "video/mp2t" : "video/mp4", bytes);
    }

    private static JsonObject findVideo(long id) {
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("id").getAsLong() == id || video.get("mid").getAsString().equals(String.valueOf(id))) {
                return video;
            }
        }
        return null;
    }

    private static List<JsonObject> episodes(long aid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.has("aid") && video.get("aid").getAsLong() == aid) {
                list.add(video);
            }
        }
        list.sort(Comparator.comparingInt(v -> v.get("episode").getAsInt()));
        return list;
    }

    /** An album as the detail API gives it (type 1), its counts taken from its episodes. */
    private static JsonObject album(long aid) {
        for (JsonElement element : data.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject().deepCopy();
            if (album.get("id").getAsLong() == aid) {
                int count = episodes(aid).size();
                album.addProperty("type", 1);
                album.addProperty("nowEpisodes", count);
                album.addProperty("platformVideoNum", count);
                album.addProperty("episode", count);
                JsonObject pics = new JsonObject();
                pics.addProperty("150*200", "http://img.video.example/letv/" + aid + ".jpg");
                album.add("picCollections", pics);
                return album;
            }
        }
        return null;
    }

    /** A video as the API gives it (type 3): playable, downloadable and free unless the data says otherwise. */
    private static JsonObject videoJson(JsonObject video) {
        JsonObject json = video.deepCopy();
        json.addProperty("type", 3);
        for (String flag : new String[] {"play", "download"}) {
            if (!json.has(flag)) {
                json.addProperty(flag, 1);
            }
        }
        return json;
    }

    private static StubServer.Reply envelope(JsonObject body) {
        JsonObject reply = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("status", "1");
        reply.add("header", header);
        reply.add("body", body);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply error(int code) {
        JsonObject reply = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("status", "0");
        header.addProperty("errMsg", code);
        reply.add("header", header);
        reply.add("body", new JsonObject());
        return StubServer.Reply.json(reply);
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the servers of the player SDK (com.valsaro): video detail, album info and its
 * videos by page, related videos, live info, open-video URLs, the IP limit, the server switches,
 * the companion app's version and APK, the media (an HLS playlist per definition over one MP4)
 * and the statistics beacons. API answers are {"status":200,"data":...}. Data:
 * stubs/host/data/valsaro.json.
 */
public final class ValsaroEndpoints {
    static final String API = "api.valsaro.example";
    static final String MEDIA = "http://media.valsaro.example";
    private static final int[] DEFINITIONS = {1, 2, 4, 8};
    private static final String[] URL_FIELDS = {"fluencyUrl", "highUrl", "superUrl", "originalUrl"};
    private static final String[] OPEN_FIELDS = {"urlNormal", "urlHigh", "urlSuper", "urlOriginal"};

    private ValsaroEndpoints() {
    }

    static void register(StubServer server) {
        server.route(API, "/video/info", r -> ok(detail(video(r.intParam("vid", 0)))));
        server.route(API, "/album/info", r -> ok(album(r.intParam("aid", 0))));
        server.route(API, "/album/videos", ValsaroEndpoints::albumVideos);
        server.route(API, "/video/related", ValsaroEndpoints::related);
        server.route(API, "/live/info", r -> ok(live(r.intParam("tvid", 0))));
        server.route(API, "/open/video", r -> ok(openVideo(video(r.intParam("vid", 0)))));
        server.route(API, "/ip/limit", r -> ok(data().get("ipLimited")));
        server.route(API, "/app/config", r -> ok(data().get("config")));
        server.route(API, "/app/version", r -> ok(version()));
        server.route(API, "/app/*", ValsaroEndpoints::apk);
        server.route("media.valsaro.example", "/hls/*", ValsaroEndpoints::playlist);
        server.route("media.valsaro.example", "/mp4/*", ValsaroEndpoints::mp4);
        for (String path : new String[] {"/mc.gif", "/svv.gif", "/sbd.gif"}) {
            server.route("stats.example", path, r -> StubServer.Reply.status(200));
        }
        server.route("quality.example", "/caton/video/", r -> StubServer.Reply.status(200));
    }

    static JsonObject data() throws IOException {
        return StubServer.data("valsaro.json").getAsJsonObject();
    }

    private static StubServer.Reply ok(JsonElement value) {
        JsonObject root = new JsonObject();
        root.addProperty("status", value == null ? 404 : 200);
        if (value != null) {
            root.add("data", value);
        }
        return StubServer.Reply.json(root);
    }

    private static JsonObject find(String list, String key, long id) throws IOException {
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject video(long vid) throws IOException {
        return find("videos", "vid", vid);
    }

    private static JsonObject album(long aid) throws IOException {
        return aid <= 0 ? null : find("albums", "aid", aid);
    }

    private static List<JsonObject> albumVideos(long aid) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("aid").getAsLong() == aid) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(v -> v.get("playOrder").getAsInt()));
        return list;
    }

    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) ? o.get(key).getAsString() : def;
    }

    private static int num(JsonObject o, String key, int def) {
        return o != null && o.has(key) ? o.get(key).getAsInt() : def;
    }

    private static boolean hasDefinition(JsonObject video, int definition) {
        for (JsonElement d : video.getAsJsonArray("definitions")) {
            if (d.getAsInt() == definition) {
                return true;
            }
        }
        return false;
    }

    static String hlsUrl(long vid, int definition) {
        return MEDIA + "/hls/" + vid + "_" + definition + ".m3u8";
    }

    private static String poster(long vid) {
        return "http://img.video.example/valsaro/" + vid + ".jpg";
    }

    private static JsonObject detail(JsonObject video) throws IOException {
        if (video == null) {
            return null;
        }
        long vid = video.get("vid").getAsLong();
        long aid = video.get("aid").getAsLong();
        JsonObject album = album(aid);
        JsonObject d = new JsonObject();
        d.addProperty("aid", aid);
        d.addProperty("cid", num(album, "cid", num(video, "cid", 0)));
        d.addProperty("cateCode", str(album, "cateCode", str(video, "cateCode", "")));
        d.addProperty("sourceName", str(album, "sourceName", "valsaro"));
        d.addProperty("title", video.get("title").getAsString());
        d.addProperty("summary", video.get("summary").getAsString());
        d.addProperty("cover", poster(vid));
        d.addProperty("poster", poster(vid));
        d.addProperty("duration", video.get("duration").getAsInt());
        d.addProperty("videoCount", album == null ? 0 : albumVideos(aid).size());
        d.addProperty("playOrder", num(video, "playOrder", 1));
        d.addProperty("durationSeconds", video.get("head").getAsInt());
        d.addProperty("totalSeconds", video.get("tail").getAsInt());
        for (int i = 0; i < DEFINITIONS.length; i++) {
            if (hasDefinition(video, DEFINITIONS[i])) {
                d.addProperty(URL_FIELDS[i], hlsUrl(vid, DEFINITIONS[i]));
            }
        }
        d.addProperty("mp4Url", MEDIA + "/mp4/" + vid + ".mp4");
        d.addProperty("playLimit", num(video, "playLimit", 0));
        d.addProperty("ipLimit", num(video, "ipLimit", 0));
        return d;
    }

    /** aid, order (0 ascending, 1 descending), page (from 1) and page_size. */
    private static StubServer.Reply albumVideos(StubServer.Request r) throws IOException {
        if (album(r.intParam("aid", 0)) == null) {
            return ok(null);
        }
        List<JsonObject> all = albumVideos(r.intParam("aid", 0));
        if (r.intParam("order", 0) == 1) {
            Collections.reverse(all);
        }
        int size = Math.max(1, r.intParam("page_size", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        JsonArray videos = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject v = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("vid", v.get("vid").getAsLong());
            item.addProperty("playType", 1);
            item.addProperty("title", v.get("title").getAsString());
            item.addProperty("poster", poster(v.get("vid").getAsLong()));
            item.addProperty("duration", v.get("duration").getAsInt());
            item.addProperty("playOrder", v.get("playOrder").getAsInt());
            videos.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.add("videos", videos);
        return ok(page);
    }

    /**
     * The videos of the same category outside the video's album, paged. The item fields carry the
     * SDK's names: size the vid, level the site, content the title, url the summary, title the
     * poster.
     */
    private static StubServer.Reply related(StubServer.Request r) throws IOException {
        JsonObject video = video(r.intParam("vid", 0));
        if (video == null) {
            return ok(null);
        }
        int cid = detail(video).get("cid").getAsInt();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject d = detail(v);
            boolean sameAlbum = v.get("aid").getAsLong() != 0 && v.get("aid").equals(video.get("aid"));
            if (d.get("cid").getAsInt() == cid && !v.get("vid").equals(video.get("vid")) && !sameAlbum) {
                all.add(v);
            }
        }
        int size = Math.max(1, r.intParam("page_size", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        JsonArray details = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject v = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("size", v.get("vid").getAsLong());
            item.addProperty("level", 1);
            item.addProperty("content", v.get("title").getAsString());
            item.addProperty("url", v.get("summary").getAsString());
            item.addProperty("title", poster(v.get("vid").getAsLong()));
            details.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", all.size());
        list.addProperty("message", "");
        list.add("details", details);
        return ok(list);
    }

    private static JsonObject live(int tvid) throws IOException {
        JsonObject live = find("lives", "tvid", tvid);
        if (live == null) {
            return null;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("title", live.get("title").getAsString());
        if (hasDefinition(live, 2)) {
            detail.addProperty("highUrl", MEDIA + "/hls/live" + tvid + "_2.m3u8");
        }
        if (hasDefinition(live, 1)) {
            detail.addProperty("fluencyUrl", MEDIA + "/hls/live" + tvid + "_1.m3u8");
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", 1);
        info.addProperty("title", live.get("title").getAsString());
        info.addProperty("level", 2);
        info.add("items", new JsonArray());
        info.add("detail", detail);
        return info;
    }

    private static JsonObject openVideo(JsonObject video) {
        if (video == null) {
            return null;
        }
        long vid = video.get("vid").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("albumId", video.get("aid").getAsLong());
        for (int i = 0; i < DEFINITIONS.length; i++) {
            if (hasDefinition(video, DEFINITIONS[i])) {
                o.addProperty(OPEN_FIELDS[i], hlsUrl(vid, DEFINITIONS[i]));
            }
        }
        return o;
    }

    private static JsonObject version() throws IOException {
        JsonObject app = data().getAsJsonObject("app");
        JsonObject v = new JsonObject();
        v.addProperty("versionName", app.get("versionName").getAsString());
        v.addProperty("downloadUrl", "http://" + API + "/app/" + app.get("package").getAsString() + ".apk");
        return v;
    }

    /** The companion app's APK: a zip that names the package and version. */
    private static StubServer.Reply apk(StubServer.Request r) throws IOException {
        JsonObject app = data().getAsJsonObject("app");
        if (!r.path.equals("/app/" + app.get("package").getAsString() + ".apk")) {
            return StubServer.Reply.status(404);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write((app.get("package").getAsString() + " " + app.get("versionName").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return StubServer.Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
    }

    /** /hls/<vid>_<definition>.m3u8 (or live<tvid>_<definition>): one segment, the video's MP4. */
    private static StubServer.Reply playlist(StubServer.Request r) throws IOException {
        String name = r.path.substring("/hls/".length()).replace(".m3u8", "");
        int sep = name.indexOf('_');
        if (sep < 0) {
            return StubServer.Reply.status(404);
        }
        boolean isLive = name.startsWith("live");
        JsonObject item;
        try {
            item = isLive ? find("lives", "tvid", Long.parseLong(name.substring(4, sep)))
                    : video(Long.parseLong(name.substring(0, sep)));
            if (item == null || !hasDefinition(item, Integer.parseInt(name.substring(sep + 1)))) {
                return StubServer.Reply.status(404);
            }
        } catch (NumberFormatException e) {
            return StubServer.Reply.status(404);
        }
        int duration = num(item, "duration", 10);
        String segment = "/mp4/" + name.substring(0, sep) + ".mp4";
        String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + duration + "\n#EXTINF:" + duration
                + ",\n" + segment + (isLive ? "\n" : "\n#EXT-X-ENDLIST\n");
        return StubServer.Reply.text("application/vnd.apple.mpegurl", text);
    }

    /** /mp4/<vid>.mp4 (or live<tvid>.mp4): a minimal MP4, an ftyp and an empty mdat box. */
    private static StubServer.Reply mp4(StubServer.Request r) throws IOException {
        String name = r.path.substring("/mp4/".length()).replace(".mp4", "");
        JsonObject item;
        try {
            item = name.startsWith("live") ? find("lives", "tvid", Long.parseLong(name.substring(4)))
                    : video(Long.parseLong(name));
        } catch (NumberFormatException e) {
            item = null;
        }
        if (item == null) {
            return StubServer.Reply.status(404);
        }
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
        return StubServer.Reply.bytes("video/mp4", bytes);
    }
}

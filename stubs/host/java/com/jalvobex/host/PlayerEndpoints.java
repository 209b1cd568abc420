package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The player's servers: the play-source list of an episode (sources and definitions from the
 * catalogue, each with its parse page and backup address), the JS parse plugin and its updates,
 * the parse pages (each carries the play info the plugin turns into media addresses), the media
 * files (a generated MP4 lasting the episode's length, ranges answered, the key the plugin computes
 * checked, the Referer checked where the site asks for one) and the play error report. Site
 * behaviour (segments, pre-roll ad, Referer, definitions that don't parse) comes from
 * stubs/host/data/player.json.
 */
final class PlayerEndpoints {
    static final String PARSE_HOST = "http://parse.video.example";
    static final String MEDIA_HOST = "http://media.video.example";

    private PlayerEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/playsource", PlayerEndpoints::playSource);
            server.route(host, "/n/api/plugin", PlayerEndpoints::plugin);
            server.route(host, "/n/api/plugin/parseVideo.js", request -> StubServer.Reply.text(
                    "application/javascript; charset=utf-8", pluginScript()));
            server.route(host, "/n/api/errReport", request -> StubServer.Reply.json(code(200)));
        }
        server.route("parse.video.example", "/page", PlayerEndpoints::page);
        server.route("parse.video.example", "/show", PlayerEndpoints::page);
        server.route("media.video.example", "/v/*", PlayerEndpoints::media);
    }

    private static JsonObject data() throws IOException {
        return StubServer.data("player.json").getAsJsonObject();
    }

    private static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    /** The catalogue video that has the episode, or null. */
    private static JsonObject videoOf(String eid) {
        for (JsonObject video : Catalog.videos()) {
            if (episodeIndex(video, eid) >= 0) {
                return video;
            }
        }
        return null;
    }

    /** The episode's index; a video is also asked for by its gid (as the app's pages do): its first episode. */
    private static int episodeIndex(JsonObject video, String eid) {
        JsonArray episodes = video.getAsJsonArray("episodes");
        if (video.get("gid").getAsString().equals(eid)) {
            return 0;
        }
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getAsJsonObject().get("eid").getAsString().equals(eid)) {
                return i;
            }
        }
        return -1;
    }

    /** Media id of an episode on a site in a definition. */
    static String vid(String eid, String site, String def) {
        return eid + "_" + site + "_" + def;
    }

    /** The token a parse page gives for a media id; the plugin turns it into the media key. */
    static String token(String vid) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(vid.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).substring(0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key the media server wants: the token reversed (what the plugin computes). */
    static String key(String vid) {
        return new StringBuilder(token(vid)).reverse().toString();
    }

    private static String pageUrl(String path, String eid, String site, String def) {
        return PARSE_HOST + path + "?eid=" + eid + "&site=" + site + (def == null ? "" : "&def=" + def);
    }

    /**
     * The sources of one episode (gid, eid): every catalogue source with its definitions, the
     * chosen one (site, def) first.
     */
    private static StubServer.Reply playSource(StubServer.Request request) throws IOException {
        JsonObject video = Catalog.video(request.param("gid", ""));
        String eid = request.param("eid", "");
        int index = video == null ? -1 : episodeIndex(video, eid);
        if (index < 0) {
            return StubServer.Reply.json(code(404));
        }
        JsonObject data = data();
        JsonArray sources = new JsonArray();
        for (JsonElement element : video.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject();
            String site = source.get("site").getAsString();
            boolean webSite = source.get("webType").getAsInt() == 0;
            int webType = Catalog.webType(source);
            JsonObject answer = new JsonObject();
            answer.addProperty("webType", webType);
            answer.addProperty("site", site);
            answer.addProperty("url", pageUrl("/show", eid, site, null));
            answer.addProperty("isWebPlay", 0);
            answer.addProperty("isDownLoad", webSite ? 1 : 0);
            answer.addProperty("eid", eid);
            if (source.has("sdkIds")) {
                JsonArray ids = source.getAsJsonArray("sdkIds");
                answer.addProperty("sdkId", ids.get(Math.min(index, ids.size() - 1)).getAsLong());
                answer.addProperty("sdkAid", source.has("sdkAid") ? source.get("sdkAid").getAsLong() : 0);
                answer.addProperty("sdkSite", data.get("sdkSite").getAsInt());
            } else {
                answer.addProperty("sdkId", Long.MAX_VALUE);
            }
            JsonArray defs = new JsonArray();
            for (JsonElement d : source.getAsJsonArray("defs")) {
                String def = d.getAsString();
                JsonObject definition = new JsonObject();
                definition.addProperty("def", def);
                definition.addProperty("name", data.getAsJsonObject("defNames").get(def).getAsString());
                definition.addProperty("apiUrl", pageUrl("/page", eid, site, def));
                definition.addProperty("isCanChoose", true);
                if (webSite) {
                    definition.add("bakUrl", backup(eid, site, def, webType));
                }
                defs.add(definition);
            }
            answer.add("defs", defs);
            if (site.equals(request.param("site", ""))) {
                JsonArray reordered = new JsonArray();
                reordered.add(answer);
                reordered.addAll(sources);
                sources = reordered;
            } else {
                sources.add(answer);
            }
        }
        JsonObject answer = code(200);
        answer.add("source", sources);
        return StubServer.Reply.json(answer);
    }

    /** The backup address of a definition: the whole media file, its key already in place. */
    private static JsonObject backup(String eid, String site, String def, int webType) {
        String vid = vid(eid, site, def);
        JsonObject bak = new JsonObject();
        bak.addProperty("def", def);
        bak.addProperty("webType", webType);
        bak.addProperty("site", site);
        bak.addProperty("apiUrl", pageUrl("/page", eid, site, def));
        bak.addProperty("url", pageUrl("/show", eid, site, null));
        bak.addProperty("isSeg", false);
        bak.addProperty("isM3U8", false);
        bak.addProperty("isDownload", false);
        JsonArray urls = new JsonArray();
        JsonObject seg = new JsonObject();
        seg.addProperty("number", 0);
        seg.addProperty("url", MEDIA_HOST + "/v/" + vid + ".mp4?key=" + key(vid));
        urls.add(seg);
        bak.add("urlList", urls);
        return bak;
    }

    /**
     * A site's page for an episode: its play info in a script (media host, media id, token,
     * segment count, pre-roll ad, Referer), absent for a definition the site can't give.
     */
    private static StubServer.Reply page(StubServer.Request request) throws IOException {
        String eid = request.param("eid", "");
        String site = request.param("site", "");
        String def = request.param("def", "normal");
        JsonObject video = videoOf(eid);
        JsonObject siteData = data().getAsJsonObject("sites").getAsJsonObject(site);
        if (video == null || siteData == null) {
            return StubServer.Reply.status(404);
        }
        StringBuilder html = new StringBuilder("<html><head><title>")
                .append(video.get("name").getAsString()).append("</title></head><body>\n");
        boolean unparsable = siteData.has("unparsableDefs")
                && siteData.getAsJsonArray("unparsableDefs").contains(new JsonPrimitive(def));
        if (!unparsable) {
            String vid = vid(eid, site, def);
            JsonObject info = new JsonObject();
            info.addProperty("host", MEDIA_HOST);
            info.addProperty("vid", vid);
            info.addProperty("token", token(vid));
            info.addProperty("segments", siteData.get("segments").getAsInt());
            if (siteData.has("ad")) {
                JsonObject ad = siteData.getAsJsonObject("ad");
                JsonObject adInfo = new JsonObject();
                adInfo.addProperty("url", MEDIA_HOST + "/v/ad/" + ad.get("name").getAsString() + ".mp4");
                adInfo.addProperty("time", ad.get("seconds").getAsInt());
                info.add("ad", adInfo);
            }
            if (siteData.has("referer")) {
                info.addProperty("referer", siteData.get("referer").getAsString());
            }
            html.append("<script>var playInfo = ").append(info).append(";</script>\n");
        }
        html.append("<p>").append(video.get("intro").getAsString()).append("</p>\n</body></html>\n");
        return StubServer.Reply.text("text/html; charset=utf-8", html.toString());
    }

    /**
     * Media: /v/ad/name.mp4 (a pre-roll ad), /v/vid.mp4 (the whole episode) and /v/vid_n.mp4 (its
     * n-th segment), each asked with the key; a site that names a Referer gets it checked.
     */
    private static StubServer.Reply media(StubServer.Request request) throws IOException {
        if (!request.path.endsWith(".mp4")) {
            return StubServer.Reply.status(404);
        }
        JsonObject data = data();
        String name = request.path.substring("/v/".length(), request.path.length() - ".mp4".length());
        int millis = -1;
        if (name.startsWith("ad/")) {
            for (Map.Entry<String, JsonElement> site : data.getAsJsonObject("sites").entrySet()) {
                JsonObject ad = site.getValue().getAsJsonObject().getAsJsonObject("ad");
                if (ad != null && name.equals("ad/" + ad.get("name").getAsString())) {
                    millis = ad.get("seconds").getAsInt() * 1000;
                }
            }
            if (millis < 0) {
                return StubServer.Reply.status(404);
            }
        } else {
            String[] parts = name.split("_");
            if (parts.length < 3) {
                return StubServer.Reply.status(404);
            }
            String vid = parts[0] + "_" + parts[1] + "_" + parts[2];
            JsonObject video = videoOf(parts[0]);
            JsonObject siteData = data.getAsJsonObject("sites").getAsJsonObject(parts[1]);
            if (video == null || siteData == null) {
                return StubServer.Reply.status(404);
            }
            if (!key(vid).equals(request.param("key", ""))) {
                return StubServer.Reply.status(403);
            }
            if (siteData.has("referer") && !siteData.get("referer").getAsString().equals(request.headers.get("referer"))) {
                return StubServer.Reply.status(403);
            }
            millis = video.has("runtime") ? seconds(video.get("runtime").getAsString()) * 1000
                    : data.getAsJsonObject("episodeSeconds").get(video.get("dataModel").getAsString()).getAsInt() * 1000;
            if (parts.length > 3) {
                millis /= siteData.get("segments").getAsInt();
            }
        }
        return range(request, OverlayEndpoints.mp4(millis));
    }

    /** Seconds of a "mm:ss" length. */
    private static int seconds(String length) {
        String[] parts = length.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** The bytes asked for by a Range header (206), or all of them. */
    private static StubServer.Reply range(StubServer.Request request, byte[] body) {
        String range = request.headers.get("range");
        StubServer.Reply reply = StubServer.Reply.bytes("video/mp4", body);
        reply.headers.put("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            return reply;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int start = bounds[0].isEmpty() ? Math.max(0, body.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
        int end = bounds[0].isEmpty() || bounds[1].isEmpty() ? body.length - 1
                : Math.min(body.length - 1, Integer.parseInt(bounds[1]));
        if (start >= body.length || start > end) {
            StubServer.Reply unsatisfiable = StubServer.Reply.status(416);
            unsatisfiable.headers.put("Content-Range", "bytes */" + body.length);
            return unsatisfiable;
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(body, start, part, 0, part.length);
        StubServer.Reply partial = StubServer.Reply.bytes("video/mp4", part);
        partial.status = 206;
        partial.headers.put("Accept-Ranges", "bytes");
        partial.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        return partial;
    }

    /** The plugin the server has: the app's own plugin script at the server's plugin version. */
    static String pluginScript() throws IOException {
        String script = new String(Files.readAllBytes(Paths.get("src/main/assets/parseVideo.js")), StandardCharsets.UTF_8);
        return script.replaceFirst("var VERSION = \\d+;", "var VERSION = " + data().getAsJsonObject("plugin").get("version").getAsInt() + ";");
    }

    /** Plugin update: a client below the server's version gets the script's address and MD5. */
    private static StubServer.Reply plugin(StubServer.Request request) throws IOException {
        int version = data().getAsJsonObject("plugin").get("version").getAsInt();
        if (request.intParam("cversion", 0) >= version) {
            return StubServer.Reply.json(code(304));
        }
        JsonObject plugin = new JsonObject();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(pluginScript().getBytes(StandardCharsets.UTF_8));
            plugin.addProperty("hash", String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        plugin.addProperty("url", "http://" + request.host + "/n/api/plugin/parseVideo.js");
        JsonObject answer = code(200);
        answer.add("plugin", plugin);
        return StubServer.Reply.json(answer);
    }
}

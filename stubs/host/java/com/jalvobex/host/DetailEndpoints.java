package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The detail pages' endpoints of the app's API, computed from the shared catalogue
 * (stubs/host/data/catalog.json) and stubs/host/data/detail.json (comments, definition names, what
 * each site allows): a video's detail (info, the first source's episodes, every source with its
 * definitions, tags, same shows, comments) and the web pages that the sources and comments link
 * to (page.video.example). One source's episodes and the source list are OfflineEndpoints'.
 *
 * A catalogue source of webType 0 is a web site whose type is its site number, so it is answered
 * with that webType. SDK sources (webType 1, 6) carry only the episodes that have an SDK id.
 */
final class DetailEndpoints {
    private static JsonObject data;

    private DetailEndpoints() {
    }

    static void register(StubServer server) throws IOException {
        data = StubServer.data("detail.json").getAsJsonObject();
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/detail", DetailEndpoints::detail);
        }
        server.route("page.video.example", "/*", DetailEndpoints::page);
    }

    private static StubServer.Reply detail(StubServer.Request request) {
        JsonObject video = Catalog.video(request.param("gid", ""));
        JsonObject answer = new JsonObject();
        if (video == null) {
            answer.addProperty("code", 404);
            return StubServer.Reply.json(answer);
        }
        String gid = video.get("gid").getAsString();
        JsonArray sources = sources(video);

        JsonObject info = new JsonObject();
        info.addProperty("gid", gid);
        info.addProperty("name", video.get("name").getAsString());
        info.addProperty("fullName", video.get("name").getAsString());
        info.addProperty("imgUrl", video.get("img").getAsString());
        info.addProperty("dataModel", video.get("dataModel").getAsInt());
        info.addProperty("score", video.get("score").getAsFloat());
        info.addProperty("updateInfo", video.get("updateInfo").getAsString());
        info.addProperty("updateTo", video.getAsJsonArray("episodes").size());
        info.addProperty("year", video.get("year").getAsString());
        info.addProperty("area", video.get("area").getAsString());
        info.addProperty("genres", join(video.getAsJsonArray("genre")));
        info.addProperty("directors", join(video.getAsJsonArray("director")));
        info.addProperty("actors", join(video.getAsJsonArray("actors")));
        info.addProperty("desc", video.get("intro").getAsString());
        info.addProperty("isFinish", video.get("isFinish").getAsInt());
        info.add("source", sources);
        if (sources.size() > 0) {
            JsonObject first = sources.get(0).getAsJsonObject();
            info.addProperty("url", first.get("url").getAsString());
            info.add("episodes", episodes(video, first.get("site").getAsString()));
        } else {
            info.add("episodes", new JsonArray());
        }

        JsonObject relevant = new JsonObject();
        relevant.add("tags", video.getAsJsonArray("tags"));
        relevant.add("recommend", sameShows(video));

        JsonArray comments = new JsonArray();
        JsonArray stored = data.getAsJsonObject("comments").getAsJsonArray(gid);
        if (stored != null) {
            for (int i = 0; i < stored.size(); i++) {
                JsonObject comment = stored.get(i).getAsJsonObject().deepCopy();
                comment.addProperty("link", pageHost() + "/review/" + gid + "/" + (i + 1) + ".html");
                comments.add(comment);
            }
        }

        JsonObject detail = new JsonObject();
        detail.add("video", info);
        detail.add("relevant", relevant);
        detail.add("comments", comments);
        answer.addProperty("code", 200);
        answer.add("detail", detail);
        return StubServer.Reply.json(answer);
    }

    /** /play/SITE/GID.html (a source's page) and /review/GID/N.html (a comment's full text). */
    private static StubServer.Reply page(StubServer.Request request) {
        String[] parts = request.path.replaceFirst("\\.html$", "").split("/");
        String title = null;
        String body = null;
        if (parts.length == 4 && "play".equals(parts[1])) {
            JsonObject video = Catalog.video(parts[3]);
            if (video != null && source(video, parts[2]) != null) {
                title = video.get("name").getAsString();
                body = video.get("intro").getAsString();
            }
        } else if (parts.length == 4 && "review".equals(parts[1])) {
            JsonArray stored = data.getAsJsonObject("comments").getAsJsonArray(parts[2]);
            int index = parseInt(parts[3]) - 1;
            if (stored != null && index >= 0 && index < stored.size()) {
                JsonObject comment = stored.get(index).getAsJsonObject();
                title = comment.get("title").getAsString();
                body = comment.get("content").getAsString();
            }
        }
        if (title == null) {
            return StubServer.Reply.status(404);
        }
        return StubServer.Reply.text("text/html; charset=utf-8", "<html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
    }

    /** Every source of the video with its definitions, in the catalogue's order. */
    private static JsonArray sources(JsonObject video) {
        String gid = video.get("gid").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement element : video.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject();
            String site = source.get("site").getAsString();
            JsonObject rules = data.getAsJsonObject("sites").getAsJsonObject(site);
            String url = pageHost() + "/play/" + site + "/" + gid + ".html";

            JsonObject item = new JsonObject();
            item.addProperty("site", site);
            item.addProperty("webType", Catalog.webType(source));
            item.addProperty("url", url);
            item.addProperty("isWebPlay", rules == null ? 0 : rules.get("isWebPlay").getAsInt());
            item.addProperty("isDownLoad", rules == null ? 0 : rules.get("isDownLoad").getAsInt());
            if (source.has("sdkIds")) {
                item.addProperty("sdkId", source.getAsJsonArray("sdkIds").get(0).getAsLong());
                item.addProperty("eid", video.getAsJsonArray("episodes").get(0).getAsJsonObject().get("eid").getAsString());
            }
            if (source.has("sdkAid")) {
                item.addProperty("sdkAid", source.get("sdkAid").getAsLong());
            }
            if (rules != null && rules.has("sdkSite")) {
                item.addProperty("sdkSite", rules.get("sdkSite").getAsInt());
            }
            JsonArray defs = new JsonArray();
            for (JsonElement def : source.getAsJsonArray("defs")) {
                JsonObject definition = new JsonObject();
                definition.addProperty("def", def.getAsString());
                definition.addProperty("name", data.getAsJsonObject("defNames").get(def.getAsString()).getAsString());
                definition.addProperty("url", url + "?def=" + def.getAsString());
                defs.add(definition);
            }
            item.add("defs", defs);
            list.add(item);
        }
        return list;
    }

    /**
     * The video's episodes on one site. A variety show's episode has the year of its date and a
     * still image.
     */
    private static JsonArray episodes(JsonObject video, String site) {
        JsonObject source = source(video, site);
        JsonArray sdkIds = source.has("sdkIds") ? source.getAsJsonArray("sdkIds") : null;
        String gid = video.get("gid").getAsString();
        boolean variety = video.get("dataModel").getAsInt() == 4;
        JsonArray list = new JsonArray();
        JsonArray all = video.getAsJsonArray("episodes");
        for (int i = 0; i < all.size(); i++) {
            if (sdkIds != null && i >= sdkIds.size()) {
                break;
            }
            JsonObject episode = all.get(i).getAsJsonObject();
            String eid = episode.get("eid").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("eid", eid);
            item.addProperty("num", episode.get("num").getAsInt());
            item.addProperty("name", episode.get("name").getAsString());
            item.addProperty("url", pageHost() + "/play/" + site + "/" + gid + ".html?eid=" + eid);
            if (episode.has("pubDate")) {
                String date = episode.get("pubDate").getAsString();
                item.addProperty("pubDate", date);
                if (variety) {
                    item.addProperty("year", date.substring(0, 4));
                }
            }
            if (variety) {
                item.addProperty("imgUrl", "http://img.video.example/episode/" + eid + ".jpg");
            }
            if (sdkIds != null) {
                item.addProperty("sdkId", sdkIds.get(i).getAsLong());
            }
            list.add(item);
        }
        return list;
    }

    /** Videos of the same kind, those sharing the most tags first, then the most played. */
    private static JsonArray sameShows(JsonObject video) {
        Set<String> tags = new HashSet<>();
        for (JsonElement tag : video.getAsJsonArray("tags")) {
            tags.add(tag.getAsString());
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : Catalog.videos()) {
            if (other.get("dataModel").getAsInt() == video.get("dataModel").getAsInt()
                    && !other.get("gid").getAsString().equals(video.get("gid").getAsString())) {
                others.add(other);
            }
        }
        others.sort((a, b) -> {
            int shared = Integer.compare(sharedTags(b, tags), sharedTags(a, tags));
            return shared != 0 ? shared : Long.compare(b.get("playCount").getAsLong(), a.get("playCount").getAsLong());
        });
        JsonArray list = new JsonArray();
        for (JsonObject other : others.subList(0, Math.min(others.size(), data.get("recommendCount").getAsInt()))) {
            JsonObject item = new JsonObject();
            item.addProperty("gid", other.get("gid").getAsString());
            item.addProperty("name", other.get("name").getAsString());
            item.addProperty("imgUrl", other.get("img").getAsString());
            item.addProperty("dataModel", other.get("dataModel").getAsString());
            list.add(item);
        }
        return list;
    }

    private static int sharedTags(JsonObject video, Set<String> tags) {
        int count = 0;
        for (JsonElement tag : video.getAsJsonArray("tags")) {
            if (tags.contains(tag.getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject source(JsonObject video, String site) {
        for (JsonElement element : video.getAsJsonArray("sources")) {
            if (element.getAsJsonObject().get("site").getAsString().equals(site)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String pageHost() {
        return data.get("pageHost").getAsString();
    }

    private static String join(JsonArray array) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : array) {
            text.append(text.length() == 0 ? "" : " / ").append(element.getAsString());
        }
        return text.toString();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

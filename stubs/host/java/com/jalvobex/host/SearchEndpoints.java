package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's search API, answered from the shared catalogue (catalog.json): results by keyword
 * over names, actors, directors and tags (searchType narrows to one dataModel, searchMode 1 to
 * names, as a keyword taken from one of the app's lists is a title), paged; and suggestions for
 * typed text.
 */
final class SearchEndpoints {
    /** Suggestions per answer. */
    private static final int MAX_WORDS = 10;
    /** Episodes a result row carries; longer lists give the first and last two, with isMore. */
    private static final int MAX_EPISODES = 5;

    private SearchEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/search", SearchEndpoints::search);
            server.route(host, "/n/api/associate", SearchEndpoints::associate);
        }
    }

    private static StubServer.Reply search(StubServer.Request request) {
        String keyword = request.param("keyword", "").trim();
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 9));
        int searchType = request.intParam("searchType", -1);
        boolean namesOnly = request.intParam("searchMode", 0) == 1;

        String word = keyword;
        List<JsonObject> hits = find(word, searchType, namesOnly);
        // Nothing for the whole keyword: the longest leading part (two characters at least) that
        // finds something is answered instead, marked as a correction.
        while (hits.isEmpty() && word.length() > 2) {
            word = word.substring(0, word.length() - 1);
            hits = find(word, searchType, namesOnly);
        }
        if (hits.isEmpty()) {
            word = keyword;
        }

        JsonArray videos = new JsonArray();
        for (int i = (page - 1) * pageSize; i < hits.size() && i < page * pageSize; i++) {
            videos.add(result(hits.get(i), word));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("correct", word.equals(keyword) ? 0 : 1);
        answer.addProperty("total", hits.size());
        answer.addProperty("word", word);
        answer.add("videos", videos);
        return StubServer.Reply.json(answer);
    }

    /** Matching videos: title matches first, then by play count. */
    private static List<JsonObject> find(String keyword, int searchType, boolean namesOnly) {
        List<JsonObject> hits = new ArrayList<>();
        if (keyword.isEmpty()) {
            return hits;
        }
        for (JsonObject video : Catalog.videos()) {
            if (searchType > 0 && video.get("dataModel").getAsInt() != searchType) {
                continue;
            }
            boolean match = name(video).contains(keyword);
            if (!match && !namesOnly) {
                for (String field : new String[] {"actors", "director", "tags"}) {
                    for (String value : strings(video, field)) {
                        match |= value.contains(keyword);
                    }
                }
            }
            if (match) {
                hits.add(video);
            }
        }
        hits.sort(Comparator.comparing((JsonObject v) -> !name(v).contains(keyword))
                .thenComparing(v -> -v.get("playCount").getAsLong()));
        return hits;
    }

    /** One result in the shape of the app's VideoInfoBean. */
    private static JsonObject result(JsonObject video, String keyword) {
        int dataModel = video.get("dataModel").getAsInt();
        String name = name(video);
        JsonObject info = new JsonObject();
        info.addProperty("gid", video.get("gid").getAsString());
        // rows: 1 movie, 2 TV and anime with episode slots, 3 variety with its latest issues, 4 a
        // short video that plays from its row
        info.addProperty("showModel", dataModel == 1 ? 1 : dataModel == 4 ? 3 : dataModel == 5 ? 4 : 2);
        info.addProperty("name", name.replace(keyword, "<font color=\"red\">" + keyword + "</font>"));
        info.addProperty("fullName", name);
        info.addProperty("imgUrl", video.get("img").getAsString());
        info.addProperty("dataModel", dataModel);
        info.addProperty("score", video.get("score").getAsFloat());
        info.addProperty("year", video.get("year").getAsString());
        info.addProperty("area", video.get("area").getAsString());
        info.addProperty("genres", String.join("/", strings(video, "genre")));
        info.addProperty("directors", String.join(" ", strings(video, "director")));
        info.addProperty("actors", String.join(" ", strings(video, "actors")));
        info.addProperty("desc", video.get("intro").getAsString());
        info.addProperty("updateInfo", video.get("updateInfo").getAsString());
        info.addProperty("isFinish", video.get("isFinish").getAsInt());
        if (video.has("runtime")) {
            info.addProperty("runtime", video.get("runtime").getAsString());
        }

        List<JsonObject> all = new ArrayList<>();
        for (JsonElement episode : video.getAsJsonArray("episodes")) {
            all.add(episode.getAsJsonObject());
        }
        JsonObject last = all.get(all.size() - 1);
        info.addProperty("updateTo", last.get("num").getAsInt());
        if (last.has("pubDate")) {
            info.addProperty("pubDate", last.get("pubDate").getAsString());
        }
        List<JsonObject> shown = new ArrayList<>();
        if (dataModel == 4) {
            // the newest issues first
            for (int i = all.size() - 1; i >= 0 && shown.size() < MAX_EPISODES; i--) {
                shown.add(all.get(i));
            }
        } else if (all.size() <= MAX_EPISODES) {
            shown.addAll(all);
        } else {
            shown.addAll(all.subList(0, 2));
            shown.addAll(all.subList(all.size() - 2, all.size()));
        }
        info.addProperty("isMore", all.size() > shown.size());
        JsonArray episodes = new JsonArray();
        for (JsonObject episode : shown) {
            JsonObject e = new JsonObject();
            e.addProperty("eid", episode.get("eid").getAsString());
            e.addProperty("num", episode.get("num").getAsInt());
            e.addProperty("name", episode.get("name").getAsString());
            if (episode.has("pubDate")) {
                e.addProperty("pubDate", episode.get("pubDate").getAsString());
            }
            e.addProperty("imgUrl", video.get("img").getAsString());
            episodes.add(e);
        }
        info.add("episodes", episodes);

        JsonArray sources = new JsonArray();
        for (JsonElement element : video.getAsJsonArray("sources")) {
            JsonObject s = element.getAsJsonObject();
            JsonObject source = new JsonObject();
            source.addProperty("site", s.get("site").getAsString());
            source.addProperty("webType", Catalog.webType(s));
            source.addProperty("isWebPlay", 0);
            source.addProperty("isDownLoad", 1);
            if (s.has("sdkIds")) {
                source.addProperty("sdkId", s.getAsJsonArray("sdkIds").get(0).getAsLong());
            }
            if (s.has("sdkAid")) {
                source.addProperty("sdkAid", s.get("sdkAid").getAsLong());
            }
            JsonArray defs = new JsonArray();
            for (String def : strings(s, "defs")) {
                JsonObject d = new JsonObject();
                d.addProperty("def", def);
                d.addProperty("site", s.get("site").getAsString());
                d.addProperty("webType", Catalog.webType(s));
                defs.add(d);
            }
            source.add("defs", defs);
            sources.add(source);
        }
        info.add("source", sources);
        return info;
    }

    /** Names, actors, directors and tags of the catalogue that contain the typed text, names first. */
    private static StubServer.Reply associate(StubServer.Request request) {
        String q = request.param("q", "").trim();
        Set<String> words = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (String field : new String[] {"name", "actors", "director", "tags"}) {
                for (JsonObject video : Catalog.videos()) {
                    for (String value : field.equals("name") ? List.of(name(video)) : strings(video, field)) {
                        if (value.contains(q) && words.size() < MAX_WORDS) {
                            words.add(value);
                        }
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String word : words) {
            list.add(word);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("words", list);
        return StubServer.Reply.json(answer);
    }

    private static String name(JsonObject video) {
        return video.get("name").getAsString();
    }

    private static List<String> strings(JsonObject object, String field) {
        List<String> list = new ArrayList<>();
        if (object.has(field)) {
            for (JsonElement element : object.getAsJsonArray(field)) {
                list.add(element.getAsString());
            }
        }
        return list;
    }
}

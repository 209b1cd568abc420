package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home tabs' endpoints of the app's API, computed from the video catalogue (catalog.json) with
 * the page layout in data/home.json: handpick (banner, entrance row, channel groups with their key
 * words), the "guess you like" batches behind "change one", topics, ranking, hot spots and the
 * "for me" recommendations; the channel names come from core.json, the live-TV banner from
 * livetv.json. It also serves the pictures on img.video.example (posters, thumbnails, banners and
 * episode stills in the colour of the video's kind; topic and SDK pictures in theirs) as PNGs.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/choice/hotchange", request -> StubServer.Reply.json(handpick()));
            server.route(host, "/n/api/choice/recommend", HomeEndpoints::recommend);
            server.route(host, "/n/api/topic", HomeEndpoints::topics);
            server.route(host, "/n/api/rank", HomeEndpoints::ranking);
            server.route(host, "/n/api/baodian", request -> StubServer.Reply.json(explodePoint()));
            server.route(host, "/n/api/formy", HomeEndpoints::forMy);
        }
        server.route("img.video.example", "/*", HomeEndpoints::image);
    }

    private static JsonObject home() throws IOException {
        return StubServer.data("home.json").getAsJsonObject();
    }

    /** The channel of core.json with that cid, or null. */
    private static JsonObject channel(int cid) throws IOException {
        for (JsonElement element : StubServer.data("core.json").getAsJsonObject().getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("cid").getAsInt() == cid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------- handpick ----------

    private static JsonObject handpick() throws IOException {
        JsonObject home = home();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("cversion", home.get("handpickVersion").getAsLong());

        // banner: the most played videos, then the live-TV channel named in the data
        JsonArray slides = new JsonArray();
        JsonObject slideData = home.getAsJsonObject("slides");
        for (JsonObject video : top(Catalog.videos(), "playCount", slideData.get("count").getAsInt())) {
            JsonObject slide = show(video);
            slide.addProperty("imgUrl", image("banner", video));
            slides.add(slide);
        }
        JsonObject livetv = StubServer.data("livetv.json").getAsJsonObject();
        for (JsonElement element : livetv.getAsJsonArray("channels")) {
            JsonObject live = element.getAsJsonObject();
            if (live.get("id").getAsString().equals(slideData.get("liveChannel").getAsString())) {
                JsonObject slide = new JsonObject();
                slide.addProperty("type", 1);
                slide.addProperty("name", live.get("name").getAsString());
                slide.addProperty("title", live.get("name").getAsString() + " 正在直播");
                slide.addProperty("imgUrl", livetv.get("capture").getAsString() + live.get("id").getAsString() + ".png");
                slides.add(slide);
            }
        }
        answer.add("slides", slides);

        JsonArray recChannels = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("recChannels")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            JsonObject channel = channel(entry.get("cid").getAsInt());
            if (channel != null) {
                entry.addProperty("cname", channel.get("name").getAsString());
                entry.addProperty("showModel", channel.get("showModel").getAsInt());
                entry.addProperty("dataModel", channel.get("dataModel").getAsInt());
            }
            recChannels.add(entry);
        }
        answer.add("recChannels", recChannels);

        JsonArray choices = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("choices")) {
            JsonObject group = element.getAsJsonObject();
            int cid = group.get("cid").getAsInt();
            JsonObject choice = new JsonObject();
            choice.addProperty("cid", cid);
            choice.addProperty("cname", group.get("cname").getAsString());
            choice.addProperty("showModel", group.get("showModel").getAsInt());
            JsonArray videos = new JsonArray();
            if (cid == 99) {
                // "guess you like" is filled by /n/api/choice/recommend
                choice.addProperty("dataModel", group.get("dataModel").getAsInt());
            } else {
                choice.addProperty("dataModel", cid);
                List<JsonObject> picked = top(ofChannel(cid), group.get("sort").getAsString(), group.get("count").getAsInt());
                for (JsonObject video : picked) {
                    videos.add(show(video));
                }
                choice.add("choiceKeyWords", keyWords(cid, picked));
            }
            choice.add("videos", videos);
            choices.add(choice);
        }
        answer.add("choices", choices);
        return answer;
    }

    /** Two key words of a group: its first video (resType 1) and the navigator of its commonest genre (resType 2). */
    private static JsonArray keyWords(int cid, List<JsonObject> videos) throws IOException {
        JsonArray words = new JsonArray();
        if (videos.isEmpty()) {
            return words;
        }
        JsonObject first = videos.get(0);
        words.add(keyWord(first.get("name").getAsString(), first.get("gid").getAsString(), 1));
        Map<String, Integer> genres = new HashMap<>();
        for (JsonObject video : videos) {
            for (JsonElement genre : video.getAsJsonArray("genre")) {
                genres.merge(genre.getAsString(), 1, Integer::sum);
            }
        }
        JsonObject channel = channel(cid);
        if (channel != null && channel.has("navigator")) {
            JsonObject best = null;
            int bestCount = -1;
            for (JsonElement element : channel.getAsJsonArray("navigator")) {
                JsonObject navigator = element.getAsJsonObject();
                int count = genres.getOrDefault(navigator.get("name").getAsString(), 0);
                if (count > bestCount) {
                    best = navigator;
                    bestCount = count;
                }
            }
            words.add(keyWord(best.get("name").getAsString(), best.get("value").getAsString(), 2));
        }
        return words;
    }

    private static JsonObject keyWord(String word, String resId, int resType) {
        JsonObject keyWord = new JsonObject();
        keyWord.addProperty("keyWord", word);
        keyWord.addProperty("name", word);
        keyWord.addProperty("resId", resId);
        keyWord.addProperty("resType", resType);
        return keyWord;
    }

    /**
     * The next batch of "guess you like": the catalogue by play count, starting after the last of
     * the gids shown now (from the start when none), going round at the end.
     */
    private static StubServer.Reply recommend(StubServer.Request request) throws IOException {
        JsonObject group = null;
        for (JsonElement element : home().getAsJsonArray("choices")) {
            if (element.getAsJsonObject().get("cid").getAsInt() == 99) {
                group = element.getAsJsonObject();
            }
        }
        List<JsonObject> ordered = top(Catalog.videos(), "playCount", Integer.MAX_VALUE);
        Set<String> shown = new HashSet<>(Arrays.asList(request.param("gids", "").split(",")));
        int start = 0;
        for (int i = 0; i < ordered.size(); i++) {
            if (shown.contains(ordered.get(i).get("gid").getAsString())) {
                start = i + 1;
            }
        }
        JsonArray videos = new JsonArray();
        for (int i = 0; i < group.get("count").getAsInt() && i < ordered.size(); i++) {
            JsonObject video = ordered.get((start + i) % ordered.size());
            JsonObject show = show(video);
            show.addProperty("imgUrl", image("thumb", video));
            videos.add(show);
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("cid", 99);
        choice.addProperty("cname", group.get("cname").getAsString());
        choice.addProperty("dataModel", group.get("dataModel").getAsInt());
        choice.addProperty("showModel", group.get("showModel").getAsInt());
        choice.add("videos", videos);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("choices", choices);
        return StubServer.Reply.json(answer);
    }

    // ---------- topics, ranking, hot spots, for me ----------

    private static StubServer.Reply topics(StubServer.Request request) throws IOException {
        List<JsonObject> all = Catalog.topics();
        JsonArray topics = new JsonArray();
        for (JsonObject topic : page(all, request.intParam("page", 1), request.intParam("pageSize", 8))) {
            JsonObject show = new JsonObject();
            show.addProperty("tid", topic.get("id").getAsString());
            show.addProperty("name", topic.get("title").getAsString());
            show.addProperty("desc", topic.get("intro").getAsString());
            show.addProperty("imgUrl", "http://img.video.example/topic/" + topic.get("id").getAsString() + ".png");
            JsonObject first = Catalog.video(topic.getAsJsonArray("gids").get(0).getAsString());
            show.addProperty("dataModel", first == null ? 0 : first.get("dataModel").getAsInt());
            topics.add(show);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("cversion", home().get("topicVersion").getAsLong());
        answer.add("topics", topics);
        return StubServer.Reply.json(answer);
    }

    /** rankType 1 to 4 is the dataModel; most played first. */
    private static StubServer.Reply ranking(StubServer.Request request) {
        int rankType = request.intParam("rankType", 1);
        List<JsonObject> kind = new ArrayList<>();
        for (JsonObject video : Catalog.videos()) {
            if (video.get("dataModel").getAsInt() == rankType) {
                kind.add(video);
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonObject video : page(top(kind, "playCount", Integer.MAX_VALUE), request.intParam("page", 1),
                request.intParam("pageSize", 20))) {
            videos.add(show(video));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("videos", videos);
        return StubServer.Reply.json(answer);
    }

    private static JsonObject explodePoint() throws IOException {
        JsonArray groups = new JsonArray();
        for (JsonElement element : home().getAsJsonArray("baoDians")) {
            JsonObject data = element.getAsJsonObject();
            int cid = data.get("cid").getAsInt();
            JsonObject channel = channel(cid);
            // a group of one sub-genre of a short-video channel (genreId, subGenreId) shows its videos
            int subGenre = data.has("subGenreId") ? data.get("subGenreId").getAsInt() : 0;
            List<JsonObject> videosOfGroup = ofChannel(cid);
            videosOfGroup.removeIf(video -> subGenre != 0
                    && (!video.has("subGenreId") || video.get("subGenreId").getAsInt() != subGenre));
            List<JsonObject> picked = top(videosOfGroup, data.get("sort").getAsString(), data.get("showCount").getAsInt());
            JsonObject group = new JsonObject();
            group.addProperty("cid", cid);
            group.addProperty("cname", channel == null ? "" : channel.get("name").getAsString());
            group.addProperty("alias", data.get("alias").getAsString());
            group.addProperty("genreId", data.has("genreId") ? data.get("genreId").getAsInt() : 0);
            group.addProperty("genreName", "");
            group.addProperty("subGenreId", subGenre);
            group.addProperty("subGenreName", subGenre == 0 ? "" : picked.get(0).get("subGenreName").getAsString());
            group.addProperty("searchModel", channel == null ? 0 : channel.get("searchModel").getAsInt());
            group.addProperty("dataModel", channel == null ? cid : channel.get("dataModel").getAsInt());
            group.addProperty("showModel", data.get("showModel").getAsInt());
            // the app shows showCount videos, so it never names more than there are
            group.addProperty("showCount", picked.size());
            JsonArray videos = new JsonArray();
            for (JsonObject video : picked) {
                JsonObject show = show(video);
                if (data.get("showModel").getAsInt() != 1) {
                    show.addProperty("imgUrl", image("thumb", video));
                }
                videos.add(show);
            }
            group.add("videos", videos);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("baoDians", groups);
        return answer;
    }

    /**
     * Videos for the played ones (gids): those not played yet, the ones sharing most tags with the
     * played ones first, then the most played.
     */
    private static StubServer.Reply forMy(StubServer.Request request) throws IOException {
        Set<String> played = new HashSet<>();
        Map<String, Integer> tags = new HashMap<>();
        for (String gid : request.param("gids", "").split(",")) {
            JsonObject video = Catalog.video(gid);
            if (video != null) {
                played.add(gid);
                for (JsonElement tag : video.getAsJsonArray("tags")) {
                    tags.merge(tag.getAsString(), 1, Integer::sum);
                }
            }
        }
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject video : top(Catalog.videos(), "playCount", Integer.MAX_VALUE)) {
            if (!played.contains(video.get("gid").getAsString())) {
                candidates.add(video);
            }
        }
        candidates.sort(Comparator.comparingInt((JsonObject video) -> {
            int shared = 0;
            for (JsonElement tag : video.getAsJsonArray("tags")) {
                shared += tags.getOrDefault(tag.getAsString(), 0);
            }
            return -shared;
        }));
        JsonArray videos = new JsonArray();
        for (JsonObject video : candidates.subList(0, Math.min(home().get("forMyCount").getAsInt(), candidates.size()))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("gid", video.get("gid").getAsString());
            bean.addProperty("name", video.get("name").getAsString());
            bean.addProperty("imgUrl", video.get("img").getAsString());
            bean.addProperty("dataModel", video.get("dataModel").getAsInt());
            bean.addProperty("num", video.getAsJsonArray("episodes").size());
            bean.addProperty("subTitle", tagLine(video));
            videos.add(bean);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("videos", videos);
        return StubServer.Reply.json(answer);
    }

    // ---------- catalogue helpers ----------

    private static List<JsonObject> ofChannel(int cid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : Catalog.videos()) {
            if (video.get("cid").getAsInt() == cid) {
                list.add(video);
            }
        }
        return list;
    }

    /** The first count videos by the field (score, playCount or year), highest first. */
    private static List<JsonObject> top(List<JsonObject> videos, String field, int count) {
        List<JsonObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingDouble((JsonObject video) -> -video.get(field).getAsDouble()));
        return sorted.subList(0, Math.min(count, sorted.size()));
    }

    private static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** A video as the app's VideoShowBean. */
    private static JsonObject show(JsonObject video) {
        int dataModel = video.get("dataModel").getAsInt();
        int episodes = video.getAsJsonArray("episodes").size();
        String updateInfo = video.has("updateInfo") ? video.get("updateInfo").getAsString() : "";
        JsonObject show = new JsonObject();
        show.addProperty("type", 0);
        show.addProperty("gid", video.get("gid").getAsString());
        show.addProperty("name", video.get("name").getAsString());
        show.addProperty("title", video.get("name").getAsString());
        show.addProperty("subTitle", tagLine(video));
        show.addProperty("desc", video.get("intro").getAsString());
        show.addProperty("imgUrl", video.get("img").getAsString());
        show.addProperty("dataModel", dataModel);
        show.addProperty("score", video.get("score").getAsFloat());
        show.addProperty("playCount", String.format("%.1f万", video.get("playCount").getAsLong() / 10000.0));
        show.addProperty("runtime", video.has("runtime") ? video.get("runtime").getAsString()
                : dataModel == 1 ? video.get("year").getAsString() + "年"
                : !updateInfo.isEmpty() ? updateInfo
                : video.get("isFinish").getAsInt() == 1 ? episodes + "集全" : "更新至" + episodes + "集");
        return show;
    }

    private static String tagLine(JsonObject video) {
        StringBuilder line = new StringBuilder();
        for (JsonElement genre : video.getAsJsonArray("genre")) {
            line.append(genre.getAsString()).append(" ");
        }
        return line.append("/ ").append(video.get("area").getAsString()).append(" / ").append(video.get("year").getAsString())
                .toString();
    }

    private static String image(String kind, JsonObject video) {
        return "http://img.video.example/" + kind + "/" + video.get("gid").getAsString() + ".png";
    }

    // ---------- images ----------

    private static JsonObject videoOfEpisode(String eid) {
        for (JsonObject video : Catalog.videos()) {
            for (JsonElement episode : video.getAsJsonArray("episodes")) {
                if (episode.getAsJsonObject().get("eid").getAsString().equals(eid)) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * /poster|thumb|banner/GID.*, /episode/EID.*: a PNG in the colour of the video's kind;
     * /topic/ID.png and the partner and player SDKs' pictures (/letv/, /valsaro/): in their colour.
     */
    private static StubServer.Reply image(StubServer.Request request) throws IOException {
        String[] parts = request.path.split("/");
        if (parts.length != 3) {
            return StubServer.Reply.status(404);
        }
        String id = parts[2].replaceFirst("\\.\\w+$", "");
        JsonObject colors = home().getAsJsonObject("colors");
        String color;
        if (colors.has(parts[1])) {
            color = colors.get(parts[1]).getAsString();
        } else {
            JsonObject video = parts[1].equals("episode") ? videoOfEpisode(id) : Catalog.video(id);
            if (video == null) {
                return StubServer.Reply.status(404);
            }
            String kind = video.get("dataModel").getAsString();
            color = colors.has(kind) ? colors.get(kind).getAsString() : colors.get("topic").getAsString();
        }
        int[] size;
        switch (parts[1]) {
            case "poster":
                size = new int[] {120, 160};
                break;
            case "thumb":
            case "episode":
            case "letv":
            case "valsaro":
                size = new int[] {160, 90};
                break;
            case "banner":
            case "topic":
                size = new int[] {276, 100};
                break;
            default:
                return StubServer.Reply.status(404);
        }
        return StubServer.Reply.png(size[0], size[1], color);
    }
}

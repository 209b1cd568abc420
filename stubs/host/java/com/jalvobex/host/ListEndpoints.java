package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's list endpoints (channel videos with filters, sort and pages, short-video groups,
 * stars and star detail, tag videos, topic videos, shake users and their shared videos, week
 * drama) and the stars' pictures, computed from the catalogue (stubs/host/data/catalog.json), the
 * channel filter data in core.json and the shake users in lists.json.
 */
final class ListEndpoints {
    private static final String IMG = "http://img.video.example/";

    private ListEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/channel/list", ListEndpoints::channelList);
            server.route(host, "/n/api/channel/group", ListEndpoints::channelGroups);
            server.route(host, "/n/api/stars", ListEndpoints::stars);
            server.route(host, "/n/api/star", ListEndpoints::starDetail);
            server.route(host, "/n/api/tag", ListEndpoints::tagVideos);
            server.route(host, "/n/api/topic/detail", ListEndpoints::topicVideos);
            server.route(host, "/n/api/shake/users", ListEndpoints::shakeUsers);
            server.route(host, "/n/api/shake/videos", ListEndpoints::shakeVideos);
            server.route(host, "/n/api/weekdrama", ListEndpoints::weekDrama);
        }
        server.route("img.video.example", "/star/*", ListEndpoints::starImage);
    }

    private static JsonObject lists() throws IOException {
        return StubServer.data("lists.json").getAsJsonObject();
    }

    /** The channel of the filter data (core.json) with that cid, or null. */
    private static JsonObject channel(int cid) throws IOException {
        for (JsonElement element : StubServer.data("core.json").getAsJsonObject().getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("cid").getAsInt() == cid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of the entry with that value in one of the channel's lists, or null. */
    private static String nameOf(JsonObject channel, String list, int value) {
        if (channel == null || !channel.has(list)) {
            return null;
        }
        for (JsonElement element : channel.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("value").getAsInt() == value) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static boolean has(JsonObject video, String list, String value) {
        for (JsonElement element : video.getAsJsonArray(list)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String join(JsonArray array, String separator) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : array) {
            text.append(text.length() == 0 ? "" : separator).append(element.getAsString());
        }
        return text.toString();
    }

    private static List<JsonObject> page(List<JsonObject> list, StubServer.Request request, int defaultSize) {
        int size = Math.max(1, request.intParam("pageSize", defaultSize));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static Comparator<JsonObject> by(String field) {
        return (a, b) -> Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble());
    }

    private static String subTitle(JsonObject video) {
        if (video.get("dataModel").getAsInt() == 1) {
            return video.getAsJsonArray("actors").size() > 0 ? "主演：" + join(video.getAsJsonArray("actors"), " ") : "";
        }
        return video.get("updateInfo").getAsString();
    }

    /** A video as the lists show it (VideoShowBean). */
    private static JsonObject show(JsonObject video) {
        JsonObject show = new JsonObject();
        show.addProperty("gid", video.get("gid").getAsString());
        show.addProperty("name", video.get("name").getAsString());
        show.addProperty("title", video.get("name").getAsString());
        show.addProperty("subTitle", subTitle(video));
        show.addProperty("imgUrl", video.get("img").getAsString());
        show.addProperty("dataModel", video.get("dataModel").getAsInt());
        show.addProperty("score", video.get("score").getAsFloat());
        show.addProperty("playCount", video.get("playCount").getAsString());
        if (video.has("runtime")) {
            show.addProperty("runtime", video.get("runtime").getAsString());
        }
        return show;
    }

    /** {code: 200, field: items} */
    private static JsonObject answer(String field, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add(field, array);
        return answer;
    }

    private static StubServer.Reply notFound() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 404);
        return StubServer.Reply.json(answer);
    }

    /**
     * The channel's videos that pass the genre, area, year and sub-genre filters (values of the
     * channel's filter lists, an area such as 日韩 covering 日本 and 韩国, a year such as 更早 the years
     * before those listed; -1 or 0 is no filter, an unknown value passes nothing), in the order of the navigator tab (最新 by year,
     * 最热 by play count, 高分 by score, a genre tab filters by that genre) and then of the sort
     * (1 newest, 3 best rated).
     */
    private static List<JsonObject> channelVideos(StubServer.Request request) throws IOException {
        int cid = request.intParam("cid", 0);
        JsonObject channel = channel(cid);
        String genre = request.intParam("genre", -1) > 0 ? nameOf(channel, "genre", request.intParam("genre", -1)) : "";
        String area = request.intParam("area", -1) > 0 ? nameOf(channel, "area", request.intParam("area", -1)) : "";
        String year = request.intParam("year", -1) > 0 ? nameOf(channel, "year", request.intParam("year", -1)) : "";
        String nav = request.intParam("nav", 0) > 0 ? nameOf(channel, "navigator", request.intParam("nav", 0)) : "";
        int subg = request.intParam("subg", 0);
        int earliest = Integer.MAX_VALUE;
        if (channel != null && channel.has("year")) {
            for (JsonElement element : channel.getAsJsonArray("year")) {
                String name = element.getAsJsonObject().get("name").getAsString();
                if (name.matches("\\d+")) {
                    earliest = Math.min(earliest, Integer.parseInt(name));
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : Catalog.videos()) {
            String videoArea = video.get("area").getAsString();
            String videoYear = video.get("year").getAsString();
            boolean pass = video.get("cid").getAsInt() == cid
                    && genre != null && (genre.isEmpty() || has(video, "genre", genre))
                    && area != null && (area.isEmpty() || area.equals(videoArea) || area.indexOf(videoArea.charAt(0)) >= 0)
                    && year != null && (year.isEmpty() || year.equals(videoYear)
                        || !year.matches("\\d+") && Integer.parseInt(videoYear) < earliest)
                    && (subg <= 0 || video.has("subGenreId") && video.get("subGenreId").getAsInt() == subg);
            if (pass) {
                list.add(video);
            }
        }
        if ("最新".equals(nav)) {
            list.sort(by("year"));
        } else if ("最热".equals(nav)) {
            list.sort(by("playCount"));
        } else if ("高分".equals(nav)) {
            list.sort(by("score"));
        } else if (nav != null && !nav.isEmpty()) {
            list.removeIf(video -> !has(video, "genre", nav));
            list.sort(by("playCount"));
        }
        int sort = request.intParam("sort", -1);
        if (sort == 1) {
            list.sort(by("year"));
        } else if (sort == 3) {
            list.sort(by("score"));
        }
        return list;
    }

    private static StubServer.Reply channelList(StubServer.Request request) throws IOException {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject video : page(channelVideos(request), request, 18)) {
            shows.add(show(video));
        }
        return StubServer.Reply.json(answer("videos", shows));
    }

    /** A genre of a short-video channel in groups by sub-genre, each with its first pageSize videos. */
    private static StubServer.Reply channelGroups(StubServer.Request request) throws IOException {
        int size = Math.max(1, request.intParam("pageSize", 4));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject video : channelVideos(request)) {
            if (!video.has("subGenreId")) {
                continue;
            }
            int value = video.get("subGenreId").getAsInt();
            JsonObject group = null;
            for (JsonObject g : groups) {
                if (g.get("value").getAsInt() == value) {
                    group = g;
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("name", video.get("subGenreName").getAsString());
                group.addProperty("value", value);
                group.addProperty("more", 0);
                group.add("videos", new JsonArray());
                groups.add(group);
            }
            JsonArray videos = group.getAsJsonArray("videos");
            if (videos.size() < size) {
                videos.add(show(video));
            } else {
                group.addProperty("more", 1);
            }
        }
        return StubServer.Reply.json(answer("data", groups));
    }

    private static List<JsonObject> videosOf(JsonObject star) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : Catalog.videos()) {
            if (has(video, "stars", star.get("id").getAsString())) {
                list.add(video);
            }
        }
        list.sort(by("playCount"));
        return list;
    }

    private static JsonObject starShow(JsonObject star) {
        List<JsonObject> videos = videosOf(star);
        JsonObject show = new JsonObject();
        show.addProperty("starId", star.get("id").getAsString());
        show.addProperty("name", star.get("name").getAsString());
        show.addProperty("title", videos.isEmpty() ? "" : "代表作：《" + videos.get(0).get("name").getAsString() + "》");
        show.addProperty("desc", star.get("intro").getAsString());
        show.addProperty("imgUrl", IMG + "star/" + star.get("id").getAsString() + ".jpg");
        return show;
    }

    private static long playCount(JsonObject star) {
        long count = 0;
        for (JsonObject video : videosOf(star)) {
            count += video.get("playCount").getAsLong();
        }
        return count;
    }

    /** Stars by popularity (sortKey "hot": play count of their videos) or those of one initial. */
    private static StubServer.Reply stars(StubServer.Request request) {
        String key = request.param("sortKey", "hot");
        List<JsonObject> stars = new ArrayList<>();
        for (JsonObject star : Catalog.stars()) {
            if ("hot".equals(key) || star.get("letter").getAsString().equalsIgnoreCase(key)) {
                stars.add(star);
            }
        }
        if ("hot".equals(key)) {
            stars.sort(Comparator.comparingLong(ListEndpoints::playCount).reversed());
        }
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject star : page(stars, request, 20)) {
            shows.add(starShow(star));
        }
        return StubServer.Reply.json(answer("stars", shows));
    }

    private static StubServer.Reply starDetail(StubServer.Request request) {
        for (JsonObject star : Catalog.stars()) {
            if (star.get("id").getAsString().equals(request.param("starId", ""))) {
                JsonArray movies = new JsonArray();
                JsonArray tvs = new JsonArray();
                for (JsonObject video : videosOf(star)) {
                    (video.get("dataModel").getAsInt() == 1 ? movies : tvs).add(show(video));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.add("star", starShow(star));
                answer.add("movies", movies);
                answer.add("tvs", tvs);
                return StubServer.Reply.json(answer);
            }
        }
        return notFound();
    }

    /** The videos with that tag, most played first (TagDetailBean). */
    private static StubServer.Reply tagVideos(StubServer.Request request) {
        String tag = request.param("tag", "");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : Catalog.videos()) {
            if (has(video, "tags", tag)) {
                videos.add(video);
            }
        }
        videos.sort(by("playCount"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject video : page(videos, request, 8)) {
            JsonObject item = new JsonObject();
            item.addProperty("gid", video.get("gid").getAsString());
            item.addProperty("name", video.get("name").getAsString());
            item.addProperty("fullName", video.get("name").getAsString() + "（" + video.get("year").getAsString() + "）");
            item.addProperty("title", video.get("dataModel").getAsInt() == 1 ? video.get("area").getAsString() + " " + join(video.getAsJsonArray("genre"), "/") : video.get("updateInfo").getAsString());
            item.addProperty("subTitle", video.get("intro").getAsString());
            item.addProperty("dataModel", video.get("dataModel").getAsInt());
            item.addProperty("imgUrl", video.get("img").getAsString());
            items.add(item);
        }
        return StubServer.Reply.json(answer("videos", items));
    }

    private static StubServer.Reply topicVideos(StubServer.Request request) {
        for (JsonObject topic : Catalog.topics()) {
            if (topic.get("id").getAsString().equals(request.param("topicId", ""))) {
                List<JsonObject> shows = new ArrayList<>();
                for (JsonElement gid : topic.getAsJsonArray("gids")) {
                    JsonObject video = Catalog.video(gid.getAsString());
                    if (video != null) {
                        shows.add(show(video));
                    }
                }
                JsonObject answer = answer("videos", shows);
                answer.addProperty("desc", topic.get("intro").getAsString());
                return StubServer.Reply.json(answer);
            }
        }
        return notFound();
    }

    /** A star's picture: a square in the stars' colour (lists.json), for the stars of the catalogue. */
    private static StubServer.Reply starImage(StubServer.Request request) throws IOException {
        String id = request.path.substring("/star/".length()).replaceFirst("\\.\\w+$", "");
        for (JsonObject star : Catalog.stars()) {
            if (star.get("id").getAsString().equals(id)) {
                return StubServer.Reply.png(100, 100, lists().get("starColor").getAsString());
            }
        }
        return StubServer.Reply.status(404);
    }

    /** A random batch of the users who share their play history. */
    private static StubServer.Reply shakeUsers(StubServer.Request request) throws IOException {
        JsonObject lists = lists();
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : lists.getAsJsonArray("shakeUsers")) {
            users.add(element.getAsJsonObject());
        }
        Collections.shuffle(users);
        List<JsonObject> batch = new ArrayList<>();
        for (JsonObject user : users.subList(0, Math.min(users.size(), lists.get("shakeBatch").getAsInt()))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", user.get("id").getAsString());
            item.addProperty("name", user.get("name").getAsString());
            item.addProperty("area", user.get("area").getAsString());
            item.addProperty("count", user.getAsJsonArray("gids").size());
            batch.add(item);
        }
        return StubServer.Reply.json(answer("taos", batch));
    }

    /** The videos in one user's shared play history. */
    private static StubServer.Reply shakeVideos(StubServer.Request request) throws IOException {
        for (JsonElement element : lists().getAsJsonArray("shakeUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(request.param("showId", ""))) {
                List<JsonObject> shows = new ArrayList<>();
                for (JsonElement gid : user.getAsJsonArray("gids")) {
                    JsonObject video = Catalog.video(gid.getAsString());
                    if (video != null) {
                        shows.add(show(video));
                    }
                }
                return StubServer.Reply.json(answer("videos", shows));
            }
        }
        return notFound();
    }

    /**
     * Each weekday with the unfinished anime that update on it (updateDay 1 = the first day): the
     * page is the weekly anime, its items open an anime search.
     */
    private static StubServer.Reply weekDrama(StubServer.Request request) throws IOException {
        JsonArray days = lists().getAsJsonArray("weekDays");
        List<JsonObject> weeks = new ArrayList<>();
        for (int day = 1; day <= days.size(); day++) {
            JsonArray videos = new JsonArray();
            for (JsonObject video : Catalog.videos()) {
                if (video.get("dataModel").getAsInt() == 3 && video.get("isFinish").getAsInt() == 0 && video.has("updateDay")
                        && video.get("updateDay").getAsInt() == day) {
                    JsonObject item = new JsonObject();
                    item.addProperty("gid", video.get("gid").getAsString());
                    item.addProperty("name", video.get("name").getAsString());
                    item.addProperty("imgUrl", video.get("img").getAsString());
                    item.addProperty("dataModel", video.get("dataModel").getAsInt());
                    videos.add(item);
                }
            }
            JsonObject week = new JsonObject();
            week.addProperty("week", days.get(day - 1).getAsString());
            week.add("videos", videos);
            weeks.add(week);
        }
        return StubServer.Reply.json(answer("data", weeks));
    }
}

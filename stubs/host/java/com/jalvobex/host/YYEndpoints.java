package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the live-show servers (d.3g.yy.com, the host that the app's YYDataUrl and
 * ChannelUtils.getYYHost name): the index whose module 2 lists the hot hosts (all hosts, most
 * viewers first), the host list of one category (subDataCode), both paged; the live-show plugin's
 * download info (name, URL, md5) and the plugin itself (a small zip generated here); each host's
 * thumbnail (a PNG in the host's colour). Everything is computed from stubs/host/data/yy.json.
 */
final class YYEndpoints {
    private static final String HOST = "d.3g.yy.com";
    private static JsonObject data;
    private static byte[] apk;

    static void register(StubServer server) throws IOException {
        data = StubServer.data("yy.json").getAsJsonObject();
        server.route(HOST, "/index/v4/infoList", YYEndpoints::index);
        server.route(HOST, "/data/liveList", YYEndpoints::liveList);
        server.route(HOST, "/channel/sdk/version/sdkInfos", YYEndpoints::plugin);
        server.route(HOST, "/plugin/*", YYEndpoints::apk);
        server.route(HOST, "/thumb/*", YYEndpoints::thumb);
    }

    /** Module 1 holds the recommended hosts, module 2 one page of all hosts by viewers. */
    private static StubServer.Reply index(StubServer.Request request) {
        List<JsonObject> hosts = hosts(null);
        JsonArray recommend = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            for (JsonObject host : hosts) {
                if (host.get("id").getAsInt() == id.getAsInt()) {
                    recommend.add(host);
                }
            }
        }
        int page = request.intParam("page", 1);
        JsonArray modules = new JsonArray();
        modules.add(module(1, "推荐", recommend));
        modules.add(module(2, "热播", page(hosts, page)));
        JsonObject answer = new JsonObject();
        answer.addProperty("isLastPage", isLastPage(hosts, page));
        answer.addProperty("isNovice", 0);
        answer.add("moduleList", modules);
        return ok(answer);
    }

    /** One page of a category's hosts, most viewers first; an unknown category is an error. */
    private static StubServer.Reply liveList(StubServer.Request request) {
        String category = request.param("subDataCode", "");
        if (!"1001".equals(request.param("dataCode", "")) || !data.getAsJsonObject("tags").has(category)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("message", "unknown category");
            return StubServer.Reply.json(answer);
        }
        List<JsonObject> hosts = hosts(Integer.valueOf(category));
        int page = request.intParam("page", 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("isLastPage", isLastPage(hosts, page));
        answer.add("liveList", page(hosts, page));
        return ok(answer);
    }

    private static StubServer.Reply plugin(StubServer.Request request) throws IOException {
        JsonObject plugin = data.getAsJsonObject("plugin");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.addProperty("appName", plugin.get("appName").getAsString());
        answer.addProperty("downUrl", plugin.get("url").getAsString());
        answer.addProperty("md5", md5(apk()));
        return StubServer.Reply.json(answer);
    }

    private static StubServer.Reply apk(StubServer.Request request) throws IOException {
        if (!request.path.equals(URI.create(data.getAsJsonObject("plugin").get("url").getAsString()).getPath())) {
            return StubServer.Reply.status(404);
        }
        return StubServer.Reply.bytes("application/vnd.android.package-archive", apk());
    }

    /** /thumb/ID.png: a frame in the host's colour. */
    private static StubServer.Reply thumb(StubServer.Request request) throws IOException {
        String id = request.path.substring("/thumb/".length()).replaceFirst("\\.png$", "");
        for (JsonElement element : data.getAsJsonArray("hosts")) {
            JsonObject host = element.getAsJsonObject();
            if (host.get("id").getAsString().equals(id)) {
                return StubServer.Reply.png(155, 100, host.get("color").getAsString());
            }
        }
        return StubServer.Reply.status(404);
    }

    /** The hosts of a category (all when null) as the app reads them, most viewers first. */
    private static List<JsonObject> hosts(Integer category) {
        List<JsonObject> hosts = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("hosts")) {
            JsonObject entry = element.getAsJsonObject();
            int tag = entry.get("tag").getAsInt();
            if (category != null && category != tag) {
                continue;
            }
            JsonObject host = new JsonObject();
            for (String field : new String[] {"id", "uid", "sid", "ssid", "nickname", "liveName", "users"}) {
                host.add(field, entry.get(field));
            }
            String thumb = data.get("thumb").getAsString() + entry.get("id").getAsString() + ".png";
            host.addProperty("liveId", entry.get("id").getAsLong());
            host.addProperty("stageName", entry.get("nickname").getAsString());
            host.addProperty("usercount", entry.get("users").getAsString());
            host.addProperty("thumb", thumb);
            host.addProperty("phonehallposter", thumb);
            host.addProperty("status", "1");
            host.addProperty("tagId", tag);
            host.addProperty("tagContent", data.getAsJsonObject("tags").get(String.valueOf(tag)).getAsString());
            host.addProperty("actionUrl", data.get("roomUrl").getAsString() + entry.get("sid").getAsString() + "/"
                    + entry.get("ssid").getAsString());
            hosts.add(host);
        }
        hosts.sort((a, b) -> b.get("users").getAsInt() - a.get("users").getAsInt());
        return hosts;
    }

    /** Page n (from 1) of the list; past the end it is empty. */
    private static JsonArray page(List<JsonObject> hosts, int page) {
        int size = data.get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(hosts.size(), page * size); i++) {
            list.add(hosts.get(i));
        }
        return list;
    }

    private static int isLastPage(List<JsonObject> hosts, int page) {
        return page * data.get("pageSize").getAsInt() >= hosts.size() ? 1 : 0;
    }

    private static JsonObject module(int id, String name, JsonArray hosts) {
        JsonObject module = new JsonObject();
        module.addProperty("id", id);
        module.addProperty("moduleName", name);
        module.addProperty("templateId", 0);
        module.add("dataList", hosts);
        return module;
    }

    private static StubServer.Reply ok(JsonObject answer) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        reply.add("data", answer);
        return StubServer.Reply.json(reply);
    }

    /** The plugin: a small zip naming its package and version, the same bytes on every call. */
    private static synchronized byte[] apk() throws IOException {
        if (apk == null) {
            JsonObject plugin = data.getAsJsonObject("plugin");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry("package.txt");
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write((plugin.get("package").getAsString() + " " + plugin.get("version").getAsString())
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

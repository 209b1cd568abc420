package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The core endpoints of the app's API (client config, hot words, tag words, channel filter data)
 * and the public IP services the splash screen asks, answered from stubs/host/data/core.json.
 */
final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/config", request -> StubServer.Reply.json(data().get("config")));
            server.route(host, "/n/api/hotword", request -> words("words", "hotWords"));
            server.route(host, "/n/api/tagword", request -> words("tags", "tagWords"));
            server.route(host, "/n/api/channel", CoreEndpoints::channels);
        }
        server.route("ip.taobao.com", "/service/getIpInfo.php", CoreEndpoints::ipInfo);
        server.route("ifconfig.me", "/ip", request -> StubServer.Reply.text("text/plain", request.remoteAddress + "\n"));
    }

    private static JsonObject data() throws IOException {
        return StubServer.data("core.json").getAsJsonObject();
    }

    private static StubServer.Reply words(String field, String dataKey) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add(field, data().get(dataKey));
        return StubServer.Reply.json(answer);
    }

    /** Channel filter data; a client that already holds the current version gets code 304 only. */
    private static StubServer.Reply channels(StubServer.Request request) throws IOException {
        JsonObject data = data();
        long version = data.get("channelVersion").getAsLong();
        JsonObject answer = new JsonObject();
        if (request.intParam("cversion", 0) == version) {
            answer.addProperty("code", 304);
            return StubServer.Reply.json(answer);
        }
        answer.addProperty("code", 200);
        answer.addProperty("cversion", version);
        answer.add("channel", data.get("channels"));
        return StubServer.Reply.json(answer);
    }

    /** IP location of the address asked for ("myip": the client's own), by the ranges in the data. */
    private static StubServer.Reply ipInfo(StubServer.Request request) throws IOException {
        String ip = request.param("ip", "myip");
        if ("myip".equals(ip)) {
            ip = request.remoteAddress;
        }
        JsonObject location = new JsonObject();
        JsonArray ranges = data().getAsJsonArray("ipRanges");
        for (JsonElement range : ranges) {
            JsonObject r = range.getAsJsonObject();
            if (ip.startsWith(r.get("prefix").getAsString())) {
                location = r.deepCopy();
                location.remove("prefix");
                break;
            }
        }
        location.addProperty("ip", ip);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", location.has("area_id") ? 0 : 1);
        answer.add("data", location);
        return StubServer.Reply.json(answer);
    }
}

package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;

import javax.imageio.ImageIO;

/**
 * Stand-in for the live-TV SDK's servers (com.selnofen, whose real hosts are unknown): the channel
 * list with each channel's thumbnail and stream URL, the programme guide (each channel's current
 * and next programme, from its daily schedule and the clock in the data's time zone), the streams
 * (generated MPEG-TS bytes) and the thumbnails (a PNG in the channel's colour). Everything is
 * computed from stubs/host/data/livetv.json.
 */
final class LiveTvEndpoints {
    private static JsonObject data;

    static void register(StubServer server) throws IOException {
        data = StubServer.data("livetv.json").getAsJsonObject();
        server.route("api.selnofen.example", "/channels", LiveTvEndpoints::channels);
        server.route("api.selnofen.example", "/epg", LiveTvEndpoints::epg);
        server.route("live.selnofen.example", "/live/*", LiveTvEndpoints::stream);
        server.route("img.selnofen.example", "/capture/*", LiveTvEndpoints::capture);
    }

    private static StubServer.Reply channels(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            String id = channel.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", channel.get("name").getAsString());
            item.addProperty("captureImg", data.get("capture").getAsString() + id + ".png");
            item.addProperty("url", data.get("stream").getAsString() + id + ".ts");
            list.add(item);
        }
        return StubServer.Reply.json(list);
    }

    /** The programme on air is the last one whose start has passed, or yesterday's last one. */
    private static StubServer.Reply epg(StubServer.Request request) {
        LocalTime now = LocalTime.now(ZoneId.of(data.get("timeZone").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonArray schedule = element.getAsJsonObject().getAsJsonArray("schedule");
            int current = schedule.size() - 1;
            for (int i = 0; i < schedule.size(); i++) {
                if (!LocalTime.parse(schedule.get(i).getAsJsonArray().get(0).getAsString()).isAfter(now)) {
                    current = i;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", element.getAsJsonObject().get("id").getAsString());
            item.add("currentEpg", programme(schedule, current));
            item.add("nextEpg", programme(schedule, (current + 1) % schedule.size()));
            list.add(item);
        }
        return StubServer.Reply.json(list);
    }

    private static JsonObject programme(JsonArray schedule, int index) {
        JsonObject epg = new JsonObject();
        epg.addProperty("name", schedule.get(index).getAsJsonArray().get(1).getAsString());
        return epg;
    }

    /** /live/ID.ts: 64 transport-stream packets carrying the channel id. */
    private static StubServer.Reply stream(StubServer.Request request) {
        String id = request.path.substring("/live/".length()).replaceFirst("\\.ts$", "");
        if (channel(id) == null) {
            return StubServer.Reply.status(404);
        }
        byte[] seed = id.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[64 * 188];
        for (int packet = 0; packet < 64; packet++) {
            int at = packet * 188;
            bytes[at] = 0x47;
            bytes[at + 1] = (byte) (packet == 0 ? 0x41 : 0x01);
            bytes[at + 3] = (byte) (0x10 | (packet & 0x0f));
            for (int i = 4; i < 188; i++) {
                bytes[at + i] = seed[i % seed.length];
            }
        }
        return StubServer.Reply.bytes("video/mp2t", bytes);
    }

    /** /capture/ID.png: a frame in the channel's colour. */
    private static StubServer.Reply capture(StubServer.Request request) throws IOException {
        JsonObject channel = channel(request.path.substring("/capture/".length()).replaceFirst("\\.png$", ""));
        if (channel == null) {
            return StubServer.Reply.status(404);
        }
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(channel.get("color").getAsString()).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StubServer.Reply.bytes("image/png", out.toByteArray());
    }

    private static JsonObject channel(String id) {
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}

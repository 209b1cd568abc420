package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers of the app's ad and analytics SDKs (com.fennelin): the ad config per
 * publisher, the own ads (splash and native) with their images, landing pages, APKs and tracking,
 * and the sinks of the ad-failure report, the ad statistics and the analytics logs. Data:
 * stubs/host/data/ads.json.
 */
public final class AdEndpoints {
    private AdEndpoints() {
    }

    static void register(StubServer server) {
        server.route("adm.ads.example", "/adconfig", AdEndpoints::config);
        server.route("adserver.example", "/splashad", request -> ownAd(request, 10));
        server.route("adserver.example", "/ad", request -> ownAd(request, intParam(request, "sty")));
        server.route("adserver.example", "/img/*", AdEndpoints::image);
        server.route("adserver.example", "/landing/*", AdEndpoints::landing);
        server.route("adserver.example", "/apk/*", AdEndpoints::apk);
        server.route("adserver.example", "/track", request -> StubServer.Reply.status(200));
        server.route("adm.vendor.example", "/adfail", request -> StubServer.Reply.status(200));
        server.route("adm.vendor.example", "/adstat", AdEndpoints::statistics);
        server.route("stats.example", "/userlog", AdEndpoints::log);
        server.route("stats.example", "/customlog", AdEndpoints::log);
    }

    private static JsonObject data() throws IOException {
        return StubServer.data("ads.json").getAsJsonObject();
    }

    /** A parameter from the query string or the form body. */
    private static String param(StubServer.Request request, String name) {
        Map<String, String> form = request.form();
        return form.containsKey(name) ? form.get(name) : request.query.get(name);
    }

    private static int intParam(StubServer.Request request, String name) {
        try {
            return Integer.parseInt(param(request, name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static StubServer.Reply config(StubServer.Request request) throws IOException {
        JsonElement config = data().getAsJsonObject("publishers").get(request.param("publisher", ""));
        return StubServer.Reply.json(config == null ? new JsonObject() : config);
    }

    private static JsonObject findAd(String id) throws IOException {
        for (JsonElement element : data().getAsJsonArray("ads")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first ad of the slot muid_mmid and the ad type sty; an empty body when there is none. */
    private static StubServer.Reply ownAd(StubServer.Request request, int sty) throws IOException {
        String slot = param(request, "muid") + "_" + param(request, "mmid");
        for (JsonElement element : data().getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (!ad.get("slot").getAsString().equals(slot) || ad.get("sty").getAsInt() != sty) {
                continue;
            }
            String id = ad.get("id").getAsString();
            String image = "http://adserver.example/img/" + id + ".png";
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            if (sty == 10) {
                reply.addProperty("imgurl", image);
                reply.add("time", ad.get("time"));
            } else {
                reply.add("title", ad.get("title"));
                reply.add("desc", ad.get("desc"));
                reply.addProperty("icon", image);
                reply.addProperty("img", image);
            }
            reply.add("e", ad.get("e"));
            reply.add("t", ad.get("t"));
            if (ad.has("pkg")) {
                reply.add("pkg", ad.get("pkg"));
            }
            reply.addProperty("iurl", "http://adserver.example/track?ad=" + id);
            return StubServer.Reply.json(reply);
        }
        return StubServer.Reply.text("application/json", "");
    }

    private static String idOf(StubServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The ad's image: its colour, with a lighter band. */
    private static StubServer.Reply image(StubServer.Request request) throws IOException {
        JsonObject ad = findAd(idOf(request));
        if (ad == null) {
            return StubServer.Reply.status(404);
        }
        Color color = Color.decode(ad.get("color").getAsString());
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            int rgb = y > 260 && y < 380 ? color.brighter().getRGB() : color.getRGB();
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StubServer.Reply.bytes("image/png", out.toByteArray());
    }

    private static StubServer.Reply landing(StubServer.Request request) throws IOException {
        JsonObject ad = findAd(idOf(request));
        if (ad == null) {
            return StubServer.Reply.status(404);
        }
        return StubServer.Reply.text("text/html; charset=utf-8",
                "<html><body><h1>" + ad.get("title").getAsString() + "</h1></body></html>");
    }

    /** A small zip named after the ad, standing for the advertised app's APK. */
    private static StubServer.Reply apk(StubServer.Request request) throws IOException {
        JsonObject ad = findAd(idOf(request));
        if (ad == null || !ad.has("pkg")) {
            return StubServer.Reply.status(404);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(ad.get("pkg").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        StubServer.Reply reply = StubServer.Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + idOf(request) + ".apk\"");
        return reply;
    }

    /** Takes a JSON array of counters, each with its platform id, ad type and publisher. */
    private static StubServer.Reply statistics(StubServer.Request request) {
        try {
            JsonArray counters = JsonParser.parseString(param(request, "data")).getAsJsonArray();
            for (JsonElement counter : counters) {
                JsonObject c = counter.getAsJsonObject();
                if (!c.has("id") || !c.has("t") || !c.has("publisher")) {
                    return StubServer.Reply.status(400);
                }
            }
            return StubServer.Reply.json("{\"code\":0,\"count\":" + counters.size() + "}");
        } catch (RuntimeException e) {
            return StubServer.Reply.status(400);
        }
    }

    /** Takes one gzip JSON log document with its "type". */
    private static StubServer.Reply log(StubServer.Request request) {
        JsonObject document = logDocument(request.body);
        return document == null || !document.has("type") ? StubServer.Reply.status(400)
                : StubServer.Reply.json("{\"code\":0}");
    }

    /** The JSON document of an analytics upload body, or null. */
    public static JsonObject logDocument(byte[] body) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return JsonParser.parseString(new String(StubServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}

package com.jalvobex.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the overlay-ad SDK's servers (com.evnozo.sdk.second_layer), from
 * data/overlay.json: the rules page that the transparent layer shows over a video (its ads and
 * the times they show), the ads' landing pages, and the demo's video list and video files (small
 * MP4 files made here, one still frame lasting the video's length).
 */
final class OverlayEndpoints {
    private OverlayEndpoints() {
    }

    static void register(StubServer server) {
        server.route("www.rules-host.example", "/rules/rules.php", OverlayEndpoints::rules);
        server.route("www.rules-host.example", "/rules/ad.php", OverlayEndpoints::landing);
        server.route("media.example", "/videos/list.json", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement video : data().getAsJsonArray("videos")) {
                JsonObject entry = new JsonObject();
                for (String key : new String[] {"id", "title", "src"}) {
                    entry.add(key, video.getAsJsonObject().get(key));
                }
                list.add(entry);
            }
            return StubServer.Reply.json(list);
        });
        server.route("media.example", "/videos/*", OverlayEndpoints::video);
    }

    private static JsonObject data() throws IOException {
        return StubServer.data("overlay.json").getAsJsonObject();
    }

    /**
     * The page of the layer for the video `id`: its ads, placed in the video's box (pX, pY, pW,
     * pH in CSS pixels), each shown while timeTick's video time lies in [from, to); changeSize
     * moves the box, closeCarousel hides the ads.
     */
    private static StubServer.Reply rules(StubServer.Request request) throws IOException {
        String id = request.param("id", "");
        StringBuilder ads = new StringBuilder();
        for (JsonElement element : data().getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (ad.get("video").getAsString().equals(id)) {
                ads.append(String.format("<a class=\"ad\" href=\"http://www.rules-host.example/rules/ad.php?id=%d\""
                        + " data-from=\"%d\" data-to=\"%d\">%s</a>\n", ad.get("id").getAsInt(),
                        ad.get("from").getAsInt(), ad.get("to").getAsInt(), html(ad.get("title").getAsString())));
            }
        }
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n<style>"
                + "html,body{margin:0;background:transparent}#box{position:absolute;overflow:hidden}"
                + ".ad{display:none;position:absolute;left:8px;bottom:8px;padding:6px 10px;"
                + "background:rgba(0,0,0,.7);color:#fff;font:14px sans-serif;text-decoration:none}"
                + "</style></head><body>\n<div id=\"box\">\n" + ads + "</div>\n<script>\n"
                + "var closed=false;\n"
                + "function changeSize(vw,vh,w,h,x,y){var b=document.getElementById('box').style;"
                + "b.left=x+'px';b.top=y+'px';b.width=w+'px';b.height=h+'px';}\n"
                + "function timeTick(ms){var a=document.querySelectorAll('.ad');for(var i=0;i<a.length;i++){"
                + "var on=!closed&&ms>=+a[i].dataset.from&&ms<+a[i].dataset.to;a[i].style.display=on?'block':'none';}}\n"
                + "function closeCarousel(){closed=true;timeTick(0);}\n"
                + String.format("changeSize(%d,%d,%d,%d,%d,%d);\n", request.intParam("bW", 0),
                        request.intParam("bH", 0), request.intParam("pW", 0), request.intParam("pH", 0),
                        request.intParam("pX", 0), request.intParam("pY", 0))
                + "</script></body></html>\n";
        return StubServer.Reply.text("text/html; charset=utf-8", page);
    }

    private static StubServer.Reply landing(StubServer.Request request) throws IOException {
        for (JsonElement element : data().getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (String.valueOf(ad.get("id").getAsInt()).equals(request.param("id", ""))) {
                return StubServer.Reply.text("text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head>"
                        + "<meta charset=\"utf-8\"></head><body><h1>" + html(ad.get("title").getAsString())
                        + "</h1><p>" + html(ad.get("text").getAsString()) + "</p></body></html>\n");
            }
        }
        return StubServer.Reply.status(404);
    }

    private static StubServer.Reply video(StubServer.Request request) throws IOException {
        for (JsonElement element : data().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (URI.create(video.get("src").getAsString()).getPath().equals(request.path)) {
                return StubServer.Reply.bytes("video/mp4", mp4(video.get("seconds").getAsInt() * 1000));
            }
        }
        return StubServer.Reply.status(404);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- a small MP4 (ISO base media file): one JPEG frame (MPEG-4 object type 0x6C) lasting millis ----

    private static final int WIDTH = 64;
    private static final int HEIGHT = 36;

    static byte[] mp4(int millis) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1e, 0x88, 0xe5));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        byte[] frame = jpeg.toByteArray();

        byte[] ftyp = box("ftyp", bytes("isom"), ints(0x200), bytes("isommp41"));
        // the sample data starts after ftyp, moov and the mdat header
        int moovSize = moov(millis, frame.length, 0).length;
        byte[] moov = moov(millis, frame.length, ftyp.length + moovSize + 8);
        return concat(ftyp, moov, box("mdat", frame));
    }

    private static byte[] moov(int millis, int frameSize, int offset) throws IOException {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, millis, 0x10000), shorts(0x100, 0), ints(0, 0),
                matrix, ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, millis, 0, 0), shorts(0, 0, 0, 0), matrix,
                ints(WIDTH << 16, HEIGHT << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, millis), shorts(0x55c4, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), bytes("vide"), ints(0, 0, 0), bytes("VideoHandler\0"));
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        // ES descriptor: decoder config (JPEG, visual stream), SL config
        byte[] esds = box("esds", ints(0), new byte[] {3, 21, 0, 0, 0, 4, 13, 0x6c, 0x11, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 6, 1, 2});
        byte[] mp4v = box("mp4v", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(WIDTH, HEIGHT),
                ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(0x18, 0xffff), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4v), box("stts", ints(0, 1, 1, millis)),
                box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 0, 1, frameSize)),
                box("stco", ints(0, 1, offset)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)), dinf, stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), bytes(type), body);
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (int value : values) {
            data.writeInt(value);
        }
        return out.toByteArray();
    }

    private static byte[] shorts(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (int value : values) {
            data.writeShort(value);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}

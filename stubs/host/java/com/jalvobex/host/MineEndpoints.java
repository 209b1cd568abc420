package com.jalvobex.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's update service, answered from stubs/host/data/mine.json: the check
 * (/n/api/update?ver=versionCode) offers the newest version when the client's is older (forced when
 * it is below minVersionCode), with the URL of its APK; the APK (/n/apk/jalvobex-NAME.apk) is a
 * small zip generated for that version, not a real package.
 */
final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {"api.jalvobex.example", "api2.jalvobex.example"}) {
            server.route(host, "/n/api/update", MineEndpoints::update);
            server.route(host, "/n/apk/*", MineEndpoints::apk);
        }
    }

    private static JsonObject data() throws IOException {
        return StubServer.data("mine.json").getAsJsonObject();
    }

    private static JsonObject newest(JsonObject data) {
        JsonObject newest = null;
        for (JsonElement element : data.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = version;
            }
        }
        return newest;
    }

    /** code 200 with the newest version when the client's is older; code 304 when it is current. */
    private static StubServer.Reply update(StubServer.Request request) throws IOException {
        JsonObject data = data();
        JsonObject newest = newest(data);
        int clientVersion = request.intParam("ver", 0);
        JsonObject answer = new JsonObject();
        if (clientVersion >= newest.get("versionCode").getAsInt()) {
            answer.addProperty("code", 304);
            return StubServer.Reply.json(answer);
        }
        JsonObject version = new JsonObject();
        version.addProperty("forceUp", clientVersion < data.get("minVersionCode").getAsInt());
        version.addProperty("name", newest.get("name").getAsString());
        version.addProperty("url", "http://" + request.host + "/n/apk/jalvobex-" + newest.get("name").getAsString() + ".apk");
        version.addProperty("desc", newest.get("desc").getAsString());
        answer.addProperty("code", 200);
        answer.add("version", version);
        return StubServer.Reply.json(answer);
    }

    /** The APK of a listed version: a zip holding a manifest text that names the version, the same bytes on every call. */
    private static StubServer.Reply apk(StubServer.Request request) throws IOException {
        JsonObject data = data();
        String file = request.path.substring(request.path.lastIndexOf('/') + 1);
        for (JsonElement element : data.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (file.equals("jalvobex-" + version.get("name").getAsString() + ".apk")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    ZipEntry entry = new ZipEntry("AndroidManifest.xml");
                    entry.setTime(0L);
                    zip.putNextEntry(entry);
                    zip.write(("package=" + data.get("app").getAsString() + "\nversionCode="
                            + version.get("versionCode").getAsInt() + "\nversionName="
                            + version.get("name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return StubServer.Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
            }
        }
        return StubServer.Reply.status(404);
    }
}

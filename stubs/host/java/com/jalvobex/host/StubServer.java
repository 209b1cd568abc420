package com.jalvobex.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the remote servers that the app and its SDKs name. It is not the real service:
 * one small local HTTP server on 127.0.0.1:80 that answers each host by the Host header, from the
 * data files in stubs/host/data. The JVM hosts file stubs/hosts maps every host the code names to
 * 127.0.0.1, so no URL in the code changes. It answers https on 127.0.0.1:443 too, with the
 * self-signed key pair that the build makes in target/stub-tls (system property stub.keystore),
 * which the JVM trusts through its trust-store setting. Endpoints are registered per area by the
 * classes named in {@link #start()}.
 */
public final class StubServer {
    /** Answers one request. */
    public interface Endpoint {
        Reply handle(Request request) throws IOException;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String rawQuery;
        /** The client's IP address. */
        public String remoteAddress;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String param(String name, String defaultValue) {
            String value = query.get(name);
            return value == null ? defaultValue : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }

        public String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(bodyText());
        }
    }

    public static final class Reply {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new HashMap<>();

        public static Reply json(Object json) {
            Reply reply = new Reply();
            reply.body = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        public static Reply text(String type, String text) {
            Reply reply = json(text);
            reply.type = type;
            return reply;
        }

        public static Reply bytes(String type, byte[] body) {
            Reply reply = new Reply();
            reply.type = type;
            reply.body = body;
            return reply;
        }

        public static Reply status(int status) {
            Reply reply = text("text/plain", "");
            reply.status = status;
            return reply;
        }

        /** A PNG picture of one colour ("#RRGGBB"), the stand-in for a picture. */
        public static Reply png(int width, int height, String color) throws IOException {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(color).getRGB();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return bytes("image/png", out.toByteArray());
        }
    }

    private static StubServer instance;

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            StubServer server = new StubServer();
            server.listen(Integer.getInteger("stub.port", 80));
            server.listenTls(Integer.getInteger("stub.tlsport", 443));
            instance = server;
            // each area's endpoints
            LetvEndpoints.register(server);
            OverlayEndpoints.register(server);
            LiveTvEndpoints.register(server);
            ValsaroEndpoints.register(server);
            CoreEndpoints.register(server);
            AdEndpoints.register(server);
            SearchEndpoints.register(server);
            DetailEndpoints.register(server);
            ListEndpoints.register(server);
            OfflineEndpoints.register(server);
            MineEndpoints.register(server);
            PlayerEndpoints.register(server);
            HomeEndpoints.register(server);
            YYEndpoints.register(server);
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    /**
     * Routes requests for host and path to the endpoint. The host "*" stands for any host; a path
     * ending with "*" matches every path with that prefix.
     */
    public void route(String host, String path, Endpoint endpoint) {
        routes.put(host + " " + path, endpoint);
    }

    /** The requests received so far for the path, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** Reads stubs/host/data/name, parsed as JSON. */
    public static JsonElement data(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    public static Path dataFile(String name) {
        return Paths.get(System.getProperty("stub.data", "stubs/host/data"), name);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private void listenTls(int port) throws IOException {
        String keystore = System.getProperty("stub.keystore");
        if (keystore == null || !Files.exists(Paths.get(keystore))) {
            return;
        }
        try {
            char[] password = System.getProperty("stub.keystore.password", "stubpass").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private Endpoint find(String host, String path) {
        for (String key : new String[] {host + " " + path, "* " + path}) {
            Endpoint endpoint = routes.get(key);
            if (endpoint != null) {
                return endpoint;
            }
        }
        Endpoint best = null;
        int bestLength = -1;
        for (Map.Entry<String, Endpoint> entry : routes.entrySet()) {
            String key = entry.getKey();
            int space = key.indexOf(' ');
            String routeHost = key.substring(0, space);
            String routePath = key.substring(space + 1);
            if (!routePath.endsWith("*") || !(routeHost.equals(host) || routeHost.equals("*"))) {
                continue;
            }
            String prefix = routePath.substring(0, routePath.length() - 1);
            if (path.startsWith(prefix) && prefix.length() > bestLength) {
                best = entry.getValue();
                bestLength = prefix.length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getRawPath();
        request.rawQuery = exchange.getRequestURI().getRawQuery();
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        request.query.putAll(parseQuery(request.rawQuery));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        request.body = readAll(exchange.getRequestBody());
        received.add(request);

        Reply reply;
        Endpoint endpoint = find(request.host, request.path);
        try {
            reply = endpoint == null ? Reply.status(404) : endpoint.handle(request);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean head = "HEAD".equals(request.method);
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

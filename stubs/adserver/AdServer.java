/*
 * Stand-in for the SDK's ad server, which cannot be had here. A small com.sun.net.httpserver
 * server on 127.0.0.1, on a port chosen at start, that answers the SDK's banner, spot, video and
 * stat requests with ads built from each request, serves an image, a page and files to download
 * (with Range; /chunked.bin without a length; /whole.apk ignores Range), and keeps every request
 * it got so a run can read them. Test and example class path only; not part of the SDK.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AdServer {

    /** One request as the server got it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The status the next ad answers carry; anything but 0 is a failure. */
    public volatile int answerStatus = 0;
    /** How long spot answers wait before they are sent, to make an ad come late. */
    public volatile long answerDelayMs = 0;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        byte[] file = new byte[64 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31);
        }
        files.put("/file.apk", file);
        files.put("/video.mp4", SampleVideo.mp4());
        files.put("/page.html", "<html><head><title>Ad page</title></head><body>ad page</body></html>"
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = AdServer.class.getResourceAsStream("/net/sellelin/niofile/images/logo.png")) {
            files.put("/image.png", in.readAllBytes());
        }
    }

    public AdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, ending with '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests got on a path, in order. */
    public List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Waits up to timeoutMs for count requests on the path and returns them. */
    public List<Received> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return received(path);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    /**
     * Encrypts a JSON text as the SDK's SecureText decrypts it: GZIP, then AES with the bytes of
     * the hex MD5 of baseKey + app id + user agent, then Base64.
     */
    public static String encrypt(String json, String baseKey, String appId, String userAgent) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest((baseKey + appId + userAgent).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex.toString().getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(zipped.toByteArray()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : ex.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Received r = new Received(ex.getRequestMethod(), path, query, headers, body);
            received.add(r);
            if (path.equals("/chunked.bin")) {
                // No length announced: the body is sent chunked.
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(files.get("/file.apk"));
                }
            } else if (path.equals("/whole.apk")) {
                // Range not supported: the whole file with 200.
                send(ex, 200, "application/octet-stream", files.get("/file.apk"));
            } else if (files.containsKey(path)) {
                sendFile(ex, files.get(path), headers.get("range"));
            } else if (path.equals("/banner")) {
                sendJson(ex, banner(r));
            } else if (path.equals("/video") || path.equals("/video/path")) {
                sendJson(ex, body.contains("\"mode\"") ? spot(r) : video(r));
            } else if (path.equals("/stat")) {
                sendJson(ex, new JSONObject().put("status", 0));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A banner of the size the query asked for; its text names the size. Every second one is an
     * image banner; each asks to be refreshed after a second.
     */
    private JSONObject banner(Received r) throws Exception {
        Map<String, String> size = parseQuery(new String(Base64.getUrlDecoder().decode(r.query.get("p")), StandardCharsets.UTF_8));
        int n = received("/banner").size();
        JSONObject banner = new JSONObject().put("status", answerStatus).put("name", "banner-" + n)
                .put("w", Integer.parseInt(size.get("w"))).put("h", Integer.parseInt(size.get("h")))
                .put("text", "Banner " + size.get("w") + "x" + size.get("h") + " #" + n)
                .put("link", url() + "page.html").put("refresh", 1);
        return n % 2 == 0 ? banner.put("imageUrl", url() + "image.png") : banner;
    }

    /** A spot ad; its secret key carries the ad's JSON, encrypted for the asking app. */
    private JSONObject spot(Received r) throws Exception {
        JSONObject req = r.json();
        Thread.sleep(answerDelayMs);
        String adUrl = url() + "page.html";
        JSONObject secret = new JSONObject().put("mode", req.optInt("mode")).put("autoShow", req.optInt("autoShow"));
        return new JSONObject().put("status", answerStatus).put("adType", 1).put("url", adUrl)
                .put("name", "spot-" + req.optInt("mode")).put("title", "Spot ad").put("description", "A spot ad")
                .put("clickUrl", adUrl).put("imageUrl", url() + "image.png").put("iconUrl", url() + "image.png")
                .put("secretKey", encrypt(secret.toString(), adUrl, r.query.get("app"), r.headers.get("user-agent")));
    }

    /** A video ad: its media (/video.mp4), the app it offers and where to download that app. */
    private JSONObject video(Received r) throws Exception {
        return new JSONObject().put("status", answerStatus).put("videoUrl", url() + "video.mp4")
                .put("appName", "Video app").put("packageName", "com.example.video").put("downloadUrl", url() + "file.apk")
                .put("request", r.json());
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a file; a "bytes=N-" range gets 206 with the rest from N. */
    private void sendFile(HttpExchange ex, byte[] data, String range) throws IOException {
        String type = ex.getRequestURI().getPath().endsWith(".png") ? "image/png"
                : ex.getRequestURI().getPath().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            byte[] rest = java.util.Arrays.copyOfRange(data, from, data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, type, rest);
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

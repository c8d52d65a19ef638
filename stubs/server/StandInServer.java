// Replacement, on loopback, for the two servers that the app calls and that can't be reached here:
// the video API (GET /playlist/<id>/videos?fields=..&page=N, pages of the videos in videos.json
// beside this file, and their thumbnails under /images/) and the app server
// (POST /GCM_Server/register.php?&regId=..&&appName=.., which records each registration).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static final int PAGE_SIZE = 10;
    static final Path DIR = Paths.get("stubs", "server");

    private final HttpServer http;
    private final JsonArray videos;
    /** Each registration as {regId, appName}, in the order they came. */
    public final List<String[]> registrations = Collections.synchronizedList(new ArrayList<String[]>());

    public StandInServer() throws IOException {
        try (Reader in = Files.newBufferedReader(DIR.resolve("videos.json"))) {
            videos = new Gson().fromJson(in, JsonArray.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/playlist/", this::playlist);
        http.createContext("/images/", this::image);
        http.createContext("/GCM_Server/register.php", this::register);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void playlist(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        if (!ex.getRequestURI().getPath().matches("/playlist/[^/]+/videos") || !query.containsKey("fields")) {
            send(ex, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, videos.size()); i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String field : query.get("fields").split(",")) {
                if (field.equals("thumbnail_url")) {
                    out.addProperty(field, url() + "/images/" + video.get("thumbnail").getAsString());
                } else if (video.has(field)) {
                    out.add(field, video.get(field));
                }
            }
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("limit", PAGE_SIZE);
        body.addProperty("explicit", false);
        body.add("list", list);
        body.addProperty("has_more", from + PAGE_SIZE < videos.size());
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Pictures go as application/octet-stream: a JDK's URL.getContent() then gives a stream, as Android's does. */
    private void image(HttpExchange ex) throws IOException {
        Path file = DIR.resolve(ex.getRequestURI().getPath().substring("/images/".length()));
        if (file.toString().endsWith(".png") && Files.isRegularFile(file)) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        String regId = query.get("regId");
        boolean ok = ex.getRequestMethod().equals("POST") && regId != null && !regId.isEmpty();
        if (ok) {
            registrations.add(new String[] {regId, query.get("appName")});
        }
        send(ex, ok ? 200 : 400, "application/json",
                ("{\"status\":\"" + (ok ? "success" : "failed") + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The app's query may hold empty parts (?&regId=..&&appName=..): they are passed over. */
    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}

/*
 * Stand-in server: the app's own servers (content, comments, accounts, missions and income, push,
 * config, feedback, update, logs, ad configuration) can't be reached from here, so this small server
 * answers the app's protocol on 127.0.0.1, from the starting data
 * in stubs/server/data.json and the state that users' requests build on it. It also serves the media
 * that its data names (stubs/server/media), the avatars users upload and plain HTML pages.
 */
package com.dalneno.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server: one router over the paths of the app's protocol. Every API answer is HTTP
 * 200 with the envelope {@code {"code","msg","reqId","result"[,"pageInfo"]}}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** One API path: answers the request with the envelope's {@code result}. */
    interface Route {
        JSONObject handle(Req r) throws Exception;
    }

    /** An error answer: the envelope carries this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final File home;
    private HttpServer http;
    private State state;
    private long reqSeq;
    private boolean log;

    private StubServer(File home) {
        this.home = home;
    }

    /**
     * Starts a server on 127.0.0.1 at the given port (0 picks a free one), with fresh state read
     * from the data file.
     */
    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(findHome());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String origin = "http://127.0.0.1:" + server.http.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(server.home, "data.json").toPath()), StandardCharsets.UTF_8);
        server.state = new State(new JSONObject(text.replace("${origin}", origin)), origin);
        Json json = new Json(server.state);
        new ContentApi(server.state, json).register(server.routes);
        new AccountApi(server.state, json).register(server.routes);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last issued to this phone number and not used yet, or null. */
    public String issuedCode(String mobile) {
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    /** The install referrers submitted so far, in order. */
    public List<String> submittedReferrers() {
        synchronized (state) {
            return new ArrayList<>(state.referrers);
        }
    }

    /** The push tokens submitted so far (collect/), in order. */
    public List<String> submittedPushTokens() {
        synchronized (state) {
            return new ArrayList<>(state.pushTokens);
        }
    }

    /** The number of action-log items submitted so far. */
    public int submittedLogItems() {
        synchronized (state) {
            return state.logItems;
        }
    }

    /**
     * Publishes a news item or a news flash (no "kind"), a record in the form of the data file's
     * "news" or "flash" (without "ago"): it is the newest from now on, as an editor's would be.
     */
    public void publish(String record) throws Exception {
        synchronized (state) {
            JSONObject item = new JSONObject(record.replace("${origin}", state.origin));
            (item.has("kind") ? state.news : state.flash).put(item.getLong("id"), item.put("time", System.currentTimeMillis()));
        }
    }

    /** Takes a mission off the list the server offers, as when its operator ends it. */
    public void endMission(long taskId) {
        synchronized (state) {
            state.missions.remove(taskId);
        }
    }

    /** Runs the server until the process ends: port from the first argument or 18080. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.log = true;
        server.state.printSms = true;
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/ (data: " + server.home + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /** The folder stubs/server: the system property stub.server.home, else below the working folder. */
    private static File findHome() {
        String prop = System.getProperty("stub.server.home");
        File dir = prop != null ? new File(prop) : new File("stubs/server").getAbsoluteFile();
        if (!new File(dir, "data.json").isFile()) {
            throw new IllegalStateException("no data.json in " + dir + " (run from the checkout or set stub.server.home)");
        }
        return dir;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            synchronized (state) {
                if (path.startsWith("/media/") || path.startsWith("/upload/")) {
                    file(ex, path);
                } else if (path.startsWith("/page/") || path.startsWith("/notice/")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path.substring(path.indexOf('/', 1) + 1)));
                } else {
                    api(ex, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws Exception {
        Req r = new Req(ex, state);
        Route route = routes.get(path.replaceAll("^/+|/+$", ""));
        int code = 200;
        String msg = "ok";
        JSONObject result = null;
        try {
            if (route == null) {
                throw new Fail(404, "No such path: " + path);
            }
            result = route.handle(r);
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            msg = "Server error: " + e;
        }
        JSONObject env = Json.obj("code", code, "msg", msg, "reqId", ++reqSeq,
                "result", result != null ? result : new JSONObject());
        if (r.pageInfo != null && code == 200) {
            env.put("pageInfo", r.pageInfo);
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + path + " " + r.params + " -> " + code + " " + msg);
        }
        // a session the server doesn't know is refused at the HTTP level, where the app's client looks for it
        send(ex, code == 401 ? 401 : 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A media file of stubs/server/media, or an uploaded avatar. */
    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] bytes = null;
        if (path.startsWith("/upload/")) {
            bytes = state.uploads.get(name);
        } else if (!name.contains("/") && !name.startsWith(".")) {
            File f = new File(new File(home, "media"), name);
            bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = TYPES.containsKey(ext) ? TYPES.get(ext) : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("js", "application/javascript");
        TYPES.put("apk", "application/vnd.android.package-archive");
    }

    /** A plain HTML page: a news item, flash, post or notice by id, or a named page of the data. */
    private byte[] page(String name) throws Exception {
        String title = "Not found";
        JSONArray text = new JSONArray();
        JSONObject named = state.data.getJSONObject("pages").optJSONObject(name);
        JSONObject item = name.matches("\\d{1,18}") ? state.anyItem(Long.parseLong(name)) : null;
        if (named != null) {
            title = named.optString("title");
            text.put(named.optString("text"));
        } else if (item != null) {
            title = item.optString("title", item.optString("nickname"));
            JSONArray body = item.optJSONArray("body");
            text = body != null ? body : new JSONArray().put(item.optString("content", item.optString("summary")));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Json.escape(title)).append("</title></head><body><h1>").append(Json.escape(title)).append("</h1>");
        for (int i = 0; i < text.length(); i++) {
            html.append("<p>").append(Json.escape(text.optString(i))).append("</p>");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in server (stubs/server), standing in for the app's own servers, which can't be reached from
 * here: one request as the app sends it.
 */
package com.dalneno.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * A request: its params (query string, form, JSON or multipart body, gzipped or not; keys trimmed),
 * its uploaded files, the JSON of its {@code common} header and the user whose session id
 * ({@code sid} in that header) it carries. The server checks no {@code sign} (finishtask checks the
 * {@code rsign} that holds it).
 */
final class Req {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final JSONObject common;
    final String sid;
    /** The signed-in user, or null. */
    final JSONObject user;
    /** Set by a paged answer; the envelope carries it as pageInfo. */
    JSONObject pageInfo;

    Req(HttpExchange ex, State state) throws IOException {
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 2 && body[0] == 0x1f && body[1] == (byte) 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            JSONObject json = parse(text);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                params.put(k.trim(), String.valueOf(json.opt(k)));
            }
        } else {
            form(text);
        }
        String header = ex.getRequestHeaders().getFirst("common");
        JSONObject c = parse(header == null ? "" : header);
        if (c.length() == 0 && header != null) {
            c = parse(URLDecoder.decode(header, "UTF-8"));
        }
        common = c;
        sid = common.optString("sid");
        Long uid = sid.isEmpty() ? null : state.sessions.get(sid);
        user = uid == null ? null : state.users.get(uid);
    }

    String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    long lng(String key) {
        try {
            return Long.parseLong(str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first of these params that is a number; 0 when none is. */
    long id(String... keys) {
        for (String k : keys) {
            if (lng(k) != 0) {
                return lng(k);
            }
        }
        return 0;
    }

    /** The numbers of a list param: "1,2,3", "1 2 3" or "[1,2,3]". */
    List<Long> ids(String key) {
        List<Long> out = new ArrayList<>();
        for (String s : str(key).replaceAll("[\\[\\]\"]", "").split("[,\\s]+")) {
            if (s.matches("-?\\d{1,18}")) {
                out.add(Long.parseLong(s));
            }
        }
        return out;
    }

    /** The signed-in user; 403 without a session id, 401 for one the server doesn't know. */
    JSONObject user() {
        if (user != null) {
            return user;
        }
        throw sid.isEmpty() ? new StubServer.Fail(403, "Please sign in first")
                : new StubServer.Fail(401, "Your session has expired, please sign in again");
    }

    /** Who acts: the signed-in user, else this device. Votes, follows and likes are kept per key. */
    String key() {
        return user != null ? "u" + user.optLong("uid") : "d" + device();
    }

    String device() {
        for (String k : new String[] {"devid", "imei", "fuid"}) {
            if (!common.optString(k).isEmpty()) {
                return common.optString(k);
            }
        }
        return str("fuid").isEmpty() ? "anonymous" : str("fuid");
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts of a multipart body: fields to params, files (by file name) to files. */
    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            Matcher file = FILENAME.matcher(part.substring(0, split));
            if (file.find()) {
                files.put(file.group(1).isEmpty() ? name.group(1) : file.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1).trim(), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in server (stubs/server), standing in for the app's own servers, which can't be reached from
 * here: the state it holds, the starting data of data.json and what users' requests do to it.
 */
package com.dalneno.stub.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records are the data file's JSON objects, changed in place (a user's name, coins, ...); relations
 * (follows, favourites, votes, likes, dislikes) are sets kept per user key ({@link Req#key()}).
 * Times in the data are minutes ago ("ago"), turned into epoch milliseconds ("time") at start.
 */
final class State {

    final String origin;
    final JSONObject data;
    final long start = System.currentTimeMillis();

    final Map<Long, JSONObject> news = new LinkedHashMap<>();
    final Map<Long, JSONObject> flash = new LinkedHashMap<>();
    final Map<Long, JSONObject> posts = new LinkedHashMap<>();
    final Map<Long, JSONObject> coinCircle = new LinkedHashMap<>();
    final Map<Long, JSONObject> sources = new LinkedHashMap<>();
    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<Long, JSONObject> comments = new LinkedHashMap<>();
    final Map<Long, JSONObject> replies = new LinkedHashMap<>();
    final Map<Long, JSONObject> missions = new LinkedHashMap<>();
    final List<JSONObject> channels = new ArrayList<>();
    final List<JSONObject> informs = new ArrayList<>();
    final List<JSONObject> push = new ArrayList<>();

    /** Session id to uid. */
    final Map<String, Long> sessions = new HashMap<>();
    /** Phone number to the SMS code issued to it and not used yet. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Set<Long>> follows = new HashMap<>();
    final Map<String, Set<Long>> favourites = new HashMap<>();
    final Map<String, Set<Long>> dislikes = new HashMap<>();
    final Map<String, Set<Long>> likedChannels = new HashMap<>();
    /** Object id (news item, comment, reply, coin-circle post) to the keys that liked it. */
    final Map<Long, Set<String>> likes = new HashMap<>();
    /** News-flash id to each key's vote, 1 bull or -1 bear. */
    final Map<Long, Map<String, Integer>> votes = new HashMap<>();
    /** Reply and praise notices: to (uid), kind ("reply"/"praise"), read, and what they tell of. */
    final List<JSONObject> notices = new ArrayList<>();
    /** Income records: uid, id, addTime, taskName, unitName, rewardValue. */
    final List<JSONObject> income = new ArrayList<>();
    /** Per "uid:taskId": times done today (or ever) and when last. */
    final Map<String, long[]> taskRuns = new HashMap<>();
    /** "uid:taskId:newsId" already rewarded. */
    final Set<String> taskNews = new LinkedHashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Sinks: push tokens in the order submitted, push stats, feedback, log items, referrers. */
    final List<String> pushTokens = new ArrayList<>();
    final Map<String, Integer> pushStats = new HashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<String> referrers = new ArrayList<>();
    int logItems;
    /** Whether SMS codes are printed, as a gateway would send them (when run by itself). */
    boolean printSms;

    State(JSONObject data, String origin) throws JSONException {
        this.data = data;
        this.origin = origin;
        load("news", news, "id");
        load("flash", flash, "id");
        load("posts", posts, "id");
        load("coinCircle", coinCircle, "id");
        load("sources", sources, "id");
        load("users", users, "uid");
        load("comments", comments, "id");
        load("replies", replies, "id");
        load("missions", missions, "id");
        load("channels", null, null).forEach(channels::add);
        load("informs", null, null).forEach(informs::add);
        load("push", null, null).forEach(push::add);
    }

    private List<JSONObject> load(String name, Map<Long, JSONObject> into, String idKey) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o.has("ago")) {
                o.put("time", start - o.getLong("ago") * 60_000L);
            }
            list.add(o);
            if (into != null) {
                into.put(o.getLong(idKey), o);
            }
        }
        return list;
    }

    static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    static long nextId(Map<Long, ?> map, long base) {
        long max = base;
        for (long id : map.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    static long todayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A news item, flash, post or notice by id, or null. */
    JSONObject anyItem(long id) {
        JSONObject o = news.get(id);
        o = o != null ? o : flash.get(id);
        return o != null ? o : posts.get(id);
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.optString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** A new user record, with its own invite code, token and chat id. */
    JSONObject newUser(String name, String mobile, String device) throws JSONException {
        long uid = nextId(users, 10000);
        JSONObject u = Json.obj("uid", uid, "name", name.isEmpty() ? "Reader " + uid : name, "mobile", mobile,
                "device", device, "avatar", origin + "/media/avatar.png", "inviteCode", "INV" + uid,
                "sex", 0, "birthday", 0, "hobbies", "", "coins", 0, "cash", 0, "power", 0);
        users.put(uid, u);
        return u;
    }

    /** A new session for the user; the id the app then sends as sid. */
    String openSession(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.optLong("uid"));
        return sid;
    }

    /** The user's token (made once) that the app keeps beside the session. */
    String token(JSONObject user) throws JSONException {
        if (user.optString("token").isEmpty()) {
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return user.getString("token");
    }
}

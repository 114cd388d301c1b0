/*
 * Stand-in server (stubs/server), standing in for the app's own servers, which can't be reached from
 * here: the JSON shapes that the app's parsers read, and paging.
 */
package com.dalneno.stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builders of the shared objects (feed items, sources, users, comments, replies) and the one pager
 * of every list.
 */
final class Json {

    static final int PAGE_SIZE = 10;

    /** The action verb of each kind of news item. */
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("article", "detail");
        ACTIONS.put("notice", "detail");
        ACTIONS.put("gallery", "gallery");
        ACTIONS.put("gif", "gif");
        ACTIONS.put("video", "play");
        ACTIONS.put("radio", "play");
        ACTIONS.put("topic", "topic");
    }

    /** One element of a list: its JSON. */
    interface Fn<T> {
        Object apply(T t) throws Exception;
    }

    private final State s;

    Json(State s) {
        this.s = s;
    }

    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * One page of the list: the items after the one whose id is the lastId param, else page pageNo
     * (from 1); sets the request's pageInfo.
     */
    <T> JSONArray page(Req r, List<T> list, Fn<T> id, Fn<T> json) throws Exception {
        int size = r.lng("pageSize") > 0 ? (int) r.lng("pageSize") : PAGE_SIZE;
        int from = -1;
        for (int i = 0; r.lng("lastId") != 0 && i < list.size(); i++) {
            if (((Number) id.apply(list.get(i))).longValue() == r.lng("lastId")) {
                from = i + 1;
            }
        }
        if (from < 0) {
            from = (int) Math.max(0, r.lng("pageNo") - 1) * size;
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.put(json.apply(list.get(i)));
        }
        r.pageInfo = obj("pageNo", from / size + 1, "pageSize", size, "isLastPage", from + size >= list.size());
        return out;
    }

    /** Newest first. */
    static List<JSONObject> newest(Collection<JSONObject> items) {
        List<JSONObject> list = new ArrayList<>(items);
        list.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return list;
    }

    /** A FeedItem: style and action URIs, and data with the fields of the item's kind. */
    JSONObject feedItem(JSONObject it, Req r) throws JSONException {
        long id = it.getLong("id");
        String kind = it.getString("kind");
        String url = s.origin + "/page/" + id;
        JSONObject data = obj("id", id, "title", it.optString("title"), "editSummary", it.optString("summary"),
                "publishTime", it.optLong("time"), "pageUrl", url, "commentable", 1,
                "image", it.has("image") ? it.getJSONArray("image") : new JSONArray(),
                "share", obj("title", it.optString("title"), "intro", it.optString("summary"),
                        "icon", s.origin + "/media/icon.png", "url", url, "template", ""));
        // the params that the app echoes on detail and recommendation requests: none to track here
        data.put("extraParams", "{}");
        JSONObject src = s.sources.get(it.optLong("source"));
        if (src != null) {
            data.put("source", source(src, r));
        }
        if (it.optInt("hot") == 1) {
            data.put("corner", "/corner/hot");
        }
        if (kind.equals("gallery")) {
            data.put("galleryCount", it.getJSONArray("pictures").length());
        } else if (kind.equals("gif")) {
            data.put("mediaUrl", it.getString("media")).put("viewSdkType", 1);
        } else if (kind.equals("video") || kind.equals("radio")) {
            data.put("videoId", it.getString("videoId")).put("viewSdkType", it.optInt("sdk", 1)).put("mediaUrl", it.getString("media"))
                    .put("duration", String.valueOf(it.optInt("duration")))
                    .put("viewCount", String.valueOf(it.optInt("views")))
                    .put("video", obj("width", it.optInt("width"), "height", it.optInt("height")));
        }
        boolean subscribe = src != null && src.optInt("followable") == 1
                && !State.set(s.follows, r.key()).contains(src.getLong("id"));
        return obj("style", "/tpl/" + it.getString("style"), "action", "/act/" + ACTIONS.get(kind),
                "showSourceSubscribe", subscribe, "data", data);
    }

    /** A Source, with the asker's follow state and live follower and post counts. */
    JSONObject source(JSONObject src, Req r) throws JSONException {
        long id = src.getLong("id");
        int followers = src.optInt("followers");
        for (java.util.Set<Long> f : s.follows.values()) {
            followers += f.contains(id) ? 1 : 0;
        }
        int posts = 0;
        for (JSONObject it : s.news.values()) {
            posts += it.optLong("source") == id ? 1 : 0;
        }
        return obj("id", id, "name", src.optString("name"), "icon", src.optString("icon"), "type", src.optInt("type"),
                "desc", src.optString("desc"), "followable", src.optInt("followable"),
                "follow", State.set(s.follows, r.key()).contains(id) ? 1 : 0,
                "follower", String.valueOf(followers), "posts", String.valueOf(posts));
    }

    JSONObject sourceList(Collection<JSONObject> sources, Req r) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject src : sources) {
            list.put(source(src, r));
        }
        return obj("sourceList", list);
    }

    /** A user as comments, notices and chat profiles show one. */
    JSONObject person(long uid) throws JSONException {
        JSONObject u = s.users.get(uid);
        return obj("uid", uid, "name", u == null ? "" : u.optString("name"), "avatarUrl", u == null ? "" : u.optString("avatar"));
    }

    /** The signed-in user as AuthUserParser reads it. */
    JSONObject authUser(JSONObject u, String sid, boolean isNew) throws JSONException {
        JSONObject o = obj("sid", sid, "uid", String.valueOf(u.getLong("uid")), "name", u.optString("name"),
                "mobile", u.optString("mobile"), "inviteCode", u.optString("inviteCode"),
                "isBindWechat", !u.optString("wechat").isEmpty(), "avatarUrl", u.optString("avatar"),
                "token", s.token(u), "sex", u.optInt("sex"), "birthday", u.optInt("birthday"),
                "hobbies", u.optString("hobbies"), "isNewUser", isNew, "emid", "em" + u.getLong("uid"));
        JSONObject master = s.users.get(u.optLong("master"));
        if (master != null) {
            o.put("master", obj("mobile", master.optString("mobile"), "name", master.optString("name"), "token", s.token(master)));
        }
        return o;
    }

    JSONObject comment(JSONObject c) throws JSONException {
        long id = c.getLong("id");
        return obj("commentId", id, "objectId", c.getLong("objectId"), "content", c.optString("content"),
                "time", c.optLong("time"), "deleted", c.optInt("deleted"),
                "praiseCount", State.set(s.likes, id).size(), "user", person(c.optLong("uid")));
    }

    JSONObject reply(JSONObject x) throws JSONException {
        JSONObject o = obj("replyId", x.getLong("id"), "commentId", x.getLong("commentId"),
                "objectId", s.comments.get(x.getLong("commentId")).getLong("objectId"), "content", x.optString("content"),
                "time", x.optLong("time"), "deleted", x.optInt("deleted"),
                "praiseCount", State.set(s.likes, x.getLong("id")).size(), "user", person(x.optLong("uid")));
        JSONObject target = s.replies.get(x.optLong("targetReplyId"));
        if (target != null) {
            o.put("targetReplyId", target.getLong("id")).put("targetUser", person(target.optLong("uid")));
        }
        return o;
    }

    /** The FeedItem JSON text of a commented object, as notices carry it (extObject). */
    String extObject(long objectId, Req r) throws JSONException {
        JSONObject it = s.news.get(objectId);
        if (it != null) {
            return feedItem(it, r).toString();
        }
        JSONObject other = s.anyItem(objectId);
        return obj("action", "/act/detail", "data", obj("id", objectId,
                "title", other == null ? "" : other.optString("title", other.optString("content")))).toString();
    }
}

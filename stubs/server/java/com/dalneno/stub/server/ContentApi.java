/*
 * Stand-in server (stubs/server), standing in for the app's own servers, which can't be reached from
 * here: the content paths (cloud config, channels, feeds, details, sources, favourites, news flash,
 * coin circle).
 */
package com.dalneno.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalneno.stub.server.StubServer.Fail;
import com.dalneno.stub.server.StubServer.Route;

/**
 * Answers the app's content request paths from shared in-memory data: register fills the given
 * route map with one handler per path, and those routes exist only after it runs. Feed handlers
 * pass a filter to visible, which keeps the matching news newest first and drops the items the
 * asker disliked, and j.page then turns the result into a page of FeedItems. On its first page the
 * hot feed also opens with a slideshow of the slide items. Writes such as channel picks, follows,
 * favourites, dislikes, flash votes and post likes change per-user sets in s, keyed by r.key().
 * The detail, flash and coin-circle handlers add those sets to the counts in the data.
 */
final class ContentApi {

    /** Kinds that channel feeds show; radio, gifs and notices have lists of their own. */
    private static final List<String> FEED_KINDS = Arrays.asList("article", "gallery", "video", "topic");
    /** News-flash channel business type to the list format (result.type) that its tab reads. */
    private static final Map<Integer, Integer> FLASH_TYPES = new HashMap<>();

    static {
        FLASH_TYPES.put(2, 2);
        FLASH_TYPES.put(3, 3);
        FLASH_TYPES.put(4, 5);
        FLASH_TYPES.put(5, 4);
    }

    private final State s;
    private final Json j;

    ContentApi(State s, Json j) {
        this.s = s;
        this.j = j;
    }

    void register(Map<String, Route> m) {
        m.put("api/cfg/getCloudConfig/v1", this::cloudConfig);
        m.put("api/cfg/getCountryList/v1", r -> Json.obj("countryList", s.data.getJSONArray("countries")));
        m.put("api/cfg/getValueByKey/v1", r -> {
            Object v = s.data.getJSONObject("values").opt(r.str("key"));
            return Json.obj("configValue", v == null ? "" : v.toString());
        });
        m.put("api/channel/getChannelList/v1", this::channels);
        m.put("api/channel/submitLikeChannel/v1", r -> {
            Set<Long> liked = State.set(s.likedChannels, r.key());
            liked.clear();
            liked.addAll(r.ids("channelIds"));
            return new JSONObject();
        });

        m.put("api/article/getChannelArticleList/v1", r -> feed(r, inChannels(channelsOf(r, "channelId", "uniqueId")), false));
        m.put("api/article/getColumnArticleList/v1", r -> feed(r, inChannels(channelsOf(r, "channelId", "uniqueId")), false));
        m.put("api/article/getHotArticleList/v1", r -> {
            List<JSONObject> chosen = channelsOf(r, "channelIds", "uniqueIds");
            return feed(r, chosen.isEmpty() ? it -> FEED_KINDS.contains(it.optString("kind")) : inChannels(chosen), true);
        });
        m.put("api/video/getHotVideoList/v1", r -> feed(r, kind("video"), false));
        m.put("api/article/getGifList/v1", r -> feed(r, kind("gif"), false));
        m.put("api/radio/getRadioList/v1", r -> feed(r, kind("radio"), false));
        m.put("api/article/getTagArticleList/v1", r -> feed(r, it -> has(it.optJSONArray("tags"), r.lng("tagId")), false));
        m.put("api/source/getSourcesArticleList/v1", r -> {
            List<Long> ids = r.ids("sourceIds");
            return feed(r, it -> ids.contains(it.optLong("source")), false);
        });
        m.put("api/source/getSourceArticleList/v1", r -> feed(r, it -> it.optLong("source") == r.lng("sourceId"), false));
        m.put("api/push/getNotifiList/v1", r -> {
            List<JSONObject> latest = visible(r, it -> it.optString("kind").equals("article") && it.optJSONArray("image").length() > 0);
            return Json.obj("articleList", items(latest.subList(0, Math.min(3, latest.size())), r));
        });

        m.put("api/article/getArticleDetail/v1", this::article);
        m.put("api/article/getGalleryDetail/v1", r -> {
            JSONObject it = item(r, "gallery");
            JSONObject data = j.feedItem(it, r).getJSONObject("data").put("fav", fav(r, it)).put("content", it.getJSONArray("pictures"));
            return Json.obj("gallery", data);
        });
        m.put("api/video/getVideoDetail/v1", r -> {
            JSONObject it = item(r, "video");
            return mining(Json.obj("video", detail(r, it)), it.optLong("source"));
        });
        m.put("api/article/getGifDetail/v1", r -> Json.obj("gif", detail(r, item(r, "gif"))));
        m.put("api/topic/getTopicDetail/v1", this::topic);
        m.put("api/article/getRecommendList/v1", r -> recommend(r, null));
        m.put("api/article/getGalleryRecommendList/v1", r -> recommend(r, "gallery"));
        m.put("api/video/getRecommendList/v1", r -> recommend(r, "video"));
        m.put("api/video/getRealUrl", r -> Json.obj("url", item(r, "video").getString("media")));

        m.put("api/source/getSourceInfo/v1", r -> {
            List<JSONObject> list = new ArrayList<>();
            List<Long> ids = r.ids("sourceIds");
            ids.addAll(r.ids("sourceId"));
            ids.addAll(r.ids("ids"));
            for (long id : ids) {
                if (s.sources.containsKey(id)) {
                    list.add(s.sources.get(id));
                }
            }
            return j.sourceList(list, r);
        });
        m.put("api/source/getRecommendSourceList/v1", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject src : s.sources.values()) {
                if (!State.set(s.follows, r.key()).contains(src.getLong("id"))) {
                    list.add(src);
                }
            }
            return Json.obj("sourceList", j.page(r, list, src -> src.getLong("id"), src -> j.source(src, r)));
        });
        m.put("api/source/getFollowedSourceList/v1", r -> {
            r.user();
            return j.sourceList(followed(r), r);
        });
        m.put("api/push/getPushSourceAction/v1", this::sourcePush);
        m.put("api/source/getSourceCategoryList/v1", r -> {
            JSONArray list = new JSONArray();
            JSONArray cats = s.data.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                list.put(j.sourceList(inCategory(c.getLong("id")), r).put("id", c.getLong("id")).put("cateName", c.getString("cateName")));
            }
            return Json.obj("categoryList", list);
        });
        m.put("api/source/getSourceListByCategory/v1", r -> Json.obj("sourceList",
                j.page(r, inCategory(r.lng("cateId")), src -> src.getLong("id"), src -> j.source(src, r))));
        m.put("api/source/follow/v1", r -> {
            long id = r.lng("sourceId");
            if (!s.sources.containsKey(id)) {
                throw new Fail(404, "No such source");
            }
            follow(r, Arrays.asList(id), r.lng("opt") != 2);
            return new JSONObject();
        });
        m.put("api/source/followBatch/v1", r -> {
            r.user();
            follow(r, r.ids("sourceIds"), true);
            return new JSONObject();
        });

        m.put("api/favourite/change/v1", r -> {
            r.user();
            long id = r.id("newsId", "id");
            if (!s.news.containsKey(id)) {
                throw new Fail(404, "No such news");
            }
            Set<Long> favs = State.set(s.favourites, r.key());
            favs.remove(id);
            if (r.lng("opt") != 2) {
                favs.add(id);
            }
            return new JSONObject();
        });
        m.put("api/favourite/getList/v1", r -> {
            r.user();
            List<JSONObject> list = new ArrayList<>();
            for (long id : State.set(s.favourites, r.key())) {
                list.add(0, s.news.get(id));
            }
            return Json.obj("articleList", j.page(r, list, it -> it.getLong("id"), it -> j.feedItem(it, r)));
        });
        m.put("api/article/dislike/v1", r -> {
            r.user();
            State.set(s.dislikes, r.key()).add(r.id("newsId", "id"));
            return new JSONObject();
        });

        m.put("api/article/getCommonChannelArticleList/v2", this::flashChannel);
        m.put("api/article/getNewsFlashDetail/v1", r -> Json.obj("data", flash(flashItem(r), r)));
        m.put("api/article/digNewsFlash/v1", r -> {
            JSONObject f = flashItem(r);
            int opt = (int) r.lng("opt");
            if (opt != 1 && opt != -1) {
                throw new Fail(400, "Vote bull (1) or bear (-1)");
            }
            Map<String, Integer> v = s.votes.computeIfAbsent(f.getLong("id"), k -> new HashMap<>());
            if (v.containsKey(r.key())) {
                throw new Fail(409, "You have already voted on this");
            }
            v.put(r.key(), opt);
            return new JSONObject();
        });
        m.put("api/coinCircle/getNewsList/v1", r -> Json.obj("articleList",
                j.page(r, Json.newest(s.coinCircle.values()), c -> c.getLong("id"), c -> coinPost(c, r))));
        m.put("api/coinCircle/operateNews/v1", r -> {
            JSONObject c = s.coinCircle.get(r.lng("newsId"));
            if (c == null) {
                throw new Fail(404, "No such post");
            }
            if (r.lng("operateType") == 2 && !State.set(s.likes, c.getLong("id")).add(r.key())) {
                throw new Fail(409, "You have already liked this");
            }
            return new JSONObject();
        });
    }

    private JSONObject cloudConfig(Req r) throws JSONException {
        JSONObject result = new JSONObject(s.data.getJSONObject("cloudConfig").toString());
        JSONObject region = country(r.common.optString("cc"));
        return result.put("user", new JSONObject(region.toString()).put("regionUpdate", 0));
    }

    /** The country of this code, else the data's default one. */
    private JSONObject country(String code) throws JSONException {
        JSONArray all = s.data.getJSONArray("countries");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("regionCode").equalsIgnoreCase(code)) {
                return all.getJSONObject(i);
            }
        }
        return country(s.data.getString("defaultCountry"));
    }

    /** A country's channels of one tab; the channels the user picked are the selected ones. */
    private JSONObject channels(Req r) throws JSONException {
        String country = country(r.str("country")).getString("regionCode");
        long tab = r.lng("tabType") == 0 ? 4 : r.lng("tabType");
        Set<Long> liked = State.set(s.likedChannels, r.key());
        JSONArray list = new JSONArray();
        for (JSONObject c : s.channels) {
            if (c.getString("country").equals(country) && c.getLong("tabType") == tab) {
                boolean selected = liked.isEmpty() ? c.optInt("selected") == 1
                        : liked.contains(c.getLong("id")) || c.optInt("forceLock") == 1;
                list.put(Json.obj("id", c.getLong("id"), "uniqueId", c.getLong("uniqueId"), "name", c.getString("name"),
                        "showName", c.optString("showName"), "icon", c.optString("icon"), "selected", selected ? 1 : 0,
                        "forceLock", c.optInt("forceLock"), "adPlaces", c.optLong("adPlaces"),
                        "businessType", c.optInt("businessType"), "tabType", tab));
            }
        }
        return Json.obj("channelList", list);
    }

    /** The channels that these params name, by id or by uniqueId. */
    private List<JSONObject> channelsOf(Req r, String idKey, String uniqueKey) {
        Set<Long> ids = new HashSet<>(r.ids(idKey));
        ids.addAll(r.ids(uniqueKey));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.channels) {
            if (ids.contains(c.optLong("id")) || ids.contains(c.optLong("uniqueId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Items of these channels: a channel's topic, and the hot channel's hot items. */
    private static Predicate<JSONObject> inChannels(List<JSONObject> channels) {
        return it -> {
            for (JSONObject c : channels) {
                String topic = c.optString("topic");
                if (topic.equals("hot") ? it.optInt("hot") == 1 : topic.equals(it.optString("topic"))) {
                    return true;
                }
            }
            return false;
        };
    }

    private static Predicate<JSONObject> kind(String kind) {
        return it -> kind.equals(it.optString("kind"));
    }

    private static boolean has(JSONArray array, long value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optLong(i) == value) {
                return true;
            }
        }
        return false;
    }

    /** News items that match, less those the asker disliked, newest first. */
    private List<JSONObject> visible(Req r, Predicate<JSONObject> filter) {
        Set<Long> disliked = State.set(s.dislikes, r.key());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject it : Json.newest(s.news.values())) {
            if (filter.test(it) && !disliked.contains(it.optLong("id"))) {
                out.add(it);
            }
        }
        return out;
    }

    private JSONArray items(List<JSONObject> list, Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject it : list) {
            out.put(j.feedItem(it, r));
        }
        return out;
    }

    /** A page of a feed; the first page of the hot feed opens with a slideshow of the slide items. */
    private JSONObject feed(Req r, Predicate<JSONObject> filter, boolean slideshow) throws Exception {
        JSONArray page = j.page(r, visible(r, filter), it -> it.getLong("id"), it -> j.feedItem(it, r));
        List<JSONObject> slides = visible(r, it -> it.optInt("slide") == 1);
        if (slideshow && r.pageInfo.getInt("pageNo") == 1 && !slides.isEmpty()) {
            JSONArray all = new JSONArray().put(Json.obj("style", "/tpl/banner/slideshow", "action", "/act/detail",
                    "data", Json.obj("id", 9_000_000L, "title", "Top stories", "slides", items(slides, r))));
            for (int i = 0; i < page.length(); i++) {
                all.put(page.get(i));
            }
            page = all;
        }
        return Json.obj("articleList", page);
    }

    /** The news item that the request names (newsId, id or videoId), of one kind; else 404. */
    private JSONObject item(Req r, String kind) {
        long id = r.id("newsId", "id", "articleId", "videoId");
        String videoId = r.str("videoId");
        for (JSONObject it : s.news.values()) {
            // a quick video's videoId carries its ext data after a comma, which the app sends apart
            boolean named = it.optLong("id") == id || !videoId.isEmpty() && videoId.equals(it.optString("videoId").split(",")[0]);
            if (named && (kind == null || kind.equals(it.optString("kind")))) {
                return it;
            }
        }
        throw new Fail(404, "Not found");
    }

    private int fav(Req r, JSONObject it) {
        return State.set(s.favourites, r.key()).contains(it.optLong("id")) ? 1 : 0;
    }

    /** A FeedItem with the detail fields: favourite and like (dig) state. */
    private JSONObject detail(Req r, JSONObject it) throws JSONException {
        JSONObject item = j.feedItem(it, r);
        Set<String> likes = State.set(s.likes, it.getLong("id"));
        item.getJSONObject("data").put("fav", fav(r, it))
                .put("dig", Json.obj("count", it.optInt("dig") + likes.size(), "state", likes.contains(r.key()) ? 1 : 0));
        return item;
    }

    private JSONObject article(Req r) throws JSONException {
        JSONObject it = item(r, null);
        JSONObject article = detail(r, it);
        StringBuilder html = new StringBuilder();
        JSONArray body = it.optJSONArray("body");
        for (int i = 0; body != null && i < body.length(); i++) {
            html.append("<p>").append(Json.escape(body.getString(i))).append("</p>");
        }
        JSONArray tags = new JSONArray();
        JSONArray all = s.data.getJSONArray("tags");
        for (int i = 0; i < all.length(); i++) {
            if (has(it.optJSONArray("tags"), all.getJSONObject(i).getLong("id"))) {
                tags.put(all.getJSONObject(i));
            }
        }
        article.getJSONObject("data").put("content", html.toString()).put("mediaUrl", "").put("openType", it.optInt("openType", 2))
                .put("res", it.getJSONArray("image")).put("tags", tags).put("hideViewSource", false);
        return mining(Json.obj("article", article), it.optLong("source"));
    }

    /**
     * Puts the mining objects of data.json's "mining" (task1000019 read, task2000021 comment,
     * task2000022 like, task2000027 share) into a detail's result or a news flash, with its author.
     */
    private JSONObject mining(JSONObject o, long authorId) throws JSONException {
        JSONObject all = s.data.getJSONObject("mining");
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            o.put(key, new JSONObject(all.getJSONObject(key).toString()).put("authorId", authorId));
        }
        return o;
    }

    /** A topic and its sections, each a list of FeedItems: all on its first page, the last one. */
    private JSONObject topic(Req r) throws JSONException {
        JSONObject it = item(r, "topic");
        JSONArray categories = new JSONArray();
        JSONArray sections = it.getJSONArray("sections");
        boolean first = r.lng("pageNo") <= 1 && r.lng("lastId") == 0;
        r.pageInfo = Json.obj("pageNo", first ? 1 : r.lng("pageNo"), "pageSize", sections.length(), "isLastPage", true);
        for (int i = 0; first && i < sections.length(); i++) {
            JSONArray ids = sections.getJSONObject(i).getJSONArray("ids");
            List<JSONObject> list = visible(r, x -> has(ids, x.optLong("id")));
            categories.put(Json.obj("title", sections.getJSONObject(i).getString("title"), "articleList", items(list, r)));
        }
        return Json.obj("topic", j.feedItem(it, r), "categoryList", categories);
    }

    /** Up to six items like this one: of the same kind when given, else of the same topic. */
    private JSONObject recommend(Req r, String kind) throws JSONException {
        long id = r.id("newsId", "id", "videoId");
        JSONObject it = s.news.get(id);
        String topic = it == null ? "" : it.optString("topic");
        List<JSONObject> list = visible(r, x -> x.optLong("id") != id
                && (kind != null ? kind.equals(x.optString("kind")) : FEED_KINDS.contains(x.optString("kind"))
                && (topic.isEmpty() || topic.equals(x.optString("topic")))));
        return Json.obj("articleList", items(list.subList(0, Math.min(6, list.size())), r));
    }

    private List<JSONObject> followed(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (long id : State.set(s.follows, r.key())) {
            list.add(s.sources.get(id));
        }
        return list;
    }

    private void follow(Req r, List<Long> ids, boolean on) {
        Set<Long> set = State.set(s.follows, r.key());
        for (long id : ids) {
            if (!on) {
                set.remove(id);
            } else if (s.sources.containsKey(id)) {
                set.add(id);
            }
        }
    }

    private List<JSONObject> inCategory(long cateId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject src : s.sources.values()) {
            if (src.optLong("category") == cateId) {
                list.add(src);
            }
        }
        return list;
    }

    /** Followed sources that posted within the config's pushSourceTime (hours). */
    private JSONObject sourcePush(Req r) throws JSONException {
        long hours = Long.parseLong(s.data.getJSONObject("cloudConfig").getJSONObject("cfg").optString("pushSourceTime", "6"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject src : followed(r)) {
            long id = src.getLong("id");
            if (!visible(r, it -> it.optLong("source") == id && it.optLong("time") > System.currentTimeMillis() - hours * 3_600_000L).isEmpty()) {
                list.add(src);
            }
        }
        return j.sourceList(list, r);
    }

    /** A news-flash tab: flash items, posts of one type, or notices, by its channel's business type. */
    private JSONObject flashChannel(Req r) throws Exception {
        List<JSONObject> chosen = channelsOf(r, "channelId", "channelId");
        Integer type = chosen.isEmpty() ? null : FLASH_TYPES.get(chosen.get(0).optInt("businessType"));
        if (type == null) {
            throw new Fail(404, "No such news-flash channel");
        }
        JSONArray list;
        if (type == 2) {
            list = j.page(r, Json.newest(s.flash.values()), f -> f.getLong("id"), f -> flash(f, r));
        } else if (type == 5) {
            list = j.page(r, visible(r, kind("notice")), it -> it.getLong("id"), it -> j.feedItem(it, r));
        } else {
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject p : Json.newest(s.posts.values())) {
                if (p.optInt("type") == type) {
                    posts.add(p);
                }
            }
            list = j.page(r, posts, p -> p.getLong("id"), this::post);
        }
        return Json.obj("type", type, "articleList", list);
    }

    private JSONObject flashItem(Req r) {
        JSONObject f = s.flash.get(r.id("articleId", "id"));
        if (f == null) {
            throw new Fail(404, "No such news flash");
        }
        return f;
    }

    /** A news flash with its live bull and bear counts, the asker's vote and the mining objects. */
    private JSONObject flash(JSONObject f, Req r) throws JSONException {
        Map<String, Integer> v = s.votes.computeIfAbsent(f.getLong("id"), k -> new HashMap<>());
        int bull = f.optInt("bull");
        int bear = f.optInt("bear");
        for (int vote : v.values()) {
            bull += vote == 1 ? 1 : 0;
            bear += vote == -1 ? 1 : 0;
        }
        return mining(Json.obj("id", f.getLong("id"), "title", f.optString("title"), "content", f.optString("content"),
                "publishTime", f.optLong("time"), "bullOrBear", v.containsKey(r.key()) ? v.get(r.key()) : 0,
                "bullNum", bull, "bearNum", bear, "isHit", f.optInt("important")), 0);
    }

    /** A weibo or tweet post. */
    private JSONObject post(JSONObject p) throws JSONException {
        JSONObject o = Json.obj("id", p.getLong("id"), "content", p.optString("content"),
                "content_translation", p.optString("translation"), "link", p.optString("link"), "publishTime", p.optLong("time"),
                "media", p.optJSONArray("media"), "weibo_account", p.optString("account"),
                "weibo_account_remark", p.optString("remark"), "weibo_avatar", p.optString("avatar"),
                "weibo_content_id", String.valueOf(p.getLong("id")), "weibo_nickname", p.optString("nickname"));
        JSONObject rt = p.optJSONObject("retweet");
        if (rt != null) {
            o.put("retweet", Json.obj("content", rt.optString("content"), "content_translation", rt.optString("translation"),
                    "link", rt.optString("link"), "nickname", rt.optString("nickname"), "media", rt.optJSONArray("media")));
        }
        return o;
    }

    private JSONObject coinPost(JSONObject c, Req r) throws JSONException {
        Set<String> likes = State.set(s.likes, c.getLong("id"));
        return Json.obj("id", c.getLong("id"), "content", c.optString("content"), "likeNum", c.optInt("likes") + likes.size(),
                "isLike", likes.contains(r.key()) ? 1 : 0, "publishTime", c.optLong("time"), "media", c.optJSONArray("media"),
                "weibo_avatar", c.optString("avatar"), "weibo_nickname", c.optString("nickname"), "weibo_account", c.optString("account"));
    }
}

/*
 * Stand-in server (stubs/server), standing in for the app's own servers, which can't be reached from
 * here: accounts (SMS and device sign-in, profiles), comments and their notices, missions and
 * income, system messages, chat groups, push, update, ad configuration and the sinks that only
 * ack.
 */
package com.dalneno.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalneno.stub.server.StubServer.Fail;
import com.dalneno.stub.server.StubServer.Route;

final class AccountApi {

    private static final long INVITE_TASK = 1000003L;

    private final Random random = new SecureRandom();
    private final State s;
    private final Json j;

    AccountApi(State s, Json j) {
        this.s = s;
        this.j = j;
    }

    void register(Map<String, Route> m) {
        m.put("api/user/sendVerifyCode", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("\\+?\\d{6,15}")) {
                throw new Fail(400, "Please enter a valid phone number");
            }
            // The code is kept only in this server's memory and, when printSms is set, printed to
            // standard output. No SMS is sent, unlike the app's own server, which texts the code
            // to the phone.
            s.codes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
            if (s.printSms) {
                System.out.println("SMS to " + mobile + ": your verification code is " + s.codes.get(mobile));
            }
            return new JSONObject();
        });
        m.put("api/user/loginByMobile", this::loginByMobile);
        m.put("api/user/deviceLogin", r -> {
            String device = r.device();
            JSONObject user = null;
            for (JSONObject u : s.users.values()) {
                user = device.equals(u.optString("device")) && u.optString("mobile").isEmpty() ? u : user;
            }
            boolean isNew = user == null;
            user = isNew ? s.newUser("", "", device) : user;
            return j.authUser(user, s.openSession(user), isNew);
        });
        m.put("api/user/getUserInfo", r -> j.authUser(r.user(), r.sid, false));
        m.put("api/user/updateNickName", r -> {
            JSONObject user = r.user();
            String name = r.str("name");
            if (name.isEmpty() || name.length() > 20) {
                throw new Fail(400, "A nickname has 1 to 20 characters");
            }
            for (JSONObject u : s.users.values()) {
                if (u != user && name.equalsIgnoreCase(u.optString("name"))) {
                    throw new Fail(409, "This nickname is taken");
                }
            }
            user.put("name", name);
            return Json.obj("name", name, "avatar", user.optString("avatar"));
        });
        m.put("api/user/uploadAvatar", r -> {
            JSONObject user = r.user();
            if (r.files.isEmpty()) {
                throw new Fail(400, "No image received");
            }
            String file = r.files.keySet().iterator().next();
            String name = "avatar-" + user.getLong("uid") + "-" + (s.uploads.size() + 1)
                    + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png");
            s.uploads.put(name, r.files.get(file));
            user.put("avatar", s.origin + "/upload/" + name);
            return Json.obj("path", user.getString("avatar"));
        });
        m.put("api/user/updateUserInfo", r -> {
            JSONObject user = r.user();
            if (r.params.containsKey("sex")) {
                user.put("sex", (int) r.lng("sex"));
            }
            if (r.params.containsKey("birthday")) {
                if (!r.str("birthday").matches("(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])")) {
                    throw new Fail(400, "Birthday must be a date as yyyyMMdd");
                }
                user.put("birthday", (int) r.lng("birthday"));
            }
            if (r.params.containsKey("hobbies")) {
                user.put("hobbies", r.str("hobbies"));
            }
            return j.authUser(user, r.sid, false);
        });
        m.put("api/user/bindWechat", r -> {
            JSONObject user = r.user();
            String unionid = r.str("unionid");
            if (unionid.isEmpty()) {
                throw new Fail(400, "WeChat sign-in gave no account");
            }
            for (JSONObject u : s.users.values()) {
                if (u != user && unionid.equals(u.optString("wechat"))) {
                    throw new Fail(409, "This WeChat account is bound to another user");
                }
            }
            user.put("wechat", unionid);
            if (user.optString("name").startsWith("Reader ") && !r.str("nickname").isEmpty()) {
                user.put("name", r.str("nickname"));
            }
            if (user.optString("avatar").endsWith("/media/avatar.png") && !r.str("icon").isEmpty()) {
                user.put("avatar", r.str("icon"));
            }
            return Json.obj("name", user.optString("name"), "avatar", user.optString("avatar"));
        });
        m.put("api/user/logout", r -> {
            s.sessions.remove(r.sid);
            return new JSONObject();
        });
        m.put("api/im/getUserProfiles", r -> {
            JSONArray list = new JSONArray();
            for (long uid : r.ids("uids")) {
                JSONObject u = s.users.get(uid);
                if (u != null) {
                    list.put(Json.obj("uid", uid, "avatarUrl", u.optString("avatar"), "nickName", u.optString("name")));
                }
            }
            return Json.obj("list", list);
        });

        registerComments(m);

        m.put("api/tasks/getmytasks", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : s.missions.values()) {
                list.put(task(t, r.user == null ? 0 : r.user.getLong("uid")));
            }
            return Json.obj("myTasks", list);
        });
        m.put("api/tasks/finishtask", r -> {
            if (!r.common.optString("sign").equals(rsign(r.common.optString("rsign")))) {
                throw new Fail(400, "The request's signature is wrong");
            }
            return Json.obj("finishTask", finish(r.user(), r.lng("taskid"), r.lng("newsid") == 0 ? "" : r.str("newsid")));
        });
        m.put("api/personalcenter/bindmaster/v1", this::bindMaster);
        m.put("api/tasks/getmyincome", r -> {
            JSONObject user = r.user();
            int today = 0;
            for (JSONObject in : income(user)) {
                today += in.getLong("addTime") >= State.todayStart() ? in.getInt("rewardValue") : 0;
            }
            return Json.obj("myIncome", Json.obj("todayCoins", today, "availableCash", user.optInt("cash"),
                    "availableCoins", user.optInt("coins"), "availablePower", user.optInt("power")));
        });
        m.put("api/tasks/getmyincomedetails", r -> Json.obj("myIncomeDetails",
                j.page(r, income(r.user()), in -> in.getLong("id"), in -> in)));
        m.put("api/personalcenter/messagecount/v1", r -> {
            int count = 0;
            for (JSONObject in : s.informs) {
                count += in.getLong("id") > r.lng("lastId") ? 1 : 0;
            }
            return Json.obj("messagecount", count);
        });
        m.put("api/personalcenter/messagelist/v1", r -> Json.obj("messagelist",
                j.page(r, Json.newest(s.informs), in -> in.getLong("id"), in -> Json.obj("id", in.getLong("id"),
                        "title", in.optString("title"), "content", in.optString("content"), "icon", in.optString("icon"),
                        "url", in.optString("url"), "pushTime", in.getLong("time")))));
        m.put("api/im/chatgroups/v1", r -> Json.obj("data", s.data.getJSONArray("groups")));
        m.put("api/taskcenter/getrturl", r -> Json.obj("url", s.data.getString("shareUrl")
                + (r.user == null ? "" : "?code=" + r.user.optString("inviteCode"))));

        m.put("collect", r -> {
            s.pushTokens.add(r.str("token"));
            return new JSONObject();
        });
        m.put("stat", r -> {
            s.pushStats.merge(r.str("msgId") + ":" + r.str("stattype"), 1, Integer::sum);
            return new JSONObject();
        });
        m.put("pull", this::pull);

        m.put("api/fb/submit", r -> {
            if (r.str("cont").isEmpty()) {
                throw new Fail(400, "Please write your feedback first");
            }
            s.feedback.add(Json.obj("cont", r.str("cont"), "email", r.str("email"), "time", System.currentTimeMillis()));
            return new JSONObject();
        });
        m.put("api/sjupdate/check", r -> {
            JSONObject update = s.data.getJSONObject("update");
            return r.lng("versioncode") < update.getLong("versionCode") ? new JSONObject(update.toString()) : new JSONObject();
        });
        m.put("api/log/integrate/v1", r -> {
            s.logItems += r.str("items").startsWith("[") ? new JSONArray(r.str("items")).length() : 0;
            return new JSONObject();
        });
        m.put("common/getreplacehost", r -> new JSONObject(s.data.getJSONObject("replaceHost").toString()));
        m.put("api/ad/getAdSourceList", r -> Json.obj("adSourceList", s.data.getJSONArray("adSources")));
        m.put("api/ad/submitReferrer", r -> {
            if (!r.str("referrer").isEmpty()) {
                s.referrers.add(r.str("referrer"));
            }
            return new JSONObject();
        });
    }

    /** Sign-in by the SMS code that sendVerifyCode issued to this phone; a device user keeps its data. */
    private JSONObject loginByMobile(Req r) throws JSONException {
        String mobile = r.str("mobile");
        String code = s.codes.get(mobile);
        if (code == null || !code.equals(r.str("code"))) {
            throw new Fail(1001, "Wrong verification code");
        }
        s.codes.remove(mobile);
        JSONObject user = s.userByMobile(mobile);
        boolean isNew = user == null;
        if (isNew && r.user != null && r.user.optString("mobile").isEmpty()) {
            user = r.user.put("mobile", mobile);
        } else if (isNew) {
            user = s.newUser("", mobile, r.device());
        }
        return j.authUser(user, s.openSession(user), isNew);
    }

    private void registerComments(Map<String, Route> m) {
        m.put("api/comment/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : Json.newest(s.comments.values())) {
                if (c.getLong("objectId") == r.lng("objectId")) {
                    list.add(c);
                }
            }
            return Json.obj("commentList", j.page(r, list, c -> c.getLong("id"), j::comment));
        });
        m.put("api/comment/detail", r -> Json.obj("comment", j.comment(comment(r.lng("commentId")))));
        m.put("api/comment/count", r -> {
            int count = 0;
            for (JSONObject c : s.comments.values()) {
                count += c.getLong("objectId") == r.lng("objectId") && c.optInt("deleted") == 0 ? 1 : 0;
            }
            return Json.obj("count", count);
        });
        m.put("api/comment/submit", r -> {
            JSONObject user = r.user();
            long objectId = r.lng("objectId");
            if (s.anyItem(objectId) == null) {
                throw new Fail(404, "No such news");
            }
            JSONObject c = Json.obj("id", State.nextId(s.comments, 600000), "objectId", objectId, "uid", user.getLong("uid"),
                    "content", content(r), "time", System.currentTimeMillis());
            s.comments.put(c.getLong("id"), c);
            return Json.obj("comment", j.comment(c));
        });
        m.put("api/comment/replyList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject x : s.replies.values()) {
                if (x.getLong("commentId") == r.lng("commentId")) {
                    list.add(x);
                }
            }
            return Json.obj("replyList", j.page(r, list, x -> x.getLong("id"), j::reply));
        });
        m.put("api/comment/reply", r -> {
            JSONObject user = r.user();
            JSONObject c = comment(r.lng("commentId"));
            JSONObject target = s.replies.get(r.lng("targetReplyId"));
            JSONObject x = Json.obj("id", State.nextId(s.replies, 700000), "commentId", c.getLong("id"),
                    "uid", user.getLong("uid"), "content", content(r), "time", System.currentTimeMillis());
            if (target != null) {
                x.put("targetReplyId", target.getLong("id"));
            }
            s.replies.put(x.getLong("id"), x);
            notice(target != null ? target : c, user, "reply", x.getLong("id"));
            return Json.obj("reply", j.reply(x));
        });
        m.put("api/comment/praise", r -> {
            long id = r.lng("objectId");
            JSONObject target = s.comments.containsKey(id) ? s.comments.get(id) : s.replies.get(id);
            if (target == null && s.anyItem(id) == null) {
                throw new Fail(404, "Nothing to like here");
            }
            if (!State.set(s.likes, id).add(r.key())) {
                throw new Fail(409, "You have already liked this");
            }
            if (target != null && r.user != null) {
                notice(target, r.user, "praise", id);
            }
            return new JSONObject();
        });
        m.put("api/comment/replyNoticeList", r -> Json.obj("list", notices(r, "reply")));
        m.put("api/comment/praiseNoticeList", r -> Json.obj("list", notices(r, "praise")));
        m.put("api/comment/noticeCount", r -> {
            long uid = r.user().getLong("uid");
            int replies = 0;
            int praises = 0;
            for (JSONObject n : s.notices) {
                boolean unread = n.getLong("to") == uid && !n.optBoolean("read");
                replies += unread && n.getString("kind").equals("reply") ? 1 : 0;
                praises += unread && n.getString("kind").equals("praise") ? 1 : 0;
            }
            // the unread notices on the user's comments and replies, both kinds
            return Json.obj("replyCount", replies, "praiseCount", praises, "commentCount", replies + praises);
        });
    }

    private JSONObject comment(long id) {
        JSONObject c = s.comments.get(id);
        if (c == null) {
            throw new Fail(404, "This comment doesn't exist");
        }
        return c;
    }

    private static String content(Req r) {
        String text = r.str("content");
        if (text.isEmpty() || text.length() > 500) {
            throw new Fail(400, text.isEmpty() ? "Please write something first" : "A comment has at most 500 characters");
        }
        return text;
    }

    /** Tells the author of a comment or reply that someone replied to it or liked it. */
    private void notice(JSONObject target, JSONObject from, String kind, long about) throws JSONException {
        if (target.optLong("uid") != from.getLong("uid")) {
            s.notices.add(Json.obj("to", target.optLong("uid"), "from", from.getLong("uid"), "kind", kind, "about", about,
                    "target", target.getLong("id"), "time", System.currentTimeMillis(), "read", false));
        }
    }

    /** The user's reply or praise notices, newest first; a listed page counts as read. */
    private JSONArray notices(Req r, String kind) throws Exception {
        long uid = r.user().getLong("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : s.notices) {
            if (n.getLong("to") == uid && n.getString("kind").equals(kind)) {
                list.add(0, n);
            }
        }
        return j.page(r, list, n -> n.getLong("time"), n -> {
            n.put("read", true);
            JSONObject reply = s.replies.get(n.getLong("target"));
            JSONObject c = s.comments.get(reply != null ? reply.getLong("commentId") : n.getLong("target"));
            JSONObject o = Json.obj("targetType", reply != null ? 2 : 1, "targetComment", j.comment(c),
                    "extObject", j.extObject(c.getLong("objectId"), r));
            if (reply != null) {
                o.put("targetReply", j.reply(reply));
            }
            if (kind.equals("reply")) {
                return o.put("reply", j.reply(s.replies.get(n.getLong("about"))));
            }
            return o.put("praiseUser", j.person(n.getLong("from"))).put("time", n.getLong("time"));
        });
    }

    /**
     * What an rsign holds: Base64 (line-wrapped) of the request's sign encrypted with the server's
     * public key (RSA/ECB/PKCS1Padding, the app's m_config.xml), opened with data.json's
     * rsaPrivateKey (PKCS#8); null when it doesn't open.
     */
    private String rsign(String rsign) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(s.data.getString("rsaPrivateKey"))));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(rsign)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** Runs of a task by the user: count and time of the last; a daily task's count restarts each day. */
    private long[] runs(long uid, JSONObject task) {
        long[] run = s.taskRuns.computeIfAbsent(uid + ":" + task.optLong("id"), k -> new long[2]);
        if (task.optBoolean("daily") && run[1] < State.todayStart()) {
            run[0] = 0;
        }
        return run;
    }

    private long restSeconds(long[] run, JSONObject task) {
        JSONObject rules = task.optJSONObject("rules");
        long intervals = rules == null ? 0 : rules.optLong("intervals");
        return run[1] == 0 ? 0 : Math.max(0, intervals - (System.currentTimeMillis() - run[1]) / 1000);
    }

    private JSONObject task(JSONObject t, long uid) throws JSONException {
        long[] run = uid == 0 ? new long[2] : runs(uid, t);
        long day = t.optBoolean("daily") ? State.todayStart() : 0;
        JSONObject o = Json.obj("id", t.getLong("id"), "name", t.getString("name"), "haveFinished", run[0] >= t.getInt("maxCount"),
                "rewardCoins", t.optInt("rewardCoins"), "maxCount", t.getInt("maxCount"), "rewardPower", t.optInt("rewardPower"),
                "startTime", day, "endTime", day == 0 ? 0 : day + 86_400_000L - 1, "restSeconds", restSeconds(run, t));
        return t.has("rules") ? o.put("rules", t.getJSONObject("rules")) : o;
    }

    /**
     * Finishes a task for the user within its limits (count, interval, once per news item): adds
     * its coins (a random amount between the rules' minCoins and maxCoins when it has them) and
     * power, and an income record.
     */
    private JSONObject finish(JSONObject user, long taskId, String newsId) throws JSONException {
        JSONObject t = s.missions.get(taskId);
        if (t == null) {
            throw new Fail(404, "No such task");
        }
        long uid = user.getLong("uid");
        long[] run = runs(uid, t);
        int max = t.getInt("maxCount");
        boolean ok = run[0] < max && restSeconds(run, t) == 0
                && (newsId.isEmpty() || s.taskNews.add(uid + ":" + taskId + ":" + newsId));
        int coins = 0;
        if (ok) {
            JSONObject rules = t.optJSONObject("rules");
            coins = rules != null && rules.has("maxCoins")
                    ? rules.getInt("minCoins") + random.nextInt(rules.getInt("maxCoins") - rules.getInt("minCoins") + 1)
                    : t.optInt("rewardCoins");
            run[0]++;
            run[1] = System.currentTimeMillis();
            user.put("coins", user.optInt("coins") + coins).put("power", user.optInt("power") + t.optInt("rewardPower"));
            s.income.add(Json.obj("uid", uid, "id", s.income.size() + 1, "addTime", run[1], "taskName", t.getString("name"),
                    "unitName", "coins", "rewardValue", coins));
        }
        return Json.obj("taskId", taskId, "taskName", t.getString("name"), "haveFinished", run[0] >= max,
                "rewardCoins", coins, "nextRewardCoins", run[0] >= max ? 0 : t.optInt("rewardCoins"),
                "rewardPower", ok ? t.optInt("rewardPower") : 0, "success", ok);
    }

    /** The user's income records, newest first. */
    private List<JSONObject> income(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject in : s.income) {
            if (in.optLong("uid") == user.optLong("uid")) {
                list.add(0, in);
            }
        }
        return list;
    }

    /** Binds the user to the inviter whose invite code this is; the inviter gets the invite task's reward. */
    private JSONObject bindMaster(Req r) throws JSONException {
        JSONObject user = r.user();
        JSONObject master = null;
        for (JSONObject u : s.users.values()) {
            master = u.optString("inviteCode").equalsIgnoreCase(r.str("code")) ? u : master;
        }
        if (master == null || master == user) {
            throw new Fail(400, master == null ? "No user has this invite code" : "You can't use your own invite code");
        }
        if (s.users.containsKey(user.optLong("master"))) {
            throw new Fail(409, "You already have an inviter");
        }
        user.put("master", master.getLong("uid"));
        return Json.obj("bindresult", finish(master, INVITE_TASK, ""), "master", Json.obj("mobile", master.optString("mobile"),
                "name", master.optString("name"), "token", s.token(master), "uid", String.valueOf(master.getLong("uid"))));
    }

    /** Push messages of the time window (last, now]: the app pulls by time. */
    private JSONObject pull(Req r) throws JSONException {
        long now = r.lng("now") > 0 ? r.lng("now") : System.currentTimeMillis();
        long last = r.lng("last");
        JSONArray items = new JSONArray();
        for (JSONObject p : s.push) {
            long time = p.getLong("time");
            if (time > r.lng("last") && time <= now) {
                last = Math.max(last, time);
                items.put(Json.obj("id", p.getLong("id"), "title", p.optString("title"), "summary", p.optString("summary"),
                        "icon", p.optString("icon"), "bigicon", p.optString("bigicon"), "time", String.valueOf(time),
                        "ui", p.optInt("ui", 1), "act", p.optInt("act"), "target", p.optString("target")));
            }
        }
        return Json.obj("lasttime", last, "items", items);
    }
}

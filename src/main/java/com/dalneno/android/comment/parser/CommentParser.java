/*
 * Turns one JSON answer from the comment server into beans, reading every part it knows from the
 * answer's "result" object into its own field, from which CommentHttpService takes what its
 * operation needs. Comments, replies and notice targets all go through parseComment, which
 * parseReply extends, and users through parseUser. The lists are only appended to, never reset, so
 * one parser holds one answer; CommentHttpService.request makes a new one for each request.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentNoticeItem;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.CommentUser;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the comment server's answers; each fills what its result holds:
 * "commentList" and "comment", "replyList" and "reply", "count", "list" (reply notices, which
 * carry the "reply", or praise notices) and the notice counts "replyCount", "praiseCount" and
 * "commentCount". A user is {uid, name, avatarUrl}; "deleted" is 1 for a deleted comment or reply.
 */
public class CommentParser extends ACheckableJsonParser {

    private List<CommentItem> comments = new ArrayList<CommentItem>();

    private CommentItem comment;

    private List<ReplyItem> replies = new ArrayList<ReplyItem>();

    private ReplyItem reply;

    private int count;

    private List<CommentReplyNoticeItem> replyNotices = new ArrayList<CommentReplyNoticeItem>();

    private List<PraiseNoticeItem> praiseNotices = new ArrayList<PraiseNoticeItem>();

    /**
     * Starts as three zeros, which is what the getter returns when the answer has no "result"
     * object.
     */
    private int[] noticeCounts = new int[3];

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        JSONObject result = root.optJSONObject("result");
        if (result == null) {
            return;
        }
        JSONArray list = result.optJSONArray("commentList");
        // An absent array leaves the list empty; getJSONObject throws if an entry is not a JSON
        // object.
        for (int i = 0; list != null && i < list.length(); i++) {
            comments.add(parseComment(list.getJSONObject(i), new CommentItem()));
        }
        list = result.optJSONArray("replyList");
        for (int i = 0; list != null && i < list.length(); i++) {
            replies.add(parseReply(list.getJSONObject(i)));
        }
        list = result.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject notice = list.getJSONObject(i);
            // Entries are told apart by a "reply" key: with it, a reply notice carrying the reply
            // that was written; without it, a praise notice with the praising user and the time
            // that becomes its id.
            if (notice.has("reply")) {
                CommentReplyNoticeItem replyNotice = parseNotice(notice, new CommentReplyNoticeItem());
                replyNotice.setReplyItem(parseReply(notice.optJSONObject("reply")));
                replyNotices.add(replyNotice);
            } else {
                PraiseNoticeItem praiseNotice = parseNotice(notice, new PraiseNoticeItem());
                praiseNotice.setPraiseUser(parseUser(notice.optJSONObject("praiseUser")));
                praiseNotice.setTime(notice.optLong("time"));
                praiseNotices.add(praiseNotice);
            }
        }
        // Read even when the answer lacks these keys, in which case comment and reply are null;
        // missing counts read as 0.
        comment = parseComment(result.optJSONObject("comment"), new CommentItem());
        reply = parseReply(result.optJSONObject("reply"));
        count = result.optInt("count");
        // Keys map to positions 0, 1, 2 as replyCount, praiseCount, commentCount; for example
        // {"replyCount":3} alone gives [3, 0, 0].
        noticeCounts = new int[] {result.optInt("replyCount"), result.optInt("praiseCount"), result.optInt("commentCount")};
    }

    /**
     * Fills the comment fields into the item; null for no object.
     */
    private static <T extends CommentItem> T parseComment(JSONObject json, T item) {
        if (json == null) {
            return null;
        }
        // Absent fields fall back to 0 for numbers and an empty string for content, as the
        // org.json opt methods give.
        item.setCommentId(json.optLong("commentId"));
        item.setObjectId(json.optLong("objectId"));
        item.setContent(json.optString("content"));
        item.setTime(json.optLong("time"));
        // Only a value of 1 marks the item deleted: {"deleted":1} gives true, while 0, any other
        // number or no key gives false.
        item.setHasBeenDeleted(json.optInt("deleted") == 1);
        item.setUser(parseUser(json.optJSONObject("user")));
        return item;
    }

    private static ReplyItem parseReply(JSONObject json) {
        // The comment fields are filled into a ReplyItem, so a reply also carries the commentId
        // and objectId it stands under.
        ReplyItem item = parseComment(json, new ReplyItem());
        if (item != null) {
            // json is non-null whenever item is, so these fields are read only for a real object;
            // targetReplyId reads 0 when the key is absent.
            item.setReplyId(json.optLong("replyId"));
            item.setTargetReplyId(json.optLong("targetReplyId"));
            item.setTargetUser(parseUser(json.optJSONObject("targetUser")));
        }
        return item;
    }

    private static CommentUser parseUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommentUser user = new CommentUser();
        // The server's keys uid and avatarUrl become userId and headImg; missing ones give empty
        // strings, not null.
        user.setUserId(json.optString("uid"));
        user.setName(json.optString("name"));
        user.setHeadImg(json.optString("avatarUrl"));
        return user;
    }

    /**
     * Fills the target and news item of the notice into it.
     */
    private static <T extends CommentNoticeItem> T parseNotice(JSONObject json, T notice) {
        notice.setTargetType(json.optInt("targetType"));
        notice.setTargetComment(parseComment(json.optJSONObject("targetComment"), new CommentItem()));
        notice.setTargetReply(parseReply(json.optJSONObject("targetReply")));
        // The null fallback keeps extObject null when the key is absent, unlike the other text
        // fields, which read as an empty string.
        notice.setExtObject(json.optString("extObject", null));
        return notice;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    /**
     * The answer's comment, or null.
     */
    public CommentItem getComment() {
        return comment;
    }

    public List<ReplyItem> getReplies() {
        return replies;
    }

    /**
     * The answer's reply, or null.
     */
    public ReplyItem getReply() {
        return reply;
    }

    public int getCount() {
        return count;
    }

    public List<CommentReplyNoticeItem> getReplyNotices() {
        return replyNotices;
    }

    public List<PraiseNoticeItem> getPraiseNotices() {
        return praiseNotices;
    }

    /**
     * Unread replies, praises and comments, in this order.
     */
    public int[] getNoticeCounts() {
        return noticeCounts;
    }
}

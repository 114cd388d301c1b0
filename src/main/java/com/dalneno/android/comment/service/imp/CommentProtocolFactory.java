/*
 * Builds the requests for the comment server. Each public method gathers its arguments into a new
 * string map of parameters and hands it to wrap with a relative path, which returns a ProtocolWrap
 * that carries no host. The list methods start from pageParams, which reads the paging state from
 * the PageInfo, and then add the id they filter by. Every call builds its own HashMap, so no state
 * is shared between requests.
 */
package com.dalneno.android.comment.service.imp;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of the comment server. They set no host: their paths are relative to the comment
 * host (CommentHttpService.BASE_DOMAIN, which NewsHttpService also sets for praiseObject).
 */
public class CommentProtocolFactory extends MobProtocolFactory {

    /**
     * Praises a news item or a comment.
     */
    public ProtocolWrap praiseObject(long objectId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", String.valueOf(objectId));
        return wrap("comment/praise", params);
    }

    public ProtocolWrap requestCommentList(long objectId, PageInfo pageInfo) {
        // pageParams returns a fresh map, so adding objectId here changes only this request's
        // parameters.
        Map<String, String> params = pageParams(pageInfo);
        params.put("objectId", String.valueOf(objectId));
        return wrap("comment/list", params);
    }

    public ProtocolWrap requestCommentItem(long objectId, long commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", String.valueOf(objectId));
        // Both ids go as decimal text: objectId 42 and commentId 7 are sent as "42" and "7".
        params.put("commentId", String.valueOf(commentId));
        return wrap("comment/detail", params);
    }

    public ProtocolWrap requestCommentCount(long objectId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", String.valueOf(objectId));
        return wrap("comment/count", params);
    }

    public ProtocolWrap submitComment(CommentItem commentItem) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", String.valueOf(commentItem.getObjectId()));
        // The content is put as given, while each id goes through String.valueOf first.
        params.put("content", commentItem.getContent());
        return wrap("comment/submit", params);
    }

    public ProtocolWrap requestReplyList(long commentId, PageInfo pageInfo) {
        Map<String, String> params = pageParams(pageInfo);
        params.put("commentId", String.valueOf(commentId));
        return wrap("comment/replyList", params);
    }

    /**
     * A targetReplyId of 0 or less replies to the comment itself.
     */
    public ProtocolWrap submitReply(ReplyItem replyItem) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectId", String.valueOf(replyItem.getObjectId()));
        params.put("commentId", String.valueOf(replyItem.getCommentId()));
        // targetReplyId is sent on every reply, even when it is 0 or less.
        params.put("targetReplyId", String.valueOf(replyItem.getTargetReplyId()));
        params.put("content", replyItem.getContent());
        return wrap("comment/reply", params);
    }

    public ProtocolWrap getReplyNoticeList(PageInfo pageInfo) {
        return wrap("comment/replyNoticeList", pageParams(pageInfo));
    }

    public ProtocolWrap fetchPraiseNoticeList(PageInfo pageInfo) {
        return wrap("comment/praiseNoticeList", pageParams(pageInfo));
    }

    /**
     * The user's unread notice counts.
     */
    public ProtocolWrap fetchNoticeList() {
        // An empty map is passed, not null, so wrap sets a parameter map on this request as it
        // does on the others.
        return wrap("comment/noticeCount", new HashMap<String, String>());
    }

    private static Map<String, String> pageParams(PageInfo pageInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // A null pageInfo fails here with a NullPointerException before any parameter is set.
        params.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        params.put("lastId", String.valueOf(pageInfo.getLastId()));
        params.put("action", String.valueOf(pageInfo.getRequestAction()));
        return params;
    }

    private static ProtocolWrap wrap(String urlPath, Map<String, String> params) {
        ProtocolWrap pw = new ProtocolWrap();
        // Only the path is set here, so it stays relative to whatever host the service adds.
        pw.setUrlPath(urlPath);
        pw.setUrlParams(params);
        return pw;
    }
}

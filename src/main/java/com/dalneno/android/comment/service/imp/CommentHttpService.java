package com.dalneno.android.comment.service.imp;

import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser.CommentParser;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

/**
 * The comment module's operations on the comment server. The user is the one whose session id
 * every request carries. A paged operation asks for the page after those its mark has loaded, or
 * for the newest page on a refresh (task type 1), which leaves the mark's paging as it was.
 */
public class CommentHttpService extends AbstractBusyBoxHttpService {

    public static final String BASE_DOMAIN = "http://news.service.example/api/";

    private CommentProtocolFactory protocolFactory;

    public CommentHttpService(AMApplication application, CommentProtocolFactory protocolFactory) {
        super(application, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    public List<CommentItem> requestCommentList(GetCommentListTaskMark taskMark) throws ActionException {
        CommentParser parser = request(protocolFactory.requestCommentList(taskMark.getObjectId(), pageInfo(taskMark)));
        List<CommentItem> comments = parser.getComments();
        updatePageInfo(taskMark, parser, comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getCommentId());
        return comments;
    }

    /**
     * Fails with 404 when the comment doesn't exist.
     */
    public CommentItem requestCommentItem(long objectId, long commentId) throws ActionException {
        return request(protocolFactory.requestCommentItem(objectId, commentId)).getComment();
    }

    public int requestCommentCount(long objectId) throws ActionException {
        return request(protocolFactory.requestCommentCount(objectId)).getCount();
    }

    /**
     * Returns the comment as the server stored it.
     */
    public CommentItem submitComment(CommentItem commentItem) throws ActionException {
        return request(protocolFactory.submitComment(commentItem)).getComment();
    }

    public List<ReplyItem> requestReplyList(GetReplyListTaskMark taskMark) throws ActionException {
        CommentParser parser = request(protocolFactory.requestReplyList(taskMark.getCommentId(), pageInfo(taskMark)));
        List<ReplyItem> replies = parser.getReplies();
        updatePageInfo(taskMark, parser, replies.isEmpty() ? 0 : replies.get(replies.size() - 1).getReplyId());
        return replies;
    }

    /**
     * Returns the reply as the server stored it.
     */
    public ReplyItem submitReply(ReplyItem replyItem) throws ActionException {
        return request(protocolFactory.submitReply(replyItem)).getReply();
    }

    public List<CommentReplyNoticeItem> getReplyNoticeList(GetReplyNoticeListTaskMark taskMark) throws ActionException {
        CommentParser parser = request(protocolFactory.getReplyNoticeList(pageInfo(taskMark)));
        List<CommentReplyNoticeItem> notices = parser.getReplyNotices();
        updatePageInfo(taskMark, parser, notices.isEmpty() ? 0 : notices.get(notices.size() - 1).getId());
        return notices;
    }

    public List<PraiseNoticeItem> fetchPraiseNoticeList(GetPraiseNoticeListTaskMark taskMark) throws ActionException {
        CommentParser parser = request(protocolFactory.fetchPraiseNoticeList(pageInfo(taskMark)));
        List<PraiseNoticeItem> notices = parser.getPraiseNotices();
        updatePageInfo(taskMark, parser, notices.isEmpty() ? 0 : notices.get(notices.size() - 1).getId());
        return notices;
    }

    /**
     * The user's unread replies, praises and comments, in this order.
     */
    public int[] fetchNoticeList() throws ActionException {
        return request(protocolFactory.fetchNoticeList()).getNoticeCounts();
    }

    private CommentParser request(ProtocolWrap wrap) throws ActionException {
        CommentParser parser = new CommentParser();
        parser.parserJson(requestServiceResource(wrap));
        return parser;
    }

    private static PageInfo pageInfo(APageTaskMark taskMark) {
        return taskMark.getTaskType() == 1 ? new PageInfo(1) : taskMark.getPageInfo();
    }

    /**
     * After a page that goes on from the loaded ones: the mark has loaded it, lastId is the id of
     * its last item, and the server said whether it was the last page.
     */
    private static void updatePageInfo(APageTaskMark taskMark, CommentParser parser, long lastId) {
        if (taskMark.getTaskType() != 1) {
            PageInfo pageInfo = taskMark.getPageInfo();
            pageInfo.setLastPage(parser.getPageInfo().isLastPage());
            pageInfo.setPageIndex(pageInfo.getNextPageIndex());
            pageInfo.setLastId(lastId);
        }
    }
}

/*
 * Runs comment, reply and notice jobs through CommentTaskFactory, whose service is overridden to
 * send each request to a local StubServer with the current device and session id in the common
 * header. Each test starts a task under a mark from the module's pool; finish then polls that mark
 * while running main-looper work until the task ends, and the module's caches are checked
 * afterwards. signIn switches the device and session that send uses, so one test can act as two
 * users. The submit helpers take the submit mark from the pool again to wait on it.
 */
package com.dalneno.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.service.imp.CommentHttpService;
import com.dalneno.android.comment.service.imp.CommentProtocolFactory;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.CommentTaskMarkPool;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.util.CommentKeyUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.NetUtils;
import com.dalneno.stub.server.StubServer;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment jobs through the module's tasks, service, parser, handlers and caches against the
 * stand-in server. Only the sending is the test's: HttpMobService takes its host and the signed
 * common header from the running app, so here the requests go straight to the server with the
 * session id of a device user.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentModuleTest {

    private static final long NEWS_ID = 100001L;

    /** The stand-in server's page size. */
    private static final int PAGE_SIZE = 10;

    /**
     * One client serves every request of the test, including signIn and the direct praise call.
     */
    private final OkHttpClient client = new OkHttpClient();
    private StubServer server;
    /**
     * device and sid are the current identity; send reads them on each request, so changing them
     * switches the user for all later calls.
     */
    private String device;
    private String sid;
    private CommentModule module;
    private CommentTaskMarkPool marks;
    private CommentTaskFactory tasks;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The module must be built before its task mark pool and caches are taken from it.
        module = new CommentModule(null, "comment_module");
        module.doBuildModule();
        marks = module.getTaskMarkPool();
        // Only requestServiceResource is replaced; any failure of send becomes a network-error
        // ActionException, so the task fails and finish's status check fails the test.
        tasks = new CommentTaskFactory(null, new CommentHttpService(null, new CommentProtocolFactory()) {
            @Override
            public byte[] requestServiceResource(ProtocolWrap wrap) throws ActionException {
                try {
                    return send(wrap);
                } catch (Exception e) {
                    throw new ActionException(ActionException.NETWORK_ERROR, e.toString(), e);
                }
            }
        }, module);
        // Every test starts signed in as device-a.
        signIn("device-a");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submittedCommentComesFirstInItsListAndRaisesTheCount() throws Exception {
        // The list and the count are loaded first, so the count is in the raw cache before the
        // submit raises it.
        GetCommentListTaskMark list = marks.getCommentListTaskMark(NEWS_ID);
        finish(tasks.requestCommentList(null, list), list);
        ATaskMark countMark = marks.getCommentCountTaskMark(NEWS_ID);
        finish(tasks.requestCommentCount(null, countMark, NEWS_ID), countMark);
        int count = module.getRawCache().getCommentCount(NEWS_ID);

        // submitComment returns the list's first cached item, which is where the submitted comment
        // is put.
        CommentItem first = submitComment(list, "Volume matters more than price here");
        assertEquals("Volume matters more than price here", first.getContent());
        assertEquals(count + 1, module.getRawCache().getCommentCount(NEWS_ID));
        // the server lists it first too
        list.reinitTaskMark();
        // Reinitialising the mark and clearing its cache makes the next load a fresh first page
        // from the server rather than an append.
        module.getCommentCache().clear(list);
        finish(tasks.requestCommentList(null, list), list);
        assertEquals(first.getCommentId(), module.getCommentCache().getItem(list, 0).getCommentId());
    }

    @Test
    public void replyLandsUnderItsCommentWhoseDetailIsFoundByItsKey() throws Exception {
        // A comment id the server already holds; no comment is created for it here.
        long commentId = 600001L;
        GetReplyListTaskMark replies = marks.getReplyListTaskMark(commentId);
        // The reply list is loaded before submitting, so the new reply goes after the server's
        // replies.
        finish(tasks.requestReplyList(null, replies), replies);
        submitReply(replies, commentId, "Same here");

        List<CommentItem> list = module.getCommentCache().getItemList(replies);
        // Unlike a comment, a submitted reply is looked for at the end of its list.
        ReplyItem last = (ReplyItem) list.get(list.size() - 1);
        assertEquals("Same here", last.getContent());
        assertEquals(commentId, last.getCommentId());
        assertTrue(last.getReplyId() > 0);

        // CommentDetailActivity finds the comment it loaded by the key of its own mark
        GetCommentItemTaskMark itemMark = marks.getCommentItemTaskMark(commentId);
        finish(tasks.requestCommentItem(null, itemMark, NEWS_ID, commentId), itemMark);
        // The detail is found by the key made from the item mark and the comment id, not by list
        // position.
        CommentItem detail = module.getCommentCache().getItem(CommentKeyUtil.getCacheKey(itemMark, commentId));
        assertEquals(NEWS_ID, detail.getObjectId());
    }

    @Test
    public void noticeListsPageLikeTheOthers() throws Exception {
        // The comment is written as device-a, whose session id is kept as the author's.
        long commentId = submitComment(marks.getCommentListTaskMark(NEWS_ID), "Mine").getCommentId();
        String author = sid;
        signIn("device-b");
        // i runs from 0 to PAGE_SIZE inclusive, so 11 replies are made, one more than fits on a
        // page.
        for (int i = 0; i <= PAGE_SIZE; i++) {
            submitReply(marks.getReplyListTaskMark(commentId), commentId, "Reply " + i);
        }
        // The praise goes through send directly with the protocol factory's wrap, not through a
        // task.
        send(new CommentProtocolFactory().praiseObject(commentId));
        // Only the session id is restored, so the notice requests carry the author's sid.
        sid = author;

        GetReplyNoticeListTaskMark replyNotices = marks.getReplyNoticeListTaskMark(null);
        finish(tasks.getReplyNoticeList(null, replyNotices, null), replyNotices);
        // First page: 10 notices and the mark not at its end; the second call appends the 11th and
        // reaches the end.
        assertEquals(PAGE_SIZE, module.getReplyNoticeCache().getCount(replyNotices));
        assertFalse(replyNotices.isLoadEnd());
        finish(tasks.getReplyNoticeList(null, replyNotices, null), replyNotices);
        assertEquals(PAGE_SIZE + 1, module.getReplyNoticeCache().getCount(replyNotices));
        assertTrue(replyNotices.isLoadEnd());
        CommentReplyNoticeItem notice = module.getReplyNoticeCache().getItem(replyNotices, 0);
        assertEquals(commentId, notice.getTargetComment().getCommentId());
        // The notice's ext object is a JSON string whose data.id is the news the comment belongs
        // to.
        assertEquals(NEWS_ID, new JSONObject(notice.getExtObject()).getJSONObject("data").getLong("id"));

        GetPraiseNoticeListTaskMark praiseNotices = marks.getPraiseNoticeListTaskMark(null);
        finish(tasks.fetchPraiseNoticeList(null, praiseNotices, null), praiseNotices);
        PraiseNoticeItem praise = module.getPraiseNoticeCache().getItem(praiseNotices, 0);
        assertEquals(commentId, praise.getTargetComment().getCommentId());
        assertNotNull(praise.getPraiseUser().getName());
        // The single praise fits on one page, so the praise list ends after one load.
        assertTrue(praiseNotices.isLoadEnd());
    }

    private CommentItem submitComment(GetCommentListTaskMark list, String content) throws Exception {
        CommentItem comment = new CommentItem();
        comment.setObjectId(NEWS_ID);
        comment.setContent(content);
        // The submit mark is taken from the pool again to wait on, since its status is what finish
        // reads.
        finish(tasks.submitComment(null, marks.getSubmitCommentTaskMark(), list, null, comment), marks.getSubmitCommentTaskMark());
        return module.getCommentCache().getItem(list, 0);
    }

    private void submitReply(GetReplyListTaskMark replies, long commentId, String content) throws Exception {
        ReplyItem reply = new ReplyItem();
        reply.setObjectId(NEWS_ID);
        reply.setCommentId(commentId);
        reply.setContent(content);
        // The reply list mark goes with the submit, and the reply test then finds the new reply in
        // that list's cache.
        finish(tasks.submitReply(null, marks.getSubmitReplyTaskMark(), reply, replies, null), marks.getSubmitReplyTaskMark());
    }

    /**
     * Signs in as the user of a new device, whose session id the later requests carry.
     */
    private void signIn(String device) throws Exception {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("user/deviceLogin");
        this.device = device;
        // sid is cleared first so the login request does not carry the previous user's session;
        // the new one is read from result.sid of the answer.
        sid = null;
        sid = new JSONObject(new String(send(wrap), "UTF-8")).getJSONObject("result").getString("sid");
    }

    /**
     * GETs the wrap's path under the server's api/ with its params, with the common header of the
     * device and its session id.
     */
    private byte[] send(ProtocolWrap wrap) throws Exception {
        // Paths go under api/ on the server's port, and the wrap's params become the query string.
        String url = NetUtils.appendQuery("http://127.0.0.1:" + server.port() + "/api/" + wrap.getUrlPath(),
                wrap.getUrlParams());
        JSONObject common = new JSONObject().put("devid", device).put("sid", sid);
        Request request = new Request.Builder().url(url).header("common", common.toString()).build();
        // try-with-resources closes the response once its body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().bytes();
        }
    }

    /**
     * Waits for the task just started under the mark and runs its handler on the main thread;
     * fails when the task failed.
     */
    private void finish(MobTask task, ATaskMark mark) throws Exception {
        // Status 1 means the task is still running; each pass sleeps 10 ms and runs the main
        // looper's pending work so posted result handlers run, for about 5 seconds at most.
        for (int i = 0; i < 500 && mark.getTaskStatus() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 0 is the only accepted end status; a failed task, or one still running after the wait,
        // fails the test.
        assertEquals(0, mark.getTaskStatus());
    }
}

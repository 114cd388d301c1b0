package com.dalneno.base.android.mob.bean;

/**
 * Paging state of a paged request. pageIndex is the last page loaded (0 before the first), so the
 * next request asks for getNextPageIndex() and, once it is loaded, the caller stores that index
 * with setPageIndex. lastId is the id of the last item shown (0 on the first page), and lastPage
 * is set from the server's answer.
 */
public class PageInfo {

    private int pageIndex;

    private long lastId;

    private boolean lastPage;

    private final int requestAction;

    /**
     * @param requestAction the "action" sent with the request: 1 asks for the newest page (a
     *                      refresh), any other value for the page after the ones loaded
     */
    public PageInfo(int requestAction) {
        this.requestAction = requestAction;
    }

    public int getNextPageIndex() {
        return pageIndex + 1;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getRequestAction() {
        return requestAction;
    }
}

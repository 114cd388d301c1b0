package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalneno.base.android.mob.AMApplication;

/**
 * Base of the app's self-contained views: a detail section, a bar, a list item, a player. Such a
 * view shows information and reacts to messages without a fragment of its own:
 * <ul>
 * <li>its host passes app messages on through handleMessage, and plain notifications (a message
 * id alone, such as msg_activity_resume) through dispatchMessage(int);</li>
 * <li>it posts messages to itself (sendEmptyMessage, sendEmptyMessageDelayed), which arrive in
 * handleMessage on the main thread, for example the steps of an animation or a player's state;</li>
 * <li>it tells the screens what happened through sendMobMessage, which posts to the app.</li>
 * </ul>
 * A presenter (CommonInfoPresenter) talks to its view through the same methods. Pending messages
 * to itself are dropped in release, when a list item leaves the window, and in onDestroy, when the
 * host screen ends.
 */
public abstract class CommonInfoView<A extends AMApplication> extends FrameLayout {

    @SuppressWarnings("unchecked")
    protected A app = (A) AMApplication.getInstance();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CommonInfoView.this.handleMessage(msg);
        }
    };

    public CommonInfoView(Context context) {
        super(context);
    }

    public CommonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the view's content from a layout into this view.
     */
    protected void setContentLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    // =================== messages in ===================

    /**
     * Called on the main thread for the messages the host passes on and the ones the view posted
     * to itself. The base ignores them.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * A notification that carries only its id. The base hands it to handleMessage as an empty
     * message; views that only need the id override this.
     */
    public void dispatchMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        handleMessage(msg);
    }

    // =================== messages to itself ===================

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    // =================== messages out ===================

    /**
     * Posts msg to the app, where the host screen and the other listeners hear it.
     */
    public void sendMobMessage(Message msg) {
        app.handleMobMessage(msg);
    }

    // =================== life ===================

    /**
     * For views that come and go with the window, such as list items: called when the view is
     * attached again. The base has nothing to set up.
     */
    protected void initialize() {
    }

    /**
     * For views that come and go with the window: called when the view is detached; drops the
     * messages the view posted to itself.
     */
    protected void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The host screen is resuming. The base has nothing to refresh.
     */
    public void onResume() {
    }

    /**
     * The host screen is being destroyed; drops the messages the view posted to itself.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}

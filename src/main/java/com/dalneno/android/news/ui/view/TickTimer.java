/*
 * A pausable countdown that calls onTick at a fixed interval and onFinish when time runs out,
 * driven by Handler messages. start sets an end time on the elapsed-realtime clock and sends the
 * first message. Each handled message works out the time left, ticks, and reschedules itself,
 * allowing for the time onTick took. cancel sets paused and drops queued messages; a later start
 * clears paused and begins a fresh full countdown. State changes are synchronized on the instance.
 */
package com.dalneno.android.news.ui.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long finishTime;
    private boolean paused = false;
    private boolean cancelled = false;

    public TickTimer(long millisInFuture, long countDownInterval) {
        // Intervals longer than one second get 15ms added to the total duration.
        this.millisInFuture = countDownInterval > 1000l ? millisInFuture + 15 : millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private synchronized TickTimer startTimer(final long millisInFuture) {
        this.paused = false;
        // A total of zero or less calls onFinish at once, with no ticks.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void start() {
        startTimer(millisInFuture);
    }

    public final synchronized void cancel() {
        paused = true;
        handler.removeMessages(1);
    }

    /**
     * Created during construction, so it binds to that thread's looper, and onTick and onFinish
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TickTimer.this) {
                if (paused || cancelled) {
                    return;
                }

                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    // For example, with a 1000ms interval and an onTick that took 2300ms, delay
                    // goes from −1300 to −300 to 700.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);
}

/*
 * Picks a frame-driven or message-driven Ticker by platform level, and both work the same way. A
 * start on an idle ticker records the current uptime, clears any pending callback and posts one.
 * Each callback reports the milliseconds since the previous tick to the listener, updates the
 * timestamp and reposts itself, so ticks continue until stop clears the running flag and removes
 * the pending callback. A callback that finds the ticker stopped or without a listener returns
 * without reposting, which ends the chain.
 */
package com.dalneno.android.news.ui.view.togglebutton.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

public abstract class TickerFactory {

	public static Ticker create() {
		// Choreographer exists from API 16; older devices fall back to posting through a Handler.
		if (Build.VERSION.SDK_INT >= 16) {
            return TickerFactory.ChoreographerTicker.create();
        } else {
            return TickerFactory.HandlerTicker.create();
        }
	}

    @TargetApi(16)
    private static class ChoreographerTicker extends Ticker {
        private final Choreographer.FrameCallback frameCallback;
        private final Choreographer choreographer;
        private long lastFrameTime;
        private boolean running;

        public static ChoreographerTicker create() {
            return new ChoreographerTicker(Choreographer.getInstance());
        }

        public ChoreographerTicker(Choreographer choreographer) {
            this.choreographer = choreographer;
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (!running || listener == null) {
                        return;
                    }
                    // Uses uptimeMillis rather than frameTimeNanos, so the delta is in
                    // milliseconds, measured when the callback runs; ticks at 1000 and 1016 ms
                    // give onTick(16).
                    final long now = SystemClock.uptimeMillis();
                    listener.onTick(now - lastFrameTime);
                    lastFrameTime = now;
                    // A frame callback fires once per post, so it must repost itself to get the
                    // next frame.
                    ChoreographerTicker.this.choreographer.postFrameCallback(frameCallback);
                }
            };
        }

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            // Resetting the timestamp keeps the first delta from including idle time since the
            // last stop.
            lastFrameTime = SystemClock.uptimeMillis();
            // Removing first leaves at most one pending callback, even if one from an earlier run
            // is still queued.
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);
        }

        @Override
        public void stop() {
            running = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }

    private static class HandlerTicker extends Ticker {
        private final Handler handler;
        private final Runnable runnable;
        private long lastFrameTime;
        private boolean running;

        public static Ticker create() {
            // new Handler() binds to the calling thread's Looper, so create must run on a thread
            // that has one, and ticks arrive on that thread.
            return new HandlerTicker(new Handler());
        }

        public HandlerTicker(Handler handler) {
            this.handler = handler;
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    if (!running || listener == null) {
                        return;
                    }
                    final long now = SystemClock.uptimeMillis();
                    listener.onTick(now - lastFrameTime);
                    lastFrameTime = now;
                    // Posting with no delay reschedules as soon as the message queue allows, not
                    // at display frame rate.
                    handler.post(runnable);
                }
            };
        }

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            lastFrameTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }

        @Override
        public void stop() {
            running = false;
            handler.removeCallbacks(runnable);
        }
    }
}

package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Counts down from a number of milliseconds and shows the time left as "HH:MM:SS". The end listener
 * hears the count reach zero; the interval listener hears the time left every given interval
 * while it runs.
 */
public class CountdownView extends AppCompatTextView {

    /**
     * Hears the countdown reach zero.
     */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * Hears the time left while the countdown runs.
     */
    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long millisUntilFinished);
    }

    private static final long TICK_MILLIS = 1000L;

    private CountDownTimer timer;
    private long millisLeft;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    /** The time left when the interval listener last heard it. */
    private long lastIntervalMillis;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * @param interval milliseconds between two calls of the listener
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        intervalListener = listener;
        lastIntervalMillis = millisLeft;
    }

    public void removeOnCountdownIntervalListener() {
        intervalListener = null;
    }

    /**
     * Starts counting down from the given milliseconds, in place of any countdown running.
     */
    public void start(long millis) {
        stop();
        millisLeft = millis;
        lastIntervalMillis = millisLeft;
        showTime();
        timer = new CountDownTimer(millisLeft, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                showTime();
                if (intervalListener != null && lastIntervalMillis - millisUntilFinished >= interval) {
                    lastIntervalMillis = millisUntilFinished;
                    intervalListener.onInterval(CountdownView.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                timer = null;
                showTime();
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /**
     * Stops the countdown where it is, without calling the end listener.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getHour() {
        return (int) (millisLeft / 3600000L);
    }

    public int getMinute() {
        return (int) (millisLeft % 3600000L / 60000L);
    }

    public int getSecond() {
        return (int) (millisLeft % 60000L / 1000L);
    }

    private void showTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", getHour(), getMinute(), getSecond()));
    }
}

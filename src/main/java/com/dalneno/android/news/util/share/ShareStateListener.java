/*
 * Share outcome callbacks, invoked by both platform listeners when set.
 */
package com.dalneno.android.news.util.share;

public interface ShareStateListener {

    void onComplete2();

    void onError2();

    void cancel();

}

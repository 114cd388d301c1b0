package com.dalneno.android.news.player;

import com.dalneno.android.news.player.engine.PlayerEngine;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;

/**
 * The one player the app shows at a time. An engine registers here when it starts (and a detail
 * view when it binds one or comes back to the front); the engine registered before is stopped, so
 * two items never play together. The shell tells which item plays, by the id the engine holds as
 * its play position, and stops or destroys the current engine on the app's player messages
 * (PlayerModule).
 */
public class ShellPlayer {

    private PlayerEngine currentEngine;

    /**
     * The shell keeps nothing of the application, which PlayerBeanManager hands to its beans.
     */
    public ShellPlayer(AMApplication application) {
    }

    /**
     * Makes the engine the current one and stops the one before it. Registering the current
     * engine again changes nothing.
     */
    public void register(PlayerEngine engine) {
        PlayerEngine previous = currentEngine;
        currentEngine = engine;
        if (previous != null && previous != engine) {
            previous.stop();
        }
    }

    /**
     * Forgets the engine if it is the current one.
     */
    public void unregister(PlayerEngine engine) {
        if (currentEngine == engine) {
            currentEngine = null;
        }
    }

    /**
     * True while the current engine plays (or buffers) the item of that id.
     */
    public boolean isPlaying(long itemId) {
        return currentEngine != null && currentEngine.getPlayPosition() == itemId
                && currentEngine.isPlaying();
    }

    /**
     * True when no engine plays or buffers.
     */
    public boolean isStopped() {
        return currentEngine == null || !currentEngine.isPlaying();
    }

    /**
     * Stops the current engine, which stays registered; a failure of the engine comes back as an
     * ActionException.
     */
    public void stop() throws ActionException {
        if (currentEngine != null) {
            try {
                currentEngine.stop();
            } catch (RuntimeException e) {
                throw ActionException.of(e);
            }
        }
    }

    /**
     * Destroys the current engine and forgets it.
     */
    public void destroy() {
        PlayerEngine engine = currentEngine;
        currentEngine = null;
        if (engine != null) {
            engine.destroy();
        }
    }
}

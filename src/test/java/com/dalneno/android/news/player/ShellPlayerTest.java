package com.dalneno.android.news.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalneno.android.news.player.engine.PlayerEngine;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Only one item plays at a time: an engine registers with the shell as it loads (the engines do
 * so), and the shell stops the one that played before (lists, detail players, the radio).
 */
public class ShellPlayerTest {

    private final ShellPlayer shell = new ShellPlayer(null);

    private final List<String> stopped = new ArrayList<String>();

    /**
     * An engine of one item that plays from load until it is stopped.
     */
    private PlayerEngine engine(final long itemId) {
        final boolean[] playing = new boolean[1];
        return (PlayerEngine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlayerEngine.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "load":
                            shell.register((PlayerEngine) proxy);
                            playing[0] = true;
                            return null;
                        case "stop":
                            playing[0] = false;
                            stopped.add("item " + itemId);
                            return null;
                        case "isPlaying":
                            return playing[0];
                        case "getPlayPosition":
                            return itemId;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    public void anEngineThatStartsStopsThePlayingOneAndTheShellTellsWhichItemPlays() throws Exception {
        PlayerEngine first = engine(1);
        PlayerEngine second = engine(2);
        first.load();
        assertTrue(shell.isPlaying(1));

        second.load();
        assertEquals(Arrays.asList("item 1"), stopped);
        assertFalse(shell.isPlaying(1));
        assertTrue(shell.isPlaying(2));

        second.load();
        assertEquals(1, stopped.size());
        shell.stop();
        assertEquals(Arrays.asList("item 1", "item 2"), stopped);
        assertTrue(shell.isStopped());
    }
}

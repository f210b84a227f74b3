package me.dz.dreamcleaner.runnable;

import java.util.TimerTask;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.listener.ChatEvent;

/**
 * Counts runs of this task and empties the chat cache once every cacheReset runs, counting only
 * while the cache is enabled.
 */
public class ChatTask extends TimerTask {

    private int i = 0;

    public void run() {
        if (DreamCleaner.cacheEnable) {
            i++;
            // Fires only when the counter equals cacheReset exactly, so a cacheReset below 1 never
            // triggers a clear.
            if (i == DreamCleaner.cacheReset) {
                ChatEvent.clear();
                i = 0;
            }
        }
    }

}

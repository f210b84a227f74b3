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
            // Fires once the counter reaches cacheReset, also when a reload has lowered it below
            // the count already made.
            if (i >= DreamCleaner.cacheReset) {
                ChatEvent.clear();
                i = 0;
            }
        }
    }

}

/*
 * Counts its own runs. Once logClear is on and the count reaches logCheck, it resets the count and
 * calls FileUtils.clearFiles on each log folder whose logging flag is set; these are the same
 * folders LogUtils writes into.
 */
package me.dz.dreamcleaner.runnable;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.utils.FileUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class LogTask extends BukkitRunnable {

    private int n = 0;

    @Override
    public void run() {
        if (DreamCleaner.logClear) {
            n++;
            // Uses >= so lowering logCheck on reload still triggers on the next run.
            if (n >= DreamCleaner.logCheck) {
                n = 0;
                if (DreamCleaner.logItem) {
                    FileUtils.clearFiles(DreamCleaner.itemFile);
                }
                if (DreamCleaner.logDense) {
                    FileUtils.clearFiles(DreamCleaner.denseFile);
                }
                if (DreamCleaner.logTrash) {
                    FileUtils.clearFiles(DreamCleaner.trashFile);
                }
                if (DreamCleaner.logGather) {
                    FileUtils.clearFiles(DreamCleaner.gatherFile);
                }
                if (DreamCleaner.logMobs) {
                    FileUtils.clearFiles(DreamCleaner.mobsFile);
                }
                if (DreamCleaner.logChat) {
                    FileUtils.clearFiles(DreamCleaner.chatFile);
                }
            }
        }
    }

}

/*
 * Creates backdated files under the log folders and runs LogTask directly. It checks that only
 * files older than the cut-off are deleted, only in categories whose logging is on, and only on
 * every auto.check-th run.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.dz.dreamcleaner.runnable.LogTask;
import org.junit.jupiter.api.Test;

/** The log auto-clean. */
public class LogTest extends PluginTest {
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Makes an empty file in log/<category> with its modified time set age milliseconds back. The
     * folder has to exist already, or createNewFile throws.
     */
    File file(String category, String name, long age) throws Exception {
        File file = new File(plugin.getDataFolder(), "log/" + category + "/" + name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    @Test
    public void oldFilesGoInEveryEnabledCategory() throws Exception {
        set("log.yml", "auto.check", 1);
        set("log.yml", "record.chat", false);
        String[] on = {"item", "dense", "trash", "gather", "mobs"};
        for (String category : on) {
            file(category, "old.yml", 30 * DAY);
            file(category, "young.yml", DAY);
        }
        // With record.chat off, the chat folder is left alone even for a 30-day-old file.
        File chat = file("chat", "old.yml", 30 * DAY);
        new LogTask().run();
        for (String category : on) {
            assertFalse(new File(plugin.getDataFolder(), "log/" + category + "/old.yml").exists(), category);
            assertTrue(new File(plugin.getDataFolder(), "log/" + category + "/young.yml").exists(), category);
        }
        assertTrue(chat.exists());
    }

    @Test
    public void cleansEveryAutoCheckRunsAtTheAutoTimeCutOff() throws Exception {
        set("log.yml", "auto.check", 2);
        // Files a minute either side of seven days show where the cut-off falls.
        File older = file("item", "older.yml", 7 * DAY + 60000), younger = file("item", "younger.yml", 7 * DAY - 60000);
        LogTask task = new LogTask();
        // With auto.check 2, the first run only counts; the second run deletes the older file and
        // keeps the younger one.
        task.run();
        assertTrue(older.exists());
        task.run();
        assertFalse(older.exists());
        assertTrue(younger.exists());
    }
}

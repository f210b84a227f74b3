package me.dz.dreamcleaner.utils;

import java.io.File;

import me.dz.dreamcleaner.DreamCleaner;

public class FileUtils {

    /**
     * Deletes the files in the folder last changed more than DreamCleaner.logTime milliseconds
     * ago. A null or missing folder is left alone.
     */
    public static void clearFiles(File folder) {
        if (folder == null || !folder.exists()) return;
        File[] files = folder.listFiles();
        if (files == null) return;
        long time = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && time - file.lastModified() > DreamCleaner.logTime) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}

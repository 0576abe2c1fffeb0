/*
 * Empties a folder depth-first, deleting each entry after its own contents.
 */
package com.renvanor.infoplay.utility;

import java.io.File;

/**
 * Deletes everything inside a folder, sub-folders included, and leaves the folder itself.
 */
public class DirectoryCleaner {
    private final File directory;

    public DirectoryCleaner(File directory) {
        this.directory = directory;
    }

    public void clean() {
        deleteContents(directory);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-folder or an unreadable folder, and nothing is deleted
        // then.
        if (files == null)
            return;
        for (File file : files) {
            // A sub-folder is emptied first, because File.delete leaves a folder that still has
            // contents.
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }
}

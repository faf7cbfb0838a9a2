package com.utils;

import java.io.File;
import java.util.Locale;

/**
 * Lists the files of one folder that match a type; null when the folder can't be read.
 */
public class FileLister {
    public enum FileType {
        IMAGE(".jpg", ".jpeg", ".png", ".webp");

        private final String[] extensions;

        FileType(String... extensions) {
            this.extensions = extensions;
        }

        /**
         * Names are lower-cased in Locale.US, so "A.JPG" matches, while "a.jpg.txt" does not.
         */
        boolean matches(File file) {
            String name = file.getName().toLowerCase(Locale.US);
            for (String extension : extensions) {
                if (name.endsWith(extension)) return true;
            }
            return false;
        }
    }

    public static File[] listFiles(String dirPath, FileType type) {
        // Folders are skipped even when their names end in a listed extension.
        return new File(dirPath).listFiles(file -> file.isFile() && type.matches(file));
    }
}

/*
 * Null-tolerant checks and creation of single files, ending in a copy that reports success as a
 * boolean instead of throwing. copyFile first confirms the source and creates the destination file
 * with its folders, then delegates to FileUtil.copy.
 */
package app.resources;

import java.io.File;
import java.io.IOException;

/**
 * Small file helpers for FileUtils and GreenScreen.
 */
public class PathUtils {

    public static File getFileByPath(String path) {
        // A blank path such as "  " gives null, like a null path.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * True when the file exists or could be made (with its folders).
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // An existing folder at that path yields false, not true.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dest) {
        // Because dest must be a file here, an existing folder as dest fails, so FileUtil.copy's
        // copy-into-folder branch is never reached from this method; a dest created before a
        // failed copy stays on disk.
        if (!isFileExists(src) || !createOrExistsFile(dest)) return false;
        try {
            FileUtil.copy(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

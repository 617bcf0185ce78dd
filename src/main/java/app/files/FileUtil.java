/*
 * Resolves directory paths for app storage and lists the files in one directory that end with a
 * given suffix. listFilesWithSuffix scans only the top level of a directory and sorts the matches
 * by FileEntry's own ordering. The path helpers use the app-specific external directory when
 * external media is mounted and a path under the internal files directory otherwise.
 * getStoragePath also tries the shared public directory on releases before Android 10.
 */
package app.files;

import android.os.Build;
import android.os.Environment;

import app.AppInitializer;
import app.pathcache.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtil {

    /**
     * Returns an empty list when the directory does not exist or cannot be listed, and skips
     * subdirectories. The suffix is compared with the trimmed, lower-cased file name, so pass it
     * in lower case: ".mp4" matches "Clip.MP4 ", but ".MP4" matches nothing.
     */
    public static List<FileEntry> listFilesWithSuffix(String filePath, String suffix) {
        List<FileEntry> videos = new ArrayList<>();
        File dir = new File(filePath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        continue;
                    }
                    String fileName = files[i].getPath();
                    long modifyTime = files[i].lastModified();

                    if (!files[i].getName().trim().toLowerCase().endsWith(suffix)) {
                        continue;
                    }
                    videos.add(new FileEntry(fileName, modifyTime));
                }
                // Collections.sort needs FileEntry to be Comparable, so FileEntry's compareTo sets
                // the order of the result.
                Collections.sort(videos);
            }
        }
        return videos;
    }

    // 返回单独路径名称后的绝对路径
    public static String getStoragePath(String filePath) {
        String path;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // From Android 10 the app-specific external directory is used even when media is
            // mounted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = AppInitializer.getContext().getExternalFilesDir(filePath).getAbsolutePath();
            } else {
                File file = Environment.getExternalStoragePublicDirectory(filePath);
                if (file != null && file.exists()) {
                    path = file.getPath();
                } else if (file != null && file.mkdir()) {
                    path = file.getPath();
                } else {
                    path = AppInitializer.getContext().getExternalFilesDir(filePath).getAbsolutePath();
                }
            }
        } else {
            // With no mounted media the path is only joined under the internal files directory;
            // the directory itself is not created here.
            path = AppInitializer.getContext().getFilesDir().getAbsolutePath() + "/" + filePath;
        }
        return path;
    }

    /**
     * Same result as getExternalFilesPath for the same argument.
     */
    public static String getFilesDirPath(String path) {
        return getExternalFilesPath(path);
    }

    public static String getExternalFilesPath(String filePath) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = AppInitializer.getContext().getExternalFilesDir(filePath).getAbsolutePath();
        } else {
            path = AppInitializer.getContext().getFilesDir().getAbsolutePath() + "/" + filePath;
        }
        return path;
    }
}

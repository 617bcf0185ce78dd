/*
 * Locates and manages cache folders for videos and svga files, and names cached files after a hash
 * of their URL. getCacheDir picks external or internal storage and creates the folder. The video
 * helpers build on it to size-check or wipe the video cache. moveSvgaCache copies files from the
 * svga cache folder into the svga files folder in the background.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.AppInitializer;
import app.hash.HashUtils;
import app.log.Logger;
import aaccab.MediaFileUtils;

public class VideoCache {
    public static final String VIDEO_CACHE_DIR = "videoCache";
    public static final String SVGA_FILE_DIR = "svgaFile";
    public static final String SVGA_CACHE_DIR = "svgaCache";
    public static final String SVGA_DIR = "svga";
    private static final int MAX_EXT_LENGTH = 4;

    public static void deleteVideoCache() {
        // getVideoCacheDir recreates the folder if it is absent before its path is handed to the
        // recursive delete.
        MediaFileUtils.deleteFilesRecursive(getVideoCacheDir().getPath());
    }

    /**
     * Sums only the top-level file sizes, not subfolders, and clears the whole cache once they
     * pass 200 MiB.
     */
    public static void trimVideoCache() {
        File file = getVideoCacheDir();
        Logger.debug("clearVideoCache:" + file.getPath());
        if (file.exists()) {
            long totalSize = 0;
            if (!(file.listFiles() == null || file.listFiles().length <= 0)) {
                for (File temp : file.listFiles()) {
                    if (temp != null) {
                        if (temp.exists()) {
                            totalSize += temp.length();
                        }
                    }
                }
            }
            // 200L * 1024 * 1024 is 209,715,200 bytes; a total of exactly that size does not
            // trigger the wipe.
            if (totalSize > 200L * 1024 * 1024) {
                deleteVideoCache();
            }
        }
    }

    public static File getCacheDir(String dir) {
        File cacheDir;
        // With external storage mounted, SVGA_FILE_DIR goes under the app's external files
        // directory and every other name under the external cache directory; otherwise all of them
        // go under the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (dir.equals(SVGA_FILE_DIR)) {
                cacheDir = AppInitializer.appContext.getExternalFilesDir(dir);
            } else {
                cacheDir = new File(AppInitializer.appContext.getExternalCacheDir(), dir);
            }
        } else {
            cacheDir = new File(AppInitializer.appContext.getFilesDir(), dir);
        }
        // Creates the folder on first use; the mkdirs result is not checked, so callers get the
        // File either way.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Returns the text after the last dot only if that dot follows the last slash and at most
     * MAX_EXT_LENGTH characters follow it, because i + 6 > length means length - i - 1 < 5. For
     * "a/clip.mp4" (i=6, p=1, length 10), 12 > 10 yields "mp4". "a/clip.mp4?x=1" has a 7-character
     * tail and yields "", and "a.b/clip" has i < p and yields "".
     */
    private static String getFileExtension(String url) {
        String ext = "";
        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');
        if (i != -1 && i > p
                && i + 2 + MAX_EXT_LENGTH > url.length()) {
            ext = url.substring(i + 1, url.length());
        }
        return ext;
    }

    /**
     * The base name is the hash of the whole URL; an extension is appended only when
     * getFileExtension finds one, giving for example the hash plus ".mp4".
     */
    public static String getCacheFileName(String mediaUrl) {
        String ext = getFileExtension(mediaUrl);
        String cacheName = HashUtils.hash(mediaUrl);
        if (!TextUtils.isEmpty(ext)) {
            cacheName = cacheName + "." + ext;
        }
        return cacheName;
    }

    public static File getVideoCacheDir() {
        return getCacheDir(VIDEO_CACHE_DIR);
    }

    /**
     * Copies each top-level file from the svga cache folder into the svga files folder on a new
     * thread, leaving the originals in place; getCacheDir creates both folders if needed. Any
     * exception ends the loop silently, so files after the failing one are not copied.
     */
    public static void moveSvgaCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File fromDir = getCacheDir(VideoCache.SVGA_CACHE_DIR);
                    File toDir = getCacheDir(VideoCache.SVGA_FILE_DIR);
                    if (fromDir != null && fromDir.exists() && fromDir.listFiles() != null && fromDir.listFiles().length > 0 && toDir != null) {
                        for (File temp : fromDir.listFiles()) {
                            if (temp != null) {
                                if (temp.exists()) {
                                    MediaFileUtils.copyFile(temp, toDir.getPath() + File.separator + temp.getName());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
}

/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. getCacheSize walks both trees with getDirSize and turns the byte
 * total into short text with formatSize. clearCache removes both trees with deleteRecursive.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    //清除缓存
    public static void clearCache(Context context)  {
        //清除内部缓存
        CacheUtils.deleteRecursive(context.getCacheDir());
        //清除外存缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            CacheUtils.deleteRecursive(context.getExternalCacheDir());
        }
    }

    //递归删除缓存方式
    private static boolean deleteRecursive(File file){
        // Children are deleted before the directory itself, because deleting a directory only
        // succeeds once it is empty. The first child that fails to delete stops the walk and
        // returns false. The top directory is removed too, not just its contents. A null file,
        // which getExternalCacheDir can return, gives false.
        if (file !=null && file.isDirectory()){
            String[] children = file.list();
            for (int i=0;i<children.length;i++){
                boolean success = deleteRecursive(new File(file,children[i]));
                if (!success){
                    return false;
                }
            }
        }
        return file != null && file.delete();
    }

    //获取目录大小
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            // Any exception, such as a null dir or a null listing, stops the sum and returns what
            // was counted so far. An absent directory therefore counts as 0.
            File[] flist = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below one of the next unit, then rounds half-up to two
     * places. Example: 1536 bytes is 1.5 kilobytes, which is below one megabyte, so the result is
     * "1.50K". Anything under 1024 bytes shows "0K".
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) return "0K";
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    //获取缓存大小
    public static String getCacheSize(Context context) throws Exception {
        //获取内部缓存大小
        long cacheSize = getDirSize(context.getCacheDir());
        //加上外部缓存大小
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }
}

/*
 * Static helpers for capturing, storing, scanning and cleaning up media on Android. Camera,
 * video-capture and crop requests are sent as intents whose output targets are plain file URIs, so
 * each of them first relaxes the VM policy through disableFileUriExposure. New capture and cover
 * files are named under per-type folders (photo, video, audio) that getMediaDir resolves and
 * creates on demand. The same three folders are what getTotalCacheSize measures and
 * clearMediaCache empties. listVideos and listPhotos read the system media store into MediaBean
 * lists ordered newest first.
 */
package aaccab;

import app.AppInitializer;

import app.AppUtils;

import app.log.Logger;

import id.zelory.compressor.Compressor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaFileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Sends a 1:1 square crop request for inputImageUri, asking for JPEG output written to
     * options.getFullPath(). Returns false without launching anything when no activity matches the
     * intent or when starting it throws; true only means the activity was started, not that a crop
     * was produced.
     */
    public static boolean cropPhoto(Activity activity, int requestCode, Uri inputImageUri, MediaPickerHelper.CaptureConfig options) {
        disableFileUriExposure();
        Logger.debug("photoutils_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputImageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-icon_data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The crop result is written to this file URI rather than returned in the intent, so the
        // caller reads it from the same full path when onActivityResult arrives.
        File outFile = new File(options.getFullPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        if (!isIntentResolvable(activity, intent)) {
            return false;
        }
        try {
            Logger.debug("photoutils_crop");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception err) {
            Logger.error("photoutils_crop_err:" + err);
            return false;
        }
    }

    /**
     * Only activities that accept the default category count, which matches what
     * startActivityForResult would launch; an empty result list means the request would fail.
     */
    public static boolean isIntentResolvable(Activity activity, Intent intent) {
        return activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Asks the camera app to write a JPEG to options.getDirectory()/options.getFileName(). A
     * launch failure is only logged, so the caller gets no signal and should check for the file
     * when the result comes back.
     */
    public static void takePhoto(Activity activity, int requestCode, MediaPickerHelper.CaptureConfig options) {
        disableFileUriExposure();
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(options.getDirectory()))
                    .buildUpon().appendPath(options.getFileName()).build());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 设置输出格式为 JPEG

            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error("打开相机失败：" + e);
            e.printStackTrace();
        }
    }

    /**
     * Starts video capture with the same directory-plus-name output URI as takePhoto, passing the
     * config's size and duration limits to the camera app. If no app handles the intent, or
     * anything is thrown, a toast is shown instead.
     */
    public static void takeVideo(Activity activity, int requestCode, MediaPickerHelper.CaptureConfig options) {
        disableFileUriExposure();
        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("outputFormat", "video/avc"); // 设置输出视频格式
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(options.getDirectory()))
                    .buildUpon().appendPath(options.getFileName()).build());  // 设置视频文件保存的路径
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, options.getMaxSize()); // 设置视频大小上限
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, options.getMaxDuration()); // 设置视频时长上限

            // resolveActivity returns null when no installed app handles video capture; checking
            // first avoids an ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                AppUtils.showToast("打开相机失败");
            }
        } catch (Throwable e) {
            Logger.errorWithCause("takeVideo.err: ", e);
            AppUtils.showToast("打开相机失败");
        }
    }

    // 禁止拍照回调无法获取File
    private static void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG to a new photo path and returns that path, or null
     * when the bitmap is null, the write throws, or the file is missing afterwards.
     */
    public static String saveBitmapCover(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            // The name comes from the current millisecond, so two calls within the same
            // millisecond map to the same file; the delete below makes the later write replace the
            // earlier one.
            File f = new File(newPhotoFilePath());
            if (f.exists()) {
                if (f.delete()) {
                    Logger.debug("getVideoCover: delete cover success!");
                }
            }
            fos = new FileOutputStream(f); // 写入封面文件
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (f.exists()) {
                return f.getPath();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Flushing and closing here run on both the success and the error path; a close
            // failure is ignored because the returned path has already been decided.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Scales the image down to fit within 612x816, re-encodes it as JPEG at quality 80 and writes
     * it into the newPath directory. On any failure the original imgPath is returned unchanged, so
     * callers can use the result either way.
     */
    public static String compressImage(Context context, String imgPath, String newPath) {
        try {
            Compressor compressor = new Compressor(context)
                    .setMaxWidth(612)
                    .setMaxHeight(816)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(newPath)
                    .setQuality(80);
            File compressedImage = compressor.compressToFile(new File(imgPath));
            return compressedImage.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return imgPath;
        }
    }

    /**
     * Builds a full-screen-size frame from the video and stores it as a JPEG cover under the photo
     * folder, returning its path or null.
     */
    public static String getVideoCover(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            // createVideoThumbnail returns null for files it cannot decode; the compress call
            // below then throws, and the catch turns that into a null result.
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            File f = new File(newPhotoFilePath());
            if (f.exists()) {
                if (f.delete()) {
                    Logger.debug("getVideoCover: delete cover success!");
                }
            }
            fos = new FileOutputStream(f); // 写入封面文件
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (f.exists()) {
                return f.getPath();
            } else {
                return null;
            }
        } catch (Throwable e) {
            Logger.errorWithCause("getVideoCover: ", e);
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // 移动文件：拷贝后删除源文件
    public static void copyFile(File file, String cachePath) {
        if (file != null && cachePath != null && file.exists()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(file);
                os = new FileOutputStream(cachePath);
                // Copies in 1 KB chunks; read returns -1 at end of stream, and only the bytesRead
                // count from each chunk is written so the last partial chunk is not padded.
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteRead);
                }
                is.close();
                os.flush();
                os.close();
                file.delete();
            } catch (Exception e) {

            } finally {
                // Closing again in finally releases the streams when an exception cut the normal
                // path short; a second close after a successful close does nothing.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 清除磁盘缓存
     *
     */
    public static void clearMediaCache() {
        // Only files are removed; the three folders and any subfolders stay in place, so later
        // paths built by getMediaDir remain valid.
        deleteFilesRecursive(getPhotoDir());
        deleteFilesRecursive(getVideoDir());
        deleteFilesRecursive(getAudioDir());
    }

    /**
     * 递归删除目录下的文件
     *
     */
    public static void deleteFilesRecursive(String filePath) {
        File dirFile = new File(filePath);
        // Returns early for a missing path, a non-directory (listFiles gives null) or an empty
        // directory.
        if (!dirFile.exists() || dirFile.listFiles() == null || dirFile.listFiles().length <= 0) {
            return;
        }
        for (File item : dirFile.listFiles()) {
            if (item != null && item.exists()) {
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    // Recursion clears nested files, but the subfolder itself is left behind.
                    deleteFilesRecursive(item.getPath());
                }
            }
        }
    }

    /**
     * Resolves a per-type folder, preferring the app's external files dir and falling back to
     * internal files storage, and creates it if needed. For "mediaPhoto" with storage mounted the
     * result is the path of getExternalFilesDir("mediaPhoto"); otherwise it is getFilesDir() +
     * "/mediaPhoto".
     */
    private static String getMediaDir(String type) {
        File mediaDir;
        if (isExternalStorageMounted()) {
            // The app-specific external directory is used on every version (scoped storage does not
            // let the app create top-level public folders), and app-private storage is the fallback.
            mediaDir = AppInitializer.appContext.getExternalFilesDir(type);
            if (mediaDir == null) {
                mediaDir = new File(AppInitializer.appContext.getFilesDir().getPath() + "/" + type);
            }
        } else {
            mediaDir = new File(AppInitializer.appContext.getFilesDir().getPath() + "/" + type);
        }
        if (!mediaDir.exists()) {
            if (mediaDir.mkdirs()) {
                return mediaDir.getPath();
            }
            // When the directory cannot be created, app-private storage is used instead.
            mediaDir = new File(AppInitializer.appContext.getFilesDir().getPath() + "/" + type);
            // The result of this mkdirs call is not checked, so the internal path is returned even
            // if creating it also fails.
            mediaDir.mkdirs();
        }
        return mediaDir.getPath();
    }

    /**
     * 获取缓存大小
     *
     */
    public static long getTotalCacheSize() {
        // The total is in bytes, summed over the same three folders that clearMediaCache empties.
        long cacheSize = getFolderSize(new File(getPhotoDir())); // 照片
        cacheSize += getFolderSize(new File(getVideoDir())); // 视频
        cacheSize += getFolderSize(new File(getAudioDir())); // 音频
        return cacheSize;
    }

    /**
     * 获取指定目录的大小
     *
     */
    public static long getFolderSize(File dir) {
        // Adds file lengths recursively; a directory that cannot be listed contributes 0, and any
        // exception stops the walk and returns the size counted so far.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    // 如果下面还有文件夹递归
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取视频缩略图
     *
     */
    public static Bitmap getVideoThumbnail(int id) {
        // id is the video's media store _ID, as stored in the MediaBean by listVideos; MICRO_KIND
        // returns the smallest thumbnail kind.
        return MediaStore.Video.Thumbnails.getThumbnail(AppInitializer.appContext.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
    }

    /**
     * 获取音频路径
     *
     */
    public static String getAudioDir() {
        return getMediaDir("mediaAudio");
    }

    /**
     * 创建音频路径
     *
     */
    public static String newAudioFilePath() {
        // Names use the current time in milliseconds, e.g. 1234 gives "<audio dir>/audio1234.aac".
        return getAudioDir() + "/audio" + System.currentTimeMillis() + ".aac";
    }

    /**
     * 获取视频路径
     *
     */
    public static String getVideoDir() {
        return getMediaDir("mediaVideo");
    }

    /**
     * 创建视频路径
     *
     */
    public static String newVideoFilePath() {
        return getVideoDir() + "/video" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 获取照片路径
     *
     */
    public static String getPhotoDir() {
        return getMediaDir("mediaPhoto");
    }

    /**
     * 创建图片路径
     *
     */
    public static String newPhotoFilePath() {
        return getPhotoDir() + "/img" + System.currentTimeMillis() + ".jpg";
    }

    /***
     * 扫描系统视频
     *
      */
    public static List<MediaBean> listVideos(Context ctx) {
        // Reads every video row in the media store into a MediaBean of type 1 with its id, path,
        // size, duration and modified time.
        List<MediaBean> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            final ContentResolver mResolver = ctx.getContentResolver();
            // A null projection requests all columns, which the getColumnIndex calls below depend
            // on; the title ordering is replaced by the time sort after the loop.
            cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.MediaColumns.TITLE);
            if (cursor != null) {
                Logger.debug("media.video.count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    long modify = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                    MediaBean mediaBean = new MediaBean(id, 1, path); // 1: 视频
                    mediaBean.setSize(size);
                    mediaBean.setLenth(duration);
                    mediaBean.setTime(modify);
                    ret.add(mediaBean);
                }
            }
        } catch (Throwable e) {
            // Errors while reading are logged and whatever rows were already read are still
            // returned, and the cursor is closed in finally.
            Logger.errorWithCause("readVideo.cursor.err", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!ret.isEmpty()) {
            // Sorts newest first: for times 100 and 200 the compare gives 200 - 100 = 100 > 0 for
            // (100, 200), so the bean with time 200 comes first.
            Collections.sort(ret, new Comparator<MediaBean>() {
                @Override
                public int compare(MediaBean o1, MediaBean o2) {
                    return (int) (o2.getTime() - o1.getTime());
                }
            });
        }
        return ret;
    }

    /***
     * 扫描系统相册
     *
     */
    public static List<MediaBean> listPhotos(Context ctx) {
        // Reads JPEG and PNG images from the media store into MediaBeans of type 0 with path, size
        // and modified time, newest first.
        List<MediaBean> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver mResolver = ctx.getContentResolver();
            // Both MIME types are bound through the "?" placeholders, so the selection matches
            // rows whose type is exactly image/jpeg or image/png.
            String where =  MediaStore.MediaColumns.MIME_TYPE +"=? or " +  MediaStore.MediaColumns.MIME_TYPE +"=?";
            String[] selectionArgs = {"image/jpeg", "image/png"};
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED);
            if (cursor != null) {
                Logger.debug("media.photo.count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // Size is read as an int here, unlike the long read in listVideos.
                    int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    long modify = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    MediaBean mediaBean = new MediaBean(path, 0); // 0: 图片
                    mediaBean.setSize(size);
                    mediaBean.setTime(modify);
                    ret.add(mediaBean);
                }
            }
        } catch (Throwable e) {
            Logger.errorWithCause("readPhoto.cursor.err", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!ret.isEmpty()) {
            // Same descending time order as listVideos, so the query's ascending DATE_MODIFIED
            // order is reversed.
            Collections.sort(ret, new Comparator<MediaBean>() {
                @Override
                public int compare(MediaBean o1, MediaBean o2) {
                    return (int) (o2.getTime() - o1.getTime());
                }
            });
        }
        return ret;
    }
}

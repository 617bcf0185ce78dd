/*
 * Drives picking, photographing, recording and cropping of media for one activity, and hands the
 * resulting MediaBean list to an OnMediaSelectedListener. Each start method first runs a
 * DeviceCheckUtils check, then launches a chooser, camera or crop screen under one of the request
 * codes; the host must forward its onActivityResult here. The captureConfig field is shared state:
 * the last capture or crop launch sets it, and the result handler reads it to find the output file
 * and to tell photo from video. Large photos and videos are compressed before the listener is
 * called.
 */
package aaccab;

import video.VideoCompressor;

import app.AppUtils;
import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.activity.PublicTakeActivity;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerHelper {
    /**
     * Request codes that onActivityResult dispatches on; REQUEST_CODE_TAKE also serves the crop
     * step, so a finished crop comes back through the capture branch.
     */
    public static final int REQUEST_CODE_CHOOSE = 10101;
    public static final int REQUEST_CODE_TAKE = 10102;
    public static final int REQUEST_CODE_TAKE_PHOTO = 10103;
    public static final int REQUEST_CODE_COVER = 10104;

    public static final int REQUEST_CODE_PREVIEW = 10105;
    public static final int REQUEST_CODE_EXTRA = 10106;

    private OnMediaSelectedListener listener;
    private Activity activity;
    /**
     * Replaced by each capture or crop launch; it must be set before a TAKE or TAKE_PHOTO result
     * arrives, since those branches dereference it.
     */
    private CaptureConfig captureConfig;
    /**
     * 500 MiB, that is 524,288,000 bytes, still inside int range; each new CaptureConfig copies it
     * into its maxSize.
     */
    public static int maxFileSize = 1024 * 1024 * 500;
    /** Largest image a share may hand in: 10 MiB. */
    public static int maxImageSize = 1024 * 1024 * 10;
    /** Largest video a share may hand in; no own limit is stated, so the general file limit. */
    public static int maxVideoSize = maxFileSize;
    /**
     * 8 MiB, 8,388,608 bytes: a captured video larger than this is compressed to a new file before
     * delivery.
     */
    public static int videoCompressThreshold = 1024 * 1024 * 8;
    /**
     * 1 MiB, 1,048,576 bytes: a larger captured or cropped image is recompressed on a background
     * thread.
     */
    public static int imageCompressThreshold = 1024 * 1024;
    /**
     * 30,000 ms; CaptureConfig stores it as whole seconds, 30, in maxDuration.
     */
    public static int maxVideoDurationMillis = 1000 * 30;
    /**
     * Created lazily by getChooseOptions and then kept, so settings made once apply to every later
     * chooser launch.
     */
    private ChooseOptions chooseOptions;

    private String cameraPath;

    /**
     * The activity launches every screen; onActivityResult takes its own activity argument for the
     * UI work done after a result.
     */
    public MediaPickerHelper(Activity activity, OnMediaSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static void clearTempFiles() {
        MediaFileUtils.clearMediaCache();
    }

    /**
     * The COVER result hands the first chosen item's cover path to captureToFile, so the pick
     * always ends in a crop.
     */
    public void chooseCover() {
        if (!DeviceCheckUtils.checkStorage(activity)) return;
        ChooseActivity.startForResult(activity, REQUEST_CODE_COVER, getChooseOptions());
    }

    public void chooseImage() {
        ChooseActivity.startForResult(activity, REQUEST_CODE_CHOOSE, getChooseOptions());
    }

    /**
     * Until setMediaType or setMaxCount is called, one image and one video are allowed and both
     * kinds are enabled.
     */
    public static class ChooseOptions implements Serializable {
        private int maxImageCount = 1;
        private int maxVideoCount = 1;
        private boolean videoEnabled = true;
        private boolean imageEnabled = true;

        public int getMaxVideoCount() {
            return maxVideoCount;
        }

        public int getMaxImageCount() {
            return maxImageCount;
        }

        public boolean isVideoEnabled() {
            return videoEnabled;
        }

        public boolean isImageEnabled() {
            return imageEnabled;
        }

        /**
         * A count of zero or less also switches the kind off, so count and enabled flag agree
         * after each setter.
         */
        public ChooseOptions setMaxVideoCount(int maxVideoCount) {
            this.maxVideoCount = maxVideoCount;
            videoEnabled = maxVideoCount > 0;
            return this;
        }

        public ChooseOptions setMaxImageCount(int maxImageCount) {
            this.maxImageCount = maxImageCount;
            imageEnabled = maxImageCount > 0;
            return this;
        }

        /**
         * Kept so setMediaType and setMaxCount can reapply each other's last value; the order of
         * the two calls therefore does not matter.
         */
        private int mediaType = 0;
        private int maxCount = 1;

        /**
         * 0 picks images only, 1 videos only; the count of setMaxCount goes to that type.
         */
        public ChooseOptions setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return setMaxCount(maxCount);
        }

        /**
         * Trace: with mediaType 1 and count 9, maxVideoCount becomes 9 with video enabled, while
         * maxImageCount becomes 0 with images disabled. A mediaType other than 0 or 1 disables
         * both kinds.
         */
        public ChooseOptions setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            setMaxImageCount(mediaType == 0 ? maxCount : 0);
            return setMaxVideoCount(mediaType == 1 ? maxCount : 0);
        }
    }

    /**
     * selectAfterCapture is on, so the TAKE result path is read from the returned intent's data
     * URI rather than from the config.
     */
    public void takePicture() {
        if (!DeviceCheckUtils.checkStorageAndCamera(activity)) return;
        captureConfig = new CaptureConfig(false);
        captureConfig.setSelectAfterCapture(true);
        PublicTakeActivity.launch(activity, REQUEST_CODE_TAKE, 1);
    }


    /**
     * selectAfterCapture stays off, so the TAKE result is looked up at
     * captureConfig.getFullPath(), the directory and timestamp name this config fixes.
     */
    public void takePictureWithCallback() {
        if (!DeviceCheckUtils.checkStorageAndCamera(activity)) return;
        captureConfig = new CaptureConfig(false);
        MediaFileUtils.takePhoto(activity, REQUEST_CODE_TAKE, captureConfig);
    }

    /**
     * The video flag makes the TAKE result branch treat the file as video and compress it when
     * over the threshold.
     */
    public void recordVideo() {
        if (!DeviceCheckUtils.checkStorageCameraAndAudio(activity)) return;
        captureConfig = new CaptureConfig(true);
        captureConfig.setSelectAfterCapture(true);
        PublicTakeActivity.launch(activity, REQUEST_CODE_TAKE, 2);
    }

    public void recordVideoWithCallback() {
        if (!DeviceCheckUtils.checkStorageCameraAndAudio(activity)) return;
        captureConfig = new CaptureConfig(true);
        MediaFileUtils.takeVideo(activity, REQUEST_CODE_TAKE, captureConfig);
    }

    /**
     * The TAKE_PHOTO branch does not deliver the photo; it sends the file through captureToFile
     * for cropping first.
     */
    public void openPhotoCamera() {
        if (!DeviceCheckUtils.checkStorageAndCamera(activity)) return;
        captureConfig = new CaptureConfig(false);
        captureConfig.setSelectAfterCapture(true);
        PublicTakeActivity.launch(activity, REQUEST_CODE_TAKE_PHOTO, 1);
    }


    public void openPhotoCameraWithCallback() {
        if (!DeviceCheckUtils.checkStorageAndCamera(activity)) return;
        captureConfig = new CaptureConfig(false);
        MediaFileUtils.takePhoto(activity, REQUEST_CODE_TAKE_PHOTO, captureConfig);
    }

    public ChooseOptions getChooseOptions() {
        if (chooseOptions == null) chooseOptions = new ChooseOptions();
        return chooseOptions;
    }

    /**
     * The branches are independent if-blocks chosen by requestCode, and every one is skipped when
     * the listener is null.
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data) {
        Logger.logInfoWithLocation("mediaManager.requestCode:" + requestCode, "resultCode:" + resultCode);
        if (listener != null && requestCode == MediaPickerHelper.REQUEST_CODE_CHOOSE) {
            // The chooser result is accepted only when resultCode equals REQUEST_CODE_CHOOSE
            // itself, not RESULT_OK; the list arrives under the mediaBuilder extra.
            if (resultCode == MediaPickerHelper.REQUEST_CODE_CHOOSE) {
                if (data != null && data.hasExtra("mediaBuilder")) {
                    List<MediaBean> medias = (List<MediaBean>) data.getSerializableExtra("mediaBuilder");
                    listener.onMediaSelected(medias);
                }
            }
        }
        // No resultCode check here; a present extra with a non-empty list is enough.
        if (listener != null && requestCode == MediaPickerHelper.REQUEST_CODE_COVER) {
            if (data != null && data.hasExtra("mediaBuilder")) {
                List<MediaBean> medias = (List<MediaBean>) data.getSerializableExtra("mediaBuilder");
                if (medias != null && !medias.isEmpty()) {
                    File f = new File(medias.get(0).getCover());
                    // Only an existing cover file goes on to cropping; otherwise the result is
                    // dropped without a message.
                    if (f.exists()) {
                        captureToFile(medias.get(0).getCover());
                    }
                }
            }
        }
        if (listener != null && requestCode == MediaPickerHelper.REQUEST_CODE_TAKE_PHOTO) {
            String filepath = "";
            // Any exception while reading the URI path, such as a missing data URI, is swallowed
            // and leaves filepath empty, so the exists() check below decides whether anything
            // follows.
            if (CaptureConfig.shouldSelectAfterCapture(captureConfig)) {
                if (data != null) {
                    try {
                        filepath = data.getData().getPath();
                    } catch (Exception e) {

                    }
                }
            } else {
                filepath = (captureConfig.getFullPath());
            }

            // No resultCode check and no toast on this branch; a missing file simply ends the
            // flow.
            File f = new File(filepath);
            if (f.exists()) {
                captureToFile(filepath);
            }
        }
        if (listener != null && requestCode == MediaPickerHelper.REQUEST_CODE_TAKE) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = "";
                // After captureToFile the config is a fresh photo config with selectAfterCapture
                // off, so a cropped image is read from getFullPath().
                if (CaptureConfig.shouldSelectAfterCapture(captureConfig)) {
                    if (data != null) {
                        try {
                            filePath = data.getData().getPath();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    filePath = (captureConfig.getFullPath());
                }
                File f = new File(filePath);
                if (f.exists()) {
                    final List<MediaBean> mediaList = new ArrayList<>();
                    if (CaptureConfig.isVideoConfig(captureConfig)) {
                        if (f.length() > videoCompressThreshold) {
                            // Compression writes to a separate path from newVideoFilePath, and the
                            // delivered bean points there.
                            final String filePathNext = MediaFileUtils.newVideoFilePath();
                            final VideoCompressor.Callback callback = new VideoCompressor.Callback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    // Loading UI is shown and hidden only when the activity is a
                                    // BaseAppCompatActivity; other activities get no progress
                                    // display.
                                    if (activity instanceof BaseAppCompatActivity) {
                                        ((BaseAppCompatActivity) activity).hideLoading();
                                    }
                                    MediaBean mediaBean = new MediaBean(MediaFileUtils.getVideoCover(filePathNext), 1, filePathNext);
                                    mediaList.add(mediaBean);
                                    // The bean uses type 1 and a cover from getVideoCover, as in
                                    // the uncompressed branch; getListener reaches the helper's
                                    // listener from inside this anonymous callback.
                                    getListener(MediaPickerHelper.this).onMediaSelected(mediaList);
                                }

                                // A failed compression only hides the loading display; the
                                // listener is not called and the uncompressed file is not
                                // delivered.
                                @Override
                                public void onFail() {
                                    if (activity instanceof BaseAppCompatActivity) {
                                        ((BaseAppCompatActivity) activity).hideLoading();
                                    }
                                }

                                @Override
                                public void onProgress(float percent) {
                                    // The float percent is truncated, so 42.7 shows as 42%.
                                    if (activity instanceof BaseAppCompatActivity) {
                                        ((BaseAppCompatActivity) activity).showLoading(((int) percent) + "%");
                                    }
                                }
                            };
                            VideoCompressor.compressVideo(filePath, filePathNext, callback);
                        } else {
                            MediaBean mediaBean = new MediaBean(MediaFileUtils.getVideoCover(filePath), 1, filePath);
                            mediaList.add(mediaBean);
                            listener.onMediaSelected(mediaList);
                        }
                    } else {
                        // The test is strictly greater, so an image of exactly 1,048,576 bytes is
                        // delivered as is; images use bean type 0 either way.
                        if (f.length() > imageCompressThreshold) {
                            final String imagePath = filePath;
                            // compressImage runs off the UI thread into getPhotoDir(); the
                            // listener is then called back on the UI thread through runOnUiThread.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        final String filePath2 = MediaFileUtils.compressImage(activity, imagePath, MediaFileUtils.getPhotoDir());
                                        Logger.logInfoWithLocation("compress.photo.filePath:", filePath2);
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                MediaBean mediaBean = new MediaBean(filePath2, 0);
                                                mediaList.add(mediaBean);
                                                listener.onMediaSelected(mediaList);
                                            }
                                        });
                                    } catch (Throwable t) {
                                        // On any failure the error is logged, a toast is shown and
                                        // the listener is not called.
                                        Logger.logErrorWithCause("compress.photo.err:", t);
                                        AppUtils.showToastOnUiThread(activity, "读取出错");
                                    }
                                }
                            }).start();
                        } else {
                            MediaBean mediaBean = new MediaBean(filePath, 0);
                            mediaList.add(mediaBean);
                            listener.onMediaSelected(mediaList);
                        }
                    }
                } else {
                    // A missing file shows the same toast as a non-OK result code.
                    Logger.logInfoWithLocation("filePath:" + filePath);
                    AppUtils.showToastOnUiThread(activity, "取消");
                }
            } else {
                AppUtils.showToastOnUiThread(activity, "取消");
            }
        }
    }


    public static OnMediaSelectedListener getListener(MediaPickerHelper helper) {
        return helper.listener;
    }

    /**
     * Replaces captureConfig with a new photo config before cropping, so any video config from an
     * earlier capture is gone and the crop result under REQUEST_CODE_TAKE is handled as an image
     * read from this config's full path.
     */
    public void captureToFile(String path) {
        if (!DeviceCheckUtils.checkStorage(activity)) return;
        captureConfig = new CaptureConfig(false);
        Uri srcUri = Uri.fromFile(new File(path));
        MediaFileUtils.cropPhoto(MediaPickerHelper.this.activity, REQUEST_CODE_TAKE, srcUri, captureConfig);
    }

    /**
     * Directory and file name are resolved lazily and then cached, so every getFullPath call on
     * one instance returns the same path.
     */
    public static class CaptureConfig {
        /**
         * Copied from the static limits at construction; later changes to maxFileSize do not reach
         * an existing config.
         */
        private int maxSize = maxFileSize;
        private String filePath;
        private String fileName;
        private int maxDuration = maxVideoDurationMillis / 1000;
        private boolean selectAfterCapture = false;
        private boolean video;

        public CaptureConfig(boolean video) {
            this.video = video;
        }

        public static boolean shouldSelectAfterCapture(CaptureConfig captureConfig) {
            return captureConfig.selectAfterCapture;

        }

        public static boolean isVideoConfig(CaptureConfig captureConfig) {
            return captureConfig.video;
        }

        public String getFullPath() {
            return this.getDirectory() + "/" + this.getFileName();
        }

        /**
         * With no directory set, picks getVideoDir or getPhotoDir by the video flag and stores the
         * result for later calls.
         */
        public String getDirectory() {
            if (TextUtils.isEmpty(filePath)) {
                filePath = video ? MediaFileUtils.getVideoDir() : MediaFileUtils.getPhotoDir();
            }
            return filePath;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public boolean isVideo() {
            return video;
        }

        public int getMaxDuration() {
            return maxDuration;
        }

        public String getFileName() {
            if (TextUtils.isEmpty(fileName)) {
                // Millisecond timestamp plus .mp4 for video or .jpg for photos, for example
                // <millis>.jpg; fixed after the first call.
                fileName = System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
            }
            return fileName;
        }

        public boolean isSelectAfterCapture() {
            return selectAfterCapture;
        }

        public void setSelectAfterCapture(boolean selectAfterCapture) {
            this.selectAfterCapture = selectAfterCapture;
        }
    }

    public interface OnMediaSelectedListener {
        void onMediaSelected(List<MediaBean> mediaBeanList);
    }


}

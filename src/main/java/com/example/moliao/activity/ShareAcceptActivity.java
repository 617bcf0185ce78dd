package com.example.moliao.activity;

import app.session.LoginPresenter;

import app.dialog.SureEditDialog;

import app.AppUtils;

import app.log.Logger;
import app.log.DeviceUtils;

import app.permission.PermissionHelper;

import app.chat.ChatManager;

import aaccab.MediaPickerHelper;

import aaccab.MediaFileUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;

public class ShareAcceptActivity extends BaseAppCompatActivity {

    /**
     * Choice dialog shown after the media passed every check; it is built once and reused, and its
     * confirm listener is rebound on each call.
     */
    private SureEditDialog shareDialog;
    /**
     * Dialog shown when storage permission is missing; confirming it re-parses the intent in
     * direct-release mode.
     */
    private SureEditDialog shareDialogFromPermission;
    /**
     * When true, processMediaBeans publishes immediately instead of asking; it is set by the
     * permission result or by the permission dialog's confirm button and is never cleared in this
     * class.
     */
    private boolean directRelease = false;

    /**
     * These static helpers return getActivity() or reach private state so the anonymous listeners
     * below can use them.
     */
    public static Activity getHostActivityForPick(ShareAcceptActivity arg0) {
        return arg0.getActivity();
    }

    /**
     * Shared rejection path: it logs, toasts the "pure image or pure video" message and closes the
     * activity, so each caller returns right after it.
     */
    private void showUnsupportedFormatAndFinish() {
        Logger.log("格式暂不支持，请选择纯图片或纯视频");
        AppUtils.showToast("格式暂不支持，请选择纯图片或纯视频");
        finish();
    }

    /**
     * Returns the value it stored, so a caller may use it inline.
     */
    public static boolean setDirectRelease(ShareAcceptActivity arg0, boolean arg1) {
        arg0.directRelease = arg1;
        return arg1;
    }

    public static void parseIntentForActivity(ShareAcceptActivity arg0) {
        arg0.parseShareIntent();
    }

    private void processMediaBeans(MediaBean... mediaBeans) {
        // The login check comes first, so a logged-out user is sent to login even when the shared
        // data is invalid.
        if (!LoginPresenter.isLoggedIn()) {
            AppUtils.showToast("未登录，请先登录！");
            ChatManager.logoutToLogin(getActivity());
            return;
        }
        // A call with no arguments or a null array counts as an unsupported share.
        if (mediaBeans == null || mediaBeans.length <1) {
            showUnsupportedFormatAndFinish();
            return;
        }
        // Without storage permission nothing is resolved yet; the picker dialog asks for it and
        // re-parses the intent once granted.
        // From Android 13 on WRITE_EXTERNAL_STORAGE is never granted; the shared content:// URIs
        // come with a read grant, so no storage permission is needed there.
        if (Build.VERSION.SDK_INT < 33 && !PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSharePicker();
            return;
        }

        //判断图片视频大小
        for (int i = 0; i < mediaBeans.length; i++) {
            // Null entries can come from the multi-share loops in parseShareIntent, which skip
            // null URIs and leave their slots empty.
            if (mediaBeans[i] == null) continue;
            // One failing item stops the whole share, because every failure below finishes the
            // activity and returns; earlier beans may already have had their paths rewritten.
            File file = null;

            if (mediaBeans[i].isPicture()) {
                // 图片
                String cover = mediaBeans[i].getCover();
                if (!TextUtils.isEmpty(cover)) {
                    if (cover.contains("content://")) {
                        file = DeviceUtils.uriToFile(getActivity(), cover);
                        if (file != null) {
                            mediaBeans[i].setCover(file.getPath());
                        }
                    } else {
                        file = new File(cover);
                    }
                }
                Logger.log("file.is:" + file);
                // file is still null when the cover was empty or uriToFile returned null; both
                // cases end in rejection here.
                if (file == null || !file.exists()) {
                    showUnsupportedFormatAndFinish();
                    return;
                }
                // Sizes are compared in bytes, and the toast shows the limit in whole megabytes by
                // integer division, so a limit of 20971520 bytes reads as 20 and one of 15728639
                // reads as 14.
                if (file.length() > MediaPickerHelper.maxImageSize) {
                    AppUtils.showToast("分享文件过大，单个图片不超过" + MediaPickerHelper.maxImageSize/1024/1024 + "M");
                    Logger.log("分享文件过大");
                    finish();
                    return;
                }
            } else if (mediaBeans[i].isVideo()) {
                // 视频
                String videoPath = mediaBeans[i].getVideoPath();
                if (!TextUtils.isEmpty(videoPath)) {
                    // Same resolution as for pictures, applied to the video path.
                    if (videoPath.contains("content://")) {
                        file = DeviceUtils.uriToFile(getActivity(), videoPath);
                        if (file != null) {
                            mediaBeans[i].setVideoPath(file.getPath());
                        }
                    } else {
                        file = new File(videoPath);
                    }
                }
                Logger.log("file.is:" + file);
                if (file == null || !file.exists()) {
                    showUnsupportedFormatAndFinish();
                    return;
                }
                if (file.length() > MediaPickerHelper.maxVideoSize) {
                    AppUtils.showToast("分享文件过大，单个视频不超过" + MediaPickerHelper.maxVideoSize/1024/1024 + "M");
                    Logger.log("分享文件过大");
                    finish();
                    return;
                }

                // 确保有封面，自行找缩略图
                String s = MediaFileUtils.getVideoCover(file.getPath());
                // A video is rejected unless MediaFileUtils.getVideoCover returns a non-empty path
                // to a file that exists; that path becomes the bean's cover below.
                if (TextUtils.isEmpty(s) || !new File(s).exists()) {
                    showUnsupportedFormatAndFinish();
                    return;
                }
                Logger.log("videoPath:" + file.getPath());
                Logger.log("cover:" + s);

                // Writes back the resolved video path and the thumbnail path, so
                // ReleaseNewsActivity receives local file paths for both.
                mediaBeans[i].setVideoPath(file.getPath());
                mediaBeans[i].setCover(s);

            }
        }

        // In direct-release mode the share goes straight to ReleaseNewsActivity without the choice
        // dialog.
        if (directRelease) { // 有自动发帖需求
            ReleaseNewsActivity.shareMedia(getActivity(), mediaBeans);
            finish();
            return;
        }

        // The cancel button is set only when the dialog is first built; cancelling finishes the
        // activity.
        if (shareDialog == null) {
            shareDialog = new SureEditDialog(getActivity())
                    .setTitleText("选择分享")
                    .setMessageText("选择分享到...")
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }

        // Rebound on every call so the listener captures the current mediaBeans; the click
        // publishes only if the storage permission is present or the device runs Android 13 or
        // later.
        shareDialog.setSureButton("分享到动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 33 || PermissionHelper.checkPermission(getPermissionHostActivity(ShareAcceptActivity.this), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ReleaseNewsActivity.shareMedia(getReleaseHostActivity(ShareAcceptActivity.this), mediaBeans);
                    finish();
                }
            }
        });
        shareDialog.show();
    }

    public static Activity getReleaseHostActivity(ShareAcceptActivity arg0) {
        return arg0.getActivity();
    }

    private void parseShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (TextUtils.isEmpty(action)
                || TextUtils.isEmpty(type)
                || type == null || !(type.contains("image/") || type.contains("video/"))) {
            showUnsupportedFormatAndFinish();
            return;
        }

        // ACTION_SEND carries one URI in EXTRA_STREAM; an image becomes the first constructor
        // argument together with 0, and a video becomes the third argument with an empty first
        // argument and 1.
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            Logger.log("url:" + (uri != null? uri.toString() : "null"), "type:" + type);

            // A null URI skips both branches and reaches the rejection at the end of the method.
            if (uri != null && type.contains("image/")) {
                // 当仅选择一张图片时，走下边
                MediaBean mediaBean = new MediaBean(uri.toString(), 0);
                processMediaBeans(mediaBean);
                return;
            } else if (uri != null && type.contains("video/")) {
                // 当仅选择一个视频时
                MediaBean mediaBean = new MediaBean("", 1, uri.toString());
                processMediaBeans(mediaBean);
                return;
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // ACTION_SEND_MULTIPLE carries a URI list; the array keeps one slot per list entry so
            // the indices match, and a null or empty list is rejected.
            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            Logger.log("url.list:" + (uriList != null? uriList.size() : "null"), "type:" + type);

            if (uriList != null && !uriList.isEmpty()) {
                // The MIME type decides for the whole list: an image/ type builds every bean as an
                // image, so one list is never split between images and videos.
                if (type.contains("image/")) {
                    // 当选择多张图片时，走下边
                    MediaBean[] mediaBeanArray = new MediaBean[uriList.size()];
                    for (int i = 0; i < uriList.size(); i++) {
                        if (uriList.get(i) == null) continue;
                        MediaBean mediaBean = new MediaBean(uriList.get(i).toString(), 0);
                        mediaBeanArray[i] = mediaBean;
                    }
                    processMediaBeans(mediaBeanArray);
                    return;
                } else if (type.contains("video/")) {
                    // 当选择多个视频时
                    MediaBean[] mediaBeanArray = new MediaBean[uriList.size()];
                    for (int i = 0; i < uriList.size(); i++) {
                        if (uriList.get(i) == null) continue;
                        MediaBean mediaBean = new MediaBean("", 1, uriList.get(i).toString());
                        mediaBeanArray[i] = mediaBean;
                    }
                    processMediaBeans(mediaBeanArray);
                    return;
                }
            }
        }

        // Reached for any action other than the two sends, or when the stream extra is missing or
        // does not match the type.
        showUnsupportedFormatAndFinish();
    }

    public static Activity getPermissionHostActivity(ShareAcceptActivity arg0) {
        return arg0.getActivity();
    }

    /**
     * Opens this activity by explicit class with an otherwise empty intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ShareAcceptActivity.class);
        activity.startActivity(intent);
    }

    private void showSharePicker() {
        // Built once; its cancel button finishes the activity.
        if (shareDialogFromPermission == null) {
            // 走权限这边的应该是权限申请失败后让用户选择
            shareDialogFromPermission = new SureEditDialog(getActivity())
                    .setTitleText("选择分享")
                    .setMessageText("选择分享到...")
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
        // Confirming proceeds only when the permission is now held or the device runs Android 13
        // or later; it then turns on directRelease and re-runs parseShareIntent, which ends in
        // ReleaseNewsActivity if every item passes.
        shareDialogFromPermission.setSureButton("分享到动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 33 || PermissionHelper.checkPermission(getHostActivityForPick(ShareAcceptActivity.this), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ShareAcceptActivity.setDirectRelease(ShareAcceptActivity.this, true);
                    ShareAcceptActivity.parseIntentForActivity(ShareAcceptActivity.this);
                }
            }
        });
        shareDialogFromPermission.show();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText( getString(R.string.app_name));
        // The intent is parsed right after the title and status bar are set, so the activity goes
        // on to show a dialog or finishes.
        setStatusBar(true, R.color.transparent_base);

        // 解析跳转数据
        parseShareIntent();
    }

    @Override
    public void handleMessage(String result) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the helper reports the request as granted, the intent is parsed again in
        // direct-release mode and published without the choice dialog; otherwise the permission
        // dialog is shown again so the user can retry or cancel.
        if (PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false)) {
            // 已授权，直接发帖
            directRelease = true;
            parseShareIntent();
        } else {
            showSharePicker();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }
}

/*
 * Shows the device's images and videos in a four-column grid and lets the user pick several of one
 * type, then returns them to the calling activity. Options arrive as a serializable extra and
 * decide which types are listed, the title, and how many of each may be picked. Tapping an item's
 * select area toggles it, and the order of selectedMedia gives the number shown on each badge.
 * Confirming first sets video covers, then compresses files above the size thresholds one by one,
 * replacing their paths. It finishes with result code 10101 and the list under the same key. A
 * failed compression shows a toast and returns nothing.
 */
package com.vd.mediaz.activity;

import app.AppUtils;
import app.log.DeviceUtils;
import app.log.Logger;

import app.permission.PermissionHelper;

import video.VideoCompressor;

import aaccab.DeviceCheckUtils;
import aaccab.MediaFileUtils;
import aaccab.MediaPickerHelper;

import ui.dialog.AlertDialogBuilder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.mediaz.R;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册图片或视频
 */
public class ChooseActivity extends BaseAppCompatActivity {

    /**
     * Used both for the incoming options extra and for the outgoing result list.
     */
    public static final String MEDIA_BUILDER_KEY = "mediaBuilder";
    private MediaPickerHelper.ChooseOptions mediaBuilder;
    private RecyclerViewz<MediaBean> recyclerView;

    //媒体文件
    private List<MediaBean> allMedia = new ArrayList<>();
    /**
     * Holds the picked items in pick order. Each item's isSelect flag is kept in step with
     * membership here by the select click handler.
     */
    private List<MediaBean> selectedMedia = new ArrayList<>();

    /**
     * These static helpers give outside callers access to private members and the activity
     * instance. The grid's click handlers use the getActivityFor... variants.
     */
    public static void compressVideos(ChooseActivity activity, int index) {
        activity.compressVideoAt(index);
    }

    public static Activity getActivityForTransition(ChooseActivity activity) {
        return activity.getActivity();
    }

    public static Activity getActivityForGlide(ChooseActivity activity) {
        return activity.getActivity();
    }

    public static MediaPickerHelper.ChooseOptions getMediaBuilder(ChooseActivity activity) {
        return activity.mediaBuilder;
    }

    public static RecyclerViewz getRecyclerView(ChooseActivity activity) {
        return activity.recyclerView;
    }

    public static List getSelectedMedia(ChooseActivity activity) {
        return activity.selectedMedia;
    }

    public static void handleSelection(ChooseActivity activity) {
        activity.processSelection();
    }

    public static void compressImages(ChooseActivity activity, int index) {
        activity.compressImageAt(index);
    }

    public static Activity getActivityForPreview(ChooseActivity activity) {
        return activity.getActivity();
    }

    public static Activity getActivityForVideo(ChooseActivity activity) {
        return activity.getActivity();
    }

    /**
     * The caller gets the picks back in onActivityResult with result code 10101.
     */
    public static void startForResult(Activity context, int requestCode, MediaPickerHelper.ChooseOptions mediaBuilder) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseActivity.class);
        intent.putExtra(MEDIA_BUILDER_KEY, mediaBuilder);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without options nothing here can work, so the screen closes at once.
        mediaBuilder = (MediaPickerHelper.ChooseOptions) getIntent().getSerializableExtra(MEDIA_BUILDER_KEY);
        if (mediaBuilder == null) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        setStatusBar(true, R.color.transparent_base);
        // The title grows with each enabled type, for example "选择图片视频" when both are on.
        String title = "选择";
        if (mediaBuilder.isImageEnabled()) {
            title += "图片";
        }
        if (mediaBuilder.isVideoEnabled()) {
            title += "视频";
        }
        setTitleText(title);
        recyclerView = (RecyclerViewz) findViewById(R.id.recyclerViewz);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        setTitleBarBackground(R.color.blue_base);
        setRightText("选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSelection();
            }
        });

        // 设备检查
        if (!DeviceCheckUtils.checkStorage(getActivity())) {
            // If storage is not available, nothing is loaded here; onRequestPermissionsResult
            // calls loadMedia once PermissionHelper reports success.
            return;
        }

        loadMedia();
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_activity_refresh_recyclerviewz;
    }

    @Override
    public void handleMessage(String tip) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any successful permission result reloads the grid, which rebuilds the adapter and the
        // media list.
        if (PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false)) {
            loadMedia();
        }
    }

    private void showExitConfirm() {
        // With nothing picked, leaving is immediate; otherwise a dialog asks before the picks are
        // dropped.
        if (selectedMedia.isEmpty()) {
            finish();
        } else {
            new AlertDialogBuilder(getActivity())
                    .initView()
                    .setTitle("提示")
                    .setMessage("确定要放弃你的选择吗？")
                    .setPositiveButton("确认退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("点错了", null)
                    .show();
        }
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        if (view.getId() == R.id.nav_left_region) {
            showExitConfirm();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it follows the same confirmation path as the title bar's
        // left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理选择
     */
    private void processSelection() {
        // Reached from the right title button; nothing is returned until at least one item is
        // picked.
        if (selectedMedia.isEmpty()) {
            AppUtils.showToast("你还没有选择哦！");
            return;
        }

        boolean isCompress = false;
        for (MediaBean bean : selectedMedia) {

            //获取视频封面
            if (bean.getType() == 1 && bean.getIdCover() != 0) {
                // Only videos with a thumbnail id get a cover, taken from the video file path.
                bean.setCover(MediaFileUtils.getVideoCover(bean.getVideoPath()));
            }

            // One oversized item of either type is enough to send the whole selection through
            // compression; smaller items are skipped there.
            if (bean.getType() == 1 && bean.getSize() > MediaPickerHelper.videoCompressThreshold) {
                isCompress = true;
            }
            if (bean.getType() == 0 && bean.getSize() > MediaPickerHelper.imageCompressThreshold) {
                isCompress = true;
            }
        }

        // Selection never mixes types, because the select handler blocks it, so the first item's
        // type decides which chain runs.
        if (!isCompress) {
            //无需压缩，直接返回
            returnResult();
        } else if (selectedMedia.get(0).getType() == 1) {
            //视频
            showLoading("读取视频中...");
            // Video compression starts on this thread and moves forward through VideoCompressor
            // callbacks.
            compressVideoAt(0);
        } else if (selectedMedia.get(0).getType() == 0) {
            //图片
            showLoading("读取图片中...");
            // Image compression calls MediaFileUtils.compressImage directly and waits for its
            // returned path, so the chain runs on a new worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressImageAt(0);
                }
            }).start();
        }
    }

    private void compressImageAt(final int index) {
        // Walks the selection recursively, one index per call, and returns the result once the
        // index passes the end.
        if (index < selectedMedia.size()) {

            // Small images keep their original cover path and the chain moves on.
            if (selectedMedia.get(index).getSize() <= MediaPickerHelper.imageCompressThreshold) {
                //无需压缩，接着处理下一张
                compressImageAt(index + 1);
                Logger.debug("no yasuo:" + selectedMedia.get(index).getCover());
                return;
            }

            //开始压缩，如果失败了，就提示选择另一张
            try {
                // Each index gets its own directory under the photo dir, named by its position,
                // for example ".../2" for the third item.
                File myFile = new File(MediaFileUtils.getPhotoDir() + "/" + index);
                if (!myFile.exists()) {
                    myFile.mkdirs();
                }

                String compressPath = MediaFileUtils.compressImage(getActivity(),
                        selectedMedia.get(index).getCover(),
                        myFile.getPath());

                // The compressed file path replaces the original, so the result carries the
                // compressed image.
                selectedMedia.get(index).setCover(compressPath);

                compressImageAt(index + 1);
            } catch (Throwable e) {
                // Any failure ends the chain: earlier images stay compressed, no result is set,
                // and the screen stays open so the user can change the pick.
                hideLoading();
                Logger.error("压缩图片失败");
                AppUtils.showToast("读取图片" + index + "失败了！换个选择试试？");
            }
        } else {
            returnResult();
        }
    }

    private void compressVideoAt(final int index) {

        // Same recursion as for images, but the next index is only started from onSuccess, so
        // videos are compressed one at a time.
        if (index < selectedMedia.size()) {
            //压缩选中的视频

            if (selectedMedia.get(index).getSize() <= MediaPickerHelper.videoCompressThreshold) {
                //无需压缩，接着压缩下一个
                compressVideoAt(index + 1);
                return;
            }

            // A new output file per video, so earlier outputs are kept.
            final String outputPath = MediaFileUtils.newVideoFilePath();
            VideoCompressor.compressVideo(selectedMedia.get(index).getVideoPath(), outputPath,
                    new VideoCompressor.Callback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            // Loading is hidden between videos; the next video's first onProgress
                            // shows it again.
                            hideLoading();

                            //替换为压缩后的路径
                            selectedMedia.get(index).setVideoPath(outputPath);

                            //开始压缩下一个
                            compressVideoAt(index + 1);
                        }

                        @Override
                        public void onFail() {
                            // On failure the chain stops, no result is returned and the user stays
                            // on the picker.
                            hideLoading();

                            Logger.error("压缩视频失败");
                            AppUtils.showToast("读取视频失败了！换个选择试试？");
                        }

                        @Override
                        public void onProgress(float percent) {
                            // The finished items count in full. For example, 50% on the second
                            // of 4 items shows (100+50)/4 = 37%.
                            showLoading((int) ((index * 100 + percent) / selectedMedia.size()) + "%");
                        }
                    });
        } else {
            //全压缩完了
            returnResult();
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // An empty list sets no result and leaves the screen open.
        if (!selectedMedia.isEmpty()) {
            // The list is created as an ArrayList, which is serializable, so the cast holds.
            intent.putExtra(MEDIA_BUILDER_KEY, (Serializable) selectedMedia);

            setResult(10101, intent);
            finish();
        }
    }

    private void loadMedia() {
        // Item views are bound in onItemClick, which sets the badge, thumbnail and both click
        // handlers for each media item.
        recyclerView.setupAdapter(R.layout.md_item_media_list,
                new GridLayoutManager(getActivity(), 4), new RecyclerViewz.ItemListener<MediaBean>() {
                    @Override
                    public void onItemClick(final View itemView, final MediaBean media, final int position) {

                        final ImageView imgPortrait = (ImageView) itemView.findViewById(R.id.imgPortrait);
                        final ImageView imgPause = (ImageView) itemView.findViewById(R.id.imgPause);
                        View layoutSelect = itemView.findViewById(R.id.layoutSelect);
                        final TextView tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);

                        // Rebinding restores the selected state and the 1-based pick number, for
                        // example the third picked item shows "3".
                        tvSelect.setSelected(media.isSelect);
                        imgPause.setVisibility(media.getType() == 1 ? View.VISIBLE : View.GONE);
                        if (selectedMedia.contains(media)) {
                            tvSelect.setText(selectedMedia.indexOf(media) + 1 + "");
                        } else {
                            tvSelect.setText(null);
                        }

                        //设置图片
                        if (media.isPicture() && media.getCover() != null) {
                            AppUtils.loadPlaceholderImage(getActivityForGlide(ChooseActivity.this), imgPortrait,
                                    media.getCover(), R.drawable.glide_err_retange);
                        } else if (media.isVideo() && media.getIdCover() != 0) {
                            // Video thumbnails come from the media id; pictures load from their
                            // cover path with a fallback image.
                            Bitmap bitmap = MediaFileUtils.getVideoThumbnail(media.getIdCover());
                            imgPortrait.setImageBitmap(bitmap);
                        }

                        layoutSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run only when selecting, in this order: mixed types,
                                // disabled type, image limit, video limit, then long large video.
                                // Deselecting always goes through.
                                if (!media.isSelect) {
                                    //选中

                                    //是否同时选择了视频和照片
                                    if (!selectedMedia.isEmpty() && selectedMedia.get(0).getType() != media.getType()) {
                                        AppUtils.showToast("不能同时选择两种类型哦");
                                        return;
                                    }

                                    //是否能够选择照片
                                    if (!mediaBuilder.isImageEnabled() && media.getType() == 0) {
                                        AppUtils.showToast("只能选择视频");
                                        return;
                                    }

                                    //是否能够选择视频
                                    if (!mediaBuilder.isVideoEnabled() && media.getType() == 1) {
                                        AppUtils.showToast("只能选择图片");
                                        return;
                                    }

                                    //是否超过可选择照片
                                    if (mediaBuilder.isImageEnabled()
                                            && media.getType() == 0
                                            && selectedMedia.size() >= mediaBuilder.getMaxImageCount()) {
                                        AppUtils.showToast("选择图片不能大于" + mediaBuilder.getMaxImageCount());
                                        return;
                                    }

                                    //是否超过可选择视频
                                    if (mediaBuilder.isVideoEnabled()) {
                                        // Because types cannot mix, selectedMedia.size() here
                                        // counts only videos, just as it counts only images in the
                                        // image check above.
                                        if (media.getType() == 1
                                                && selectedMedia.size() >= mediaBuilder.getMaxVideoCount()) {
                                            AppUtils.showToast("选择视频不能大于" + mediaBuilder.getMaxVideoCount());
                                            return;
                                        }
                                        // A video is refused only if it is both over the
                                        // compression size and longer than the allowed duration,
                                        // so long but small videos are accepted.
                                        if (media.getType() == 1
                                                && media.getSize() > MediaPickerHelper.videoCompressThreshold
                                                && media.getLenth() > MediaPickerHelper.maxVideoDurationMillis) {
                                            AppUtils.showToast("暂不支持超过"
                                                    + MediaPickerHelper.maxVideoDurationMillis / 1000
                                                    + "秒的视频");
                                            return;
                                        }
                                    }
                                }

                                media.isSelect = !media.isSelect;
                                tvSelect.setSelected(media.isSelect);

                                if (media.isSelect) {
                                    selectedMedia.add(media);
                                    // A new pick is appended, so its number equals the new list
                                    // size.
                                    tvSelect.setText(selectedMedia.indexOf(media) + 1 + "");
                                } else {
                                    selectedMedia.remove(media);
                                    tvSelect.setText(null);
                                    // After a removal the remaining picks shift down one place, so
                                    // each is rebound to show its new number. If A, B and C were
                                    // picked and A is removed, B and C then show 1 and 2.
                                    for (int i = 0; i < selectedMedia.size(); i++) {
                                        recyclerView.notifyItemChanged(recyclerView.getDataList().indexOf(selectedMedia.get(i)));
                                    }
                                }
                            }
                        });

                        imgPortrait.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores rapid repeat taps so a preview is not opened twice.
                                if (DeviceUtils.isFastClick()) {
                                    return;
                                }
                                if (media.getType() == 0) {
                                    // The shared-element name lets the preview screen animate from
                                    // this thumbnail.
                                    Pair<View, String> pair0 = new Pair<View, String>(imgPortrait, "imgPortrait0");
                                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivityForTransition(ChooseActivity.this),
                                            pair0).toBundle();
                                    PublicPageImageActivity.start(getActivityForPreview(ChooseActivity.this), media.getCover(), bundle);
                                } else {
                                    PublicVideoActivity.launch(getActivityForVideo(ChooseActivity.this), media.getVideoPath(), "");
                                }
                            }
                        });
                    }

                });

        // Cleared first because loadMedia can run again after a permission result; videos are
        // listed before photos.
        allMedia.clear();

        if (mediaBuilder.isVideoEnabled()) {
            allMedia.addAll(MediaFileUtils.listVideos(getActivity()));
        }
        if (mediaBuilder.isImageEnabled()) {
            allMedia.addAll(MediaFileUtils.listPhotos(getActivity()));
        }

        recyclerView.setNoDataTextColor(R.color.blue_base);
        recyclerView.setNoDataView("暂无内容");
        // All items go in as page 1, and the no-data view shows when both lists are empty.
        recyclerView.addPageData(1, allMedia);
    }
}

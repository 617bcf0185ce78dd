/*
 * Shows recommended videos in a vertical ViewPager2, one per page, and plays the video of the
 * selected page. initViews reads the target id and calls loadVideos. Each response sets the next
 * target id and is appended by updateList, which creates SlipeVideoAdapter on first use. On page
 * selection the video view is placed into that page and prepareVideo starts the scheduleCheck
 * polling loop, which waits for the download before playing. The loading, paused and checkStopped
 * flags coordinate that loop with pause and resume.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.util.VideoCache;
import app.util.VideoDownloader;

import app.adapter2.RefreshAdapter;

import app.log.Logger;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SlipeVideoEntity;
import com.vd.baselibrary.widget.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSlipeActivity extends BaseVideoActivity {
    /**
     * Id sent with each recommendation request; after each response it is replaced by the last
     * item's user ids.
     */
    private String targetId;
    private List<SlipeVideoEntity.DataBean> dataList = new ArrayList<>();
    private RefreshAdapter<SlipeVideoEntity.DataBean> adapter;
    private ViewPager2 viewPager;
    private View currentView;
    /**
     * Page views keyed by list position, filled by the adapter during binding.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    private final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            Logger.d("convert." + position + ":view:" + viewPager.findViewWithTag(position));
            // A page with no tagged view yet is skipped, so no video is prepared for it.
            View childView = viewPager.findViewWithTag(position);
            if (childView != null) {
                ImageView imgCover = childView.findViewById(R.id.imgCover);
                ViewGroup layoutVideo = childView.findViewById(R.id.layoutVideo);
                MyVideoView videoView = initVideoView(imgCover);
                if (currentView != null) {
                    ViewGroup viewGroup = (ViewGroup) currentView.findViewById(R.id.layoutVideo);
                    if (viewGroup.getChildAt(0) != null && viewGroup.getChildAt(0) instanceof MyVideoView) {
                        viewGroup.removeView(videoView);
                    }
                }
                layoutVideo.addView(videoView, 0);
                prepareVideo(dataList.get(position).getVideo());
                // Set after prepareVideo so the first call can start the check loop. Later page
                // changes only swap videoPath while a check is pending.
                loading=true;
                currentView = childView;
                // More videos load on the third-to-last and the last page; with 10 items, that is
                // at positions 7 and 9.
                if (position == viewPager.getAdapter().getItemCount() - 3 || position == viewPager.getAdapter().getItemCount() - 1) {
                    Logger.d("view.is:" + (childView == null) + ",position:" + position);
                    loadMore();
                }
            }
        }
    };
    /**
     * True while a scheduleCheck loop is pending; prepareVideo starts a new loop only when it is
     * false.
     */
    private boolean loading = false;
    /**
     * URL the polling loop checks; it is read on each tick, so a page change during polling
     * redirects the pending loop.
     */
    private String videoPath = "";
    /**
     * Delay before the next check: 10 ms for the first check, then 200 ms while the download is
     * still in progress.
     */
    private int retryDelay = 10;

    private void scheduleCheck() {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops polling while paused or finishing and clears loading. The next prepareVideo
                // call or onResume can then restart the loop.
                if (isFinishing() || paused) {
                    loading= false;
                    checkStopped = true;
                    return;
                }
                //检查视频的下载状态
                String path = VideoDownloader.getVideoPath(videoPath);
                // The path lookup has three outcomes: still downloading, so poll again after 200
                // ms; failed, so pause and show an error; or a playable path.
                if (path.contains("process:")) {
                    retryDelay = 200;
                    scheduleCheck();
                } else if (path.contains("false")) {
                    pauseVideo();
                    AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                    loading= false;
                } else {
                    loading= false;
                    playVideo(path);
                }
            }
        }, retryDelay);
    }

    private boolean paused = false;
    /**
     * Set when a loop stops because of pause or finishing, so that onResume knows to restart it.
     */
    private boolean checkStopped = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Restarts polling for the current videoPath with the short first delay. loading is set
        // first so a prepareVideo call during this loop does not start a second one.
        if (checkStopped) {
            checkStopped = false;
            if (!loading) {
                retryDelay = 10;
                loading = true;
                scheduleCheck();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_slipe;
    }

    @Override
    public void handleMessage(String message) {

    }

    private void prepareVideo(String videoPath) {
        this.videoPath = videoPath;
        // Pausing first stops the previous page's video while the new one is being checked.
        pauseVideo();
        if (!loading) {
            retryDelay = 10;
            scheduleCheck();
        }
    }

    public static void start(Activity activity, String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoSlipeActivity.class);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without a target id there is nothing to request, so the activity shows a parameter error
        // and closes.
        targetId = getIntent().getStringExtra("targetId");
        if (TextUtils.isEmpty(targetId)) {
            AppUtils.showParamErrorToast();
            finish();
        } else {
            setStatusBar(true, R.color.transparent_base);
            viewPager = findViewById(R.id.viewPager2);
            viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            // Keeps two pages on each side of the current page attached.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(0, false);
            viewPager.registerOnPageChangeCallback(this.pageListener);
            loadVideos();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    // ==========================================================以上为视频播放、切页功能
    private boolean likeRequesting = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Trims the video cache when the screen is destroyed.
        VideoCache.trimVideoCache();
    }

    private void loadVideos() {
        ApiClient.request(ApiClient.getService().getRecommendVideos(targetId),
                new ApiClient.ApiCallback<SlipeVideoEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull SlipeVideoEntity entity) {
                        if (entity.getData() != null && !entity.getData().isEmpty()) {
                            // The last item's user ids become the targetId for the next loadVideos
                            // call; empty ids keep the old value.
                            String userIds = entity.getData().get(entity.getData().size() - 1).getUserIds();
                            if (!TextUtils.isEmpty(userIds)) {
                                targetId = userIds;
                            }
                        }
                        // Above 20 items the list is cleared, so updateList sees startinsert 0 and
                        // calls notifyDataSetChanged with only the new batch. With 10 to 20 items,
                        // the first item of the new batch is dropped before it is appended.
                        if (dataList.size() > 20) {
                            Logger.d("data.size：" + dataList.size(), "clear.cache");
                            dataList.clear();
                        } else if (dataList.size() >= 10 && entity.getData() != null && !entity.getData().isEmpty()) {
                            entity.getData().remove(0);
                        }
                        updateList(entity.getData());
                    }
                });
    }

    private void loadMore() {
        loadVideos();
    }

    private void updateList(List<SlipeVideoEntity.DataBean> datas) {
        // startinsert is the old size: 12 old items plus 5 new ones gives
        // notifyItemRangeInserted(12, 5).
        int startinsert = dataList.size();
        if (datas != null && !datas.isEmpty()) {
            dataList.addAll(datas);
        }
        if (adapter == null) {
            // The adapter is given dataList itself; later batches are appended to that list and
            // reported through the notify calls.
            adapter = new SlipeVideoAdapter(this, getActivity(), R.layout.layout_video_slipe, dataList);
            viewPager.setAdapter((SlipeVideoAdapter) adapter);
        } else {
            if (startinsert == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(startinsert, dataList.size() - startinsert);
            }
        }
    }

    // Accessors used by the adapter and its click listeners
    public static List getDataList(VideoSlipeActivity activity) {
        return activity.dataList;
    }

    public static Map getViewCache(VideoSlipeActivity activity) {
        return activity.viewCache;
    }

    /**
     * One flag guards like requests for all pages; PraiseClickListener sets it and PraiseCallback
     * clears it.
     */
    public static boolean isLikeRequesting(VideoSlipeActivity activity) {
        return activity.likeRequesting;
    }

    public static boolean setLikeRequesting(VideoSlipeActivity activity, boolean likeRequesting) {
        activity.likeRequesting = likeRequesting;
        return likeRequesting;
    }

    public static Activity getLikeActivity(VideoSlipeActivity activity) {
        return activity.getActivity();
    }

    public static Activity getChatActivity(VideoSlipeActivity activity) {
        return activity.getActivity();
    }

    public static Activity getDialogActivity(VideoSlipeActivity activity) {
        return activity.getActivity();
    }
}

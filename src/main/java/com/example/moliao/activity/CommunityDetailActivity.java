/*
 * Shows one community status in detail. The ids passed to launch pick the status, and loadDetail
 * fetches it; the result fills the poster header and builds a ViewPager2 of image pages, followed
 * by one video page when the status has a video or cover. Selecting a page moves the video player
 * into that page; for a video page it starts a delayed polling loop that waits for the downloader
 * to return a local path and then plays it. onPause, onResume and finishing steer that loop
 * through the isPaused, playbackPending and playbackInterrupted flags. Comments can appear as
 * bullet messages, and the on/off choice is saved in prefs.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.adapter2.RefreshAdapter;
import app.api.ApiClient;
import app.config.AppPrefs;
import app.dialog.ChooseListDialog;
import app.dialog.GiveGiftDialog;
import app.dialog.SureEditDialog;
import app.dialog.TalkPraiseDialog;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import app.util.VideoDownloader;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.R;
import com.example.moliao.bean.CoverBean;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.BulletView;
import com.vd.baselibrary.widget.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailActivity extends BaseVideoActivity {

    /**
     * These header views live inside ctrlLayout, not the top layout, and are looked up there in
     * initViews.
     */
    private ImageView avatarView;

    private TextView nameView;
    private TextView ageView;
    private TextView contentView;
    private TextView openMoreView;

    private TextView praiseView;

    /**
     * 目标ID
     */
    private String targetId;
    /**
     * 说说ID
     */
    private String userStatusId;
    /**
     * Read from the launch extras, defaulting to 0 when absent.
     */
    private int position;
    /**
     * True when the status belongs to the signed-in user. It decides whether the more menu offers
     * delete or report.
     */
    private boolean isOwner = false;

    /**
     * 上半部分
     */
    private View topLayout;
    /**
     * 底部控制栏
     */
    private View ctrlLayout;
    /**
     * 弹幕视图
     */
    private BulletView bulletView;

    private ViewPager2 viewPager;
    /**
     * Stays null until loadDetail succeeds with non-null data. The more menu refuses to open while
     * it is null.
     */
    private CommunityDetailEntity.DataBean detailData;
    private View bulletToggle;
    private View moreView;

    private TalkPraiseDialog talkDialog;

    /**
     * Maps a cover index to its bound page view. It is filled by bindItem and read by
     * onPageSelected.
     */
    private final Map<Integer, View> pageViews = new HashMap<>();

    private List<CommentEntity.DataBean.Dio> comments;

    /**
     * The page that currently holds the video player, so the next page change can take the player
     * out of it.
     */
    private View currentPageView;

    /**
     * Handles every page change, so the single player always sits in the visible page.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            //当前的
            View view = pageViews.get(position);

            // pageViews must already hold this position. Because the offscreen limit equals the
            // page count, every page is bound before it can be selected.
            ImageView imgCover = view.findViewById(R.id.imgCover);
            ViewGroup layoutVideo = view.findViewById(R.id.layoutVideo);

            //初始化视频播放器
            MyVideoView videoView = initVideoView(imgCover);

            //切换播放视频位置后
            if (currentPageView != null) {
                // A View can have only one parent, so the player must leave the old page's
                // container before addView below puts it in the new page.
                ViewGroup old = currentPageView.findViewById(R.id.layoutVideo);
                if (old.getChildAt(0) != null && old.getChildAt(0) instanceof MyVideoView) {
                    old.removeView(videoView);
                }
            }

            layoutVideo.addView(videoView, 0);

            // Picture pages show only their cover. Only the video entry starts the
            // download-and-play polling.
            if (covers.get(position).isVideo()) {
                startPlayback(covers.get(position).getVideoPath());
                // Marks the poll chain as running, so a later startPlayback call only updates the
                // URL and does not start a second chain.
                playbackPending = true;
            }

            currentPageView = view;

            Logger.debug("view.is:" + (view == null) + ",position:" + position);
        }
    };

    /**
     * The extras written here are read back in initViews, which finishes at once if either id is
     * empty.
     */
    public static void launch(Activity mActivity, String targetId, String userStatusId, int position) {
        Intent intent = new Intent();
        intent.setClass(mActivity, CommunityDetailActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("userStatusId", userStatusId);
        intent.putExtra("position", position);
        mActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_details;
    }

    @Override
    public void handleMessage(String message) {
        // A refresh request re-applies the current toggle state. That saves the pref again and
        // reloads comments only when bullets are visible.
        if (message.equals("REFRESH_COMMUNITY_BULLET")) {
            boolean isBulletShow = bulletToggle.isSelected();
            setBulletVisible(isBulletShow);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(false, R.color.black_base);

        targetId = getIntent().getStringExtra("targetId");
        userStatusId = getIntent().getStringExtra("userStatusId");
        position = getIntent().getIntExtra("position", 0);

        // Without both ids no request can be made, so the screen closes before any views are
        // wired.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(userStatusId)) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        //判断是否为本人说动态
        isOwner = targetId.equals(UserSession.getUserId());
        //如果是本人发送状态，显示更多处的操作

        topLayout = findViewById(R.id.layoutTop);

        ctrlLayout = findViewById(R.id.layoutCtrl);
        ctrlLayout.findViewById(R.id.viewTalk).setOnClickListener(this);
        ctrlLayout.findViewById(R.id.viewGift).setOnClickListener(this);
        ctrlLayout.findViewById(R.id.viewParise).setOnClickListener(this);

        // Setting even a null listener makes the top layout clickable, so taps on it are consumed
        // there.
        topLayout.setOnClickListener(null);

        avatarView = ctrlLayout.findViewById(R.id.imgPortrait);
        nameView = ctrlLayout.findViewById(R.id.tvName);
        ageView = ctrlLayout.findViewById(R.id.tvAge);
        contentView = ctrlLayout.findViewById(R.id.tvContent);
        openMoreView = ctrlLayout.findViewById(R.id.tvOpenMore);
        praiseView = ctrlLayout.findViewById(R.id.tvParise);

        bulletToggle = findViewById(R.id.tvBullet);
        moreView = findViewById(R.id.tvMore);
        bulletView = findViewById(R.id.bulletView);
        viewPager = findViewById(R.id.viewPager2);

        avatarView.setOnClickListener(this);
        bulletToggle.setOnClickListener(this);
        findViewById(R.id.tvMore).setOnClickListener(this);

        // Bullets are shown by default the first time. This call also starts loading comments, in
        // parallel with loadDetail.
        boolean isBulletShow = PrefsStore.getInstance().getBooleanOrDefault(AppPrefs.buildConfigKey("SAVE_BULLET_ISSHOW"), true);

        setBulletVisible(isBulletShow);

        loadDetail();

        // Registered after loadDetail starts; the pager gets its adapter only when the detail
        // request succeeds.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * 设置弹幕显示状态
     */
    private void setBulletVisible(boolean isVisible) {
        // Keeps the toggle's selected state equal to visibility, because the toggle's isSelected
        // is the source of truth for later toggles and refreshes.
        Logger.debug("bullet.isShow:" + isVisible);
        //设置选中状态
        bulletToggle.setSelected(isVisible);
        bulletView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Saved on every call, so the last choice is used the next time this screen opens.
        PrefsStore.getInstance().putBoolean(AppPrefs.buildConfigKey("SAVE_BULLET_ISSHOW"), isVisible);

        //显示评论列表，否则就不显示评论列表内容
        if (isVisible) {
            loadComments();
        }
    }

    /**
     * The flag is 0 for the talk control and 1 for the praise control. Both share the same dialog
     * with the status ids.
     */
    private void showTalkDialog(int i) {
        talkDialog = new TalkPraiseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", i);
        bundle.putString("targetId", targetId);
        bundle.putString("userStatusId", userStatusId);
        talkDialog.setArguments(bundle);
        talkDialog.show(getSupportFragmentManager(), "talk");
    }

    /**
     * Dispatches clicks for the views registered in initViews.
     */
    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgPortrait://直接点击用户头像
                UserDetailsActivity.openUserDetail(getActivity(), targetId);
                break;

            case R.id.tvBullet://显示或者隐藏弹幕
                setBulletVisible(!bulletToggle.isSelected());
                break;

            case R.id.tvMore://点击更多内容
                // The report item needs the loaded detail's user ids, so the menu is not built
                // before the detail arrives.
                if (detailData == null) {
                    AppUtils.showParamErrorToast();
                    return;
                }

                ChooseListDialog dialog = new ChooseListDialog(getActivity());

                // Owner and non-owner are exclusive, so the menu holds either delete or report,
                // never both.
                if (isOwner) {
                    dialog.addItem(getString(R.string.aml_str_delete_status), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SureEditDialog(CommunityDetailActivity.this.getActivity())
                                    .setTitleText(getString(R.string.aml_tip_tip))
                                    .setMessageText(getString(R.string.aml_str_sure_delete_status))
                                    .setSureButton(getString(R.string.aml_tip_sure_delete), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //确认删除后则发送请求
                                            showLoading("");
                                            // Only after the user confirms. On success the screen
                                            // closes and posts REFRESH_STATUS_NEWS so other
                                            // listeners can refresh their status lists.
                                            ApiClient.request(ApiClient.getService().deleteStatus(userStatusId), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                                                @Override
                                                public void onSuccess(@NonNull ResultEntity entity) {
                                                    hideLoading();
                                                    AppUtils.showToast(getString(R.string.aml_str_delete_success));
                                                    finish();

                                                    EventBus.getDefault().post("REFRESH_STATUS_NEWS");
                                                }

                                                @Override
                                                public void onFailure(String error) {
                                                    super.onFailure(error);
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    })
                                    .setCancelButton(getString(R.string.aml_str_cancel), null)
                                    .show();
                        }
                    });
                }

                if (!isOwner) {
                    // The report item gets a divider added before it.
                    dialog.addDivider().addItem(getString(R.string.aml_str_report), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportActivity.start(getActivity(), detailData.getUserIds());
                        }
                    });
                }

                dialog.show();
                break;

            case R.id.viewTalk:
                showTalkDialog(0);
                break;
            case R.id.viewGift:
                new GiveGiftDialog(this.getActivity(), targetId, userStatusId, false, false)
                        .show();
                break;
            case R.id.viewParise:
                showTalkDialog(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewPager is null when initViews finished early on missing ids.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        AppUtils.clearViews(viewPager, avatarView);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Read by the pending poll runnable, which stops and records the interruption instead of
        // playing while the screen is hidden.
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        isPaused = false;

        // Polling stopped by a pause picks up again where it left off.
        if (playbackInterrupted) {
            playbackInterrupted = false;
            playbackPending = true;
            retryDelayMs = 10;
            checkPlaybackAfterDelay();
        }
    }

    private void loadComments() {
        // Requests page 1 with 20 comments and shows each as a bullet message.
        ApiClient.ApiCallback<CommentEntity> callback = new ApiClient.ApiCallback<CommentEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull CommentEntity entity) {
                if (comments == null) {
                    comments = new ArrayList<>();
                }

                // Old bullets are cleared before either branch, so an empty result shows only the
                // placeholder.
                bulletView.clearMessages();

                if (entity.getData() == null ||
                        entity.getData().getComments() == null ||
                        entity.getData().getComments().isEmpty()) {

                    // Placeholder bullet with an empty avatar URL, shown when there are no
                    // comments.
                    bulletView.addMessage("",
                            getString(R.string.aml_str_bullet_s),
                            getString(R.string.aml_tip_no_talk));

                    return;
                }

                comments.clear();
                comments.addAll(entity.getData().getComments());

                for (int i = 0; i < entity.getData().getComments().size(); i++) {
                    bulletView.addMessage(entity.getData().getComments().get(i).getAvatarUrl(),
                            entity.getData().getComments().get(i).getNickname(),
                            entity.getData().getComments().get(i).getContent());
                }
            }
        };

        ApiClient.request(ApiClient.getService().getStatusComments(userStatusId, 1, 20), callback);
    }

    private void loadDetail() {
        // Shows the loader before the request. Both outcomes hide it.
        ApiClient.ApiCallback<CommunityDetailEntity> callback = new ApiClient.ApiCallback<CommunityDetailEntity>(getActivity()) {

            @Override
            public void onSuccess(@NonNull CommunityDetailEntity entity) {
                hideLoading();

                // A response without data leaves detailData null, so the header and pager stay
                // empty.
                if (entity.getData() == null) return;

                detailData = entity.getData();

                // The header is bound before the pager is built. Both read detailData.
                bindDetailViews();

                setupCoverPager();
            }


            @Override
            public void onFailure(String error) {
                super.onFailure(error);

                hideLoading();
            }
        };

        showLoading("");
        ApiClient.request(ApiClient.getService().getStatusById(userStatusId), callback);
    }

    /**
     * Pages in order: pictures first, then one video entry. For example, 3 images plus a video
     * give indexes 0 to 2 as pictures and 3 as the video.
     */
    private List<CoverBean> covers = new ArrayList<>();

    private void setupCoverPager() {
        if (detailData == null) return;

        // Entries are appended without clearing the list first.
        if (detailData.getImgs() != null && !detailData.getImgs().isEmpty()) {
            for (int i = 0; i < detailData.getImgs().size(); i++) {
                String imgUrl = detailData.getImgs().get(i);
                covers.add(new CoverBean(imgUrl, 0));
            }
        }

        // A status with only a cover still gets a video entry (type 1), carrying that cover and
        // the possibly empty video URL.
        if (!TextUtils.isEmpty(detailData.getVideo()) || !TextUtils.isEmpty(detailData.getCover())) {
            covers.add(new CoverBean(detailData.getCover(), 1, detailData.getVideo()));
        }

        if (covers.isEmpty()) return;

        // Keeps every page alive. With 4 covers, the limit of 4 binds all pages, so pageViews has
        // every index.
        viewPager.setOffscreenPageLimit(covers.size());

        // The adapter is made once. Later calls only notify it of list changes.
        if (coverAdapter == null) {
            coverAdapter = new RefreshAdapter<CoverBean>(
                    getActivity(),
                    R.layout.group_video_play_view,
                    covers
            ) {
                @Override
                public void bindItem(View itemView, CoverBean item) {
                    // Keyed by the item's index in covers. The first view bound for an index wins.
                    if (!pageViews.containsKey(covers.indexOf(item))) {
                        pageViews.put(covers.indexOf(item), itemView);
                    }

                    ImageView imgCover = itemView.findViewById(R.id.imgCover);

                    // Pictures and videos load their cover the same way. An empty cover leaves the
                    // image view untouched.
                    if (!TextUtils.isEmpty(item.getCover())) {
                        if (item.isVideo()) {
                            AppUtils.loadImageCrossFade(getActivity(), imgCover, item.getCover());
                        } else if (item.isPicture()) {
                            AppUtils.loadImageCrossFade(getActivity(), imgCover, item.getCover());
                        }
                    }
                }
            };

            viewPager.setAdapter(coverAdapter);
        } else {
            coverAdapter.notifyDataSetChanged();
        }
    }

    private RefreshAdapter<CoverBean> coverAdapter;

    private boolean isPaused;
    /**
     * 视频播放检测间隔（时间/毫秒）
     */
    private int retryDelayMs = 10;
    /**
     * Read fresh on every poll, so a page change during polling points the running chain at the
     * new video.
     */
    private String videoUrl2 = "";
    private boolean playbackPending = false;
    private boolean playbackInterrupted = false;

    /**
     * One step of the polling loop. It reschedules itself on the pager's handler until the
     * downloader reports a final state.
     */
    private void checkPlaybackAfterDelay() {

        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On finish or pause the chain ends. Only a pause sets playbackInterrupted, so
                // onResume can start it again.
                if (isFinishing() || isPaused) {
                    playbackPending = false;
                    playbackInterrupted = isPaused;
                    return;
                }

                String path = VideoDownloader.getVideoPath(videoUrl2);

                // A path containing process: means the download is still running, so the loop
                // checks again after 200 ms.
                if (path.contains("process:")) {
                    //重启检测
                    retryDelayMs = 200;
                    checkPlaybackAfterDelay();
                } else if (path.contains("false")) {
                    hideLoading();
                    AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                    playbackPending = false;
                } else {
                    // Any other value is used as the local file path to play.
                    playbackPending = false;
                    //开启视频播放
                    playVideo(path);
                }
            }
        }, retryDelayMs);
    }

    /**
     * 开始播放视频
     */
    private void startPlayback(String videoUrl) {
        //判断视频是否下载成功：根据返回的视频路径判断
        //视频已缓存，则直接切换成播放模式
        //视频正在缓存，检测并等待，当视频直接播放
        //视频未缓存，则开始缓存并等待，当视频下载并播放
        videoUrl2 = videoUrl;

        showLoading("");
        //正在加载，表示已开启延迟检测
        if (playbackPending) return;

        //未加载，则立即开始视频检测
        retryDelayMs = 10;
        checkPlaybackAfterDelay();
    }

    /**
     * Line count of the collapsed content. It is also the ellipsis line index plus one: 1 means
     * line index 0.
     */
    private int collapsedLines = 1;

    private void bindDetailViews() {
        if (detailData == null) return;

        //加载图片
        AppUtils.loadImage(getActivity(), avatarView, detailData.getAvatarUrl());

        nameView.setText(detailData.getNickname());//昵称
        // Gender 2 selects the age view; the selected flag drives its look.
        ageView.setText(detailData.getAge() + "");//年龄
        //性别
        ageView.setSelected(detailData.getGender() == 2);
        //点赞
        praiseView.setSelected(detailData.getLike());
        contentView.setText(detailData.getContent());
        //内容超出折叠行数时显示展开按钮
        if (!TextUtils.isEmpty(detailData.getContent())) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Counts the characters cut from the last collapsed line. A count above 0
                        // means the text overflows, so the expand control is shown.
                        int ecount = contentView.getLayout().getEllipsisCount(collapsedLines - 1);
                        if (ecount > 0) {
                            openMoreView.setVisibility(View.VISIBLE);
                            openMoreView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleContentExpand();
                                }
                            });
                        } else {
                            openMoreView.setVisibility(View.GONE);
                            openMoreView.setOnClickListener(null);
                        }
                    } catch (Exception e) {
                        openMoreView.setVisibility(View.GONE);
                        openMoreView.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * Toggles between the collapsed count and 20 lines. While maxLines is at or below
     * collapsedLines it expands; otherwise it collapses.
     */
    private void toggleContentExpand() {
        if (contentView.getMaxLines() <= collapsedLines) {
            contentView.setMaxLines(20);//展开设置最大20行
            // Lets text longer than 20 lines scroll inside the view.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            openMoreView.setText(R.string.aml_str_pack_up);
        } else {
            contentView.setMaxLines(collapsedLines);//收起设置最多可显示的行数
            openMoreView.setText(R.string.aml_str_pack_down);
        }
    }

}

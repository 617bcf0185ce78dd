/*
 * Shows the paged list of interaction notices for one conversation target and routes taps on them
 * to profiles, posts, media viewers or the likes page. initViews reads targetId from the intent,
 * sets the title from the Rong user info cache, configures the RecyclerViewz through setupList and
 * requests the first page. The list's refresh listener calls loadMessages, which asks ApiClient
 * for ten items per page and adds them, or resets paging on failure. A right-hand button clears
 * all notices on the server after confirmation and reloads page one. Each item's numeric type
 * picks both its label text and where a tap leads, and on destroy the list views are cleared and
 * the pop message for targetId removed.
 */
package com.example.moliao.activity;

import app.chat.ChatManager;

import app.session.UserSession;

import app.dialog.SureEditDialog;

import app.AppInitializer;

import app.AppUtils;

import app.api.ApiClient;

import app.log.Logger;
import app.log.DeviceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.InteractMsgEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.ChatPopView;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.mediaz.activity.PublicPageImageActivity;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class SystemEachActivity extends BaseAppCompatActivity {

    /**
     * String forms of the type codes 1 to 3.
     */
    public final static String TYPE_CODE_1 = "1";
    public final static String TYPE_CODE_2 = "2";
    public final static String TYPE_CODE_3 = "3";

    /**
     * The list widget; it holds the paging state, and pages start at 1, as the refresh listener's
     * check shows.
     */
    private RecyclerViewz<InteractMsgEntity.DataBean> messageList;

    /**
     * Conversation target read from the "targetId" extra; it is used for the title, for clearing
     * unread counts and for removing the pop message on destroy.
     */
    private String targetId;

    /**
     * Most static helpers below return getActivity(); the anonymous listeners call them to get an
     * Activity or to reach private state such as targetId and messageList.
     */
    public static Activity getActivityForImageViewer(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForAvatar(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    /**
     * Delegates to loadMessages and passes the page number through unchanged.
     */
    public static void refreshPage(SystemEachActivity arg0, int arg1) {
        arg0.loadMessages(arg1);
        return;
    }

    public static String getTargetId(SystemEachActivity arg0) {
        return arg0.targetId;
    }

    public static Activity getActivityForDialog(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForTransition(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForClearAll(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static RecyclerViewz getMessageList(SystemEachActivity arg0) {
        return arg0.messageList;
    }

    public static Activity getActivityForLitImage(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForCover(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForVideo(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static void onInteractItemClick(SystemEachActivity arg0, InteractMsgEntity.DataBean arg1) {
        arg0.handleInteractClick(arg1);
    }

    public static Activity getActivityForLike(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    public static Activity getActivityForUserDetails(SystemEachActivity arg0) {
        return arg0.getActivity();
    }

    /**
     * Maps types 1 to 9 to their string resources; any other type yields an empty string, so such
     * a row shows only the interaction time.
     */
    public static String getTypeLabel(int type) {
        switch (type) {
            case 1:
                return AppInitializer.getStringRes(R.string.aml_str_each_type1);
            case 2:
                return AppInitializer.getStringRes(R.string.aml_str_each_type2);
            case 3:
                return AppInitializer.getStringRes(R.string.aml_str_each_type3);
            case 4:
                return AppInitializer.getStringRes(R.string.aml_str_each_type4);
            case 5:
                return AppInitializer.getStringRes(R.string.aml_str_each_type5);
            case 6:
                return AppInitializer.getStringRes(R.string.aml_str_each_type6);
            case 7:
                return AppInitializer.getStringRes(R.string.aml_str_each_type7);
            case 8:
                return AppInitializer.getStringRes(R.string.aml_str_each_type8);
            case 9:
                return AppInitializer.getStringRes(R.string.aml_str_each_type9);
            default:
                return "";
        }
    }

    /**
     * Types 1, 2 and 9 open the interacting user's profile; types 3 to 7 open the community post
     * whose id is the bean's id, passing the current user's id and 0; type 8 opens the likes page;
     * any other type does nothing.
     */
    private void handleInteractClick(InteractMsgEntity.DataBean bean) {
        switch (bean.getType()) {
            case 1:
            case 2:
            case 9:
                UserDetailsActivity.openUserDetail(getActivity(), "" + bean.getInteractionUserId());
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                CommunityDetailActivity.launch(getActivity(), UserSession.getUserId(), "" + bean.getId(), 0);
                break;
            case 8:
                LikeMeActivity.start(getActivity());
                break;
        }
    }

    private void setupList() {
        // Despite its name, onItemClick is the row binder here: each time a row is bound it looks
        // up the row's views, fills them from the bean and attaches the click listeners.
        messageList.setupAdapter(R.layout.item_notify_interactmsg_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<InteractMsgEntity.DataBean>() {
                    @Override
                    public void onItemClick(View v, final InteractMsgEntity.DataBean bean, int pos) {
                        TextView tvName = v.findViewById(R.id.tvName);
                        TextView tvMsg = v.findViewById(R.id.tvMsg);
                        TextView tvMore = v.findViewById(R.id.tvMore);
                        ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                        ImageView imgCover = v.findViewById(R.id.imgCover);
                        View viewCover = v.findViewById(R.id.layoutCover);
                        ImageView imgPause = v.findViewById(R.id.imgPause);
                        View view1 = v.findViewById(R.id.view1);
                        View groupLayout = v.findViewById(R.id.layoutGroup);

                        // The top spacer view is shown only above the first row.
                        view1.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);

                        // When a small image URL is present it takes the avatar's place in the
                        // portrait slot.
                        if (TextUtils.isEmpty(bean.getLitimgUrl()))
                            AppUtils.loadAvatar(getActivityForAvatar(SystemEachActivity.this), imgPortrait, bean.getAvatarUrl());
                        else {
                            Logger.log("getLitimgUrl", bean.getLitimgUrl());
                            AppUtils.loadAvatar(getActivityForLitImage(SystemEachActivity.this), imgPortrait, bean.getLitimgUrl());
                        }

                        // The cover block is visible only when the bean has a cover URL.
                        if (!TextUtils.isEmpty(bean.getCover())) {
                            AppUtils.loadImage(getActivityForCover(SystemEachActivity.this), imgCover, bean.getCover());
                            viewCover.setVisibility(View.VISIBLE);
                        } else {
                            viewCover.setVisibility(View.GONE);
                        }

                        //判断是否是视频动态
                        if (TextUtils.isEmpty(bean.getVideo())) {
                            // A non-empty video URL marks the post as a video, so the pause icon
                            // is drawn over the cover.
                            imgPause.setVisibility(View.GONE);
                        } else {
                            imgPause.setVisibility(View.VISIBLE);
                        }
                        tvName.setText(bean.getNickname());
                        tvMsg.setText(bean.getContent());
                        // The type label and the interaction time are joined with no separator, so
                        // the time string follows the label text directly.
                        tvMore.setText(getTypeLabel(bean.getType()) + bean.getInteractionTime());

                        groupLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // DeviceUtils.isFastClick drops rapid repeated taps before any
                                // navigation.
                                if (DeviceUtils.isFastClick()) return;
                                onInteractItemClick(SystemEachActivity.this, bean);
                            }
                        });
                        imgPortrait.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DeviceUtils.isFastClick()) return;
                                // A tap on the avatar opens the profile for every type except 8,
                                // which opens the likes page; for types 3 to 7 this differs from
                                // the row tap, which opens the post.
                                if (bean.getType() == 8)
                                    // 点赞我的单独处理
                                    LikeMeActivity.start(getActivityForLike(SystemEachActivity.this));
                                else
                                    UserDetailsActivity.openUserDetail(getActivityForUserDetails(SystemEachActivity.this), String.valueOf(bean.getInteractionUserId()));


                            }
                        });

                        // The cover listener is attached only for rows with a cover. A video post
                        // plays through PublicCacheVideoActivity with the cover as its still
                        // image; a picture opens PublicPageImageActivity with a shared-element
                        // transition on imgCover under the name imgPortrait0.
                        if (!TextUtils.isEmpty(bean.getCover())) {
                            imgCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (DeviceUtils.isFastClick()) return;
                                    if (!TextUtils.isEmpty(bean.getVideo())) {
                                        PublicCacheVideoActivity.start(getActivityForVideo(SystemEachActivity.this), bean.getVideo(), bean.getCover());
                                    } else {
                                        Pair<View, String> pair1 = new Pair<>((View) imgCover, "imgPortrait0");
                                        @SuppressWarnings("unchecked")
                                        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivityForTransition(SystemEachActivity.this), pair1).toBundle();
                                        PublicPageImageActivity.start(getActivityForImageViewer(SystemEachActivity.this), bean.getCover(), bundle);
                                    }
                                }
                            });
                        }
                    }
                });
        // Each refresh loads the requested page; a refresh of page 1 also clears the unread count
        // for targetId through ChatManager.
        messageList.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int startPage) {
                refreshPage(SystemEachActivity.this, startPage);
                if (startPage == 1)
                    ChatManager.clearUnreadForTarget(getTargetId(SystemEachActivity.this));
            }
        });
        // Empty-state image and text shown while the list has no data.
        messageList.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_msg));

    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an instance of this activity already on the back stack and
     * finishes the activities above it, instead of stacking a second copy.
     */
    public static void start(Activity activity, String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, SystemEachActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    private void loadMessages(int startPage) {
        // setPageSize(10) sets the list's page size, and its return value is passed as the page
        // size argument of getInteractionMessages.
        ApiClient.request(ApiClient.getService().getInteractionMessages(startPage, messageList.setPageSize(10)),
                new ApiClient.ApiCallback<InteractMsgEntity>(getActivity()) {
                    @Override
                    public void onFailure(String err) {
                        super.onFailure(err);
                        // After the base callback handles the error, the list's paging is reset
                        // through resetPage.
                        getMessageList(SystemEachActivity.this).resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull final InteractMsgEntity entity) {
                        // The data is added under the startPage captured from loadMessages'
                        // parameter, so each response lands on the page it was requested for.
                        getMessageList(SystemEachActivity.this).addPageData(startPage, entity.getData());
                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");

        // The title is the name cached by RongUserInfoManager for targetId; when there is no user
        // info or its name is empty, the helper title formatted with the app name is used.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            setTitleText(getString(R.string.aml_title_moliao_helper, AppInitializer.getStringRes(R.string.app_name)));
        }
        else
            setTitleText(userInfo.getName());
        setStatusBar(true, R.color.transparent_base);

        messageList = findViewById(R.id.recyclerViewz);
        messageList.setBackgroundResource(R.color.white_base);
        // setupList installs the adapter and the refresh listener before refreshFirstPage requests
        // the first page.
        setupList();
        messageList.refreshFirstPage();

        // The right-hand action asks for confirmation; confirming calls clearNotices behind a
        // loading indicator that is hidden on both success and failure, and on success it toasts
        // and reloads page one.
        setRightText(getString(R.string.aml_str_clear_empty), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SureEditDialog(getActivityForDialog(SystemEachActivity.this))
                        .setTitleText(getString(R.string.aml_tip_tip))
                        .setMessageText(getString(R.string.aml_str_clear_all_msg_tip))
                        .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading("");
                                ApiClient.request(ApiClient.getService().clearNotices(),
                                        new ApiClient.ApiCallback<ResultEntity>(getActivityForClearAll(SystemEachActivity.this)) {
                                            @Override
                                            public void onFailure(String err) {
                                                super.onFailure(err);
                                                SystemEachActivity.this.hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(@NonNull ResultEntity entity) {
                                                SystemEachActivity.this.hideLoading();
                                                AppUtils.showToast(SystemEachActivity.this.getString(R.string.aml_str_clear_msg_success));
                                                getMessageList(SystemEachActivity.this).refreshFirstPage();
                                            }
                                        });
                            }
                        })
                        .setCancelButton(getString(R.string.aml_str_cancel), null)
                        .show();
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void handleMessage(String result) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, the list's views are released and any pop message for this
        // target is removed.
        AppUtils.clearViews(messageList);
        ChatPopView.removeMessage(targetId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }
}

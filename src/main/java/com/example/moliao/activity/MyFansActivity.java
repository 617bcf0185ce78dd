/*
 * Lists the users who follow the current user, page by page, with a follow toggle on each row.
 * initViews puts the follower count passed by start into the title, wires the list and loads the
 * first page; loadPage fetches followers ten per page. bindItem fills each row and makes its
 * button send a follow or unfollow request, and unfollowing asks for confirmation first. A tap on
 * that button for a user with an id sets reloadFlag, and onDestroy then posts the string
 * "RELOAD_MY_INFO" on the default EventBus.
 */
package com.example.moliao.activity;

import app.dialog.MediaOverlay;

import app.AppUtils;

import app.api.ApiClient;

import app.dialog.SureEditDialog;

import app.util.PromoManager;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FansEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyFansActivity extends BaseAppCompatActivity {

    private RecyclerViewz<FansEntity.DataBean> recyclerView;
    /**
     * Read from the fansNumber extra, 0 when it is missing; used as the format argument of the
     * title.
     */
    private int fansCount = 0;
    /**
     * Set on a follow-button tap before any request is made, so it stays true even if the user
     * cancels the dialog or the request fails.
     */
    private boolean reloadFlag = false;

    public static void start(Activity activity, int fansNumber) {
        Intent intent = new Intent();
        intent.setClass(activity, MyFansActivity.class);
        // This key must match the one read in initViews.
        intent.putExtra("fansNumber", fansNumber);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        fansCount = getIntent().getIntExtra("fansNumber", 0);
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_fans, fansCount));
        recyclerView = findViewById(R.id.recyclerViewz);
        setupRecyclerView();
        recyclerView.refreshFirstPage();
    }

    private void setupRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_fans_list,
                new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<FansEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, FansEntity.DataBean item, int pos) {
                        bindItem(view, item);
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data_no_fans));
    }

    /**
     * The button state is read from item.isFollow(), and the success handlers below flip that flag
     * on the item itself.
     */
    private void bindItem(View view, final FansEntity.DataBean item) {
        ImageView head = view.findViewById(R.id.imgPortrait);
        GradientTextView name = view.findViewById(R.id.tvName);
        TextView follow = view.findViewById(R.id.tvFollow);
        View sex = view.findViewById(R.id.imgSex);
        SVGAImageView frameIcon = view.findViewById(R.id.imgFrame);
        MediaOverlay.loadMediaInto(getActivity(), frameIcon, item.getPrortraitUrl());
        final String userIds = item.getUserIds();
        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
            AppUtils.loadImage(getActivity(), head, item.getAvatarUrl());
        }
        name.applyPreset(item.getNicknameColor());
        name.setText(item.getNickname());
        // Gender 2 selects the sex icon; any other value clears the selection.
        sex.setSelected(item.getGender() == 2);
        follow.setVisibility(View.VISIBLE);
        // The button is selected while the user is not followed, and its text follows the same
        // flag.
        follow.setSelected(!item.isFollow());
        follow.setText(getString(item.isFollow() ? R.string.aml_str_followed : R.string.aml_str_follow_him));
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no user id do nothing and leave reloadFlag unchanged.
                if (TextUtils.isEmpty(userIds))
                    return;
                reloadFlag = true;
                // Both branches call the same followUser endpoint; the local isFollow flag decides
                // which branch runs, and only the unfollow branch asks for confirmation.
                if (item.isFollow()) {
                    //cancel follow
                    SureEditDialog dialog = new SureEditDialog(getActivity());
                    dialog.setTitleText(getString(R.string.aml_tip_tip))
                            .setMessageText(getString(R.string.aml_str_sure_no_follow))
                            .setSureButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Loading is shown only after the user confirms; each callback
                                    // below hides it again.
                                    showLoading("");
                                    ApiClient.request(ApiClient.getService().followUser(userIds),
                                            new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                                        @Override
                                        public void onFailure(String message) {
                                            super.onFailure(message);
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(@NonNull ResultEntity result) {
                                            hideLoading();
                                            AppUtils.showToast(getString(R.string.aml_tip_cancel_follow_success));
                                            // The local flag is flipped and the button restyled
                                            // from it, so a followed row turns unfollowed without
                                            // reloading the page; PromoManager then gets the
                                            // server result.
                                            item.setFollow(!item.isFollow());
                                            follow.setSelected(!item.isFollow());
                                            follow.setText(getString(item.isFollow() ? R.string.aml_str_followed : R.string.aml_str_follow_him));
                                            PromoManager.showFollowReward(getActivity(), result, getString(R.string.aml_str_work_award), getString(R.string.aml_str_finish_follow_word));
                                        }
                                    });
                                }
                            })
                            .setCancelButton(getString(R.string.aml_str_cancel), null)
                            .show();
                } else {
                    //follow
                    showLoading("");
                    ApiClient.request(ApiClient.getService().followUser(userIds),
                            new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(@NonNull ResultEntity result) {
                            hideLoading();
                            AppUtils.showToast(getString(R.string.aml_str_follow_success));
                            // Same local update as the unfollow branch, shown after the follow
                            // success toast.
                            item.setFollow(!item.isFollow());
                            follow.setSelected(!item.isFollow());
                            follow.setText(getString(item.isFollow() ? R.string.aml_str_followed : R.string.aml_str_follow_him));
                            PromoManager.showFollowReward(getActivity(), result, getString(R.string.aml_str_work_award), getString(R.string.aml_str_finish_follow_word));

                        }
                    });
                }
            }
        });
        // A tap anywhere else on the row opens that user's details by id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.openUserDetail(getActivity(), item.getUserIds());
            }
        });
    }

    private void loadPage(final int page) {
        // The page number and the return value of setPageSize(10) go to getFollowers; on failure
        // the base class handles the message before resetPage is called, and on success the page
        // number captured here goes with the data to addPageData.
        ApiClient.request(ApiClient.getService().getFollowers(page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<FansEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull FansEntity result) {
                recyclerView.addPageData(page, result.getData());
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void handleMessage(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reload event is posted only if a follow button was tapped while this screen was
        // open.
        AppUtils.clearViews(recyclerView);
        if (reloadFlag)
            EventBus.getDefault().post("RELOAD_MY_INFO");
    }
}

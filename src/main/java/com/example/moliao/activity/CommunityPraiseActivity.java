/*
 * Shows a paged list of users who praised the current user's posts, loaded ten at a time from the
 * API into a RecyclerViewz. initViews sets up the screen, initRecyclerView registers the item
 * binder and the pull-refresh listener, and then the first page is requested. Each page number
 * from the refresh listener goes to loadPraises, whose callback either adds that page's data or
 * resets the list's page state on failure. Tapping an item's cover opens the liked post in
 * CommunityDetailActivity.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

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
import com.example.moliao.model.moliao.CommentPraiseAllEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import app.AppUtils;
import app.session.UserSession;

public class CommunityPraiseActivity extends BaseAppCompatActivity {


    /**
     * Starts this screen from the given activity with an intent that carries no extras, so the
     * screen needs no input.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CommunityPraiseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holds the list, its adapter and its page state; it is set in initViews and then used by the
     * item binder and the network callbacks.
     */
    private RecyclerViewz<CommentPraiseAllEntity.DataBean> recyclerView;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_praise_list));
        setStatusBar(true, R.color.white_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.gray_f4_base);

        initRecyclerView();
        // Comes after initRecyclerView so the adapter and refresh listener exist before the first
        // page is asked for.
        recyclerView.refreshFirstPage();
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    public void handleMessage(String response) {

    }

    /**
     * Requests one page of praise records. The same page number is sent to the service and used in
     * onSuccess, so the data is added at the page that was asked for. The page size sent is
     * whatever setPageSize(10) gives back.
     */
    private void loadPraises(int page) {
        ApiClient.request(
                ApiClient.getService().getLikeMeStatuses(
                        page, recyclerView.setPageSize(10)
                ), new ApiClient.ApiCallback<CommentPraiseAllEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull CommentPraiseAllEntity entity) {
                        recyclerView.addPageData(page, entity.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // The base callback's failure handling runs first, then the list's page
                        // state is reset; no data is added for the failed page.
                        recyclerView.resetPage();
                    }
                }
        );
    }

    private void initRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_praise_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<CommentPraiseAllEntity.DataBean>() {
                    // Binds one praise item; tapping the cover opens the liked post
                    @Override
                    public void onItemClick(View view, CommentPraiseAllEntity.DataBean data, int position) {
                        ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                        ImageView imgCover = view.findViewById(R.id.imgCover);
                        TextView tvName = view.findViewById(R.id.tvName);
                        TextView tvTime = view.findViewById(R.id.tvTime);
                        // An empty avatar or cover URL skips loading and leaves that image view as
                        // it is.
                        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                            AppUtils.loadImage(getActivity(), imgPortrait, data.getAvatarUrl());
                        }
                        if (!TextUtils.isEmpty(data.getCover())) {
                            AppUtils.loadImage(getActivity(), imgCover, data.getCover());
                        }
                        tvName.setText(data.getNickname());
                        tvTime.setText(data.getLikeTime());

                        // A status id of 0 means there is no post to open, so the cover gets no
                        // click listener, and any listener left from an earlier item is cleared.
                        if (data.getUserStatusId() != 0) {
                            imgCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the post with the current user's id, the status id
                                    // turned into a string (status 42 is sent as "42") and 0.
                                    CommunityDetailActivity.launch(
                                            getActivity(), UserSession.getUserId(), data.getUserStatusId() + "",
                                            0);
                                }
                            });
                        } else {
                            imgCover.setOnClickListener(null);
                        }
                    }
                });

        // The refresh callback passes its page number straight to loadPraises.
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPraises(page);
            }
        });
    }
}

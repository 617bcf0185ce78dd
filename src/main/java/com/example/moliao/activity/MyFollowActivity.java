/*
 * Lists the users the current user follows, ten per page, using the fans row layout and data model
 * but with no follow button. start passes the follow count, which initViews formats into the title
 * before it wires the list and loads the first page. Each row shows the frame, the avatar, the
 * styled nickname and the sex icon, and a tap on the row opens that user's details. loadPage
 * fetches each page and hands it back to the list.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.dialog.MediaOverlay;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FansEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyFollowActivity extends BaseAppCompatActivity {

    private RecyclerViewz<FansEntity.DataBean> recyclerView;
    /**
     * Read from the followNumber extra, 0 when it is missing.
     */
    private int followCount = 0;

    public static void start(Activity activity, int followNumber) {
        Intent intent = new Intent();
        intent.setClass(activity, MyFollowActivity.class);
        intent.putExtra("followNumber", followNumber);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        followCount = getIntent().getIntExtra("followNumber", 0);
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_follow_fans, followCount));
        recyclerView = findViewById(R.id.recyclerViewz);
        setupRecyclerView();
        recyclerView.refreshFirstPage();
    }

    private void setupRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_fans_list,
                new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<FansEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, final FansEntity.DataBean item, int pos) {
                        ImageView head = view.findViewById(R.id.imgPortrait);
                        GradientTextView name = view.findViewById(R.id.tvName);
                        View sex = view.findViewById(R.id.imgSex);
                        SVGAImageView frameIcon = view.findViewById(R.id.imgFrame);
                        MediaOverlay.loadMediaInto(getActivity(), frameIcon, item.getPrortraitUrl());
                        // The avatar is loaded only when there is a URL; otherwise the view is
                        // cleared so it does not show an earlier image.
                        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                            AppUtils.loadImage(getActivity(), head, item.getAvatarUrl());
                        } else {
                            head.setImageDrawable(null);
                        }
                        name.applyPreset(item.getNicknameColor());
                        name.setText(item.getNickname());
                        // Gender 2 selects the sex icon; any other value clears it.
                        sex.setSelected(item.getGender() == 2);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserDetailsActivity.openUserDetail(getActivity(), item.getUserIds());
                            }
                        });
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_no_follow));
    }

    private void loadPage(final int page) {
        // The page number and the return value of setPageSize(10) go to getMyFollows; on failure
        // the base class handles the message before resetPage is called, and on success the
        // captured page number goes with the data to addPageData.
        ApiClient.request(ApiClient.getService().getMyFollows(page, recyclerView.setPageSize(10)),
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
        // No reload event is posted here, since nothing on this screen changes follow state.
        AppUtils.clearViews(recyclerView);
    }
}

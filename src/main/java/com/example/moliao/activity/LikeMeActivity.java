/*
 * Shows a paged two-column grid of users who liked the current user. How much each entry reveals
 * depends on the isShow flag the server returns. initViews sets up the RecyclerViewz and loads the
 * first page; the refresh listener calls requestPage. On success, requestPage stores isShow in
 * isShowLikeMe, toggles the tip and open button, and adds the page. The item binder reads
 * isShowLikeMe to choose between full details with a link to the user and a blurred avatar only. A
 * "PAY_SUCESS" event reloads from page one, and the open button leads to MyVipActivity.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LikeMeEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * this class comment: 查看喜欢自己的人界面
 */
public class LikeMeActivity extends BaseAppCompatActivity {
    private View justOpenView, tipsView;
    private RecyclerViewz<LikeMeEntity.DataBean.LikeMeUsers> recyclerView;
    /**
     * False until a response says otherwise; read by the item binder and by the refresh listener.
     */
    private boolean isShowLikeMe = false;
    @Override
    public void handleMessage(String event) {
        // The event string must match exactly; reloading from page one applies any newly granted
        // access to the list.
        if (event.equals("PAY_SUCESS")) {
            recyclerView.refreshFirstPage();
        }
    }

    public static void start(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, LikeMeActivity.class);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_like_me;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            // This button's listener is the activity itself, so its clicks arrive through
            // noFastClick.
            case R.id.tvJustOpen:
                MyVipActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitleText(getString(R.string.aml_title_like_me));
        setStatusBar(false, R.color.like_yellow);

        tipsView = findViewById(R.id.tvTips);
        justOpenView = findViewById(R.id.tvJustOpen);
        justOpenView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerViewz);

        setupRecycler();
        // The adapter and refresh listener are set up first, so this first load has a place to go.
        recyclerView.refreshFirstPage();
    }

    /*
     * 设置适配数据
     */
    private void setupRecycler() {
        recyclerView.setupAdapter(R.layout.item_pictures_likeme, new GridLayoutManager(getActivity(),
            2), new RecyclerViewz.ItemListener<LikeMeEntity.DataBean.LikeMeUsers>() {
            @Override
            public void onItemClick(View itemView, LikeMeEntity.DataBean.LikeMeUsers data, int position) {
                ImageView imgPortrait =  itemView.findViewById(R.id.imgPortrait);
                ImageView imgLike =  itemView.findViewById(R.id.imgLike);

                TextView tvTime =  itemView.findViewById(R.id.tvTime);
                TextView tvName =  itemView.findViewById(R.id.tvName);

                if(isShowLikeMe)
                {
                    if(!TextUtils.isEmpty(data.getAvatarUrl()))
                    {
                        AppUtils.loadThumbnail(getActivity(),imgPortrait, data.getAvatarUrl(), 15,
                            R.drawable.aml_round_retange_gray_r15_alpha);
                    }
                    else
                    {
                        imgPortrait.setImageResource(R.drawable.aml_round_retange_gray_r15_alpha);
                    }
                    imgLike.setVisibility(data.isIsLike() ? View.VISIBLE : View.GONE);
                    tvTime.setText(data.getCreateTime());
                    // Gender 1 gives " 男 " and any other value " 女 ". For example, nickname "A",
                    // gender 1 and age 25 give "A 男 25岁".
                    tvName.setText(data.getNickname()+(data.getGender()==1?" 男 ":" 女 ")+data.getAge() +"岁");

                    imgPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserDetailsActivity.openUserDetail(getActivity(),data.getUserIds());
                        }
                    });

                }else
                {
                    // In the hidden state only a blurred avatar is loaded; the text views are not
                    // set and no click listener is attached here.
                    AppUtils.loadBlurredImage(getActivity(), imgPortrait, data.getAvatarUrl(), 8, R.drawable.aml_round_retange_gray_r15_alpha);
                }

            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // While access is off, requests for pages after the first are refused and the page
                // counter is reset, so only page one is ever shown.
                if (page > 1 && !isShowLikeMe) {
                    recyclerView.resetPage();
                    return;
                }

                requestPage(page);
            }
        });

        recyclerView.setBottomText(getString(R.string.aml_tip_no_anymore));
        recyclerView.showNoDataView(R.mipmap.img_guest_like_no_data, getString(R.string.aml_str_no_data_no_like));
        recyclerView.setNoDataTextColor(R.color.white_base);
    }

    // 已开通时隐藏提示和开通按钮，否则显示
    private void setTipsVisible(boolean show) {
        // true means access is granted, so the tip and the open button are hidden.
        if (show) {
            tipsView.setVisibility(View.GONE);
            justOpenView.setVisibility(View.GONE);

        } else {
            tipsView.setVisibility(View.VISIBLE);
            justOpenView.setVisibility(View.VISIBLE);
        }
    }

    private void requestPage(int page) {
        // The page size is set to 4 in the same call, and its value is sent with the page number.
        ApiClient.request(ApiClient.getService().getUsersLikingMe(page, recyclerView.setPageSize(4)), new ApiClient.ApiCallback<LikeMeEntity>(getActivity()) {

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // Resetting the page on failure lets a later refresh request the same page again.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull LikeMeEntity result) {
                // 请求成功
                if (result.getData() != null) {
                    // The flag is updated before the page is added, so this page is bound with the
                    // new access state; null data leaves the flag and the list unchanged.
                    isShowLikeMe = result.getData().isShow();

                    setTipsVisible(isShowLikeMe);
                    recyclerView.addPageData(page, result.getData().getLikeMeUsers());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(recyclerView);
    }
}

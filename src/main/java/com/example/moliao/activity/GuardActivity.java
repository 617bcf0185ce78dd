/*
 * Lists, page by page, the users whom the given user guards, ten per request. RecyclerViewz drives
 * the paging: a pull or the first load calls loadPage, whose response is appended for that page
 * or, on failure, makes the list reset its page. Each row shows portrait, name, intimacy and guard
 * days, and opens that user's profile on tap.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GuardEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * 守护榜: the users that one user guards (api/guard/getGuardUser), page by page. A row opens the
 * profile.
 */
public class GuardActivity extends BaseAppCompatActivity {

    private RecyclerViewz<GuardEntity.DataBean> recyclerView;
    /**
     * Read once from the intent; every page request is made for this id.
     */
    private String userId;

    public static void start(Activity activity, String userId, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, GuardActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guard;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        userId = getIntent().getStringExtra("userId");
        // The title is set before the id check, so it is built even when the screen closes right
        // away.
        setTitleText(getString(R.string.aml_str_format_guard_title, getIntent().getStringExtra("title")));
        // Without a user id there is nothing to query, so the screen closes before the list is set
        // up.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        recyclerView = (RecyclerViewz<GuardEntity.DataBean>) findViewById(R.id.recyclerViewz);
        // This callback fills the row view it is given and binds the tap there, capturing the
        // row's item as final so the click opens that item's user.
        recyclerView.setupAdapter(R.layout.item_guard_user_list, new LinearLayoutManager(this), new RecyclerViewz.ItemListener<GuardEntity.DataBean>() {
            @Override
            public void onItemClick(View view, final GuardEntity.DataBean item, int position) {
                AppUtils.loadImage(getActivity(), (ImageView) view.findViewById(R.id.imgPortrait), item.getAvatarUrl());
                ((TextView) view.findViewById(R.id.tvName)).setText(item.getNickname());
                ((TextView) view.findViewById(R.id.tvDetail)).setText(getString(R.string.aml_str_format_guard_days,
                        String.valueOf(item.getIntimacy()), item.getGuardDay()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.openUserDetail(getActivity(), item.getUserIds());
                    }
                });
            }
        });
        // Each refresh or next-page request arrives with its page number and goes straight to
        // loadPage.
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_guard));
        // Starts the first load; no request is sent before this call.
        recyclerView.refreshFirstPage();
    }

    private void loadPage(final int page) {
        // setPageSize(10) is called inline, and its result is passed as the request's size
        // argument.
        ApiClient.request(ApiClient.getService().getGuardUsers(userId, page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<GuardEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the list's page state is reset so the same page can be asked
                        // for again; super still shows the failure.
                        recyclerView.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull GuardEntity entity) {
                        // The page number captured when the request was made is passed along, so
                        // the list places the data for that page.
                        recyclerView.addPageData(page, entity.getData());
                    }
                });
    }

    @Override
    public void handleMessage(String event) {

    }
}

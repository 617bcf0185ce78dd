/*
 * Shows a paged list of status posts for one user, whose id and page title arrive as intent extras
 * set by start. initViews checks the id, builds the list and requests page one. Every page load
 * goes through refreshPage, which asks the server for ten items of that page and either hands them
 * to the list or resets its paging on failure. When the viewed user is the signed-in user, a
 * camera button opens media picking. A REFRESH_STATUS_NEWS message reloads the list from page one.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.adapter.CommunityAdapter;
import app.api.ApiClient;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyStatusActivity extends BaseAppCompatActivity {
    private RecyclerViewz<CommunityAllEntity.DataBean> recyclerView;

    private String targetId;

    /**
     * 开始跳转
     */
    public static void start(Activity activity, String targetId, String formatTitle) {
        // The extra keys "targetId" and "title" are the ones initViews reads back, so renaming one
        // side breaks the other.
        Intent intent = new Intent();
        intent.setClass(activity, MyStatusActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", formatTitle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        // Without a target id there is nothing to query, so the screen shows a parameter error and
        // closes; the return keeps the rest of the setup from running on a finishing activity.
        if (TextUtils.isEmpty(targetId)) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        setTitleText(getString(R.string.aml_title_format_status, title));
        setStatusBar(true, R.color.transparent_base);

        // Only the owner's own status page gets the compose button. targetId is known to be
        // non-empty here, so calling equals on it cannot fail on null.
        if (targetId.equals(UserSession.getUserId())) {
            ((ImageView) findViewById(R.id.nav_right_img1)).setImageResource(R.mipmap.icon_to_camara);
            ((ImageView) findViewById(R.id.nav_right_img1)).setVisibility(View.VISIBLE);
            findViewById(R.id.right_click_region_a).setOnClickListener(this);
        }

        recyclerView = findViewById(R.id.recyclerViewz);

        // initRecyclerView runs first so that the list has its adapter and page loader before the
        // first page is requested.
        initRecyclerView();
        recyclerView.refreshFirstPage();
    }

    @Override
    public void handleMessage(String event) {
        if (event.equals("REFRESH_STATUS_NEWS")) {
            //刷新
            recyclerView.refreshFirstPage();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.right_click_region_a) {
            ReleaseNewsActivity.pickMedia(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除控件资源
        AppUtils.clearViews(recyclerView);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_community_list,
                new LinearLayoutManager(getActivity()),
                new CommunityAdapter(getActivity()));

        recyclerView.setPullRefresh(this::refreshPage);

        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data));
    }

    /**
     * 刷新
     */
    private void refreshPage(int page) {
        // The size argument is the result of setPageSize(10), so the list's paging and the request
        // use the same page size.
        ApiClient.request(ApiClient.getService().getStatusesByUser(targetId, page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<CommunityAllEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);

                        // On failure only the list's page state is reset, and no rows are added.
                        recyclerView.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull CommunityAllEntity bean) {
                        // The page number captured from the call is passed back, so the list can
                        // tell a first-page reload from an appended page.
                        recyclerView.addPageData(page, bean.getData());
                    }
                });
    }
}

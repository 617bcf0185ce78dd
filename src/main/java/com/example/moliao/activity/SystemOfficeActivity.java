/*
 * Shows a paged list of official notices for one chat target, and opens a notice's web page when
 * its row is tapped. initViews reads the target id, then setupRecyclerView installs a row binder,
 * a pull-refresh listener and an empty view before the first page is requested. Each refresh goes
 * through refreshData to loadData, which fetches that page ten items at a time and passes it to
 * addPageData, or resets paging on failure. Loading page 1 also clears unread counts for the
 * target, and onDestroy clears the list views and calls ChatPopView.removeMessage for the target.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.AppUtils;
import app.chat.ChatManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.OfficialEntity;
import com.example.moliao.widget.ChatPopView;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

public class SystemOfficeActivity extends BaseAppCompatActivity {

    /**
     * Assigned in initViews; the asynchronous callbacks in loadData reach it through the activity
     * instance.
     */
    private RecyclerViewz<OfficialEntity.DataBean> recyclerView;
    /**
     * Comes from the launching intent and can be null when no extra was put; it is later used for
     * unread clearing and message removal.
     */
    private String targetId;
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    public void handleMessage(String type) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must be read before setupRecyclerView, because the page-1 refresh path uses it.
        targetId = getIntent().getStringExtra("targetId");
        setTitleText(getString(R.string.aml_title_office));
        setStatusBar(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.gray1_back);
        setupRecyclerView();
        // This has to come after setupRecyclerView, which installs the listener that actually
        // loads data.
        recyclerView.refreshFirstPage();
    }

    private void setupRecyclerView() {
        // Despite its name, the listener binds each row: it fills the time and content text and
        // attaches the tap handler.
        recyclerView.setupAdapter(R.layout.item_notify_official_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<OfficialEntity.DataBean>() {
            @Override
            public void onItemClick(View view, OfficialEntity.DataBean data, int position) {
                TextView tvTime = view.findViewById(R.id.tvTime);
                TextView tvMsg = view.findViewById(R.id.tvMsg);
                View layoutGroup = view.findViewById(R.id.layoutGroup);
                tvTime.setText(data.getNoticeTime());
                tvMsg.setText(data.getContent());
                layoutGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only notices with a web page open one
                        if (!TextUtils.isEmpty(data.getH5Url())) {
                            // The notice title becomes the web page title. A notice with an empty
                            // or null h5Url leaves the tap with no effect.
                            PublicWebViewActivity.startWithUrl(getActivity(), data.getTitle(), data.getH5Url());
                        }
                    }
                });
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                refreshData(SystemOfficeActivity.this, page);
                // Unread counts are cleared only when page 1 loads, not when later pages are
                // appended.
                if (page == 1)
                    ChatManager.clearUnreadForTarget(targetId);
            }
        });

        recyclerView.showNoDataView(R.mipmap.img_no_data,
                getString(R.string.aml_str_no_data_msg));
    }

    public static void start(Activity activity,
                             String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, SystemOfficeActivity.class);
        // With SINGLE_TOP plus CLEAR_TOP, an instance already in the task is brought forward and
        // receives the intent, and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    /**
     * Static bridge from the anonymous refresh listener to the instance's loadData.
     */
    private static void refreshData(SystemOfficeActivity activity, int page) {
        activity.loadData(page);
    }

    private void loadData(int page) {
        // The page size sent to the server is the value returned by setPageSize(10), so the
        // request and the list use the same size.
        ApiClient.request(ApiClient.getService().getOfficialNotices(page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<OfficialEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // Runs after the base failure handling so the list's page state is rolled
                        // back and the same page can be requested again.
                        recyclerView.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull OfficialEntity data) {
                        // Uses the page from the request, not the list's current page, when adding
                        // the results.
                        recyclerView.addPageData(page, (List) data.getData());
                    }
                });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(recyclerView);
        // Cleanup uses the same targetId read in initViews.
        ChatPopView.removeMessage(targetId);
    }

}

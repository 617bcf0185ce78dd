/*
 * Shows a paged list of system notices for one chat target. initViews reads the target id from the
 * launching intent, then setupRecyclerView gives the RecyclerViewz a row binder, a pull-refresh
 * listener and an empty-list view before the first page is requested. Each refresh goes through
 * refreshData to loadData, which requests that page ten items at a time and passes the result to
 * the list. Refreshing page 1 also calls ChatManager.clearUnreadForTarget, and onDestroy calls
 * ChatPopView.removeMessage for the same target.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.AppUtils;
import app.chat.ChatManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SystemEntity;
import com.example.moliao.widget.ChatPopView;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

public class SystemMsgActivity extends BaseAppCompatActivity {

    /**
     * Set in initViews and used later by the request callbacks, so a response that arrives after
     * onDestroy still refers to this list.
     */
    private RecyclerViewz<SystemEntity.DataBean> recyclerView;
    /**
     * Taken from the intent extra and may be null if the caller passed none; the same value goes
     * to both the unread-clearing call and removeMessage.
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
        // Read before setupRecyclerView, because the refresh listener installed there uses it
        // whenever page 1 is loaded.
        targetId = getIntent().getStringExtra("targetId");
        setTitleText(getString(R.string.aml_title_system_notify));
        setStatusBar(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.gray1_back);
        setupRecyclerView();
        // The refresh listener is installed in setupRecyclerView, so setup has to come before the
        // first page is requested.
        recyclerView.refreshFirstPage();
    }

    private void setupRecyclerView() {
        // The listener is called with a row view and its data bean, and fills that row's time and
        // message text.
        recyclerView.setupAdapter(R.layout.item_notify_system_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<SystemEntity.DataBean>() {
            @Override
            public void onItemClick(View view, SystemEntity.DataBean data, int position) {
                TextView tvTime = view.findViewById(R.id.tvTime);
                TextView tvMsg = view.findViewById(R.id.tvMsg);
                View layoutGroup = view.findViewById(R.id.layoutGroup);
                tvTime.setText(data.getNoticeTime());
                tvMsg.setText(data.getContent());
                // Rows here get a click listener that does nothing.
                layoutGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                refreshData(SystemMsgActivity.this, page);
                // Only the first page clears unread counts, so the initial load and a
                // pull-to-refresh do, while loading later pages does not.
                if (page == 1)
                    ChatManager.clearUnreadForTarget(targetId);
            }
        });

        recyclerView.showNoDataView(R.mipmap.img_no_data,
                getString(R.string.aml_str_no_data_msg));
    }

    public static void start(Activity activity,
                             String targetId) {
        // SINGLE_TOP together with CLEAR_TOP means that if an instance is already in the task, the
        // activities above it are closed and that instance receives the intent instead of a new
        // one being created.
        Intent intent = new Intent();
        intent.setClass(activity, SystemMsgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    private static void refreshData(SystemMsgActivity activity, int page) {
        activity.loadData(page);
    }

    private void loadData(int page) {
        // The return value of setPageSize(10) is passed as the request's page size.
        ApiClient.request(ApiClient.getService().getSystemNotices(page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<SystemEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // The base callback handles the failure first, and then the list's paging
                        // state is reset.
                        recyclerView.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull SystemEntity data) {
                        // The page number captured from loadData's argument is passed along, so a
                        // late response is filed under the page that asked for it.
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
        // Runs after super.onDestroy and clearViews, using the target id read at creation.
        ChatPopView.removeMessage(targetId);
    }

}

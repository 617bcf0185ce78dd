/*
 * Shows a blacklist fetched from the server as a paged, pull-to-refresh list and lets the user
 * remove entries from it. initViews installs a RecyclerViewz whose item callback fills each row
 * and hooks its delete button to promptRemove. The refresh listener requests one page of entries,
 * hands it to the list, and resets paging if the request fails. promptRemove asks for
 * confirmation, calls the cancel-black endpoint, and on success reloads from the first page so the
 * removed user disappears.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.SureEditDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BlackListEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class BlackListActivity extends BaseAppCompatActivity {

    /**
     * Kept as a field so the refresh callback, promptRemove and onDestroy can all reach the list
     * after initViews has set it up.
     */
    public RecyclerViewz<BlackListEntity.DataBean> recyclerView;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_black_list));
        setStatusBar(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        // Rows use item_black_list; the LinearLayoutManager lays them out in a single vertical
        // column.
        recyclerView.setupAdapter(R.layout.item_black_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<BlackListEntity.DataBean>() {

            @Override
            public void onItemClick(View v, BlackListEntity.DataBean data, int position) {
                // Fills the given row view from its DataBean. The views are looked up again on
                // every call, so the row keeps no cached holder.
                ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                ImageView imgSex = v.findViewById(R.id.imgSex);
                TextView tvName = v.findViewById(R.id.tvName);
                TextView tvAge = v.findViewById(R.id.tvAge);

                AppUtils.loadImage(getActivity(), imgPortrait, data.getAvatarUrl());
                // The sex icon is selected for gender 2, as in the other user lists.
                imgSex.setSelected(data.getGender() == 2);
                tvName.setText(data.getNickname());
                tvAge.setText(getString(R.string.aml_str_format_age, data.getAge()));

                // The click listener is replaced on every call so that it captures this row's
                // current data. A reused row view therefore removes the entry it now shows.
                v.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptRemove(data);
                    }
                });
            }

        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(final int page) {
                // The value returned by setPageSize(10) is sent as the page size, and page is the
                // index supplied by RecyclerViewz.
                ApiClient.request(ApiClient.getService().getBlackList(page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<BlackListEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull BlackListEntity data) {
                        recyclerView.addPageData(page, data.getData());
                    }

                    @Override
                    public void onFailure(String validateError) {
                        super.onFailure(validateError);
                        // resetPage runs after the base callback's own failure handling.
                        recyclerView.resetPage();
                    }
                });
            }
        });

        // The first load starts only once the adapter and the refresh listener above are in place.
        recyclerView.refreshFirstPage();

        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data));
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list's views when the activity is destroyed.
        AppUtils.clearViews(recyclerView);
    }

    // 确认后将该用户移出黑名单
    private void promptRemove(BlackListEntity.DataBean data) {
        new SureEditDialog(getActivity())
                .setTitleText( getString(R.string.aml_tip_tip))
                .setMessageText(getString(R.string.aml_tip_format_sure_remove_black_name, data.getNickname()))
                .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading("");
                        // Inside onSuccess the parameter data shadows the outer entry, so it
                        // refers to the server response, not the removed user.
                        ApiClient.request(ApiClient.getService().cancelBlack(data.getBlackUserId()), new ApiClient.ApiCallback<BlackListEntity>(getActivity()) {
                            @Override
                            public void onSuccess(@NonNull BlackListEntity data) {
                                hideLoading();
                                AppUtils.showToast(getString(R.string.aml_tip_remove_success));
                                recyclerView.refreshFirstPage();
                            }

                            @Override
                            public void onFailure(String validateError) {
                                super.onFailure(validateError);
                                hideLoading();
                            }
                        });
                    }
                })
                .setCancelButton(getString(R.string.aml_tip_cancel),null)
                .show();

    }
}

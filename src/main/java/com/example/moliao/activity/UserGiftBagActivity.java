/*
 * Shows a four-column grid of gift bags belonging to one target user. initViews requires non-empty
 * targetId and title extras; without either it shows a parameter-error toast and finishes before
 * any request is made. loadGiftBags makes a single request for page 1 with up to 100 items, copies
 * the result into the bags list and calls updateAdapter through refreshAdapter. updateAdapter
 * builds the grid adapter on its first call and only notifies it afterwards, and on every call it
 * shows the no-data label when bags is empty.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.adapter3.GiftBagAdapter;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BagGiftsEntity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserGiftBagActivity extends BaseAppCompatActivity {

    /**
     * The empty default is overwritten in initViews by the extra, which can be null;
     * TextUtils.isEmpty covers both null and empty.
     */
    private String targetId = "";
    private RecyclerView recyclerView;
    /**
     * Filled in place with clear and addAll rather than replaced, because this is the list the
     * adapter is constructed with.
     */
    private List<GiveGetEntity.DataBean.BagsDTO> bags = new ArrayList<>();
    private TextView noDataView;

    private GiftBagAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_recycler;
    }

    @Override
    public void handleMessage(String type) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        setStatusBar(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.tvNoData);
        // The check runs after the views are looked up but before the title is set or data is
        // loaded; return stops initViews, so no request is sent.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(title)) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }
        setTitleText(title);
        loadGiftBags();
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    private void loadGiftBags() {
        // The loading indicator is hidden in both onFailure and onSuccess, so every outcome closes
        // it.
        showLoading("");
        ApiClient.request(ApiClient.getService()
                        .getMoreGifts(targetId, 1, 100),
                new ApiClient.ApiCallback<BagGiftsEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull BagGiftsEntity data) {
                        hideLoading();
                        // A null or empty response leaves bags untouched. On the first load bags
                        // is still empty, so updateAdapter builds the adapter and shows the
                        // no-data label.
                        if (data.getData() == null || data.getData().isEmpty()) {
                            refreshAdapter(UserGiftBagActivity.this);
                            return;
                        }
                        bags.clear();
                        bags.addAll((Collection) data.getData());
                        refreshAdapter(UserGiftBagActivity.this);
                    }
                });
    }

    private static void refreshAdapter(UserGiftBagActivity activity) {
        activity.updateAdapter();
    }

    private void updateAdapter() {
        // The first call, for example with 3 bags, creates the adapter and the 4-column grid with
        // one partly filled row. Later calls only notify the existing adapter.
        if (adapter == null) {
            adapter = new GiftBagAdapter(getActivity(),
                    R.layout.item_user_gifts_list, bags);
            recyclerView.setLayoutManager(new GridLayoutManager(
                    getActivity(), 4));
            recyclerView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
        // This is re-evaluated on every update, so the label hides as soon as bags has at least
        // one item.
        noDataView.setVisibility(bags.isEmpty() ?
                View.VISIBLE : View.GONE);
    }

    public static void start(Activity activity,
                             String targetId, String title) {
        // No launch flags are added, so each call opens a new instance; both extras must be
        // non-empty or the new screen closes itself.
        Intent intent = new Intent();
        intent.setClass(activity, UserGiftBagActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

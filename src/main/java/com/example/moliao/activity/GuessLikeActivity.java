/*
 * Shows recommended users in a two-column grid, paged ten at a time and asked for with the
 * longitude and latitude stored in AppPrefs. Paging follows the same pattern as the other list
 * screens: RecyclerViewz asks for a page, loadPage requests it, and the response is appended or
 * the page is reset on failure.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.RecommendEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import app.AppUtils;
import app.api.ApiClient;
import app.config.AppPrefs;

/**
 * "Guess you like" from the home page's shortcut: people recommended near the stored location, two
 * per row; a tap opens that user's profile.
 */
public class GuessLikeActivity extends BaseAppCompatActivity {

    private RecyclerViewz<RecommendEntity.DataBean> recyclerView;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GuessLikeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_guess_like));
        recyclerView = findViewById(R.id.recyclerViewz);
        // Two columns, so each grid row holds two users.
        recyclerView.setupAdapter(R.layout.item_recommend_list, new GridLayoutManager(getActivity(), 2),
                new RecyclerViewz.ItemListener<RecommendEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, final RecommendEntity.DataBean item, int position) {
                        AppUtils.loadRoundedImage(getActivity(), (ImageView) view.findViewById(R.id.imgPortrait), item.getCover());
                        ((TextView) view.findViewById(com.vd.mediaz.R.id.tvName)).setText(item.getNickname());
                        ((TextView) view.findViewById(R.id.tvDistance)).setText(item.getDis());
                        // The follow control in the shared row layout is hidden on this screen.
                        view.findViewById(R.id.tvFollow).setVisibility(View.GONE);
                        // Gender 2 sets the icon's selected state, so its selector shows the other
                        // drawable; any other value leaves it unselected.
                        view.findViewById(R.id.imgGender).setSelected(item.getGender() == 2);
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
        // Only a text is set for the empty state, with no image as on the guard list.
        recyclerView.setNoDataView(getString(R.string.aml_str_no_data_no_data));
        recyclerView.refreshFirstPage();
    }

    private void loadPage(final int page) {
        // The first three filter arguments are sent empty and the position is sent as the stored
        // text values, so the result depends on whatever location AppPrefs last saved.
        ApiClient.request(ApiClient.getService().getRecommendUsers("", "", "", AppPrefs.getLongitudeText(), AppPrefs.getLatitudeText(),
                page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<RecommendEntity>(getActivity()) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Resets the page state so a retry asks for the same page again.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull RecommendEntity entity) {
                // Appends or replaces by the page number captured when the request was made.
                recyclerView.addPageData(page, entity.getData());
            }
        });
    }

    @Override
    public void handleMessage(String msg) {
    }
}

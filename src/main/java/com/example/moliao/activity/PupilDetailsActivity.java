/*
 * Lists the current user's invited pupils page by page, and under each pupil a nested list of that
 * pupil's own invitees (tusuns), with a footer to load more of them. The static helper classes
 * reach the activity through PupilAdapter's activity reference. PupilAdapter fills each pupil row
 * and builds a TusunAdapter, TusunAdapter reuses the activity's bindItem for nested rows, and
 * LookMoreFooter with LookMoreClickListener calls loadMore. The loading flag is shared by all
 * nested lists, so only one load-more request runs at a time.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.adapter2.BaseMultiTypeAdapter;

import app.api.ApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.PulilDetailEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

public class PupilDetailsActivity extends BaseAppCompatActivity {
    public RecyclerViewz<PulilDetailEntity.DataBean> listView;

    /**
     * True while a load-more request is in flight. loadMore sets it, and it is cleared on both
     * success and failure.
     */
    private boolean loading = false;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PupilDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pupil_refresh_recyclerviewz;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_str_invite_details));
        setStatusBar(true, R.color.transparent_base);

        listView = (RecyclerViewz) findViewById(R.id.recyclerViewz);

        initList();
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void handleMessage(String msg) {

    }

    private void initList() {
        listView.setupAdapter(R.layout.item_pupil0_list
                , new LinearLayoutManager(getActivity())
                , new PupilAdapter(PupilDetailsActivity.this));

        listView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        listView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_pupil));
        listView.setBottomText(getString(R.string.aml_str_pupil_list_bottom));
        // The first page is requested only after the refresh listener, empty view and bottom text
        // are set up.
        listView.refreshFirstPage();
    }

    private void loadPage(int page) {
        // A loading indicator covers each page request and is hidden on both outcomes. On failure
        // the list's paging state is reset after the base callback reports the message.
        showLoading("");
        ApiClient.request(ApiClient.getService().getInvitationUserInfo(page, listView.setPageSize(10)),
                new ApiClient.ApiCallback<PulilDetailEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull PulilDetailEntity entity) {
                        hideLoading();
                        listView.addPageData(page, entity.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        hideLoading();
                        listView.resetPage();
                    }
                });
    }

    private void bindItem(View itemView, PulilDetailEntity.DataBean data) {
        // Captured as final so the coin click listener below opens the coin details for this row's
        // apprentice. A zero id there makes that screen show an error and close.
        final long userId = data.getApprenticeUserId();
        String portraitUrl = data.getAvatarUrl();
        String nickname = data.getNickname();
        String createTime = data.getInvitationTime();
        //res金币
        String coin = getString(R.string.aml_str_format_coin, String.valueOf(data.getIncome()));

        ImageView portraitView = itemView.findViewById(R.id.imgPortrait);
        TextView nameView = itemView.findViewById(R.id.tvName);
        TextView timeView = itemView.findViewById(R.id.tvTime);
        TextView coinView = itemView.findViewById(R.id.tvDetail);

        // The image is loaded only when a URL is present. Otherwise the recycled view is cleared.
        if (!TextUtils.isEmpty(portraitUrl)) {
            AppUtils.loadImage(getActivity(), portraitView, portraitUrl);
        } else {
            portraitView.setImageDrawable(null);
        }

        nameView.setText(nickname);
        timeView.setText(createTime);

        coinView.setText(coin);
        // The listener is set again on every bind, so a recycled view always points at the current
        // row's user.
        coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PupilCoinDetailsActivity.start(getActivity(), userId);
            }
        });
    }

    /**
     * Its onItemClick fills a whole pupil row: the shared fields through the activity's bindItem,
     * then the nested tusun list.
     */
    private static class PupilAdapter extends RecyclerViewz.ItemListener<PulilDetailEntity.DataBean> {
        private final PupilDetailsActivity activity;

        PupilAdapter(PupilDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View itemView, PulilDetailEntity.DataBean data, int position) {
            activity.bindItem(itemView, data);

            RecyclerView tusunView = itemView.findViewById(R.id.recyclerView);
            //res有徒孙;
            if (data.getTusuns() == null || data.getTusuns().isEmpty()){
                tusunView.setVisibility(View.GONE);
            } else {
                tusunView.setVisibility(View.VISIBLE);

                // A new adapter is built on every bind of a row with tusuns, using the same item
                // layout as pupil rows. The header gets no listener. The footer gets a
                // LookMoreFooter tied to this pupil and this adapter.
                BaseMultiTypeAdapter<PulilDetailEntity.DataBean> tusunAdapter = new TusunAdapter(this, activity.getActivity(),
                        R.layout.item_pupil0_list, data.getTusuns());
                //res添加头部布局
                tusunAdapter.setSpecialItemListener(R.layout.layout_head_textview, null);
                tusunAdapter.setAddItemListener(R.layout.layout_foot_textview, new LookMoreFooter(this, data, tusunAdapter));

                tusunView.setLayoutManager(new LinearLayoutManager(activity.getActivity()));
                tusunView.setAdapter(tusunAdapter);
            }
        }
    }

    private static class TusunAdapter extends BaseMultiTypeAdapter<PulilDetailEntity.DataBean> {
        private final PupilAdapter pupilAdapter;

        public TusunAdapter(PupilAdapter pupilAdapter, Context context, int itemLayout, List<PulilDetailEntity.DataBean> data) {
            super(context, itemLayout, data);
            this.pupilAdapter = pupilAdapter;
        }

        @Override
        public void bindItem(View itemView, PulilDetailEntity.DataBean data) {
            pupilAdapter.activity.bindItem(itemView, data);
            // Nested rows go through the same binding as pupil rows and then get a gray background
            // so they stand apart from their parent.
            itemView.findViewById(R.id.layoutBack).setBackgroundResource(R.color.gray_f4_base);
        }
    }

    private static class LookMoreFooter implements BaseMultiTypeAdapter.OnAddClickListener {
        private final PupilAdapter pupilAdapter;
        private final PulilDetailEntity.DataBean bean;
        private final BaseMultiTypeAdapter<PulilDetailEntity.DataBean> adapter;

        LookMoreFooter(PupilAdapter pupilAdapter, PulilDetailEntity.DataBean bean, BaseMultiTypeAdapter<PulilDetailEntity.DataBean> adapter) {
            this.pupilAdapter = pupilAdapter;
            this.bean = bean;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(View footerView, int position) {
            TextView moreView = footerView.findViewById(R.id.tvLookMore);

            // When the total count reported for this pupil is not above the number already loaded,
            // the footer shows the no-more text. For example, a count of 5 with 5 loaded shows
            // no-more, while a count of 12 with 10 loaded shows look-more. The click listener is
            // attached in both cases.
            moreView.setText(bean.getTusunCount() <= bean.getTusuns().size() ? pupilAdapter.activity.getString(R.string.aml_str_no_more)
                    : pupilAdapter.activity.getString((R.string.aml_str_look_more)));
            moreView.setOnClickListener(new LookMoreClickListener(this));
        }
    }

    private static class LookMoreClickListener implements View.OnClickListener {
        private final LookMoreFooter footer;

        LookMoreClickListener(LookMoreFooter footer) {
            this.footer = footer;
        }

        @Override
        public void onClick(View v) {
            // The pupil's own id is passed as lastUserId, and the pupil's tusun list is passed as
            // the list to append to.
            footer.pupilAdapter.activity.loadMore(footer.adapter, footer.bean.getTusuns()
                    , footer.bean.getApprenticeUserId());
        }
    }

    private void loadMore(BaseMultiTypeAdapter<PulilDetailEntity.DataBean> adapter, List<PulilDetailEntity.DataBean> data
            , long lastUserId) {
        // A tap while a request is running only shows a toast, so the same page is not requested
        // twice.
        if (loading) {
            AppUtils.showToast(getString(R.string.aml_tip_don_not_worry));
            return;
        }
        // 按已加载的条数（每页10条）计算下一页
        int page = data.isEmpty() ? 1 : ((data.size() - 1) / 10) + 2;

        showLoading("");
        loading = true;
        ApiClient.request(ApiClient.getService().getTuSunUsers(page, 10, lastUserId),
                new ApiClient.ApiCallback<PulilDetailEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull PulilDetailEntity entity) {
                        loading = false;
                        hideLoading();
                        // An empty or missing result only shows a toast. Otherwise the results are
                        // appended to the pupil's tusun list and the adapter is told to redraw.
                        if (entity.getData() == null || entity.getData().isEmpty()) {
                            AppUtils.showToast(getString(R.string.aml_tip_no_anymore));
                        } else {
                            data.addAll(entity.getData());

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // The flag is cleared on failure too, or every later load-more tap would
                        // be refused for the rest of the screen's life.
                        loading = false;
                        hideLoading();
                    }
                });
    }

}

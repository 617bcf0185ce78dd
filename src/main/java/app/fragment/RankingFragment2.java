/*
 * Shows a wealth ranking for the tab selected in RankingActivity: the top three entries fill a
 * header and the rest fill the list. A single request returns the whole ranking, so only page 1 is
 * ever fetched, and further pages just reset paging. Responses are cached per tab type, and a tab
 * click reuses the cache unless a refresh is forced. A counter incremented on each load lets
 * applyPage drop results from a request that a later load has superseded. initView must run
 * setupRankingList before refreshFirstPage so the adapter and listener exist.
 */
package app.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.BaseFragment;
import app.adapter2.RefreshAdapter;
import app.api.ApiClient;
import app.log.DeviceUtils;
import app.AppUtils;

import com.example.moliao.R;
import com.example.moliao.activity.RankingActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.RankingListEntity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingFragment2 extends BaseFragment {

    private RecyclerViewz<RankingListEntity.DataBean> list;
    /**
     * Holds at most three entries, which are the ones the header binds.
     */
    private List<RankingListEntity.DataBean> rankingList = new ArrayList<>();
    /**
     * Maps a tab type to its last fetched response.
     */
    private Map<Integer, RankingListEntity> entityCache = new HashMap<>();
    /**
     * A load sequence number rather than a list page. It grows on every loadPage call and is
     * compared in applyPage.
     */
    private int page;

    private void setupRankingList() {
        list.setupAdapter(R.layout.item_ranking_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<RankingListEntity.DataBean>() {
            @Override
            public void onItemClick(View itemView, RankingListEntity.DataBean data, int position) {
                ImageView imgPortrait = (ImageView) itemView.findViewById(R.id.imgPortrait);
                // Unlike the other ids, this one comes from another module's R class.
                TextView tvName = (TextView) itemView.findViewById(com.vd.mediaz.R.id.tvName);
                TextView tvSerial = (TextView) itemView.findViewById(R.id.tvSerial);
                TextView tvValue = (TextView) itemView.findViewById(R.id.tvValue);
                if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                    AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
                }
                tvName.setText(data.getNickname());
                // The entry's number is shown as its position label.
                tvSerial.setText(String.valueOf(data.getNumber()));
                tvValue.setText(String.valueOf(data.getWealthExperience()));
                bindUserClick(itemView, data.getUserIds());
            }
        });

        // The first three entries are shown in the header, the rest in the list.
        list.getAdapterz().showHeader(R.layout.layout_ranking_head, new RefreshAdapter.OnHeaderBinder() {
            @Override
            public void onHeaderBind(View v, int position) {
                ImageView imgFirstPortrait = (ImageView) v.findViewById(R.id.imgFirstPortrait);
                TextView tvFirstName = (TextView) v.findViewById(R.id.tvFirstName);
                TextView tvFirstValue = (TextView) v.findViewById(R.id.tvFirstValue);
                ImageView imgSecondPortrait = (ImageView) v.findViewById(R.id.imgSecondPortrait);
                TextView tvSecondName = (TextView) v.findViewById(R.id.tvSecondName);
                TextView tvSecondValue = (TextView) v.findViewById(R.id.tvSecondValue);
                ImageView imgThirdPortrait = (ImageView) v.findViewById(R.id.imgThirdPortrait);
                TextView tvThirdName = (TextView) v.findViewById(R.id.tvThirdName);
                TextView tvThirdValue = (TextView) v.findViewById(R.id.tvThirdValue);

                TextView tv1 = (TextView) v.findViewById(R.id.tvFirst2);
                TextView tv2 = (TextView) v.findViewById(R.id.tvSecond2);
                TextView tv3 = (TextView) v.findViewById(R.id.tvThird2);
                TextView tv4 = (TextView) v.findViewById(R.id.tv3);
                // All four labels get the same fixed text.
                tv1.setText("财富值");
                tv2.setText("财富值");
                tv3.setText("财富值");
                tv4.setText("财富值");

                // For each of the three slots there is a ranked entry or there is not. When there
                // is none, the slot's text is cleared, its image and background are made
                // transparent and its click is removed, so a rebound header shows no stale winner.
                // For example, two entries leave only the third slot blank.
                if (rankingList != null) {
                    if (rankingList.size() >= 1) {
                        if (!TextUtils.isEmpty(rankingList.get(0).getAvatarUrl())) {
                            AppUtils.loadImage(context, imgFirstPortrait, rankingList.get(0).getAvatarUrl());
                        }
                        tvFirstName.setText(rankingList.get(0).getNickname());
                        tvFirstValue.setText(String.valueOf(rankingList.get(0).getWealthExperience()));
                        bindUserClick(imgFirstPortrait, rankingList.get(0).getUserIds());
                    } else {
                        tvFirstName.setText(null);
                        tvFirstValue.setText(null);
                        imgFirstPortrait.setImageResource(R.color.transparent_base);
                        imgFirstPortrait.setBackgroundResource(R.color.transparent_base);
                        imgFirstPortrait.setOnClickListener(null);
                    }

                    if (rankingList.size() >= 2) {
                        if (!TextUtils.isEmpty(rankingList.get(1).getAvatarUrl())) {
                            AppUtils.loadImage(context, imgSecondPortrait, rankingList.get(1).getAvatarUrl());
                        }
                        tvSecondName.setText(rankingList.get(1).getNickname());
                        tvSecondValue.setText(String.valueOf(rankingList.get(1).getWealthExperience()));
                        bindUserClick(imgSecondPortrait, rankingList.get(1).getUserIds());
                    } else {
                        tvSecondName.setText(null);
                        tvSecondValue.setText(null);
                        imgSecondPortrait.setImageResource(R.color.transparent_base);
                        imgSecondPortrait.setBackgroundResource(R.color.transparent_base);
                        imgSecondPortrait.setOnClickListener(null);
                    }
                    if (rankingList.size() >= 3) {
                        if (!TextUtils.isEmpty(rankingList.get(2).getAvatarUrl())) {
                            AppUtils.loadImage(context, imgThirdPortrait, rankingList.get(2).getAvatarUrl());
                        }
                        tvThirdName.setText(rankingList.get(2).getNickname());
                        tvThirdValue.setText(String.valueOf(rankingList.get(2).getWealthExperience()));
                        bindUserClick(imgThirdPortrait, rankingList.get(2).getUserIds());
                    } else {
                        tvThirdName.setText(null);
                        tvThirdValue.setText(null);
                        imgThirdPortrait.setImageResource(R.color.transparent_base);
                        imgThirdPortrait.setBackgroundResource(R.color.transparent_base);
                        imgThirdPortrait.setOnClickListener(null);
                    }
                }
            }
        });

        list.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // Page 1 forces a network load. Any later page only resets paging, because the
                // full ranking has already arrived in one response.
                if (page == 1) {
                    loadPage(page, true);
                } else {
                    list.resetPage();
                }
            }
        });
        // The bottom and footer texts are set to the same message.
        list.setBottomText("排行榜也有底线");
        list.setFootText("排行榜也有底线");
        list.showNoDataView(0, "");
    }

    private void loadPage(final int p, boolean refresh) {
        // The tab is read now and captured, so the response is cached under the tab that was
        // active when the request started.
        final int type = RankingActivity.selectedTab;
        page++;
        // The captured number lets applyPage check freshness. Suppose this call gets 3 and a later
        // call moves the counter to 4: this response is then ignored.
        final int requestPage = page;

        // The network is used when a refresh is forced or this tab has no cached response yet.
        if (refresh || entityCache.get(type) == null) {
            list.startRefreshing();
            // The server is always asked for page 1, whatever p is.
            ApiClient.request(ApiClient.getService().getWealthRanking(1, type), new ApiClient.ApiCallback<RankingListEntity>(getActivity()) {
                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    list.resetPage();
                }

                @Override
                public void onSuccess(@NonNull RankingListEntity entity) {
                    // The cache is updated before applyPage checks staleness, so even a superseded
                    // response is stored for its tab.
                    entityCache.remove(type);
                    entityCache.put(type, entity);
                    applyPage(p, entity, requestPage);
                }
            });
        } else {
            // The current counter is passed, so a cached result always passes the freshness check.
            applyPage(p, entityCache.get(type), page);
        }
    }

    // Results of a superseded request are ignored.
    private void applyPage(int p, RankingListEntity entity, int reqPage) {
        if (reqPage != page) {
            return;
        }
        // The header list is emptied first, so the header only reflects the newest applied
        // response.
        rankingList.clear();
        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
            list.addPageData(p, null);
        } else {
            // With three or fewer entries, all of them go to the header and the list gets no
            // items. With 5 entries, indices 0 to 2 fill the header and indices 3 and 4 are added
            // as list data.
            if (entity.getData().size() <= 3) {
                rankingList.addAll(entity.getData());
                list.addPageData(p, null);
            } else {
                rankingList.addAll(entity.getData().subList(0, 3));
                list.addPageData(p, entity.getData().subList(3, entity.getData().size()));
            }
        }
    }

    /**
     * With an empty or null user id, any earlier listener on the view is cleared.
     */
    private void bindUserClick(View itemView, final String userIds) {
        // A null view is left untouched.
        if (itemView != null && TextUtils.isEmpty(userIds)) {
            itemView.setOnClickListener(null);
        } else if (itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored, so the detail screen opens once per tap.
                    if (DeviceUtils.isFastClick()) {
                        return;
                    }
                    UserDetailsActivity.openUserDetail((Activity) context, userIds);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(String message) {
        if (message.equals("FRAGMENT_CLICK_RANKING")) {
            // No refresh is forced, so a cached response for the selected tab is applied without a
            // new request.
            loadPage(1, false);
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // When the page stops, the list is asked to refresh its first page.
        list.refreshFirstPage();
    }

    @Override
    public void initView() {
        list = (RecyclerViewz<RankingListEntity.DataBean>) rootView.findViewById(R.id.recyclerViewz);
        // Setup must come first, because refreshFirstPage relies on the adapter and refresh
        // listener installed there.
        setupRankingList();
        list.refreshFirstPage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

}

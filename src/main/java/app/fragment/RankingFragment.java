/*
 * Shows a ranking in a pull-to-refresh list, with the first three entries drawn in a header and
 * the rest as rows showing getCharmExperience values. initView finds the list and calls
 * setupRecyclerView, which registers the row binder, the header binder and the refresh listener
 * before the first refresh. loadRanking either fetches the selected tab through ApiClient or
 * reuses the response cached for that tab. fillRankingList then splits that response between
 * topItems and the list rows. A request counter shared by loadRanking and fillRankingList lets
 * only the newest request fill the view.
 */
package app.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.RankingActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.RankingListEntity;
import com.vd.baselibrary.base.RecyclerViewz;
import app.AppUtils;
import app.adapter2.BaseFragment;
import app.adapter2.RefreshAdapter;
import app.api.ApiClient;
import app.log.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingFragment extends BaseFragment {
    /**
     * Holds one response per tab key taken from RankingActivity.selectedTab; a forced refresh
     * replaces it, and a non-forced load of a tab already present skips the network.
     */
    private Map<Integer, RankingListEntity> entityCache = new HashMap<>();
    private RecyclerViewz<RankingListEntity.DataBean> recyclerView;

    /**
     * Raised on every loadRanking call; a response is applied only while its captured value still
     * equals this field, so an answer to an older request that arrives after a newer call is
     * dropped. Only equality is tested, so wraparound on overflow does no harm.
     */
    private int requestId = 0;

    /**
     * 前三名数据，显示在列表头部
     */
    private final List<RankingListEntity.DataBean> topItems = new ArrayList<>();
    /**
     * Must run after recyclerView is assigned and before the first refresh, so that the binders
     * and refresh listener exist when data arrives.
     */
    private void setupRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_ranking_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<RankingListEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, RankingListEntity.DataBean dataBean, int position) {
                        // Fills one row's views from dataBean; the avatar load is skipped when the
                        // URL is empty.
                        ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                        TextView nameTv = view.findViewById(com.vd.mediaz.R.id.tvName);
                        TextView serialNumberTv = view.findViewById(R.id.tvSerial);
                        TextView valueTv = view.findViewById(R.id.tvValue);

                        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                            AppUtils.loadImage(context, imgPortrait, dataBean.getAvatarUrl());
                        }

                        nameTv.setText(dataBean.getNickname());
                        serialNumberTv.setText(String.valueOf(dataBean.getNumber()));
                        valueTv.setText(String.valueOf(dataBean.getCharmExperience()));

                        // Tapping the row opens that user's details, or any earlier listener is
                        // cleared when the user id is empty.
                        bindUserClickListener(view, dataBean.getUserIds());
                    }
                });

        recyclerView.getAdapterz().showHeader(R.layout.layout_ranking_head,
                new RefreshAdapter.OnHeaderBinder() {
                    @Override
                    public void onHeaderBind(View v, int position) {
                        ImageView pic0 = v.findViewById(R.id.imgFirstPortrait);//第一
                        TextView name0 = v.findViewById(R.id.tvFirstName);//第一
                        TextView value0 = v.findViewById(R.id.tvFirstValue);//第一
                        ImageView pic1 = v.findViewById(R.id.imgSecondPortrait);//第二
                        TextView name1 = v.findViewById(R.id.tvSecondName);//第二
                        TextView value1 = v.findViewById(R.id.tvSecondValue);//第二
                        ImageView pic2 = v.findViewById(R.id.imgThirdPortrait);//第三
                        TextView name2 = v.findViewById(R.id.tvThirdName);//第三
                        TextView value2 = v.findViewById(R.id.tvThirdValue);//第三

                        //第一名数量说明
                        TextView first = v.findViewById(R.id.tvFirst2);
                        //第二名数量说明
                        TextView second = v.findViewById(R.id.tvSecond2);
                        //第三名数量说明
                        TextView third = v.findViewById(R.id.tvThird2);
                        //第三名下数量说明
                        TextView valueName = v.findViewById(R.id.tv3);

                        //第一名数量说明
                        first.setText("魅力值");
                        //第二名数量说明
                        second.setText("魅力值");
                        //第三名数量说明
                        third.setText("魅力值");
                        //第三名下数量说明
                        valueName.setText("魅力值");
                        // Each of the three slots is filled from the matching topItems index when
                        // the list is long enough; otherwise its text is nulled, its image made
                        // transparent and its listener removed, so no stale entry shows. Example:
                        // two entries fill the first and second slots and blank the third.
                        if (topItems != null) {
                            if (topItems.size() >= 1) {
                                if (!TextUtils.isEmpty(topItems.get(0).getAvatarUrl())) {
                                    AppUtils.loadImage(context, pic0, topItems.get(0).getAvatarUrl());
                                }
                                name0.setText(topItems.get(0).getNickname());
                                value0.setText(String.valueOf(topItems.get(0).getCharmExperience()));

                                bindUserClickListener(pic0, topItems.get(0).getUserIds());
                            } else {
                                name0.setText(null);
                                value0.setText(null);
                                pic0.setImageResource(R.color.transparent_base);
                                pic0.setBackgroundResource(R.color.transparent_base);
                                pic0.setOnClickListener(null);
                            }

                            if (topItems.size() >= 2) {
                                if (!TextUtils.isEmpty(topItems.get(1).getAvatarUrl())) {
                                    AppUtils.loadImage(context, pic1, topItems.get(1).getAvatarUrl());
                                }
                                name1.setText(topItems.get(1).getNickname());
                                value1.setText(String.valueOf(topItems.get(1).getCharmExperience()));

                                bindUserClickListener(pic1, topItems.get(1).getUserIds());
                            } else {
                                name1.setText(null);
                                value1.setText(null);
                                pic1.setImageResource(R.color.transparent_base);
                                pic1.setBackgroundResource(R.color.transparent_base);
                                pic1.setOnClickListener(null);
                            }

                            if (topItems.size() >= 3) {
                                if (!TextUtils.isEmpty(topItems.get(2).getAvatarUrl())) {
                                    AppUtils.loadImage(context, pic2, topItems.get(2).getAvatarUrl());
                                }
                                name2.setText(topItems.get(2).getNickname());
                                value2.setText(String.valueOf(topItems.get(2).getCharmExperience()));

                                bindUserClickListener(pic2, topItems.get(2).getUserIds());
                            } else {
                                name2.setText(null);
                                value2.setText(null);
                                pic2.setImageResource(R.color.transparent_base);
                                pic2.setBackgroundResource(R.color.transparent_base);
                                pic2.setOnClickListener(null);
                            }
                        }
                    }
                });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // Only page 1 triggers a request, and the endpoint takes no page number, so any
                // later page just resets paging and the list stays a single page.
                if (page == 1) {
                    loadRanking(page, true);
                } else {
                    recyclerView.resetPage();
                }
            }
        });

        recyclerView.setBottomText("排行榜也有底线");
        recyclerView.setFootText("排行榜也有底线");
        recyclerView.showNoDataView(0, "");
    }

    /**
     * 排行榜数据请求
     */
    private void loadRanking(int page, boolean refresh) {
        // The tab is read once here and captured by the callback, so a response is cached under
        // the tab that was requested even if the selection changes before it returns.
        int tab = RankingActivity.selectedTab;
        requestId ++;
        // 记下本次请求的编号，用于丢弃过期的响应
        final int currRequestId = requestId;
        // Goes to the network when a refresh is forced or the tab has nothing cached; otherwise
        // the cached entity is filled at once with the current requestId, which always passes the
        // staleness check.
        if (refresh || (entityCache.get(tab) == null)) {
            recyclerView.startRefreshing();
            ApiClient.request(ApiClient.getService().getWealthRanking(2, tab), new ApiClient.ApiCallback<RankingListEntity>(getActivity()) {
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // On failure the cache is left alone and fillRankingList is not called, so the
                    // header and rows keep their previous contents.
                    recyclerView.resetPage();
                }

                @Override
                public void onSuccess(@NonNull RankingListEntity entity) {
                    // The response is cached even when it turns out stale, so a later non-forced
                    // load of this tab can reuse it.
                    entityCache.remove(tab);
                    entityCache.put(tab, entity);
                    fillRankingList(page, entity, currRequestId);
                }
            });
        } else {
            fillRankingList(page, entityCache.get(tab), requestId);
        }
    }

    private void fillRankingList(int page, RankingListEntity entity, int currRequestId) {
        // Drops the response when a newer loadRanking call has started since this one.
        if (currRequestId != requestId) return;

        // Cleared before every fill so the header never mixes entries from two responses.
        topItems.clear();

        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
            recyclerView.addPageData(page, null);
        } else {
            // Example: with 10 entries, entries 0 to 2 go to topItems and the rows get subList(3,
            // 10), seven entries. With three or fewer, all go to the header and the rows get null,
            // the same as an empty response.
            if (entity.getData().size() <= 3) {
                topItems.addAll(entity.getData());
                recyclerView.addPageData(page, null);
            } else {
                // addAll copies the top three into topItems, but the rows receive a subList view
                // backed by the cached entity's list, not a copy.
                topItems.addAll(entity.getData().subList(0, 3));
                recyclerView.addPageData(page, entity.getData().subList(3, entity.getData().size()));
            }
        }
    }

    /**
     * Sets a click that opens the user's details; does nothing for a null view and clears any
     * earlier listener for an empty user id.
     */
    private void bindUserClickListener(View v, String userIds) {
        if (v != null && TextUtils.isEmpty(userIds)) {
            v.setOnClickListener(null);
        } else if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when DeviceUtils.isFastClick reports a rapid repeat tap; the
                    // cast below requires the fragment's context to be an Activity.
                    if (DeviceUtils.isFastClick()) return;

                    UserDetailsActivity.openUserDetail(((Activity) context), userIds);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(String message) {
        // The message must be non-null. It loads page 1 without forcing a refresh, so a tab that
        // already has a cached response is shown without a request.
        if (message.equals("FRAGMENT_CLICK_RANKING")) {
            loadRanking(1, false);
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Calls refreshFirstPage on the list each time the page stops.
        recyclerView.refreshFirstPage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        // Assigned first because setupRecyclerView and refreshFirstPage both dereference
        // recyclerView.
        recyclerView = rootView.findViewById(R.id.recyclerViewz);

        setupRecyclerView();
        recyclerView.refreshFirstPage();
    }
}

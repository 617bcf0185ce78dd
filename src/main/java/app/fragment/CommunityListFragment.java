/*
 * Friend-status feed: a paged, pull-to-refresh list, built the first time the friend-tab click
 * event arrives while the list is empty. Pages are fetched five at a time through ApiClient. A
 * successful page is passed to addPageData with its page number, and a failure resets the list's
 * paging. Setup also starts a Handler loop that, every six seconds, adds a moving heart view to a
 * randomly chosen visible row's layoutMoveHeart container. The loop reschedules itself, and
 * onDestroyView cancels it. Static accessors let the anonymous runnable reach the fragment's
 * private state.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CommunityAdapter;
import app.adapter2.BaseFragment;
import app.api.ApiClient;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.widget.LoveMoveHeartView;
import com.vd.baselibrary.base.RecyclerViewz;

public class CommunityListFragment extends BaseFragment{
    private RecyclerViewz<CommunityAllEntity.DataBean> recyclerView;
    private void setupList() {
        // An adapter already present means setup has run. The early return keeps a second adapter
        // from being installed and a second heart loop from being started.
        if (recyclerView == null || recyclerView.getAdapterz() != null) {
            return;
        }
        CommunityAdapter adapter = new CommunityAdapter(context);
        // Casting requires the host context to be an Activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager((Activity) context);
        recyclerView.setupAdapter(R.layout.item_community_list, layoutManager, adapter);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data_no_status));
        // Starts the heart loop exactly once, because the guard above lets this body run only
        // once.
        scheduleHeartAnimation();
    }

    private void loadPage(int page) {
        // The value returned by setPageSize(5) is used as the request's page size. The callback is
        // bound to the host Activity.
        ApiClient.request(ApiClient.getService().getFriendStatuses(page, recyclerView.setPageSize(5)), new ApiClient.ApiCallback<CommunityAllEntity>((Activity)context) {
            @Override
            public void onFailure(String code) {
                super.onFailure(code);
                // super runs the base failure handling first; the list's paging state is then
                // reset.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull CommunityAllEntity entity) {
                // The requested page number goes back with the data so RecyclerViewz can place it.
                recyclerView.addPageData(page, entity.getData());
            }
        });
    }

    /**
     * Created on first use. The no-argument Handler posts to the Looper of the thread that created
     * it.
     */
    private Handler refreshHandler;

    private void scheduleHeartAnimation() {
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception in one tick is swallowed, and the finally block reschedules even
                // after the early returns, so the loop keeps running until onDestroyView clears
                // the handler.
                try {
                    if (getListView(CommunityListFragment.this) == null || getListView(CommunityListFragment.this).getRecyclerView() == null || getListView(CommunityListFragment.this).getRecyclerView().getLayoutManager() == null) {
                        return;
                    }
                    int firstVisibleItemPosition = ((LinearLayoutManager) getListView(CommunityListFragment.this).getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) getListView(CommunityListFragment.this).getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                    // Takes a random 0–99 modulo the visible count as a child index. Example:
                    // first 3, last 6 gives a count of 4, and a random 57 gives 57 % 4 = 1,
                    // meaning the second attached child. With nothing visible both positions are
                    // -1, the count is 1 and the index is 0, and a missing child returns early.
                    int index = (int) (Math.random() * 100) % (lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    View view = getListView(CommunityListFragment.this).getRecyclerView().getChildAt(index);
                    if (view == null) {
                        return;
                    }
                    ViewGroup heartLayout = view.findViewById(R.id.layoutMoveHeart);
                    if (heartLayout == null) {
                        return;
                    }
                    // The heart view is obtained once and cached; later ticks pass the cached
                    // instance to obtainView.
                    if (getHeartView(CommunityListFragment.this) == null) {
                        setHeartView(CommunityListFragment.this, LoveMoveHeartView.obtainView(getHostContext(CommunityListFragment.this), getHeartView(CommunityListFragment.this)));
                    }
                    heartLayout.addView(LoveMoveHeartView.obtainView(getAttachContext(CommunityListFragment.this), getHeartView(CommunityListFragment.this)));
                } catch (Exception e) {
                } finally {
                    invokeScheduleHeart(CommunityListFragment.this);
                }
            }
        }, 6000);
    }

    private LoveMoveHeartView heartView;

    public static LoveMoveHeartView getHeartView(CommunityListFragment listFragment) {
        return listFragment.heartView;
    }

    public static RecyclerViewz getListView(CommunityListFragment listFragment) {
        return listFragment.recyclerView;
    }

    public static LoveMoveHeartView setHeartView(CommunityListFragment listFragment, LoveMoveHeartView heartViewz) {
        listFragment.heartView = heartViewz;
        return heartViewz;
    }

    public static void invokeLoadPage(CommunityListFragment listFragment, int index) {
        listFragment.loadPage(index);
    }

    public static Context getHostContext(CommunityListFragment listFragment) {
        return listFragment.context;
    }

    public static Context getAttachContext(CommunityListFragment listFragment) {
        return listFragment.context;
    }

    public static void invokeScheduleHeart(CommunityListFragment listFragment) {
        listFragment.scheduleHeartAnimation();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onMessageReceived(String type) {
        switch (type) {
            // Matches the string CommunityTabFragment posts when tab index 1 is clicked. It acts
            // only while the list is empty, so repeat clicks do not reload. setupList must come
            // first because it installs the adapter and refresh listener that the refresh calls
            // rely on.
            case "FRAGMENT_CLICK_COMMUNITY" + CommunityTabFragment.TAB_FRIEND:
                if (recyclerView != null && recyclerView.getDataList().isEmpty()) {
                    setupList();
                    recyclerView.startRefreshing();
                    recyclerView.refreshFirstPage();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending callback, including the self-rescheduling heart runnable, so it
        // stops after the view is gone.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }
}

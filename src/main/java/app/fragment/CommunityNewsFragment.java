/*
 * Shows a paged feed of the newest community statuses from getNewStatuses, five per page. Unlike
 * the other tabs, it sets up and loads the first page as soon as initView runs. A
 * "REFRESH_STATUS_NEWS" message reloads page one even when data is already shown. A
 * "FRAGMENT_CLICK_COMMUNITY3" message loads only while the feed is empty. Setup also starts a
 * Handler chain that adds a heart animation view to a visible row every 6 seconds until
 * onDestroyView clears it.
 */
package app.fragment;

import app.adapter.CommunityAdapter;
import app.adapter2.BaseFragment;
import app.api.ApiClient;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.widget.LoveMoveHeartView;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

/**
 * 最新
 */
public class CommunityNewsFragment extends BaseFragment {

    /**
     * Set in initView before setup, so the null checks in setup pass on the first call.
     */
    private RecyclerViewz<CommunityAllEntity.DataBean> communityList;

    /**
     * Created on the first heart tick and then passed to every later obtainView call.
     */
    private LoveMoveHeartView heartView;
    /**
     * Created lazily so onDestroyView can remove the chain's pending posts.
     */
    private Handler handler;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        communityList = rootView.findViewById(R.id.recyclerViewz);
        // Setup must come before refreshFirstPage, since the refresh uses the listener it
        // registers.
        setupCommunityList();

        communityList.refreshFirstPage();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onMessageReceived(String className) {
        if (className.equals("REFRESH_STATUS_NEWS")) {
            // The guarded setup is a no-op once the adapter exists, so this branch just forces a
            // reload from page one.
            setupCommunityList();
            communityList.refreshFirstPage();

        } else if (className.equals("FRAGMENT_CLICK_COMMUNITY3")) {
            // Loads only while the feed is empty, so repeat taps after a load that returned
            // statuses do nothing.
            if (communityList != null && communityList.getDataList().isEmpty()) {
                setupCommunityList();
                communityList.startRefreshing();
                communityList.refreshFirstPage();
            }
        }
    }

    private void setupCommunityList() {
        if (communityList != null && communityList.getAdapterz() == null) {
            communityList.setupAdapter(R.layout.item_community_list, new LinearLayoutManager((Activity) context), new CommunityAdapter(context));
            communityList.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int index) {
                    loadCommunityPage(index);
                }
            });

            communityList.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data_no_status));
            // 每隔6秒,有人喜欢动态效果
            scheduleHeartAnimation();
        }
    }

    private void loadCommunityPage(int currentPage) {
        // Each page request asks for five of the newest statuses.
        ApiClient.request(ApiClient.getService().getNewStatuses(currentPage, communityList.setPageSize(5)), new ApiClient.ApiCallback<CommunityAllEntity>((Activity) context) {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // Resets the page counter after the base callback has handled the failure message.
                communityList.resetPage();
            }

            @Override
            public void onSuccess(@NonNull CommunityAllEntity apiResponse) {
                communityList.addPageData(currentPage, (List) apiResponse.getData());
            }
        });
    }

    /**
     * Posts one Runnable that runs after 6000 ms and then calls this method again, so one
     * repeating chain runs per setup.
     */
    private void scheduleHeartAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        final int delay = 6000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RecyclerView rv = communityList.getRecyclerView();
                    if (communityList != null && rv != null && rv.getLayoutManager() != null) {
                        int start = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                        int end = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();

                        // Picks a child index within the visible span; for example, with positions
                        // 0 to 2 visible the span is 3 and a value such as 44 gives 44 % 3 = 2, so
                        // the third child view gets a heart.
                        int random = (int) (Math.random() * 100.0) % (end - start + 1);
                        View itemView = rv.getChildAt(random);
                        if (itemView != null) {
                            ViewGroup layoutMoveHeart = itemView.findViewById(R.id.layoutMoveHeart);
                            if (layoutMoveHeart != null) {
                                if (heartView == null) {
                                    heartView = LoveMoveHeartView.obtainView(context, heartView);
                                }
                                // Each tick adds one more view into the row's layoutMoveHeart
                                // container.
                                layoutMoveHeart.addView(LoveMoveHeartView.obtainView(context, heartView));
                            }
                        }
                    }

                } catch (Exception e) {
                }
                // This call sits outside the try, so a tick that throws still schedules the next
                // one.
                scheduleHeartAnimation();
            }
        }, delay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // 移除所有消息
            handler.removeCallbacksAndMessages(null);
        }
    }
}

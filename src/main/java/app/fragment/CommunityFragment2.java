/*
 * Shows a paged feed of community statuses from getQualityStatuses, five per page. The feed is
 * built and loaded on the first "FRAGMENT_CLICK_COMMUNITY2" message that arrives while it is
 * empty. Setup registers a CommunityAdapter, the pull-refresh loader and the empty view. It also
 * starts a Handler chain that every 6 seconds adds a heart animation view to a visible row. The
 * chain reposts itself until onDestroyView removes all pending posts.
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

public class CommunityFragment2 extends BaseFragment {

    /**
     * Null until initView; holds the feed's data, paging and adapter.
     */
    private RecyclerViewz<CommunityAllEntity.DataBean> communityList;

    /**
     * Created on the first heart tick and then passed to every later obtainView call.
     */
    private LoveMoveHeartView heartView;
    /**
     * Created lazily by scheduleHeartAnimation and kept across ticks so onDestroyView can clear
     * its queue.
     */
    private Handler handler;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        communityList = rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onMessageReceived(String className) {
        if (className.equals("FRAGMENT_CLICK_COMMUNITY2")) {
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
        // Runs setup once per view; because it is guarded, only one heart chain starts per
        // adapter.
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
        // Each page request asks for five statuses.
        ApiClient.request(ApiClient.getService().getQualityStatuses(currentPage, communityList.setPageSize(5)), new ApiClient.ApiCallback<CommunityAllEntity>((Activity) context) {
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
     * Posts one Runnable that runs after 6000 ms and then calls this method again, keeping a
     * single repeating chain on the main-thread Handler.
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
                        // 3 to 6 visible the span is 4 and a value such as 57 gives 57 % 4 = 1, so
                        // the second child view gets a heart.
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
                // This call sits outside the try, so a failed tick still schedules the next one.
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

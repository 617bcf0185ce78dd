/*
 * Shows community status posts in a pull-to-refresh list, paging five at a time from the
 * nearby-statuses request using the coordinates stored in AppPrefs. The list's adapter and refresh
 * listener are only set up when a broadcast message arrives, not in initView. That setup also
 * starts a self-rescheduling Handler loop that drops a heart view into a random visible item. The
 * loop runs until onDestroyView clears the Handler's queue.
 */
package app.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CommunityAdapter;
import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.config.AppPrefs;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.widget.LoveMoveHeartView;
import com.vd.baselibrary.base.RecyclerViewz;

public class CommunityFragment extends BaseFragment {

    private RecyclerViewz<CommunityAllEntity.DataBean> communityList;
    private Handler handler;
    private LoveMoveHeartView heartView;

    private void setupCommunityList() {
        // The adapter check makes setup run once, so the refresh listener and the heart loop are
        // installed only a single time per list. With a null list nothing happens.
        if (communityList != null && communityList.getAdapterz() == null) {
            communityList.setupAdapter(R.layout.item_community_list, new LinearLayoutManager(context), new CommunityAdapter(context));
            communityList.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int page) {
                    fetchCommunityPage(page);
                }
            });
            communityList.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data_no_status));

            scheduleHeartAnimation();
        }
    }

    private void fetchCommunityPage(final int page) {
        // The value returned by setPageSize(5) is passed as the page-size argument, and the
        // coordinates are passed as text, as AppPrefs stores them.
        ApiClient.request(ApiClient.getService().getNearbyStatuses(page, communityList.setPageSize(5), AppPrefs.getLongitudeText(), AppPrefs.getLatitudeText()),
                new ApiClient.ApiCallback<CommunityAllEntity>((Activity) context) {

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // After the base callback handles the error, the list's paging is reset so
                        // a failed page does not stay counted as loaded.
                        communityList.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull CommunityAllEntity entity) {
                        communityList.addPageData(page, entity.getData());
                    }
                });
    }

    // Every six seconds a floating heart is added to a random visible item.
    private void scheduleHeartAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (communityList != null && communityList.getRecyclerView() != null && communityList.getRecyclerView().getLayoutManager() != null) {
                        int fvp = ((LinearLayoutManager) communityList.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        int lvp = ((LinearLayoutManager) communityList.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        // This is a child index among the laid-out views, not an adapter position.
                        // For example, fvp=4 and lvp=6 gives 3 visible rows, and a random 0..99
                        // taken modulo 3 picks child 0, 1 or 2.
                        int randomVp = (int) (100 * Math.random()) % (lvp - fvp + 1);
                        View itemView = communityList.getRecyclerView().getChildAt(randomVp);
                        if (itemView != null) {
                            ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.layoutMoveHeart);
                            if (viewGroup != null) {
                                if (heartView == null) {
                                    heartView = LoveMoveHeartView.obtainView(context, heartView);
                                }
                                viewGroup.addView(LoveMoveHeartView.obtainView(context, heartView));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // This reschedules unconditionally, even after the catch, so the loop continues
                // until removeCallbacksAndMessages runs.
                scheduleHeartAnimation();
            }
        }, 1000 * 6);
    }

    @Override
    public void onMessageReceived(String message) {
        if (message.equals("FRAGMENT_CLICK_COMMUNITY0")) {
            // A tab click loads only when the list holds no data, so repeated clicks keep the
            // current content.
            if (communityList != null && communityList.getDataList().isEmpty()) {
                setupCommunityList();
                communityList.startRefreshing();
                communityList.refreshFirstPage();
            }
        } else if (message.equals("REFRESH_FIRST_LOCATION")) {
            // A location update always reloads the first page, even when data is already shown, so
            // results follow the new coordinates.
            setupCommunityList();
            communityList.refreshFirstPage();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void initView() {
        // Only the view lookup happens here. The adapter and listeners wait for the first message.
        communityList = (RecyclerViewz<CommunityAllEntity.DataBean>) rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // A null token removes every pending Runnable, which stops the heart loop after the
            // view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

}

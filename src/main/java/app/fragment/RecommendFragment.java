/*
 * Shows recommended users in a two-column grid, filtered by the stored age and gender settings
 * plus the saved longitude and latitude text. initView only finds the list. The adapter and
 * refresh listener are created by setupList, which runs only when the FRAGMENT_CLICK_MOLIAO2 event
 * arrives or onPageStop is called, and each time it is followed by a first-page reload. loadPage
 * sends each request and either hands the result to the list or resets its paging on failure.
 */
package app.fragment;

import app.adapter2.BaseFragment;
import app.AppUtils;
import app.api.ApiClient;
import app.chat.ChatManager;
import app.config.AppPrefs;
import app.log.DeviceUtils;
import app.util.PromoManager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.VideoSlipeActivity;
import com.example.moliao.model.moliao.RecommendEntity;
import com.vd.baselibrary.base.RecyclerViewz;

public class RecommendFragment extends BaseFragment {

    private RecyclerViewz<RecommendEntity.DataBean> recyclerView;

    /**
     * Binds one grid cell. The follow button stays selected until a greeting is sent: the first
     * tap greets and marks the item, and later taps open a chat. Tapping the cell opens
     * VideoSlipeActivity for this user.
     */
    private final RecyclerViewz.ItemListener<RecommendEntity.DataBean> adapter = new RecyclerViewz.ItemListener<RecommendEntity.DataBean>() {
        @Override
        public void onItemClick(View view, RecommendEntity.DataBean item, int position) {
            TextView tvDistance = view.findViewById(R.id.tvDistance);
            TextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
            TextView tvFollow = view.findViewById(R.id.tvFollow);
            ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
            ImageView imgGender = view.findViewById(R.id.imgGender);
            View layoutGroup = view.findViewById(R.id.layoutGroup);
            TextView tvOnline = view.findViewById(R.id.tvOnline);

            AppUtils.loadRoundedImage(context, imgPortrait, item.getCover());
            tvDistance.setText(item.getDis());
            tvName.setText(item.getNickname());
            tvFollow.setSelected(!item.isHeart());
            // Online 0 clears the badge, 1 shows the online icon, and any other value shows the
            // busy icon; gender 2 selects the gender icon.
            tvOnline.setBackgroundResource(item.getOnline() == 0 ? R.color.transparent_base : (item.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));
            imgGender.setSelected(item.getGender() == 2);

            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when DeviceUtils.isFastClick() is true, so such taps do
                    // nothing.
                    if (DeviceUtils.isFastClick()) return;
                    if (item.isHeart()) {
                        // The chat layer's cached user is refreshed from this item's id, nickname
                        // and avatar before the conversation opens.
                        ChatManager.refreshCachedUser(ChatManager.buildUserInfo(item.getUserIds(), item.getNickname(), item.getAvatarUrl()));
                        ConversationActivity.startConversation(context, item.getUserIds(), item.getNickname());
                    } else {
                        // After greeting, only the item's flag and this button change; the list is
                        // not reloaded.
                        PromoManager.doChatSayHello(((Activity) context), item.getUserIds(), "");
                        item.setHeart(true);
                        tvFollow.setSelected(false);
                    }
                }
            });
            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoSlipeActivity.start(((Activity)context), item.getUserIds());
                }
            });
        }
    };

    private void setupList() {
        if (recyclerView == null) return;
        // After the first call, the adapter check turns later calls from onMessageReceived and
        // onPageStop into no-ops, so the refresh listener is registered once.
        if (recyclerView.getAdapterz() == null) {
            recyclerView.setupAdapter(R.layout.item_recommend_list, new GridLayoutManager((Activity) context, 2), adapter);
            recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int page) {
                    loadPage(page);
                }
            });
            recyclerView.setNoDataView(getString(R.string.aml_str_no_data_no_data));
        }
    }

    private void loadPage(int page) {
        // Defaults become empty strings: min age 18, max age 50 and gender 0 all send "". No
        // distance filter is read here; the saved location text is sent instead.
        String minAge = AppPrefs.getOldMin() == 18 ? "" : AppPrefs.getOldMin() + "";
        String maxAge = AppPrefs.getOldMax() == 50 ? "" : AppPrefs.getOldMax() + "";
        String gender = AppPrefs.getGender() == 0 ? "" : AppPrefs.getGender() + "";

        // The value returned by setPageSize(10) is passed as the page-size argument, after the
        // page number.
        ApiClient.request(ApiClient.getService().getRecommendUsers(minAge, maxAge, gender, AppPrefs.getLongitudeText(), AppPrefs.getLatitudeText(), page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<RecommendEntity>(((Activity) context)) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull RecommendEntity entity) {
                // The page's data goes straight to the list, null or empty included, and nothing
                // is stored locally.
                recyclerView.addPageData(page, entity.getData());
            }
        });
    }

    @Override
    public void onMessageReceived(String event) {
        if (event.equals("FRAGMENT_CLICK_MOLIAO2")) {
            // setupList has to run before the refresh calls because initView leaves the list
            // without an adapter.
            setupList();
            recyclerView.startRefreshing();
            recyclerView.refreshFirstPage();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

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
    public void onPageStop() {
        super.onPageStop();
        // For the same reason, the adapter is ensured before page one is reloaded on stop.
        setupList();
        recyclerView.refreshFirstPage();
    }
}

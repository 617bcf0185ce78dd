/*
 * Shows a vertical list of user profiles filtered by the age, gender and distance settings kept in
 * AppPrefs, and each row has greeting and chat actions. setupList builds the adapter once and
 * seeds page one from a JSON copy kept in PrefsStore. It also starts a six-second timer that drops
 * a moving heart into a random visible row. loadPage fetches each page and overwrites that stored
 * copy whenever page one arrives. initView and the two refresh events all go through setupList
 * before asking for page one; its adapter check turns repeat calls into no-ops. The shared Handler
 * keeps the heart timer running until onDestroyView clears it.
 */
package app.fragment;

import app.adapter2.BaseFragment;
import app.AppUtils;
import app.api.ApiClient;
import app.chat.ChatManager;
import app.config.AppPrefs;
import app.dialog.MediaOverlay;
import com.google.gson.Gson;
import app.log.DeviceUtils;
import app.log.Logger;
import app.pathcache.PrefsStore;
import com.google.gson.reflect.TypeToken;
import app.util.PromoManager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.MakeFriendEntity;
import com.example.moliao.view.GradientTextView;
import com.example.moliao.widget.LoveMoveHeartView;
import com.vd.baselibrary.base.RecyclerViewz;

import java.lang.reflect.Type;
import java.util.List;

public class MakeFriendFragment extends BaseFragment {

    private RecyclerViewz<MakeFriendEntity.DataBean> recyclerView;
    private Handler handler;
    private LoveMoveHeartView heartView;

    /**
     * Binds one row and wires its two click targets. The item object itself records whether a
     * greeting was sent, so the follow state is read from it on every bind.
     */
    private final RecyclerViewz.ItemListener<MakeFriendEntity.DataBean> adapter = new RecyclerViewz.ItemListener<MakeFriendEntity.DataBean>() {
        @Override
        public void onItemClick(View view, MakeFriendEntity.DataBean item, int position) {
            ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
            ImageView imgGender = view.findViewById(R.id.imgGender);
            GradientTextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
            TextView tvAddress = view.findViewById(R.id.tvAddress);
            TextView tvAge = view.findViewById(R.id.tvAge);
            TextView tvSign = view.findViewById(R.id.tvSign);
            TextView tvFollow = view.findViewById(R.id.tvFollow);
            View imgCard = view.findViewById(R.id.imgCard);
            View imgVip = view.findViewById(R.id.imgVip);
            View imgYearVip = view.findViewById(R.id.imgYearVip);
            View layoutGroup = view.findViewById(R.id.layoutGroup);
            TextView tvOnline = view.findViewById(R.id.tvOnline);
            View imgRealPerson = view.findViewById(R.id.imgRealPerson);

            // The tvSignBack marker shows only when newUser is 1; any other value hides it.
            view.findViewById(R.id.tvSignBack).setVisibility(item.getNewUser() == 1 ? View.VISIBLE : View.GONE);

            MediaOverlay.loadMediaInto(context, view.findViewById(R.id.imgFrame), item.getPrortraitUrl());

            // The small image URL is used when present; otherwise the avatar URL is loaded.
            if (TextUtils.isEmpty(item.getLitimgUrl())){
                AppUtils.loadImage(context, imgPortrait, item.getAvatarUrl());
            }else {
                Logger.d("getLitimgUrl", item.getLitimgUrl());
                AppUtils.loadImage(context, imgPortrait,item.getLitimgUrl());
            }
            tvName.applyPreset(item.getNicknameColor());
            tvName.setText(item.getNickname());
            // An empty region falls back to the unknown-place string.
            tvAddress.setText(TextUtils.isEmpty(item.getRegion()) ? getString(R.string.aml_str_un_know) : item.getRegion());

            // Age 25 with no height and occupation X gives "25岁 | X". An empty height or
            // occupation is skipped together with its separator, and the height loses its 及以下/及以上
            // suffixes.
            StringBuilder ageBuilder = new StringBuilder().append(item.getAge()).append("岁");
            if (!TextUtils.isEmpty(item.getHeight())) {
                ageBuilder.append(" | ").append(item.getHeight().replace("及以下", "").replace("及以上", ""));
            }
            if (!TextUtils.isEmpty(item.getOccupation())) {
                ageBuilder.append(" | ").append(item.getOccupation());
            }
            tvAge.setText(ageBuilder.toString());
            tvSign.setText(TextUtils.isEmpty(item.getSignature()) ? getString(R.string.aml_str_no_sign) : item.getSignature());

            // At most one VIP badge shows: the yearly badge when isNvip is 1, and the plain badge
            // only when isVip is 1 and isNvip is 0.
            imgVip.setVisibility(item.getIsVip() == 1 && item.getIsNvip() == 0 ? View.VISIBLE : View.GONE);
            imgYearVip.setVisibility(item.getIsNvip() == 1 ? View.VISIBLE : View.GONE);
            imgCard.setVisibility(item.getRealname() ? View.VISIBLE : View.GONE);
            // The follow button is selected, and the heart area visible, only while no greeting
            // has been sent to this user.
            tvFollow.setSelected(!item.isHeart());
            view.findViewById(R.id.layoutMoveHeart).setVisibility(item.isHeart() ? View.GONE : View.VISIBLE);
            imgGender.setSelected(item.getGender() == 2);
            imgRealPerson.setVisibility(item.isRealPeople() ? View.VISIBLE : View.GONE);
            // Online 0 clears the badge, 1 shows the online icon, and any other value shows the
            // busy icon.
            tvOnline.setBackgroundResource(item.getOnline() == 0 ? R.color.transparent_base : (item.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));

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
                        // The first tap sends the greeting, then marks the item and updates this
                        // row's views in place instead of reloading the list.
                        PromoManager.doChatSayHello(((Activity) context), item.getUserIds(), "");
                        item.setHeart(true);
                        tvFollow.setSelected(false);
                        view.findViewById(R.id.layoutMoveHeart).setVisibility(View.GONE);
                    }
                }
            });
            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailsActivity.openUserDetail(((Activity) context), item.getUserIds());
                }
            });
        }
    };

    private void setupList() {
        // Returns while initView has not yet found the list. After the first full run, the adapter
        // check skips all setup, including starting a second heart timer.
        if (recyclerView == null) return;
        if (recyclerView.getAdapterz() == null) {
            recyclerView.setupAdapter(R.layout.item_people_list, new LinearLayoutManager((Activity) context), adapter);
            recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int page) {
                    loadPage(page);
                }
            });
            recyclerView.setNoDataView(getString(R.string.aml_str_no_data_no_data));

            //缓存第一页数据
            try {
                // Seeds page one from the JSON list that loadPage stored, so rows can appear
                // before the network answers. A null or empty string, or a null or empty parse
                // result, leaves the list untouched, and any parse error is swallowed.
                String entityStr = PrefsStore.getInstance().getString("SAVE_FIRST_PAGE_ENTITY");
                if (!TextUtils.isEmpty(entityStr)) {
                    Gson jsonParser = new Gson();
                    Type type = new TypeToken<List<MakeFriendEntity.DataBean>>() {
                    }.getType();
                    List<MakeFriendEntity.DataBean> dataBeans = (List<MakeFriendEntity.DataBean>) jsonParser.fromJson(entityStr, type);
                    if (dataBeans != null && !dataBeans.isEmpty()) {
                        recyclerView.addPageData(1, dataBeans);
                    }
                }
            }catch (Throwable ignored){}

            scheduleHeartMove();
        }
    }

    private void loadPage(int page) {
        // Filter defaults are sent as empty strings: min age 18, max age 50, gender 0 and distance
        // 0 all become "". A min age of 25 is sent as "25".
        String minAge = AppPrefs.getOldMin() == 18 ? "" : AppPrefs.getOldMin() + "";
        String maxAge = AppPrefs.getOldMax() == 50 ? "" : AppPrefs.getOldMax() + "";
        String gender = AppPrefs.getGender() == 0 ? "" : AppPrefs.getGender() + "";
        String distance = AppPrefs.getDistance() == 0 ? "" : AppPrefs.getDistance() + "";

        // The value returned by setPageSize(10) is passed as the request's page-size argument,
        // after the page number.
        ApiClient.request(ApiClient.getService().getMakeFriendUsers(minAge, maxAge, gender, distance, page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<MakeFriendEntity>(((Activity) context)) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull MakeFriendEntity entity) {
                // The page is handed over even when its data is null or empty. Only a non-empty
                // page one is then saved as JSON, replacing the copy that setupList reads, and any
                // serialization or storage error is ignored.
                recyclerView.addPageData(page, entity.getData());
                //缓存第一页数据
                try {
                    if (page == 1 && entity.getData() != null && !entity.getData().isEmpty()) {
                        Gson jsonParser = new Gson();
                        String json = jsonParser.toJson(entity.getData());
                        PrefsStore.getInstance().putString("SAVE_FIRST_PAGE_ENTITY", json);
                    }
                }catch (Throwable ignored ){}
            }
        });
    }

    //曝光心动
    private void scheduleHeartMove() {
        // A single Handler is kept so onDestroyView can cancel every pending heart post at once.
        if (handler == null) handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recyclerView != null && recyclerView.getRecyclerView() != null && recyclerView.getRecyclerView().getLayoutManager() != null) {
                        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();//获取可见列表中第一个列表项的position
                        int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        // Picks a child index among the visible rows. With first 3 and last 7
                        // there are 5 rows, so a random value from 0 to 99 modulo 5 gives 0 to 4,
                        // which getChildAt uses as an index into the RecyclerView's current
                        // children.
                        int visi = (int) (Math.random() * 100) % (lastVisiblePosition - firstVisiblePosition + 1);
                        View view = recyclerView.getRecyclerView().getChildAt(visi);
                        if (view != null) {
                            ViewGroup layoutMoveHeat = view.findViewById(R.id.layoutMoveHeart);
                            if (layoutMoveHeat != null) {
                                // heartView is created on the first run and then passed to
                                // obtainView each time a heart is added to the row's
                                // layoutMoveHeart container.
                                if (heartView == null) {
                                    heartView = LoveMoveHeartView.obtainView(context, heartView);
                                }
                                layoutMoveHeat.addView(LoveMoveHeartView.obtainView(context, heartView));
                            }
                        }
                    }
                }catch (Exception ignored){}
                // Re-posts itself after each run, giving one attempt every six seconds until the
                // handler's callbacks are removed.
                scheduleHeartMove();
            }
        }, 6 * 1000);
    }

    @Override
    public void onMessageReceived(String event) {
        // The click event reloads only when the list is still empty, starting the refresh
        // indicator first. The refresh event reloads page one whenever the list exists.
        if (event.equals("FRAGMENT_CLICK_MOLIAO0")) {
            if (recyclerView != null && recyclerView.getDataList().isEmpty()){
                setupList();
                recyclerView.startRefreshing();
                recyclerView.refreshFirstPage();
            }
        } else if (event.equals("FRAGMENT_REFRESH_MOLIAO0")) {
            if (recyclerView != null) {
                setupList();
                recyclerView.refreshFirstPage();
            }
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
        setupList();
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the repeating heart timer so it no longer reaches into this fragment's views after
        // they are destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}

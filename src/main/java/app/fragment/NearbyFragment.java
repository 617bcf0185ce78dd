/*
 * Shows nearby users in a paged list, filtered by preferences saved in AppPrefs, and every six
 * seconds adds a floating-heart view to a random visible row. Three event keys trigger loading.
 * REFRESH_FIRST_LOCATION and FRAGMENT_REFRESH_MOLIAO1 always reload the first page, while
 * FRAGMENT_CLICK_MOLIAO1 reloads only an empty list. setupRecyclerView runs once per adapter. It
 * attaches the shared row binder and a pull-refresh listener that calls loadNearbyPage, and it
 * starts the heart loop. onDestroyView clears the handler's queue, which ends that self-reposting
 * loop.
 */
package app.fragment;

import app.dialog.MediaOverlay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.chat.ChatManager;
import app.config.AppPrefs;
import app.log.DeviceUtils;
import app.log.Logger;
import app.util.PromoManager;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.NearbyEntity;
import com.example.moliao.view.GradientTextView;
import com.example.moliao.widget.LoveMoveHeartView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.RecyclerViewz;

public class NearbyFragment extends BaseFragment {

    private RecyclerViewz<NearbyEntity.DataBean> recyclerView;
    /**
     * Cached heart instance, created on the first heart tick and passed to obtainView on every
     * later one.
     */
    private LoveMoveHeartView heartView;
    /**
     * Created lazily by the first heart tick and reused by every reposted tick; onDestroyView
     * empties its queue.
     */
    private Handler handler;

    @Override
    public void onMessageReceived(String eventKey) {
        // Unlike the click event, this reloads whether or not the list already holds data.
        if (eventKey.equals("REFRESH_FIRST_LOCATION")) {
            setupRecyclerView();
            recyclerView.refreshFirstPage();
        } else if (eventKey.equals("FRAGMENT_CLICK_MOLIAO1")) {
            if (null == recyclerView || !recyclerView.getDataList().isEmpty()) {
                return;
            }
            setupRecyclerView();
            recyclerView.startRefreshing();
            recyclerView.refreshFirstPage();
        } else if (eventKey.equals("FRAGMENT_REFRESH_MOLIAO1")) {
            if (null == recyclerView) {
                return;
            }
            setupRecyclerView();
            recyclerView.refreshFirstPage();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    private void setupRecyclerView() {
        // A non-null adapter means setup already ran, so the heart loop is started at most once
        // per adapter.
        if (null == recyclerView || recyclerView.getAdapterz() != null) {
            return;
        }

        recyclerView.setupAdapter(R.layout.item_people_list, new LinearLayoutManager((Activity) context), adapter);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                //刷新数据
                loadNearbyPage(page);
            }
        });

        recyclerView.setNoDataView(getString(R.string.aml_str_no_data_no_data));
        //初始化心动的特效
        startHeartAnimation();
    }

    /**
     * 获取附近列表
     */
    private void loadNearbyPage(int page) {
        // Empty strings stand for filters left at their defaults. For example, min 18, max 35 and
        // gender 0 send minAge "", maxAge "35" and gender "".
        String minAge = "", maxAge = "", gender = "", distance = "";
        //年龄为18或50时不传该参数
        if (AppPrefs.getOldMin() != 18) {
            minAge = "" + AppPrefs.getOldMin();
        }
        if (AppPrefs.getOldMax() != 50) {
            maxAge = "" + AppPrefs.getOldMax();
        }
        // Gender 0 and distance 0 count as no filter, just as the age bounds 18 and 50 do.
        if (AppPrefs.getGender() != 0) {
            gender = "" + AppPrefs.getGender();
        }
        if (AppPrefs.getDistance() != 0) {
            distance = "" + AppPrefs.getDistance();
        }
        // Coordinates come from preferences as text and are sent as they are.
        String lng = AppPrefs.getLongitudeText();
        String lat = AppPrefs.getLatitudeText();
        ApiClient.request(ApiClient.getService().getNearbyUsers(minAge, maxAge, gender, lng, lat, page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<NearbyEntity>((Activity) context) {
            @Override
            public void onSuccess(@NonNull NearbyEntity bean) {
                recyclerView.addPageData(page, bean.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                // The base callback's failure handling runs first, then the list's paging is
                // reset.
                super.onFailure(errorMessage);
                recyclerView.resetPage();
            }
        });
    }

    /**
     * 心动的特效
     */
    private void startHeartAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        // Each run posts the next run at its end, so a heart is attempted every 6000 ms until
        // onDestroyView removes the callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != recyclerView && null != recyclerView.getRecyclerView() && null != recyclerView.getRecyclerView().getLayoutManager()) {
                        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                        // Picks a child index within the visible span. For example, first 3 and
                        // last 7 give a span of 5; Math.random()*100 yields 0–99, and modulo 5
                        // gives 0–4. getChildAt uses the layout's child order, not the adapter
                        // position.
                        int randomPosition = (int) (Math.random() * 100) % (lastVisiblePosition - firstVisiblePosition + 1);

                        View view = recyclerView.getRecyclerView().getChildAt(randomPosition);
                        if (null != view) {
                            ViewGroup viewGroupMove = (ViewGroup) view.findViewById(R.id.layoutMoveHeart);
                            if (null != viewGroupMove) {
                                // The cached heartView is created only on the first successful
                                // tick and is then handed to obtainView for each added heart.
                                if (null == heartView) {
                                    heartView = LoveMoveHeartView.obtainView(context, heartView);
                                }
                                viewGroupMove.addView(LoveMoveHeartView.obtainView(context, heartView));
                            }
                        }
                    }

                } catch (Exception e) {
                }
                // Rescheduling sits outside the try block, so the loop continues even after the
                // body throws.
                startHeartAnimation();
            }
        }, 6000);

    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    /**
     * Row binder shared by setupRecyclerView; onItemClick fills a row from its entry and wires the
     * follow and detail taps.
     */
    private final RecyclerViewz.ItemListener<NearbyEntity.DataBean> adapter = new RecyclerViewz.ItemListener<NearbyEntity.DataBean>() {
        @Override
        public void onItemClick(View view, final NearbyEntity.DataBean data, int position) {
            ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
            ImageView imgGender = view.findViewById(R.id.imgGender);
            GradientTextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
            TextView tvAddress = view.findViewById(R.id.tvAddress);
            TextView tvAge = view.findViewById(R.id.tvAge);
            TextView tvSign = view.findViewById(R.id.tvSign);
            final TextView tvFollow = view.findViewById(R.id.tvFollow);
            View imgCard = view.findViewById(R.id.imgCard);
            View imgVip = view.findViewById(R.id.imgVip);
            View imgYearVip = view.findViewById(R.id.imgYearVip);
            View layoutGroup = view.findViewById(R.id.layoutGroup);
            TextView tvOnline = view.findViewById(R.id.tvOnline);


            view.findViewById(R.id.tvSignBack).setVisibility(data.getNewUser() == 1 ? View.VISIBLE : View.GONE);

            tvName.applyPreset(data.getNicknameColor());
            MediaOverlay.loadMediaInto(context, (SVGAImageView) view.findViewById(R.id.imgFrame), data.getPrortraitUrl());
            // The smaller image URL is preferred; the avatar URL is used only when it is empty.
            if (TextUtils.isEmpty(data.getLitimgUrl())) {
                AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
            } else {
                Logger.log("getLitimgUrl",data.getLitimgUrl());
                AppUtils.loadImage(context, imgPortrait, data.getLitimgUrl());
            }
            tvName.setText(data.getNickname());
            tvAddress.setText(data.getDis());
            // Builds the age line. For example, age 25, height "170及以上" and occupation "教师" give
            // "25岁 | 170 | 教师"; an empty height or occupation drops its segment.
            StringBuilder sb = new StringBuilder();
            sb.append(data.getAge()).append("岁");
            if (!TextUtils.isEmpty(data.getHeight())) {
                sb.append(" | ").append(data.getHeight().replace("及以下", "").replace("及以上", ""));
            }
            if (!TextUtils.isEmpty(data.getOccupation())) {
                sb.append(" | ").append(data.getOccupation());
            }
            tvAge.setText(sb.toString());
            tvSign.setText(TextUtils.isEmpty(data.getSignature()) ? NearbyFragment.this.getString(R.string.aml_str_no_sign) : data.getSignature());
            // The plain VIP badge needs isVip 1 and isNvip 0, while the year-VIP badge needs only
            // isNvip 1, so at most one of the two shows.
            imgVip.setVisibility(data.getIsVip() == 1 && data.getIsNvip() == 0 ? View.VISIBLE : View.GONE);
            imgYearVip.setVisibility(data.getIsNvip() == 1 ? View.VISIBLE : View.GONE);
            imgCard.setVisibility(data.getRealname() ? View.VISIBLE : View.GONE);

            // A user not yet greeted (isHeart false) gets a selected follow button and a visible
            // heart layer; a greeted user gets neither.
            tvFollow.setSelected(!data.isHeart());
            view.findViewById(R.id.layoutMoveHeart).setVisibility(data.isHeart() ? View.GONE : View.VISIBLE);
            imgGender.setSelected(data.getGender() == 2);
            //在线状态：0 未在线，1 在线，其他 忙碌
            tvOnline.setBackgroundResource(data.getOnline() == 0 ? R.color.transparent_base : data.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Repeated fast taps are dropped, so a greeting is not sent twice.
                    if (DeviceUtils.isFastClick()) {
                        return;
                    }
                    // Already greeted: the chat user cache is refreshed with id, nickname and
                    // avatar, then the conversation opens with the nickname as title.
                    if (data.isHeart()) {
                        ChatManager.refreshCachedUser(ChatManager.buildUserInfo(data.getUserIds(), data.getNickname(), data.getAvatarUrl()));
                        ConversationActivity.startConversation(context, data.getUserIds(), data.getNickname());
                    } else {
                        // Sends the greeting, then marks the entry so a later rebind of this row
                        // keeps the greeted state. The views are also updated at once, without
                        // waiting for a rebind.
                        PromoManager.doChatSayHello((Activity) context, data.getUserIds(), "");
                        data.setHeart(true);
                        tvFollow.setSelected(false);
                        view.findViewById(R.id.layoutMoveHeart).setVisibility(View.GONE);
                    }
                }
            });

            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the user's group area opens the detail screen for this user id.
                    UserDetailsActivity.openUserDetail((Activity) context, data.getUserIds());
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != handler) {
            // Passing null removes every pending post, which stops the six-second heart loop after
            // the views are gone.
            handler.removeCallbacksAndMessages(null);
        }

    }


}

/*
 * Runs a home screen built around a view pager of up to three list pages, chosen by which tab
 * views the layout contains, plus buttons that open other screens and a floating red-packet badge.
 * initView finds the views, builds the tabs and pages, wires the buttons and asks the server
 * whether to show the ranking entry. A tab click switches the page and posts an EventBus string so
 * that page can load. Strings arriving through onMessageReceived switch tabs, record a first
 * charge, or show and hide the red packet, and the redPacketShown flag decides whether its shake
 * loop keeps running.
 */
package app.fragment;

import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.dialog.ConfirmDialog;
import app.pager.FragmentListAdapter;
import app.permission.PermissionHelper;
import app.util.PromoManager;
import app.AppUtils;
import app.log.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import app.display.DensityUtils;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.activity.GuessLikeActivity;
import com.example.moliao.activity.RankingActivity;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.activity.ScreeningActivity;
import com.example.moliao.activity.SearchActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.model.moliao.ShowRankEntity;
import com.example.moliao.widget.ChatPopView;
import com.example.moliao.widget.TVPopView;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    /**
     * Page indexes into fragments. They line up with these three pages only when all three tab
     * views exist in the layout.
     */
    public static final int TAB_TEXT = 0, TAB_VIDEO = 1, TAB_THIRD = 2;
    private ChatPopView chatPopView;
    private ImageView videoMatchView;
    private ImageView guessLikeView;
    private TVPopView tvPopView;
    private View rankingView;
    /**
     * Index of the selected page, also handed to the screening screen when it is opened.
     */
    private int currentTab = 0;
    private NoScrollViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private Handler handler;
    private RotateAnimation shakeAnimation;
    /**
     * Kept parallel with tabViews: the tab at position i shows fragment i. Both lists are refilled
     * together in initTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Set only when a red packet is first shown and cleared on hide. scheduleShake checks it
     * before every shake, so clearing it ends the repeat loop.
     */
    private boolean redPacketShown = false;

    /**
     * Marks exactly one tab view as selected and moves the pager to the same index. Indexes
     * outside tabViews leave every tab unselected.
     */
    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(currentTab == i);
        }
        viewPager.setCurrentItem(currentTab);
    }

    // Shakes the red packet and repeats every 5 seconds while it is shown
    private void scheduleShake(final View view) {
        // The packet view is captured by the posted runnable, so a hide event only stops the loop
        // once this check runs on the next tick.
        if (view == null || !redPacketShown) {
            return;
        }
        playShakeAnimation(view);
        // The handler is created on first use and reused for every repeat. onDestroy removes all
        // of its pending posts.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleShake(view);
            }
        }, 5000L);
    }

    private void requestLocationPermission() {
        // Request code 1. The location tip dialog is shown only when checkPermissions returns
        // true.
        if (PermissionHelper.checkPermissions(
                (Activity) context, 1, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PromoManager.showLocationDialog((Activity) context, getString(R.string.aml_str_open_location_tip));
        }
    }

    private void initTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(com.vd.mediaz.R.id.viewPager);
        // Clearing first keeps the two lists parallel if the tabs are rebuilt.
        tabViews.clear();
        fragments.clear();
        if (rootView.findViewById(com.vd.mediaz.R.id.tv1) != null) {
            tabViews.add(rootView.findViewById(com.vd.mediaz.R.id.tv1));
            fragments.add(new MakeFriendFragment());
        }
        // Nearby is page 1 and Recommend page 2: their lists load on "FRAGMENT_CLICK_MOLIAO1" and
        // "FRAGMENT_CLICK_MOLIAO2", and Screening's flag 1 (distance filter) refreshes Nearby.
        if (rootView.findViewById(com.vd.mediaz.R.id.tv2) != null) {
            tabViews.add(rootView.findViewById(com.vd.mediaz.R.id.tv2));
            fragments.add(new NearbyFragment());
        }
        if (rootView.findViewById(R.id.tv3) != null) {
            tabViews.add(rootView.findViewById(R.id.tv3));
            fragments.add(new RecommendFragment());
        }
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With the limit set to the page count, every page stays alive offscreen instead of being
        // recreated when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Posted to run after the pager has been laid out, so the first tab is selected and
        // highlighted once the views are ready.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectTab(TAB_TEXT);
            }
        });

        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            final View view = tabViews.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    // The suffix is the position in tabViews, not a fixed tab id. If the layout
                    // has no tv1, the tv2 tab is position 0 and posts "FRAGMENT_CLICK_MOLIAO0".
                    EventBus.getDefault().post("FRAGMENT_CLICK_MOLIAO" + index);
                    // Only the tv2 tab, with the Nearby page, asks for location access, and it
                    // does so on every click of that tab.
                    if (v.getId() == com.vd.mediaz.R.id.tv2) {
                        requestLocationPermission();
                    }
                }
            });
        }
    }

    private void loadShowRank() {
        ApiClient.request(ApiClient.getService().getShowRanking(), new ApiClient.ApiCallback<ShowRankEntity>(getActivity()) {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onSuccess(@NonNull ShowRankEntity response) {
                // With no data, the ranking view keeps whatever visibility the layout gave it, and
                // it gets no click listener.
                if (response.getData() == null) {
                    return;
                }
                rankingView.setVisibility(response.getData().isShow() ? View.VISIBLE : View.GONE);
                rankingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RankingActivity.start((Activity) context);
                    }
                });
            }
        });
    }

    @Override
    public void onSingleClick(View view) {
        super.onSingleClick(view);
        switch (view.getId()) {
            case R.id.imgSet:
                // The screening screen receives the selected page index, so its result can be
                // applied to the matching list.
                ScreeningActivity.start((Activity) context, currentTab);
                break;
            case R.id.imgSearch:
                SearchActivity.start((Activity) context);
                break;

            case R.id.imgVideoMatch:

                VideoMatchActivity.start((Activity) context);
                break;
            case R.id.imgGuessLike:
                GuessLikeActivity.start((Activity) context);
                break;
            case R.id.imgTask:
                // Shows the first-recharge layout. Only its positive button, which opens the
                // diamond recharge screen, is wired here.
                new ConfirmDialog((Activity) context, R.layout.layout_first_recharge_dialog)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RechargeDiamondActivity.launch((Activity) context);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending shake runnable so it does not keep running, and holding the packet
        // view, after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both pop views are released with the view hierarchy. The null checks cover layouts that
        // lack them.
        if (chatPopView != null) {
            chatPopView.pause();
        }
        if (this.tvPopView != null) {
            this.tvPopView.dismiss();
        }
    }

    @Override
    public void initView() {
        chatPopView = rootView.findViewById(R.id.chatPopView);
        tvPopView = rootView.findViewById(R.id.tvPopView);
        videoMatchView = rootView.findViewById(R.id.imgVideoMatch);
        guessLikeView = rootView.findViewById(R.id.imgGuessLike);
        rankingView = rootView.findViewById(R.id.imgRanking);
        // initTabs needs rootView, so it must run after the view is inflated. The button lookups
        // below assume these ids exist and would throw if one were missing.
        initTabs();
        rootView.findViewById(R.id.imgSet).setOnClickListener(this);
        rootView.findViewById(R.id.imgSearch).setOnClickListener(this);
        rootView.findViewById(R.id.imgVideoMatch).setOnClickListener(this);
        rootView.findViewById(R.id.imgGuessLike).setOnClickListener(this);
        // The task button is hidden here and is not given a click listener.
        rootView.findViewById(R.id.imgTask).setVisibility(View.GONE);

        AppUtils.loadImageCrossFade(getActivity(), videoMatchView, R.mipmap.gif_video_match);
        AppUtils.loadImageCrossFade(getActivity(), guessLikeView, R.mipmap.gif_guess_like);
        // The ranking request runs on every initView. Its result only toggles rankingView, which
        // was looked up above.
        loadShowRank();
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg.equals("RESULT_TO_TEXT")) {
            selectTab(TAB_TEXT);
        } else if (msg.equals("RESULT_TO_VIDEO")) {
            // Stays on the current tab
        } else if (msg.equals("PAY_SUCESS") || msg.equals("HAVE_RECHARGE")) {
            PromoManager.markFirstCharge();
        } else if (msg.equals("SHOW_TASK_RED_PACKET")) {
            final View layout = rootView.findViewById(R.id.layoutTaskRedPacket);
            // Returns early if the packet is already visible, so repeated show events neither
            // rebind it nor start a second shake loop.
            if (layout == null || layout.getVisibility() == View.VISIBLE) {
                return;
            }
            layout.setVisibility(View.VISIBLE);
            final View packet = layout.findViewById(R.id.layoutPacket);
            TextView tvCoin = layout.findViewById(R.id.tvCoin);
            tvCoin.setText(String.valueOf(PromoManager.coinAmount));
            // Requires the packet's parent to be a FrameLayout, or the cast fails. The packet is
            // pinned 6 dp from the left and 200 dp from the top, converted to pixels for the
            // current screen density.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) packet.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(6);
            params.topMargin = DensityUtils.dpToPx(200);
            packet.setLayoutParams(params);
            packet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a click that follows the previous one too quickly, so the dialog is
                    // not opened twice.
                    if(DeviceUtils.isFastClick()){
                        return;
                    }
                    PromoManager.showNotificationDisableDialog((Activity) context);
                }
            });
            // The flag guard makes sure only one postDelayed chain exists at a time.
            if (!redPacketShown) {
                redPacketShown = true;
                scheduleShake(packet);
            }
        } else if (msg.equals("HIDE_TASK_RED_PACKET")) {
            // Cleared before the lookup, so the shake loop stops even if the layout is missing.
            redPacketShown = false;
            View layout = rootView.findViewById(R.id.layoutTaskRedPacket);
            if (layout == null) {
                return;
            }
            // Cancels any animation attached to the layout itself before hiding it.
            if (layout.getAnimation() != null) {
                layout.getAnimation().cancel();
                layout.setAnimation(null);
            }
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_moliao_page;
    }

    private void playShakeAnimation(View view) {
        if (shakeAnimation == null) {
            // Rocks between -7 and +7 degrees around a pivot at 50% of the view's width and 60% of
            // its height.
            shakeAnimation = new RotateAnimation(-7, 7, RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    , RotateAnimation.RELATIVE_TO_SELF, 0.6f);
            shakeAnimation.setDuration(100);
            // Ten repeats in reverse mode give 11 passes of 100 ms, about 1.1 s of shaking inside
            // each 5 s cycle.
            shakeAnimation.setRepeatCount(10);
            shakeAnimation.setRepeatMode(RotateAnimation.REVERSE);
        }
        // One RotateAnimation instance is built lazily and reused for every shake.
        view.startAnimation(shakeAnimation);
    }
}

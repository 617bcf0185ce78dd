/*
 * Builds the signed-in user's profile page. initView looks up and wires the views, then starts two
 * network loads, one for the profile and one for a banner list. A successful profile load stores
 * the data in userData and UserSession, then posts "REFRESH_MY_INFO_VIEW" on EventBus; when
 * onMessageReceived gets that string, bindUserInfo reads the data back from UserSession and fills
 * the views. Failed loads are retried through one shared Handler, with delays set by retryCount.
 * Taps go through onSingleClick, which needs loaded user data before it opens any screen, and
 * onDestroy stops the banner and cancels pending retries.
 */
package app.fragment;

import app.dialog.MediaOverlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.config.AppPrefs;
import org.greenrobot.eventbus.EventBus;
import aaca0a.SdkInitializer;
import app.log.DeviceUtils;
import app.log.Logger;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import aaccab.DeviceCheckUtils;
import app.util.PromoManager;

import com.example.moliao.R;
import com.example.moliao.activity.BlackHouseActivity;
import com.example.moliao.activity.ContactUsActivity;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.MyFansActivity;
import com.example.moliao.activity.MyFollowActivity;
import com.example.moliao.activity.MyGiftBagActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.MyVipActivity;
import com.example.moliao.activity.MyVisitorActivity;
import com.example.moliao.activity.MyWalletActivity;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.PupilActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.SettingActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.model.moliao.MyBannerListEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenrovo.mt.camera.CameraActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class MyFragment extends BaseFragment {
    /**
     * Set to false after each successful profile load; being public and static, it is shared by
     * every instance and readable from other classes.
     */
    public static boolean needRefresh;

    /**
     * Assigned only when a banner request returns items, so it stays null until then; onDestroy
     * checks for that.
     */
    private Banner banner;
    private MyMainEntity.DataBean userData;
    private ImageView portraitView;
    private ImageView sexView;
    private TextView idView;
    private GradientTextView nameView;
    private View redPacketView;
    private TextView openVipView;
    private TextView bagView;
    private TextView guardView;
    private TextView moneyView;
    private TextView callTogetherView;
    private View followView;
    private View fansView;
    private View wealthView;
    private View charmView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView followLabel;
    private TextView fansLabel;
    private TextView wealthLabel;
    private TextView charmLabel;
    private TextView wealthLevelView;
    private TextView charmLevelView;
    /**
     * Starts at 1 and is never reset; each profile retry uses it and then increments it, while
     * banner retries only read it.
     */
    private int retryCount = 1;
    /**
     * Created lazily and shared by both retry paths, so a single removeCallbacksAndMessages in
     * onDestroy cancels every pending retry.
     */
    private Handler handler;

    /**
     * When the profile has not loaded yet, this shows an error toast and starts a reload but still
     * returns null for this call, so callers must check the result.
     */
    private MyMainEntity.DataBean getUserData() {
        if (userData == null) {
            AppUtils.showParamErrorToast();
            loadMyInfo();
        }
        return userData;
    }

    /**
     * Postfix increment gives growing delays: the first failure waits 1 * 10000 = 10000 ms and
     * sets retryCount to 2, the next waits 20000 ms, and so on with no upper limit.
     */
    private void scheduleInfoRefresh() {
        if (handler == null) {
            // A Handler built with no Looper argument binds to the Looper of the thread that first
            // creates it here.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMyInfo();
            }

        }, retryCount++ * 10000);
    }

    /**
     * Uses retryCount without incrementing it. If the profile load has already failed twice
     * (retryCount 3), a banner failure waits 30000 ms, and repeated banner-only failures keep that
     * same delay.
     */
    private void scheduleBannerRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }

        }, retryCount * 10000);
    }

    /**
     * Asks for banners with argument 1. A null or empty list returns early, leaving layoutBanner
     * with whatever visibility the layout gives it.
     */
    private void loadBanner() {
        ApiClient.request(ApiClient.getService().getBannersForApp(1),
                new ApiClient.ApiCallback<MyBannerListEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull MyBannerListEntity myBannerListEntity) {
                        if (myBannerListEntity.getData() == null || myBannerListEntity.getData().isEmpty()) {
                            return;
                        }
                        rootView.findViewById(R.id.layoutBanner).setVisibility(View.VISIBLE);
                        banner = rootView.findViewById(R.id.myBanner);
                        banner.setAdapter(new BannerImageAdapter<MyBannerListEntity.DataBean>(myBannerListEntity.getData()) {
                            @Override
                            public void onBindView(BannerImageHolder holder, final MyBannerListEntity.DataBean dataBean, int position, int size) {
                                final ImageView imageView = holder.imageView;
                                final Context context = MyFragment.this.context;
                                // Skips binding once the host activity is finishing; the cast
                                // means context must be an Activity.
                                if (((Activity) MyFragment.this.context).isFinishing()) {
                                    return;
                                }
                                if (dataBean != null) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Each page loads its advert image; a tap opens the page's H5
                                    // URL in the web view with its title, and isFastClick drops
                                    // rapid repeat taps.
                                    AppUtils.loadImageCrossFade(MyFragment.this.context, imageView, dataBean.getAdverImageUrl());
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (DeviceUtils.isFastClick()) {
                                                return;
                                            }
                                            PublicWebViewActivity.startWithUrl(context, dataBean.getTitle(), dataBean.getH5Url());
                                        }
                                    });
                                }
                            }
                        });
                        // Centered circle indicator and auto-looping every 5000 ms; start begins
                        // scrolling, and onDestroy stops it.
                        banner.setIndicator(new CircleIndicator(context));
                        banner.setLoopTime(5000);
                        banner.isAutoLoop(true);
                        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
                        banner.start();
                    }

                    @Override
                    public void onFailure(String s) {
                        // A failure retries with no cap on the number of attempts.
                        scheduleBannerRefresh();
                    }
                });
    }

    /**
     * The callback gets context cast to Activity. A success whose data is null returns without
     * retrying and leaves needRefresh unchanged.
     */
    private void loadMyInfo() {
        ApiClient.request(ApiClient.getService().getMyMain(),
                new ApiClient.ApiCallback<MyMainEntity>((Activity) context) {
            @Override
            public void onSuccess(@NonNull MyMainEntity myMainEntity) {
                if (myMainEntity.getData() == null) {
                    return;
                }
                needRefresh = false;

                // Updates both the field and the session copy, then posts an event instead of
                // binding directly; bindUserInfo later reads the session copy.
                userData = myMainEntity.getData();
                UserSession.setUserData(myMainEntity.getData());
                EventBus.getDefault().post("REFRESH_MY_INFO_VIEW");
            }

            @Override
            public void onFailure(String s) {
                // Each failure schedules another attempt with a longer delay.
                scheduleInfoRefresh();
            }
        });
    }

    /**
     * Reads from UserSession rather than userData, so profile data stored there by other code is
     * shown too, and userData is replaced with it. Does nothing when the session holds no data.
     */
    private void bindUserInfo() {
        MyMainEntity.DataBean data = UserSession.getUserData();
        if (data == null) {
            return;
        }
        userData = data;
        MediaOverlay.loadMediaInto(context, (SVGAImageView) rootView.findViewById(R.id.imgFrame), data.getPrortraitUrl());
        // Appending "" turns the count into a string, so setText shows the number as text.
        followCountView.setText(data.getFollowCount() + "");
        fansCountView.setText(data.getFansCount() + "");
        // A wealth level of 5 shows as "LV5"; the charm level below follows the same format.
        wealthLevelView.setText("LV" + data.getWealthLevel());
        charmLevelView.setText("LV" + data.getCharmLevel());
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            AppUtils.loadImage(context, portraitView, data.getAvatarUrl());
        }
        nameView.applyPreset(data.getNicknameColor());
        nameView.setText(data.getNickname());
        idView.setText(getString(R.string.aml_str_format_id, String.valueOf(data.getUserId())));
        // Selected state is true only for gender 2, so the view's selected-state drawable picks
        // the image.
        sexView.setSelected(data.getGender() == 2);
        // Visible only when the session gender is 2 and the profile's red-packet flag is set; the
        // gender comes from UserSession, not from data.
        redPacketView.setVisibility(UserSession.getGender() == 2 && data.isRedPackageShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls getUserData before the switch, so any tap made before the profile loads shows the
     * toast and starts a reload, and no screen opens.
     */
    @Override
    public void onSingleClick(View view) {
        super.onSingleClick(view);
        if (getUserData() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgSetting://设置
                SettingActivity.start((Activity) context);
                break;
            case R.id.imgEdit://编辑信息
                MyEditActivity.start((Activity) context);
                break;
            case R.id.imgPortrait:
                // Opens the details screen with getUserIds, not the numeric getUserId shown in the
                // ID label.
                UserDetailsActivity.openUserDetail((Activity) context, userData.getUserIds());
                break;
            case R.id.vertical1:// 关注
                MyFollowActivity.start((Activity) context, userData.getFollowCount());
                break;
            case R.id.vertical2:// 粉丝
                MyFansActivity.start((Activity) context, userData.getFansCount());
                break;
            case R.id.vertical3:// 财富
                WealthCharmActivity.start(getActivity(), 0);
                break;
            case R.id.vertical4:// 魅力
                WealthCharmActivity.start(getActivity(), 1);
                break;
            case R.id.tvCallTogether://结伴
                PupilActivity.start(getActivity());
                break;
            case R.id.tvOpenVip:// 我的会员
                MyVipActivity.start((Activity) context);
                break;
            case R.id.tvTask:
                // The session id is appended directly to the end of the task URL to form the page
                // address.
                PublicWebViewActivity.startWithUrl((Activity) context, getString(R.string.aml_title_work_centre), userData.getTaskUrl() + UserSession.getSessionId());
                break;
            case R.id.tvVisitor:
                MyVisitorActivity.start(getActivity());
                break;
            case R.id.tvRealPerson:// 真人认证
                RealAuthActivity.start((Activity) context);
                break;
            case R.id.tvMyGuard:// 我的守护
                MyGuardActivity.start((Activity) context);
                break;
            case R.id.tvMyBag:// 背包
                MyGiftBagActivity.start((Activity) context);
                break;
            case R.id.tvMoney:// 我的钱包
                MyWalletActivity.start((Activity) context);
                break;
            case R.id.tvLineKefu:// 在线客服
                // Opens a chat with the support id stored in AppPrefs.
                ConversationActivity.startConversation((Activity) context, AppPrefs.getKefuId(), "在线客服");
                break;
            case R.id.tvContactUs:
                ContactUsActivity.start((Activity) context);
                break;
            case R.id.tvSetCanmera:
                // initView can show this entry while the SDK is not yet ready, so readiness is
                // checked again on each tap.
                if (!SdkInitializer.isReady()) {
                    AppUtils.showToast("功能待开放");
                    break;
                }
                // The camera opens only when the storage and camera check returns true.
                if (DeviceCheckUtils.checkStorageAndCamera((Activity) context)) {
                    CameraActivity.start((Activity) context);
                }
                break;
            case R.id.tvBlackHouse://我的黑屋
                BlackHouseActivity.start((Activity) context);
                break;
            default:
                break;
        }
    }

    /**
     * "PAY_SUCESS" and "RELOAD_MY_INFO" fetch the profile again, "REFRESH_MY_INFO_VIEW" rebinds
     * from the session, and any other message is ignored.
     */
    @Override
    public void onMessageReceived(String message) {
            switch (message) {
                case "PAY_SUCESS":
                case "RELOAD_MY_INFO":
                    loadMyInfo();
                    break;
                case "REFRESH_MY_INFO_VIEW":
                    bindUserInfo();
                    break;
            }
    }

    /**
     * Shows at most one prompt per day. The stored string under the TASK_REAL_PERSON key is
     * compared with today's date, and an equal value returns early.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (userData != null) {
            String key = AppPrefs.buildConfigKey("TASK_REAL_PERSON");
            String saveTime = PrefsStore.getInstance().getString(key);
            String date = AppUtils.getTodayDate();
            // already prompted today
            if (saveTime.equals(date)) {
                return;
            }
            // Gender 1 sees the auth tip only when ballImage is 1, and gender 2 gets the task red
            // packet; other values show nothing but still reach markRealPerson.
            if (userData.getGender() == 1) {
                if (userData.getBallImage() == 1) {
                    PromoManager.showAuthManTip(getActivity(), userData.getRealPeople(), getUserData().getGender());
                }
            } else if (userData.getGender() == 2) {
                PromoManager.showTaskRedPacket((Activity) context);
            }
            // Runs whichever branch ran above, including when no prompt was shown.
            PromoManager.markRealPerson();
        } else {
            // With no profile loaded yet, visibleToUser is cleared.
            visibleToUser = false;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
        portraitView = rootView.findViewById(R.id.imgPortrait);
        sexView = rootView.findViewById(R.id.imgSex);
        idView = rootView.findViewById(R.id.tvID);
        nameView = rootView.findViewById(com.vd.mediaz.R.id.tvName);
        redPacketView = rootView.findViewById(R.id.imgHaveRedPacket);

        openVipView = rootView.findViewById(R.id.tvOpenVip);
        bagView = rootView.findViewById(R.id.tvMyBag);
        guardView = rootView.findViewById(R.id.tvMyGuard);
        moneyView = rootView.findViewById(R.id.tvMoney);

        followView = rootView.findViewById(R.id.vertical1);
        fansView = rootView.findViewById(R.id.vertical2);
        wealthView = rootView.findViewById(R.id.vertical3);
        charmView = rootView.findViewById(R.id.vertical4);

        // Each stat row holds its own tvNumber and tvName, so the lookups are scoped to each row's
        // container to reach the right child.
        followCountView = followView.findViewById(R.id.tvNumber);
        followLabel = followView.findViewById(com.vd.mediaz.R.id.tvName);
        fansCountView = fansView.findViewById(R.id.tvNumber);
        fansLabel = fansView.findViewById(com.vd.mediaz.R.id.tvName);
        wealthLevelView = wealthView.findViewById(R.id.tvNumber);
        wealthLabel = wealthView.findViewById(com.vd.mediaz.R.id.tvName);
        charmLevelView = charmView.findViewById(R.id.tvNumber);
        charmLabel = charmView.findViewById(com.vd.mediaz.R.id.tvName);

        followLabel.setText(getString(R.string.aml_str_follow));
        fansLabel.setText(R.string.aml_str_fans);
        wealthLabel.setText(R.string.aml_str_wealth);
        charmLabel.setText(R.string.aml_str_charm);

        callTogetherView = rootView.findViewById(R.id.tvCallTogether);
        // The companion entry is shown and clickable only when the session gender is 2; otherwise
        // it is hidden with no listener.
        if (UserSession.getGender() == 2) {//只有女生显示结伴
            callTogetherView.setVisibility(View.VISIBLE);
            callTogetherView.setOnClickListener(this);
        } else {
            callTogetherView.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.imgSetting).setOnClickListener(this);// 设置
        rootView.findViewById(R.id.imgEdit).setOnClickListener(this);// 编辑信息
        rootView.findViewById(R.id.tvTask).setOnClickListener(this);// 任务中心
        rootView.findViewById(R.id.tvBlackHouse).setOnClickListener(this);// 我的黑屋
        rootView.findViewById(R.id.tvRealPerson).setOnClickListener(this);// 真人认证
        rootView.findViewById(R.id.tvContactUs).setOnClickListener(this);// 联系我们
        rootView.findViewById(R.id.tvLineKefu).setOnClickListener(this);// 在线客服
        rootView.findViewById(R.id.tvVisitor).setOnClickListener(this);
        // The camera entry is hidden when initResult is 1; otherwise it is shown and routed to
        // onSingleClick.
        if (SdkInitializer.initResult == 1) {
            rootView.findViewById(R.id.tvSetCanmera).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tvSetCanmera).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tvSetCanmera).setOnClickListener(this);
        }

        // Every listener set here is this fragment, so each tap lands in onSingleClick and is
        // dispatched by view id.
        portraitView.setOnClickListener(this);
        followView.setOnClickListener(this);// 关注
        fansView.setOnClickListener(this);// 粉丝
        wealthView.setOnClickListener(this);// 财富
        charmView.setOnClickListener(this);// 魅力
        openVipView.setOnClickListener(this);// 我的会员
        bagView.setOnClickListener(this);// 背包
        guardView.setOnClickListener(this);// 我的守护
        moneyView.setOnClickListener(this);// 我的钱包

        // Both loads start on every initView and retry on their own schedules through the shared
        // handler.
        loadMyInfo();
        loadBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("myFragment.onDestroy");
        if (banner != null) {
            banner.stop();
        }
        if (handler != null) {
            // A null token removes every pending callback, so no queued retry runs after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}

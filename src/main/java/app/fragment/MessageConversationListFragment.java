/*
 * Hosts the message tab's conversation page: it loads an advertising banner, embeds a
 * ConversationListPage child fragment, and prunes old private conversations once per day. initView
 * starts the banner request and adds the child fragment. A failed banner request schedules a retry
 * on a handler with a growing delay, and onDestroy drops all pending retries. The daily cleanup
 * runs when the fragment receives the "FRAGMENT_REFRESH_MAIN2" message, and a stored date key
 * limits it to one run per calendar day.
 */
package app.fragment;

import app.dialog.SureEditDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.AppInitializer;
import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.chat.ChatManager;
import app.chat.ConversationListPage;
import app.config.AppPrefs;
import app.log.DeviceUtils;
import app.log.Logger;
import app.pathcache.PrefsStore;

import com.example.moliao.R;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.model.moliao.MyBannerListEntity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MessageConversationListFragment extends BaseFragment {


    private Banner banner;

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
    }

    /**
     * Public static flag checked after each refresh message: when it is true, online users are
     * refreshed as well as the cleanup running.
     */
    public static boolean pendingRefresh;

    @Override
    public void onMessageReceived(String message) {
        // Any other message is ignored. The cleanup call returns early if it already ran today,
        // but the online-user refresh still runs whenever the flag is set.
        if (message.equals("FRAGMENT_REFRESH_MAIN2")) {
            clearOldConversations();
            if (pendingRefresh) {
                ChatManager.refreshOnlineUsers();
            }
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    private void loadBanners() {
        // Requests the app banners with argument 2. The callback casts context to Activity, so the
        // fragment must be attached to an Activity.
        ApiClient.request(ApiClient.getService().getBannersForApp(2), new ApiClient.ApiCallback<MyBannerListEntity>((Activity) context) {
            @Override
            public void onFailure(String msg) {
                // A failed request schedules another loadBanners call, so retries continue with
                // longer delays until a request succeeds or the fragment is destroyed.
                scheduleRefresh();
            }
            @Override
            public void onSuccess(@NonNull MyBannerListEntity removed) {
                // A null or empty list returns before the banner is looked up, so its visibility
                // is left unchanged.
                if (removed.getData() == null || removed.getData().isEmpty()) {
                    return;
                }
                banner = rootView.findViewById(R.id.myBanner);

                banner.setVisibility(View.VISIBLE);
                banner.setAdapter(new BannerImageAdapter<MyBannerListEntity.DataBean>(removed.getData()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, MyBannerListEntity.DataBean banner, int position, int size) {
                        ImageView imageView = holder.imageView;
                        // Skips binding once the host Activity is finishing, so no image load
                        // starts for a closing screen.
                        if (((Activity) MessageConversationListFragment.this.context).isFinishing()) {
                            return;
                        }
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        AppUtils.loadImageCrossFade(MessageConversationListFragment.this.context, imageView, banner.getAdverImageUrl());

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps that DeviceUtils.isFastClick reports as too fast are
                                // dropped before the web page is opened.
                                if (DeviceUtils.isFastClick()) return;
                                PublicWebViewActivity.startWithUrl(context, banner.getTitle(), banner.getH5Url());
                            }
                        });
                    }
                });
                // The banner advances every 5000 ms and loops automatically, with a centred circle
                // indicator.
                banner.setLoopTime(5000);
                banner.isAutoLoop(true);
                banner.setIndicator(new CircleIndicator(context));
                banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
                banner.start();
            }
        });
    }
    //加载轮播图并添加会话列表Fragment
    @Override
    public void initView() {
        banner = rootView.findViewById(R.id.myBanner);
        loadBanners();
        addChildFragment();
    }

    //一天清理一次消息列表
    private void clearOldConversations() {
        // The stored value is compared with today's date. Because the key is written before the
        // conversation list is fetched, a failed or empty fetch still counts as today's run.
        if (PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_CLEAR_DAY")).equals(AppUtils.getTodayDate()))
            return; //一天只清理一次列表

        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_CLEAR_DAY"), AppUtils.getTodayDate());
        //会话总数不少于10个时：清理48小时之前的会话，并删除其中30天之前的会话消息
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null || conversations.isEmpty()) {
                    return;
                }
                // Lists of fewer than CLEAR_THRESHOLD (10) conversations are left untouched.
                if (conversations.size() < CLEAR_THRESHOLD) {
                    return; //会话总数少于10个不处理
                }

                // Cut-offs as millisecond timestamps: dur is 48 hours ago and dur2 is 30 days ago.
                // The 30-day product uses a long literal, while the 48-hour product (172,800,000)
                // fits in an int.
                long dur = System.currentTimeMillis() - 1000 * 3600 * 48;
                long dur2 = System.currentTimeMillis() - 1000L * 3600 * 24 * 30; //一个月前
                try {
                    boolean killed = false;
                    for (Conversation conversation : conversations) {
                        if (conversation != null && !TextUtils.isEmpty(conversation.getTargetId())) {
                            String targetId = conversation.getTargetId();
                            // Target ids containing a comma are skipped.
                            if (!TextUtils.isEmpty(targetId) && !targetId.contains(",")) {
                                io.rong.imlib.model.UserInfo userInfo = io.rong.imkit.userinfo.RongUserInfoManager.getInstance().getUserInfo(targetId);
                                boolean isKill = false, isTalked = false;
                                // isKill is true when the user's extra text contains the
                                // aml_str_kill string resource. isTalked is true when the extra
                                // does not contain the aml_str_hastalk string. Users with no
                                // cached info or an empty extra keep both flags false.
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.getExtra())) {
                                    isKill = userInfo.getExtra().contains(AppInitializer.getStringRes(R.string.aml_str_kill));
                                    isTalked = !userInfo.getExtra().contains(AppInitializer.getStringRes(R.string.aml_str_hastalk));
                                }
                                // Only conversations older than 48 hours, or flagged by isKill,
                                // are pruned. For example, a conversation from 3 days ago with an
                                // empty extra has both flags false. It is not removed, and its
                                // messages are deleted only if it is older than 30 days.
                                if (conversation.getSentTime() < dur || isKill)  { //会话时间早于48小时，或者已经被克了
                                    // Target ids "1", "2" and "3" are removed only when isKill is
                                    // true. Other ids are also removed when isTalked is true.
                                    if ((!targetId.matches("1|2|3") && isTalked) || isKill) {
                                        IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                                        // Only removals where isTalked is true set the flag that
                                        // shows the notice dialog.
                                        if (isTalked) {
                                            killed = true;
                                        }
                                    }
                                    // Messages are deleted when the conversation is older than 30
                                    // days or when either flag is true, even if the conversation
                                    // itself was kept.
                                    if (conversation.getSentTime() < dur2 || isKill || isTalked) {
                                        //删除该会话的所有消息
                                        IMCenter.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, null);
                                    }
                                }
                            }

                        }
                    }
                    if (killed) {
                        // One dialog is shown after the loop, however many conversations were
                        // removed.
                        SureEditDialog sureEditDialog = new SureEditDialog(context, R.layout.layout_clear_msg_dialog);
                        sureEditDialog.setSureButton("知道了", null).show();
                    }
                }catch (Throwable tr){

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, 0, 1000, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
    }
    private void addChildFragment() {
        ConversationListPage fragment = new ConversationListPage();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replaces whatever sits in the container view, so calling this again swaps in a new
        // ConversationListPage instead of stacking one.
        transaction.replace(com.zenrovo.mt.R.id.container, fragment);
        transaction.commit();
    }
    private static final int CLEAR_THRESHOLD = 10;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_conversation_list;
    }
    /**
     * Multiplier for the retry delay, incremented after each scheduled retry.
     */
    private int refreshCount = 1;

    //加载失败后延迟重试，间隔逐次递增
    private void scheduleRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanners();
            }
        }, refreshCount++ * 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("MessageConversationListFragment.onDestroy");
        if (handler != null) {
            // Drops pending banner retries so loadBanners does not run after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Handler handler;
}

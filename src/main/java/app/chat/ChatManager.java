/*
 * Wires the Rong IM SDK into the app and reacts to what it reports. initRongCloud runs the setup
 * once per process: it sets the push config, initialises the SDK, then installs the connection
 * listener, the custom message types and providers, the user-info provider, the message
 * interceptor and the click and list listeners. Connection changes go to handleConnectionStatus,
 * which either logs the user out or fetches a fresh token and reconnects, limited by the shared
 * retryCount. User details are filled in asynchronously: fetchOnlineUsersInBatches calls
 * loadOnlineUsers, which builds UserInfo objects, fills the OnlineStatusProvider maps, refreshes
 * the SDK cache and posts an EventBus refresh event. Conversation target ids "1" to "4" are
 * handled as special system targets throughout.
 */
package app.chat;

import app.dialog.MediaOverlay;
import app.fragment.MessageConversationListFragment;
import app.chat.award.GifMessageProvider;
import app.chat.award.HqVoiceMessageProvider;
import app.chat.award.ImageMessageProvider;
import app.chat.award.InfoMessageProvider;
import app.chat.award.LocationMessageProvider;
import app.chat.award.SightMessageProvider;
import app.chat.award.TextMessageProvider;
import app.ActivityTracker;
import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import app.call.CallUtils;
import app.call.MessageInterceptor2;
import app.gift.GiftExtensionModule;
import app.log.Logger;
import app.session.UserSession;
import org.greenrobot.eventbus.EventBus;
import app.net.HttpClientHolder;
import com.google.gson.Gson;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.QidongActivity;
import com.example.moliao.activity.SystemEachActivity;
import com.example.moliao.activity.SystemMsgActivity;
import com.example.moliao.activity.SystemOfficeActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.bean.GiftBean;
import com.example.moliao.model.moliao.OnlineListEntity;
import com.example.moliao.model.moliao.RongUserEntity;
import com.example.moliao.rongyun.SealNotificationReceiver;
import com.example.moliao.rongyun.giftPlugin.GiftMessage;
import com.example.moliao.rongyun.sendIntercept.MLMessage;
import com.example.moliao.widget.ChatPopView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.RouteUtils.RongActivityType;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;
import io.rong.sight.SightExtensionModule;

import java.util.Iterator;
import java.util.List;

/**
 * Every member is static, so the flags and counters below are shared by the whole process and
 * every caller.
 */
public class ChatManager {
    public final static String appKey = "YOUR_RONG_APP_KEY";
    public final static String appKeyAlt = "YOUR_RONG_APP_KEY";
    /**
     * Set to true by the first initRongCloud call and not reset anywhere in this class, so later
     * calls skip the SDK setup.
     */
    private static boolean initialized = false;
    /**
     * Retry budget for token refresh and reconnect; handleConnectionStatus decrements it and
     * restores it on CONNECTED.
     */
    private static int retryCount = 5;
    /**
     * Largest number of ids per online-user request, used only when the id string is longer than
     * 1000 characters.
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Six conversation types, shared by the conversation-list data processor and the conversation
     * query in clearUnreadForTarget.
     */
    public static final Conversation.ConversationType[] SUPPORTED_TYPES = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.DISCUSSION
    };

    /**
     * Returns null for an empty id and uses the id as the name when the name is empty. For
     * example, ("42", "", url) gives a user named "42". If the SDK already caches a UserInfo for
     * the id, that cached object is changed in place and returned, so holders of it see the new
     * name and avatar even before refreshUserInfoCache runs.
     */
    public static UserInfo buildUserInfo(String id, String name, String avatar) {
        if (TextUtils.isEmpty(id)) return null;
        if (TextUtils.isEmpty(name)) name = id;
        Uri avatarUri;
        // A null avatar makes Uri.parse throw, so the catch block is how a missing avatar becomes
        // the default avatar.
        try {
            avatarUri = Uri.parse(avatar);
        } catch (Exception e) {
            avatarUri = Uri.parse(ApiClient.getDefaultAvatar());
        }
        // Reuses the cached instance instead of creating a second UserInfo for the same id.
        UserInfo existing = RongUserInfoManager.getInstance().getUserInfo(id);
        if (existing != null) {
            existing.setName(name);
            existing.setPortraitUri(avatarUri);
            return existing;
        }
        return new UserInfo(id, name, avatarUri);
    }

    /**
     * Ignores any status passed to the listener and reads the current status from the SDK again.
     * CONNECTING, NETWORK_UNAVAILABLE and any status not tested below leave the state unchanged.
     */
    public static void handleConnectionStatus() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        Logger.debug("连接状态", status.getMessage());
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // A successful connection restores the retry budget for later token refreshes.
            retryCount = 5;
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            // A kick by another device shows a toast and logs the session out on whichever
            // activity is currently tracked.
            AppUtils.showToast("在另外一台设备登录了");
            logoutToLogin(ActivityTracker.getCurrentActivity());
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT)) {
            // retryCount starts at 5 and is reset on CONNECTED, so at most four token refreshes
            // are attempted between two connections. Both TOKEN_INCORRECT and UNCONNECTED share
            // this one budget.
            if (--retryCount > 0) {
                // The decrement happens even when no refresh follows. Repeated failures therefore
                // push retryCount to zero and below, and only a later CONNECTED makes refreshes
                // possible again.
                refreshTokenAndConnect();
            }
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
            if (--retryCount > 0) {
                refreshTokenAndConnect();
            }
        }
    }

    /**
     * Takes the one-shot needUpdate flag from SealNotificationReceiver and clears it before the
     * HMS Core update call, so a failing call is not retried on the next invocation. Any Throwable
     * from the push client is swallowed.
     */
    public static void resolvePushUpdate(Activity activity) {
        if (SealNotificationReceiver.needUpdate) {
            SealNotificationReceiver.needUpdate = false;
            try {
                RongPushClient.resolveHMSCoreUpdate(activity);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns true when it has sent the user to the splash screen, so callers can stop their own
     * work. A missing RongIM instance also counts as disconnected.
     */
    public static boolean redirectIfDisconnected() {
        if (RongIM.getInstance() != null) {
            ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
            // CONNECTING and NETWORK_UNAVAILABLE still count as connected (as in logoutToLogin);
            // any other status finishes every activity and opens the splash screen.
            if (!status.equals(ConnectionStatus.CONNECTED) && !status.equals(ConnectionStatus.CONNECTING)
                    && !status.equals(ConnectionStatus.NETWORK_UNAVAILABLE)) {
                openSplash(ActivityTracker.getCurrentActivity());
                return true;
            }
            return false;
        } else {
            openSplash(ActivityTracker.getCurrentActivity());
            return true;
        }
    }

    /**
     * Installs three SDK hooks: a conversation-list data processor, a list behaviour listener and
     * a click listener inside conversations. A false return from any callback leaves the SDK's
     * default handling in place.
     */
    private static void setupListeners() {
        // The list shows the six SUPPORTED_TYPES, never groups a type into one aggregated row, and
        // hides target "4".
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public ConversationType[] supportedTypes() {
                return SUPPORTED_TYPES;
            }

            @Override
            public boolean isGathered(ConversationType type) {
                return false;
            }

            @Override
            public List<Conversation> filtered(List<Conversation> data) {
                // Removes entries in place through the iterator and returns the same list. For
                // example, targets "1", "4", "9" become "1", "9". A null or empty list is returned
                // as given.
                if (data != null && !data.isEmpty()) {
                    Iterator<Conversation> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getTargetId().equals("4")) {
                            iterator.remove();
                        }
                    }
                }
                return data;
            }
        });
        IMCenter.setConversationListBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitLongClick(Context context, ConversationType type, String id) {
                return false;
            }

            @Override
            public boolean onConversationPortraitClick(Context context, ConversationType type, String id) {
                // matches needs the whole id to match, so "1" is left to the SDK while "14" opens
                // a user detail page. Returning true tells the SDK the click has been handled.
                if (id.matches("1|2|3|4"))
                    return false;
                UserDetailsActivity.openUserDetail(ActivityTracker.getCurrentActivity(), id);
                return true;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation data) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation conversation) {
                if (conversation != null) {
                    Conversation core = conversation.mCore;
                    if (core != null) {
                        return routeSystemTarget(core.getTargetId());
                    }
                }
                return false;
            }
        });
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo info, String id) {
                return false;
            }

            @Override
            public boolean onUserPortraitClick(Context context, ConversationType type, UserInfo info, String id) {
                // The id inside UserInfo takes priority; the plain id parameter is used only when
                // no UserInfo is given.
                String targetId = info != null ? info.getUserId() : id;
                if (!TextUtils.isEmpty(targetId)) {
                    if (targetId.matches("1|2|3|4"))
                        return false;
                    UserDetailsActivity.openUserDetail(ActivityTracker.getCurrentActivity(), targetId);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String url, Message message) {
                return false;
            }
        });
    }

    // Target ids "1" to "4" are system conversations; returns true when the click is handled here.
    public static boolean routeSystemTarget(String targetId) {
        // Clears the pop view's message for every target, including non-system ones, before
        // routing. Target "4" is consumed without opening any screen.
        ChatPopView.removeMessage(targetId);
        if (targetId.equals("1")) {
            SystemMsgActivity.start(ActivityTracker.getCurrentActivity(), targetId);
            return true;
        } else if (targetId.equals("2")) {
            SystemOfficeActivity.start(ActivityTracker.getCurrentActivity(), targetId);
            return true;
        } else if (targetId.equals("3")) {
            SystemEachActivity.start(ActivityTracker.getCurrentActivity(), targetId);
            return true;
        } else if (targetId.equals("4")) {
            return true;
        }
        return false;
    }

    /**
     * Works asynchronously. It loads conversations of all SUPPORTED_TYPES and clears the unread
     * state of each one whose target id matches, which can be more than one conversation when
     * several types share the id. Errors are ignored, and nothing happens without a RongIM
     * instance.
     */
    public static void clearUnreadForTarget(String targetId) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    if (conversations != null && conversations.size() > 0) {
                        for (Conversation conversation : conversations) {
                            if (targetId.equals(conversation.getTargetId())) {
                                RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
                            }
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            }, SUPPORTED_TYPES);
        }
    }

    /**
     * Clears the fragment's pendingRefresh flag first, then loads one page of at most 30 private
     * and system conversations, starting from timestamp 0. Target ids containing a comma or space
     * are skipped because those characters act as separators. For example, targets "7", "12" and
     * "a b" give "7,12".
     */
    public static void refreshOnlineUsers() {
        MessageConversationListFragment.pendingRefresh = false;
        Logger.debug("refreshOnline.userAll:");
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && !conversations.isEmpty()) {
                    StringBuilder userIds = new StringBuilder();
                    for (Conversation conversation : conversations) {
                        if (conversation != null) {
                            String targetId = conversation.getTargetId();
                            if (!TextUtils.isEmpty(targetId) && !targetId.contains(",") && !targetId.contains(" ")) {
                                userIds.append(targetId).append(" ");
                            }
                        }
                    }
                    // Ids are collected with space separators, trimmed, and the spaces turned into
                    // commas, so the string has no leading or trailing comma.
                    String userIdString = userIds.toString().trim().replace(" ", ",");
                    if (!TextUtils.isEmpty(userIdString)) {
                        fetchOnlineUsersInBatches(userIdString);
                    }
                    Logger.debug("refreshOnline.user.size:" + userIdString);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, 0, 30, ConversationType.PRIVATE, ConversationType.SYSTEM);
    }

    /**
     * Each call logs out any current RongIM session before checking the once-only guard, so a
     * repeated call still logs out but ignores its appKey. The listeners and providers are
     * installed only after RongIM.init.
     */
    public static void initRongCloud(Application context, String appKey) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.debug("time.init:" + System.currentTimeMillis());
        // Push vendor ids and keys come from string resources; Huawei and Vivo push are only
        // switched on.
        PushConfig config = new PushConfig.Builder()
                .enableHWPush(true)
                .enableMiPush(AppInitializer.getStringRes(R.string.aml_str_miappid), AppInitializer.getStringRes(R.string.aml_str_miappkey))
                .enableMeiZuPush(AppInitializer.getStringRes(R.string.aml_str_mzappid), AppInitializer.getStringRes(R.string.aml_str_mzappkey))
                .enableOppoPush(AppInitializer.getStringRes(R.string.aml_str_oppoappkey), AppInitializer.getStringRes(R.string.aml_str_oppoappsecret))
                .enableVivoPush(true).build();
        RongPushClient.setPushConfig(config);
        RongIM.init(context, appKey, true);
        setConnectionListener();
        registerProviders();
        setUserInfoProvider();
        registerMessageInterceptor();
        setupListeners();
        FaceCountdownTimer.start();
    }

    /**
     * Registers the custom MLMessage type and the sight and gift extension modules, and applies
     * PluginConfig. It replaces the private conversation list item with OnlineStatusProvider,
     * whose static avatarUrls and titleColors maps are filled by loadOnlineUsers, and replaces
     * seven message item providers with app providers.
     */
    private static void registerProviders() {
        RongIMClient.registerMessageType(MLMessage.class);
        RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new GiftExtensionModule());
        RongExtensionManager.getInstance().setExtensionConfig(new PluginConfig());
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new OnlineStatusProvider());
        TextMessageProvider textMessageProvider = new TextMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(TextMessageItemProvider.class, textMessageProvider);
        HqVoiceMessageProvider hqVoiceMessageProvider = new HqVoiceMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(HQVoiceMessageItemProvider.class, hqVoiceMessageProvider);
        ImageMessageProvider imageMessageProvider = new ImageMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(ImageMessageItemProvider.class, imageMessageProvider);
        LocationMessageProvider locationMessageProvider = new LocationMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(LocationMessageItemProvider.class, locationMessageProvider);
        GifMessageProvider gifMessageProvider = new GifMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(GIFMessageItemProvider.class, gifMessageProvider);
        InfoMessageProvider infoMessageProvider = new InfoMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(InformationNotificationMessageItemProvider.class, infoMessageProvider);
        SightMessageProvider sightMessageProvider = new SightMessageProvider();
        RongConfigCenter.conversationConfig().replaceMessageProvider(SightMessageItemProvider.class, sightMessageProvider);
    }

    /**
     * Does nothing when the activity is already the login screen. Otherwise all the work runs on
     * the UI thread.
     */
    public static void logoutToLogin(final Activity context) {
        if (!(context instanceof UserLoginActivity)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConnectionStatus currentStatus = RongIM.getInstance().getCurrentConnectionStatus();
                    // The status check only logs a warning; the logout below runs whatever the
                    // status is.
                    if (!currentStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                            && !currentStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)
                            && !currentStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
                        Logger.warn(RongIM.getInstance().getCurrentConnectionStatus().getMessage());
                    }
                    // Clears the stored session fields, the shared HTTP client state and all
                    // WebView cookies. It then logs out of the SDK, finishes every tracked
                    // activity and starts the login screen from the given activity.
                    UserSession.setUserId("");
                    UserSession.setRongToken("");
                    UserSession.setNickname("");
                    UserSession.setAvatar("");
                    UserSession.setLoginState(0);
                    HttpClientHolder.clear();
                    CookieSyncManager.createInstance(context.getApplicationContext());
                    CookieManager.getInstance().removeAllCookie();
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().logout();
                    }
                    ActivityTracker.finishAllActivities();
                    UserLoginActivity.start(context);
                }
            });
        }
    }

    /**
     * Ignores null. Otherwise it updates the cache through refreshCachedUser and posts the string
     * event "REFRESH_USER_INFO_VIEW" for views subscribed to it.
     */
    public static void refreshUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            refreshCachedUser(userInfo);
            EventBus.getDefault().post("REFRESH_USER_INFO_VIEW");
        }
    }

    /**
     * Wraps the comma list in brackets, so "7,12" is sent as "[7,12]". Failures are ignored. The
     * refresh event is posted once after the whole response is processed, and only when the
     * response holds data.
     */
    private static void loadOnlineUsers(final String userIds) {
        ApiClient.request(ApiClient.getService().getOnlineUsers("[" + userIds + "]"), new ApiClient.ApiCallback<OnlineListEntity>(true) {
            @Override
            public void onSuccess(@NonNull OnlineListEntity entity) {
                if (entity.getData() != null && !entity.getData().isEmpty()) {
                    Logger.debug("requestUserInfo_requestUserInfo:", userIds);
                    for (int index = 0; index < entity.getData().size(); index++) {
                        OnlineListEntity.DataBean data = entity.getData().get(index);
                        UserInfo userInfo = ChatManager.buildUserInfo(data.getUserIds(), data.getNickname(), data.getAvatarUrl());
                        if (userInfo != null) {
                            // extra combines the online, kill and newUser fields, and adds the
                            // talk field only when the result does not already contain the hastalk
                            // resource string. refreshCachedUser later searches this combined
                            // string for the kill resource string.
                            String extra = data.getOnline() + data.getKill() + data.getNewUser();
                            if (!extra.contains(AppInitializer.getStringRes(R.string.aml_str_hastalk)))
                                extra += data.getTalk();
                            userInfo.setExtra(extra);

                            // Each entry is removed before it may be put back, so a user whose new
                            // response has no portrait URL loses the old one instead of keeping a
                            // stale value.
                            OnlineStatusProvider.avatarUrls.remove(data.getUserIds());
                            if (!TextUtils.isEmpty(data.getPrortraitUrl())) {
                                OnlineStatusProvider.avatarUrls.put(data.getUserIds(), data.getPrortraitUrl());
                                Logger.debug("vipFrameMap.size1:" + OnlineStatusProvider.avatarUrls);
                            }

                            // Same remove-then-put step for the nickname colour; a null colour
                            // leaves the user without an entry.
                            OnlineStatusProvider.titleColors.remove(data.getUserIds());
                            if (data.getNicknameColor() != null) {
                                OnlineStatusProvider.titleColors.put(data.getUserIds(), data.getNicknameColor());
                                Logger.debug("vipColorMap.size2:" + OnlineStatusProvider.titleColors);
                            }
                            // Caching can delete the user's private conversation when the kill
                            // marker is present in extra.
                            ChatManager.refreshCachedUser(userInfo);
                        }
                    }
                    EventBus.getDefault().post("REFRESH_USER_INFO_VIEW");
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Ignores null. After updating the SDK cache, a kill marker anywhere in extra removes the
     * user's private conversation and deletes its messages, with null callbacks.
     */
    public static void refreshCachedUser(UserInfo userInfo) {
        if (userInfo != null) {
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
            if (!TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().contains(AppInitializer.getStringRes(R.string.aml_str_kill))) {
                IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), null);
                IMCenter.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), null);
            }
        }
    }

    /**
     * Routes the SDK's conversation-list and conversation screens to the app's MainActivity and
     * ConversationActivity; initRongCloud does not call this.
     */
    public static void registerRouteActivities() {
        RouteUtils.registerActivity(RongActivityType.ConversationListActivity, MainActivity.class);
        RouteUtils.registerActivity(RongActivityType.ConversationActivity, ConversationActivity.class);
    }

    /**
     * An empty string sends nothing. Strings of up to 1000 characters, or longer ones holding at
     * most 100 ids, go out in a single request.
     */
    public static void fetchOnlineUsersInBatches(String userIds) {
        if (TextUtils.isEmpty(userIds))
            return;
        if (userIds.length() > 1000) {
            String[] userArray = userIds.split(",");
            if (userArray.length > BATCH_SIZE) {
                StringBuilder batchUserIds = new StringBuilder();
                for (int i = 0, length = userArray.length; i < length; ++i) {
                    if (!TextUtils.isEmpty(userArray[i])) {
                        batchUserIds.append(userArray[i]).append(" ");
                        // A batch is sent at each position that is a multiple of BATCH_SIZE and at
                        // the last position. For example, 250 ids send at indices 99, 199 and 249,
                        // giving batches of 100, 100 and 50. Skipped empty entries still count
                        // toward the position.
                        if (((i + 1) % BATCH_SIZE == 0) || (i + 1 == length)) {
                            loadOnlineUsers(batchUserIds.toString().trim().replace(" ", ","));
                            batchUserIds.delete(0, batchUserIds.length());
                        }
                    }
                }
                return;
            }
        }
        loadOnlineUsers(userIds);
    }

    /**
     * Finishes every tracked activity first, then starts the splash activity from the given
     * context.
     */
    public static void openSplash(Context context) {
        ActivityTracker.finishAllActivities();
        QidongActivity.start(context);
    }

    /**
     * Installs one interceptor for outgoing, sent and received messages. Returning true tells the
     * SDK the message has been intercepted.
     */
    private static void registerMessageInterceptor() {
        RongIM.getInstance().setMessageInterceptor(new MessageInterceptor() {
            @Override
            public boolean interceptOnSendMessage(Message message) {
                Logger.debug("interceptOnSendMessage.objname", message.getObjectName(), "message.getExtra:"
                        + message.getExtra(), "msg.class", message.getContent().getClass().getSimpleName());
                // Only messages that markPending accepts are checked. On the thread named "main"
                // the check starts without waiting and the send is held; on other threads the
                // synchronous result decides.
                if (MessageInterceptor2.markPending(message)) {
                    if (Thread.currentThread().getName().equals("main")) {
                        MessageInterceptor2.checkIntercept(message, 1);
                        return true;
                    } else {
                        return MessageInterceptor2.syncIntercept(message, 1);
                    }
                }
                return false;
            }

            @Override
            public boolean interceptOnSentMessage(Message message) {
                if (UserSession.getUserType() == 1) {
                    EventBus.getDefault().post("REFRESH_USER_INTIMACY_VIEW");
                }
                return false;
            }

            @Override
            public boolean interceptReceivedMessage(Message message, int i, boolean b, boolean b1) {
                if (message != null && message.getContent() != null && !TextUtils.isEmpty(message.getTargetId())) {
                    if (message.getContent() instanceof GiftMessage) {
                        try {
                            final String extra = ((GiftMessage) message.getContent()).getExtra();
                            if (!TextUtils.isEmpty(extra)) {
                                GiftBean giftBean = new Gson().fromJson(extra, GiftBean.class);
                                if (giftBean != null) {
                                    // Prefers the animation and falls back to the static image.
                                    // JSON errors are logged, and the message continues through
                                    // the checks.
                                    String giftImage = !TextUtils.isEmpty(giftBean.getAnimate()) ? giftBean.getAnimate() : giftBean.getImage();
                                    // The overlay is skipped only for the current user's own
                                    // gifts; an empty sender id still shows it.
                                    if (TextUtils.isEmpty(message.getSenderUserId()) || !UserSession.getUserId().equals(message.getSenderUserId())) {
                                        MediaOverlay.show(ActivityTracker.getCurrentActivity(), giftImage);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("giftBean.err", e);
                        }
                    }
                    // Messages for target "4" are always consumed and never shown. MLMessage
                    // content goes to CallUtils only when b1 is false.
                    if (message.getTargetId().equals("4")) {
                        if (!b1 && message.getContent() instanceof MLMessage) {
                            CallUtils.handleCustomMessage((MLMessage) message.getContent());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fetches the current user's IM data. The token is replaced only when the response reports
     * success, yet the connect call always follows, possibly with the old token. Its result comes
     * back through the status listener into handleConnectionStatus, and failures are ignored.
     */
    private static void refreshTokenAndConnect() {
        ApiClient.request(ApiClient.getService().getRongUser(UserSession.getUserId()),
                new ApiClient.ApiCallback<RongUserEntity>(true) {
                    @Override
                    public void onSuccess(@NonNull final RongUserEntity data) {
                        if (data.getData() != null) {
                            Logger.debug("oldToken", UserSession.getRongToken());
                            if (data.isSuccess()) {
                                UserSession.setRongToken(data.getData().getRongCloudToken());
                                Logger.debug("newToken", UserSession.getRongToken());
                            }
                            RongIM.connect(UserSession.getRongToken(), null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * The status argument is ignored because handleConnectionStatus reads the current status
     * itself.
     */
    private static void setConnectionListener() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                handleConnectionStatus();
            }
        });
    }

    /**
     * Always returns null, so the SDK gets no data at once. Instead each request starts an
     * asynchronous fetch for that id, and the result is pushed into the cache later by
     * refreshCachedUser.
     */
    public static void setUserInfoProvider() {
        UserDataProvider.UserInfoProvider provider = new UserDataProvider.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                Logger.debug("getUserInfo:" + userId);
                fetchOnlineUsersInBatches(userId);
                return null;
            }
        };
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, true);
    }

}

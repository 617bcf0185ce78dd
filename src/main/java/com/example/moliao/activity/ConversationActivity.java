/*
 * Hosts a one-to-one chat screen built on the RongIM kit, plus a static entry point that checks
 * the target id before routing to a conversation. initViews reads the target id, title and
 * conversation type from the launching intent. Private chats build the title bar, embed
 * ChatConversationFragment and register a typing listener whose callbacks reach the title through
 * messageHandler. They also load the intimacy value and a profile header from ApiClient. SYSTEM
 * conversations and other types hand off and finish at once. handleMessage reacts to string event
 * ids, and onDestroy drops pending title messages and releases the global typing listener only if
 * this screen still owns it.
 */
package com.example.moliao.activity;

import app.chat.ChatManager;

import app.fragment.ChatConversationFragment;

import app.util.PromoManager;

import app.dialog.VerifyDialog;

import app.AppInitializer;
import app.config.AppPrefs;

import app.AppUtils;

import app.adapter2.BaseMultiTypeAdapter;

import app.log.Logger;
import app.log.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;


import app.api.ApiClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.IntimacyEntity;
import com.example.moliao.model.moliao.TargetMsgEntity;
import com.example.moliao.widget.ChatPopView;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;

public class ConversationActivity extends BaseAppCompatActivity {

    /**
     * What codes for messageHandler: restore the plain title, or show that the other side is
     * typing text or recording voice.
     */
    private static final int MSG_SHOW_TITLE = 100;
    private static final int MSG_OTHER_INPUT = 101;
    private static final int MSG_OTHER_TALK = 102;
    private ImageView backImageView;
    private TextView onlineView;
    private TextView titleView;
    private TextView intimacyView;
    private ChatConversationFragment conversationFragment;
    /**
     * Starts as an empty string, but initViews overwrites it with the intent extra, which can be
     * null. It is then filled from the cached user's name or the target id when empty.
     */
    private String title = "";
    private String targetId;
    private Conversation.ConversationType conversationType;
    private VerifyDialog progressDialog;
    // The screen whose listener is currently registered with RongIMClient
    private static ConversationActivity typingListenerOwner;

    // Shows the title or the other side's typing state in the title bar
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TITLE:
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                    break;
                case MSG_OTHER_INPUT:
                    if (titleView != null) {
                        titleView.setText(R.string.aml_str_other_input);
                    }
                    break;
                case MSG_OTHER_TALK:
                    if (titleView != null) {
                        titleView.setText(R.string.aml_str_other_talk);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Rejects an empty id with a parameter-error toast and an id equal to the signed-in user with
     * a "can't talk with self" toast, so neither case posts the event or routes. Otherwise it
     * posts OPEN_NEW_CONVERSATION on EventBus, which handleMessage answers by finishing. It then
     * routes as a PRIVATE conversation with that id.
     */
    public static void startConversation(Context context, String id, String name) {
        if (TextUtils.isEmpty(id)) {
            AppUtils.showParamErrorToast();
            return;
        }
        if (id.equals(UserSession.getUserId())) {
            AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_tip_can_not_talk_with_self));
            return;
        }
        EventBus.getDefault().post("OPEN_NEW_CONVERSATION");
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        // The title and an indexTime of 0 go into the bundle only when a name is given; with a
        // null or empty name the bundle is sent empty.
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("title", name);
            bundle.putLong("indexTime", 0);
        }
        RouteUtils.routeToConversationActivity(context, conversationType, id, bundle);
    }

    /**
     * Does nothing unless VerifyDialog.isVerifyRequired() says so. The dialog is built once and
     * kept in progressDialog, so repeat calls only re-show it when it is hidden.
     */
    private void showProgressDialog() {
        if (!VerifyDialog.isVerifyRequired()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new VerifyDialog(getActivity(), new VerifyDialog.ResultListener() {
                @Override
                public void onResult(boolean result) {
                    progressDialog.dismiss();
                    // A failed verification closes the conversation. A passing one only dismisses
                    // the dialog.
                    if (!result) {
                        finish();
                    }
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Replaces whatever is in R.id.container with a fresh fragment. conversationFragment is
     * assigned before loadTargetMessages runs, because that method returns early while it is null.
     * The Kefu-id conversation gets no profile header.
     */
    private void showConversationFragment() {
        conversationFragment = new ChatConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, conversationFragment);
        transaction.commit();
        if (!targetId.equals(AppPrefs.getKefuId())) {
            loadTargetMessages();
        }
    }

    /**
     * Called on intimacy and gift refresh events; it only scrolls the message list to the bottom,
     * and does nothing before the fragment exists.
     */
    private void refreshConversationFragment() {
        if (conversationFragment != null) {
            conversationFragment.scrollToBottom();
        }
    }

    /**
     * Sends the target id to getIntimacy and shows the returned number in intimacyView through the
     * heart-value format string. A null data payload or a failed request leaves the view
     * unchanged.
     */
    private void loadIntimacy() {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        ApiClient.request(ApiClient.getService().getIntimacy(targetId), new ApiClient.ApiCallback<IntimacyEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull IntimacyEntity model) {
                if (model.getData() == null) {
                    return;
                }
                if (intimacyView != null) {
                    intimacyView.setText(getString(R.string.aml_str_format_heart_value, String.valueOf(model.getData().getIntimacy())));
                }
                // Once there is intimacy, tag the cached user as having talked
                if (model.getData().getIntimacy() >= 0.1) {
                    UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
                    if (info == null) {
                        return;
                    }
                    String extra = info.getExtra();
                    if (extra == null) {
                        extra = "";
                    }
                    if (extra.contains(getString(R.string.aml_str_hastalk))) {
                        return;
                    }
                    extra = extra + AppInitializer.getStringRes(R.string.aml_str_hastalk);
                    Logger.debug("extra1:", extra);
                    info.setExtra(extra);
                    ChatManager.refreshCachedUser(info);
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Requests the target's profile summary and, on success, inflates group_target_msg and adds it
     * as a header of the conversation list. Each of its four sections is shown only when its field
     * has content: a list of text tags, picture URLs, and two single text lines. Every section
     * stays hidden when the payload is empty. The whole header opens the user's detail page.
     */
    private void loadTargetMessages() {
        if (TextUtils.isEmpty(targetId) || conversationFragment == null) {
            return;
        }
        ApiClient.request(ApiClient.getService().getTargetMessage(targetId), new ApiClient.ApiCallback<TargetMsgEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull TargetMsgEntity model) {
                if (model.getData() == null) {
                    return;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.group_target_msg, null);
                conversationFragment.addHeaderView(view);
                View layoutGroupBack = view.findViewById(R.id.layoutGroupBack);
                View layoutTargetMsg1 = view.findViewById(R.id.layoutTargetMsg1);
                View layoutTargetMsg2 = view.findViewById(R.id.layoutTargetMsg2);
                View layoutTargetMsg3 = view.findViewById(R.id.layoutTargetMsg3);
                View layoutTargetMsg4 = view.findViewById(R.id.layoutTargetMsg4);
                RecyclerView recyclerView1 = layoutTargetMsg1.findViewById(R.id.recyclerView1);
                RecyclerView recyclerView2 = layoutTargetMsg2.findViewById(R.id.recyclerView2);
                TextView tvMsg3 = layoutTargetMsg3.findViewById(R.id.tvMsg3);
                TextView tvMsg4 = layoutTargetMsg4.findViewById(R.id.tvMsg4);
                // A null or empty message list hides the first section instead of binding an empty
                // adapter.
                if (model.getData().getMessage() != null && !model.getData().getMessage().isEmpty()) {
                    layoutTargetMsg1.setVisibility(View.VISIBLE);
                    BaseMultiTypeAdapter<String> adapter = new BaseMultiTypeAdapter<String>(getActivity(), R.layout.item_target_text_list, model.getData().getMessage()) {
                        @Override
                        public void bindItem(View itemView, String item) {
                            TextView tvMsg = itemView.findViewById(R.id.tvMsg);
                            tvMsg.setText(item);
                        }
                    };
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView1.setLayoutManager(layoutManager);
                    recyclerView1.setAdapter(adapter);
                    // Touches on the list act as a click on the whole header
                    recyclerView1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                layoutGroupBack.performClick();
                            }
                            // Returning true consumes every touch, so the horizontal list cannot
                            // be scrolled by the user. A finger lift is turned into a click on the
                            // header.
                            return true;
                        }
                    });
                } else {
                    layoutTargetMsg1.setVisibility(View.GONE);
                }
                if (model.getData().getLitimgUrl() != null && !model.getData().getLitimgUrl().isEmpty()) {
                    layoutTargetMsg2.setVisibility(View.VISIBLE);
                    BaseMultiTypeAdapter<String> adapter = new BaseMultiTypeAdapter<String>(getActivity(), R.layout.item_pictures_list, model.getData().getLitimgUrl()) {
                        @Override
                        public void bindItem(View itemView, String item) {
                            ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                            AppUtils.loadRoundedRectImage(getActivity(), imgPortrait, item, 5);
                        }
                    };
                    // Pictures are laid out five per row, each with corner radius 5 in
                    // loadRoundedRectImage.
                    recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                    recyclerView2.setAdapter(adapter);
                    recyclerView2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                layoutGroupBack.performClick();
                            }
                            return true;
                        }
                    });
                } else {
                    layoutTargetMsg2.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(model.getData().getCommon())) {
                    layoutTargetMsg3.setVisibility(View.GONE);
                } else {
                    layoutTargetMsg3.setVisibility(View.VISIBLE);
                    tvMsg3.setText(model.getData().getCommon());
                }
                if (TextUtils.isEmpty(model.getData().getChat())) {
                    layoutTargetMsg4.setVisibility(View.GONE);
                } else {
                    layoutTargetMsg4.setVisibility(View.VISIBLE);
                    tvMsg4.setText(model.getData().getChat());
                }
                layoutGroupBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeated taps that DeviceUtils.isFastClick reports as too quick are
                        // dropped, so one tap opens a single detail screen.
                        if (DeviceUtils.isFastClick()) {
                            return;
                        }
                        UserDetailsActivity.openUserDetail(getActivity(), targetId);
                    }
                });
                // The header arrives after the request completes, so the list is scrolled again to
                // keep the latest messages in view.
                conversationFragment.scrollToBottom();
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * The listener is set on RongIMClient as a whole, not on this screen, so registering also
     * records this instance as typingListenerOwner for onDestroy to check. Callbacks for another
     * conversation type or target id are ignored.
     */
    private void registerTypingListener() {
        typingListenerOwner = this;
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                if (!type.equals(conversationType)) {
                    return;
                }
                if (!targetId.equals(ConversationActivity.this.targetId)) {
                    return;
                }
                // Only the first status in the set is read. Its content type is matched against
                // the MessageTag value of TextMessage for "typing" and VoiceMessage for "talking";
                // any other type, or an empty set, restores the title.
                if (typingStatusSet.size() > 0) {
                    TypingStatus typingStatus = typingStatusSet.iterator().next();
                    String objectName = typingStatus.getTypingContentType();

                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                    if (textTag != null && objectName.equals(textTag.value())) {
                        // Updates go through messageHandler, so the title changes on the thread
                        // whose Looper the handler was built with rather than inside the callback.
                        // The null check covers the handler being cleared in onDestroy.
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(MSG_OTHER_INPUT);
                        }
                    } else if (voiceTag != null && objectName.equals(voiceTag.value())) {
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(MSG_OTHER_TALK);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(MSG_SHOW_TITLE);
                    }
                } else {
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(MSG_SHOW_TITLE);
                    }
                }
            }
        });
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void initViews(Bundle savedInstanceState) {
        if (ChatManager.redirectIfDisconnected()) {
            return;
        }
        backImageView = findViewById(R.id.imgBack);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        title = intent.getStringExtra("title");
        String strConversationType = intent.getStringExtra("ConversationType");
        // Any pending chat pop-up for this target is removed when the screen opens, and again in
        // onDestroy.
        ChatPopView.removeMessage(targetId);
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(strConversationType)) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            // Only the PRIVATE type builds the chat screen. SYSTEM is handed to
            // ChatManager.routeSystemTarget, and any other type shows an unsupported-type toast
            // naming it before returning to MainActivity.
            if (strConversationType.equals(conversationType.getName())) {
                this.conversationType = conversationType;
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (TextUtils.isEmpty(title)) {
                    // Title fallback order: the intent's title, then the cached user's name, then
                    // the raw target id when no user is cached.
                    title = userInfo == null ? targetId : userInfo.getName();
                }
                getWindow().setStatusBarColor(android.graphics.Color.parseColor("#ffffff"));
                setStatusBar(true, R.color.transparent_base);
                intimacyView = findViewById(R.id.tvIntimacy);
                onlineView = findViewById(R.id.tvOnline);
                titleView = findViewById(R.id.tvTitle);
                if (titleView != null) {
                    titleView.setText(title);
                }
                // For the Kefu id the avatar is made INVISIBLE, so it keeps its space in the
                // layout, and the intimacy view is removed. For other users the avatar opens their
                // detail page through onClick.
                if (targetId.equals(AppPrefs.getKefuId())) {
                    if (findViewById(R.id.imgTarget) != null) {
                        findViewById(R.id.imgTarget).setVisibility(View.INVISIBLE);
                    }
                    if (intimacyView != null) {
                        intimacyView.setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.imgTarget) != null) {
                        findViewById(R.id.imgTarget).setOnClickListener(this);
                    }
                }
                // The fragment is created before the typing listener and the data loads, so the
                // profile header request finds conversationFragment set. The verification dialog
                // is shown last, on top of the built screen.
                showConversationFragment();
                registerTypingListener();
                loadIntimacy();
                ChatManager.fetchOnlineUsersInBatches(targetId);
                PromoManager.showNotificationDisableDialog(getActivity());
                UserInfo userInfoCompat = RongUserInfoManager.getInstance().getUserInfo(targetId);
                // The background is a blur of the target's portrait, with radius 5 and the gray
                // color as placeholder, and is drawn only when a cached user with a portrait
                // exists.
                if (userInfoCompat != null && userInfoCompat.getPortraitUri() != null) {
                    if (backImageView != null) {
                        AppUtils.loadBlurredImage(getActivity(), backImageView, userInfoCompat.getPortraitUri(), 5, R.color.ry_conversation_gray1);
                    }
                }
                showProgressDialog();
            } else if (strConversationType.equals(Conversation.ConversationType.SYSTEM.getName())) {
                ChatManager.routeSystemTarget(targetId);
                finish();
            } else {
                AppUtils.showToast(getString(R.string.aml_tip_no_support_type) + strConversationType);
                MainActivity.start(this);
                finish();
            }
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    /**
     * Reacts to string event ids. Ids it does not list are ignored, and a null id would throw at
     * the first equals call.
     */
    @Override
    public void handleMessage(String eventId) {
        // Matches the event startConversation posts, so this screen closes when another
        // conversation is opened through that method.
        if (eventId.equals("OPEN_NEW_CONVERSATION")) {
            finish();
        } else if (eventId.equals("REFRESH_USER_INTIMACY_VIEW")
                || eventId.equals("REFRESH_GIFTS_VIEW")) {
            refreshConversationFragment();
            loadIntimacy();
        } else if (eventId.equals("REFRESH_USER_INFO_VIEW")) {
            // Re-reads the cached user to refresh the blurred background, the title and the online
            // badge. With no cached user nothing changes, and an empty name keeps the current
            // title.
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (info != null) {
                if (info.getPortraitUri() != null && backImageView != null) {
                    AppUtils.loadBlurredImage(getActivity(), backImageView, info.getPortraitUri(), 5, R.color.ry_conversation_gray1);
                }
                if (!TextUtils.isEmpty(info.getName())) {
                    if (titleView != null) {
                        titleView.setText(info.getName());
                    }
                }
                // The online state is carried in the user's extra field
                if (onlineView != null) {
                    if (!TextUtils.isEmpty(info.getExtra())) {
                        String extra = info.getExtra();
                        // The checks run in order and match substrings, so the first digit tested
                        // wins. An extra of "12" shows the online icon, "2" shows busy, one
                        // holding "0" anywhere shows a transparent badge, and one with none of
                        // these hides the badge.
                        if (extra.contains("0")) {
                            onlineView.setBackgroundResource(R.color.transparent_base);
                            onlineView.setVisibility(View.VISIBLE);
                        } else if (extra.contains("1")) {
                            onlineView.setBackgroundResource(R.mipmap.icon_online_on);
                            onlineView.setVisibility(View.VISIBLE);
                        } else if (extra.contains("2")) {
                            onlineView.setBackgroundResource(R.mipmap.icon_online_busy);
                            onlineView.setVisibility(View.VISIBLE);
                        } else {
                            onlineView.setVisibility(View.GONE);
                        }
                    } else {
                        onlineView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void onClick(View v) {
        // Only the avatar view is registered with this listener, and only for targets other than
        // the Kefu id.
        if (v.getId() == R.id.imgTarget) {
            UserDetailsActivity.openUserDetail(getActivity(), targetId);
        }
    }

    @Override
    public void onDestroy() {
        // The background image view is cleared and the pop-up entry removed before the parent's
        // teardown. Any exception from super.onDestroy is logged, so the cleanup below still runs.
        AppUtils.clearViews(backImageView);
        ChatPopView.removeMessage(targetId);
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.error(e);
        }
        if (messageHandler != null) {
            // Pending title messages are dropped and the handler is set to null, so typing
            // callbacks that arrive afterwards skip their sends wherever they check for null.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        // The typing listener is global to RongIMClient, so it is cleared here, while this screen
        // still owns it, to stop callbacks into a destroyed activity.
        if (typingListenerOwner == this) {
            typingListenerOwner = null;
            RongIMClient.setTypingStatusListener(null);
        }
    }

}

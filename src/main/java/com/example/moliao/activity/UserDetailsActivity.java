/*
 * Displays one user's profile page, either the signed-in user's own page or another user's, and
 * runs the actions offered there. initViews takes the target id from the intent and the current id
 * from the session, picks own or other mode by comparing them, and wires views and clicks.
 * loadUserDetail then fetches the homepage, keeps the result in userDetail and hands it to
 * bindUserInfo, which fills the header and calls one refresh method per section. Each section
 * keeps its own list field, cleared and refilled on every bind, with its adapter built on the
 * first bind only. Clicks and event-bus tags read the shared userDetail and isOwnProfile state,
 * and the static helpers at the end let callbacks reach an instance's private members.
 */
package com.example.moliao.activity;

import app.adapter2.BaseMultiTypeAdapter;

import app.call.CallUtils;

import app.chat.ChatManager;

import app.dialog.ChooseListDialog;
import app.dialog.GiveGiftDialog;
import app.dialog.GuardDialog;
import app.dialog.PopupDialog;
import app.dialog.SureEditDialog;
import app.dialog.UserGiftsDialog;

import org.greenrobot.eventbus.EventBus;

import app.util.PromoManager;

import app.api.ApiClient;

import app.config.AppPrefs;

import app.session.UserSession;

import app.log.DeviceUtils;
import app.log.Logger;

import app.ActivityTracker;
import app.AppUtils;

import app.audio.VoicePlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.AlbumListEntity;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.UserDetailEntity;
import com.example.moliao.widget.LoveTextView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;
import java.util.List;

public class UserDetailsActivity extends BaseAppCompatActivity {

    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;

    private Banner banner;
    private BaseMultiTypeAdapter<AlbumListEntity.DataBean> albumAdapter;
    private List<AlbumListEntity.DataBean> albumList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.StatusUser> statusAdapter;
    private List<UserDetailEntity.DataBean.StatusUser> statusList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.Encounter> encounterAdapter;
    private List<UserDetailEntity.DataBean.Encounter> encounterList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.HeartType> heartTypeAdapter;
    private List<UserDetailEntity.DataBean.HeartType> heartTypeList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.Label> labelAdapter;
    private List<UserDetailEntity.DataBean.Label> labelList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.GuardUser> guardAdapter;
    private List<UserDetailEntity.DataBean.GuardUser> guardList = new ArrayList<>();

    private BaseMultiTypeAdapter<UserDetailEntity.DataBean.Gifts> giftAdapter;
    private List<UserDetailEntity.DataBean.Gifts> giftList = new ArrayList<>();

    private BaseMultiTypeAdapter<String> moreInfoAdapter;
    private List<String> moreInfoList = new ArrayList<>();
    private BaseMultiTypeAdapter<LoveAllEntity.DataBean.Dio> loveAdapter;
    private List<LoveAllEntity.DataBean.Dio> loveList = new ArrayList<>();

    /**
     * Profile returned by the last successful homepage request. It is null until then and replaced
     * wholesale on each reload, so album edits and follow toggles written into it last only until
     * the next load.
     */
    private UserDetailEntity.DataBean userDetail;
    /**
     * targetUserId comes from the "targetId" extra and currentUserId from the session; initViews
     * finishes the page if either is empty, so both are non-empty for the rest of the page's life.
     */
    private String targetUserId;
    private String currentUserId;
    private boolean isOwnProfile = false;
    /**
     * Number of loadUserDetail calls so far. The loading indicator appears only on the first call,
     * and bindUserInfo auto-plays the voice intro only while the count is at most 1, so reloads
     * from events or ensureUserDetail stay silent.
     */
    private int requestCount = 0;

    private RecyclerView statusRecycler;
    private RecyclerView encounterRecycler;
    private RecyclerView heartTypeRecycler;
    private RecyclerView labelRecycler;
    private RecyclerView guardRecycler;
    private RecyclerView giftRecycler;
    private RecyclerView moreInfoRecycler;
    private RecyclerView loveRecycler;

    private ImageView portraitView;
    private TextView onlineView;
    private ImageView wealthMedalView;
    private ImageView charmMedalView;
    private ImageView playButton;
    private TextView voiceTimeView;
    /**
     * Set by bindUserInfo only when the profile has a voice; a later load without a voice does not
     * clear it.
     */
    private String voiceUrl;
    /**
     * True from the player's start callback until it finishes, fails or the page pauses; playVoice
     * reads it to choose between starting and stopping playback.
     */
    private boolean isPlaying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_details;
    }

    /**
     * Runs once when the page is created. Ids are resolved and checked before any view work, then
     * the own/other visibility branch is applied and shared listeners attached; the detail load is
     * started last so bindUserInfo finds every view field already assigned.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        this.setTitleText("");
        this.setStatusBar(true, R.color.transparent_base);

        // initialize user info
        this.targetUserId = getIntent().getStringExtra("targetId");
        // The session's stored user data is preferred; when it is missing or its id is empty, the
        // plain session id is used as a fallback.
        if (UserSession.getUserData() != null) {
            this.currentUserId = UserSession.getUserData().getUserIds();
        }
        if (TextUtils.isEmpty(currentUserId)) {
            this.currentUserId = UserSession.getUserId();
        }

        // parameter validation
        if (TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(currentUserId)) {
            // Without both ids neither mode can be chosen and the homepage request has no subject,
            // so the page shows an error toast and closes; the return keeps the rest of setup from
            // running on a finishing activity.
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        // initialize views
        this.banner = findViewById(R.id.myBanner);
        this.statusRecycler = findViewById(R.id.recyclerStatus);
        this.encounterRecycler = findViewById(R.id.recyclerEncounter);
        this.heartTypeRecycler = findViewById(R.id.recyclerHeartType);
        this.labelRecycler = findViewById(R.id.recyclerLabel);
        this.guardRecycler = findViewById(R.id.recyclerGuardUser);
        this.giftRecycler = findViewById(R.id.recyclerGifts);
        this.moreInfoRecycler = findViewById(R.id.recyclerMoreData);
        this.loveRecycler = findViewById(R.id.recyclerLovel);

        this.portraitView = findViewById(R.id.imgPortrait);
        this.onlineView = findViewById(R.id.tvOnline);
        this.wealthMedalView = findViewById(R.id.imgWealth);
        this.charmMedalView = findViewById(R.id.imgCharm);

        // Own-profile mode only when the two ids are equal. Every own/other branch below follows
        // this flag.
        this.isOwnProfile = targetUserId.equals(currentUserId);

        // Own mode swaps the report menu icon for the edit text button and shows the large
        // portrait header, while the follow button, id rows and bottom chat/call bar are hidden.
        // tvDis starts hidden in both modes and is revealed only in bindUserInfo when a distance
        // exists.
        if (isOwnProfile) {
            // current user's own page
            findViewById(R.id.imgRight).setVisibility(View.GONE);
            findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRight).setOnClickListener(this);

            findViewById(R.id.tvContent).setVisibility(View.GONE);
            findViewById(R.id.imgPortrait).setVisibility(View.VISIBLE);
            findViewById(R.id.tvHeadName).setVisibility(View.VISIBLE);
            findViewById(R.id.tvHeadID).setVisibility(View.VISIBLE);
            findViewById(R.id.tvID1).setVisibility(View.GONE);
            findViewById(R.id.tvID).setVisibility(View.GONE);
            findViewById(R.id.tvDis).setVisibility(View.GONE);
            findViewById(R.id.viewBottom).setVisibility(View.GONE);
            findViewById(R.id.layoutBottom).setVisibility(View.GONE);
            findViewById(R.id.imgGuardHelp).setVisibility(View.GONE);

        } else {
            // other user's page
            findViewById(R.id.tvRight).setVisibility(View.GONE);
            // Other mode wires the report menu, follow button, chat, call, greeting heart and
            // guard-help icon. These listeners are attached only here, so in own mode those views
            // never reach noFastClick.
            findViewById(R.id.imgRight).setVisibility(View.VISIBLE);
            findViewById(R.id.imgRight).setOnClickListener(this);

            findViewById(R.id.imgPortrait).setVisibility(View.GONE);
            findViewById(R.id.tvHeadName).setVisibility(View.GONE);
            findViewById(R.id.tvHeadID).setVisibility(View.GONE);
            findViewById(R.id.tvContent).setVisibility(View.VISIBLE);
            findViewById(R.id.tvContent).setOnClickListener(this);
            findViewById(R.id.tvID1).setVisibility(View.VISIBLE);
            findViewById(R.id.tvID).setVisibility(View.VISIBLE);
            findViewById(R.id.tvDis).setVisibility(View.GONE);
            findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.tvChat).setOnClickListener(this);
            findViewById(R.id.tvCall).setOnClickListener(this);
            findViewById(R.id.layoutHeart).setOnClickListener(this);
            findViewById(R.id.imgGuardHelp).setVisibility(View.VISIBLE);
            findViewById(R.id.imgGuardHelp).setOnClickListener(this);

        }

        // set click listeners
        findViewById(R.id.imgGuard).setOnClickListener(this);
        // These four listeners are attached in both modes; their handlers branch on isOwnProfile
        // themselves.
        findViewById(R.id.tvGiftMore).setOnClickListener(this);
        findViewById(R.id.imgGuardMore).setOnClickListener(this);
        findViewById(R.id.imgStatusMore).setOnClickListener(this);

        // audio player ui
        this.playButton = findViewById(R.id.imgPlay);
        // The play button and duration label are looked up here, but the play listener is attached
        // only in bindUserInfo, once a voice URL is known.
        this.voiceTimeView = findViewById(R.id.tvVoiceTime);

        // load user detail data
        loadUserDetail();
    }

    /**
     * Tags are matched exactly. The three refresh tags trigger a full reload, which rebinds every
     * section without the loading indicator; "OPEN_NEW_USER_DETAIL" is posted by openUserDetail
     * just before another detail page opens, and closes this one.
     */
    @Override
    public void handleMessage(String eventTag) {
        if (eventTag.equals("REFRESH_STATUS_NEWS") || eventTag.equals("REFRESH_GIFTS_VIEW") || eventTag.equals("RELOAD_MY_INFO")) {
            loadUserDetail();
        } else if (eventTag.equals("OPEN_NEW_USER_DETAIL")) {
            finish();
        }
    }

    /**
     * Each click routed here first passes the base class's handling, then needs a loaded profile:
     * if userDetail is still null, ensureUserDetail shows a wait toast and starts a reload, and
     * the click is dropped.
     */
    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (ensureUserDetail() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRight:
                // edit button
                MyEditActivity.startForResult(getActivity(), 10);
                // Request code 10 is the one onActivityResult checks, and it reacts only when the
                // result code is also 10.
                break;
            // Report and block are reachable only on another user's page, since imgRight gets this
            // listener only in other mode. Blocking needs a second confirmation before blockUser
            // runs.
            case R.id.imgRight:
                // report/block options
                new ChooseListDialog(getActivity())
                        .addItem(getString(R.string.aml_str_report), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReportActivity.start(getActivity(), targetUserId);
                            }
                        })
                        .addItem(getString(R.string.aml_str_set_black), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new SureEditDialog(getActivity())
                                        .setTitleText(getString(R.string.aml_tip_tip))
                                        .setMessageText(getString(R.string.aml_str_set_black_tip))
                                        .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                blockUser(targetUserId);
                                            }
                                        })
                                        .setCancelButton(getString(R.string.aml_str_cancel), null)
                                        .show();
                            }
                        })
                        .show();
                break;
            case R.id.imgPortrait:
                // view user's main photo
                if (ensureUserDetail() == null) {
                    return;
                }
                // An empty avatar opens nothing. Otherwise the portrait is passed as a shared
                // element under the name "imgPortrait0", and the scene transition pairs it with a
                // view carrying that name in the opened image screen.
                if (!TextUtils.isEmpty(userDetail.getAvatarUrl())) {
                    Pair[] imagePairs = new Pair[]{new Pair<View, String>(portraitView, "imgPortrait0")};
                    Bundle imageOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imagePairs).toBundle();
                    PublicPageImageActivity.start(getActivity(), userDetail.getAvatarUrl(), imageOptions);
                }
                break;
            // The own page opens the guard list with the "me" label and the current id; another
            // page uses the target's id and nickname.
            case R.id.imgGuardMore:
                // guard list
                if (isOwnProfile) {
                    GuardActivity.start(getActivity(), currentUserId, getString(R.string.aml_str_me));
                } else {
                    GuardActivity.start(getActivity(), targetUserId, userDetail.getNickname());
                }
                break;
            // On another page imgGuard opens the purchase dialog for slot 0, the top guard; on the
            // own page it opens the guard list just like imgGuardMore.
            case R.id.imgGuard:
                // guard details
                if (isOwnProfile) {
                    GuardActivity.start(getActivity(), currentUserId, getString(R.string.aml_str_me));
                } else {
                    showGuardDialog(0);
                }
                break;
            case R.id.imgGuardHelp:
                // guard help dialog
                new PopupDialog(getActivity(), R.layout.layout_user_gift_help_dialog)
                        .show();
                break;
            case R.id.layoutHeart:
                // The greeting goes out with an empty message text; the own page or a missing
                // target id is ignored.
                if (isOwnProfile || TextUtils.isEmpty(targetUserId)) {
                    return;
                }
                PromoManager.doChatSayHello(getActivity(), targetUserId, "");
                break;
            // For another user the title is built from aml_str_format_gift_wall with the nickname
            // as its only argument.
            case R.id.tvGiftMore:
                // gift collection
                if (ensureUserDetail() == null) {
                    return;
                }
                if (isOwnProfile) {
                    UserGiftBagActivity.start(getActivity(), currentUserId, getString(R.string.aml_str_my_gift_wall));
                } else {
                    UserGiftBagActivity.start(getActivity(), targetUserId, getString(R.string.aml_str_format_gift_wall, userDetail.getNickname()));
                }
                break;
            // Both entries start a one-to-one call to the target through CallUtils; only the
            // RongCallKit media type differs, video first and voice second.
            case R.id.tvCall:
                // initiate call
                new ChooseListDialog(getActivity())
                        .addItem(getString(R.string.aml_str_video_call), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallUtils.startSingleCall(getActivity(), targetUserId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        })
                        .addItem(getString(R.string.aml_str_voice_call), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallUtils.startSingleCall(getActivity(), targetUserId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                            }
                        })
                        .show();

                break;
            case R.id.tvChat:
                // start conversation
                String userName = "";
                // Before the conversation opens, the chat layer's cached profile for this user is
                // refreshed with id, nickname and avatar, and the nickname also becomes the
                // conversation title.
                if (ensureUserDetail() != null) {
                    userName = userDetail.getNickname();
                    ChatManager.refreshCachedUser(
                            ChatManager.buildUserInfo(userDetail.getUserIds(), userDetail.getNickname(), userDetail.getAvatarUrl())
                    );
                }
                ConversationActivity.startConversation(getActivity(), targetUserId, userName);
                break;
            case R.id.tvContent:
                // follow/unfollow user
                if (ensureUserDetail() == null) {
                    return;
                }
                // Unfollowing asks for confirmation first, while following happens at once; either
                // way toggleFollow changes the state only after the server call succeeds.
                if (userDetail.isFollow()) {
                    new SureEditDialog(getActivity())
                            .setTitleText(getString(R.string.aml_tip_tip))
                            .setMessageText(getString(R.string.aml_str_sure_no_follow))
                            .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleFollow();
                                }
                            })
                            .setCancelButton(getString(R.string.aml_str_cancel), null)
                            .show();
                } else {
                    toggleFollow();
                }
                break;
            case R.id.imgStatusMore:
                // status updates
                if (ensureUserDetail() == null) {
                    return;
                }
                // The status list opens for the target id; on the own page that equals the current
                // id, since the two ids are equal there.
                MyStatusActivity.start(getActivity(), targetUserId, isOwnProfile ? getString(R.string.aml_str_me) : userDetail.getNickname());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is shared by the edit screen and the album screen, and only result code
        // 10 is handled. The albums are replaced by a copy of the session list (refreshAlbums
        // prepends the avatar to it, which must not reach the cached session data).
        if (requestCode == 10 && resultCode == 10) {
            // edit result
            if (UserSession.getUserData() != null) {
                // The banner is stopped before refreshAlbums installs a new adapter; refreshAlbums
                // ends with banner.start(), so auto-looping resumes on the new list.
                this.banner.stop();
                userDetail.setAlbums(new ArrayList<>(UserSession.getUserData().getAlbums()));
                refreshAlbums();
            }
        }
    }

    /**
     * Returns the loaded profile or, when none is loaded yet, shows a toast, starts another load
     * and returns the field as it stands afterwards. The fresh result reaches the page through the
     * load callback, so a null return tells the caller to stop; the extra load also raises
     * requestCount.
     */
    private UserDetailEntity.DataBean ensureUserDetail() {
        if (userDetail != null) {
            return userDetail;
        }
        AppUtils.showToast(getString(R.string.aml_tip_don_not_worry));
        loadUserDetail();
        return userDetail;
    }

    /**
     * Fetches the homepage for targetUserId along with the stored longitude and latitude text.
     * Success stores the result and rebinds every section; an empty data part means the user
     * cannot be shown, so the page closes with a toast. Failure only hides the indicator, leaving
     * any earlier bound data on screen.
     */
    private void loadUserDetail() {
        // Post-increment: the first call compares 0 < 1 and shows the indicator, every later call
        // compares 1 or more and skips it, while hideLoading still runs in both callbacks.
        if (requestCount++ < 1) {
            this.showLoading("");
        }
        ApiClient.request(ApiClient.getService().getUserHomepage(targetUserId, AppPrefs.getLongitudeText(), AppPrefs.getLatitudeText()), new ApiClient.ApiCallback<UserDetailEntity>(getActivity()) {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull UserDetailEntity response) {
                hideLoading();
                if (response.getData() == null) {
                    AppUtils.showToast(getString(R.string.aml_str_no_user));
                    finish();
                    return;
                }
                userDetail = response.getData();
                bindUserInfo();
            }
        });
    }

    /**
     * The same endpoint serves both follow and unfollow. On success the local flag is inverted
     * rather than read back, then the button's selected state, its text and a toast follow the new
     * value, and the response goes on to the follow reward prompt. Example: isFollow true becomes
     * false, the toast shows aml_str_cancel_follow and the button aml_str_add_follow.
     */
    private void toggleFollow() {
        ApiClient.request(ApiClient.getService().followUser(targetUserId), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull ResultEntity response) {
                TextView followView = findViewById(R.id.tvContent);
                userDetail.setFollow(!userDetail.isFollow());
                followView.setSelected(userDetail.isFollow());
                AppUtils.showToast(userDetail.isFollow() ? getString(R.string.aml_str_followed) : getString(R.string.aml_str_cancel_follow));
                followView.setText(userDetail.isFollow() ? getString(R.string.aml_str_followed) : getString(R.string.aml_str_add_follow));
                PromoManager.showFollowReward(getFollowActivity(UserDetailsActivity.this), response, getString(R.string.aml_str_work_award), getString(R.string.aml_str_finish_follow));
            }
        });
    }

    /**
     * Shows the loading indicator for the request; on success the page closes, so nothing about
     * the blocked user stays on screen. Failure hides the indicator and keeps the page open.
     */
    private void blockUser(String peerId) {
        this.showLoading("");
        ApiClient.request(ApiClient.getService().saveBlack(peerId), new ApiClient.ApiCallback<ResultEntity>(true) {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity response) {
                hideLoading();
                AppUtils.showToast(getString(R.string.aml_str_set_black_success));
                finish();
            }
        });
    }

    /**
     * Fills the header from userDetail and then rebuilds every list section. It runs after each
     * successful load, so every step here has to tolerate being repeated on the same views.
     */
    private void bindUserInfo() {
        if (ensureUserDetail() == null) {
            return;
        }
        // medals
        if (userDetail.getMedal() != null) {
            String wealthExplain = userDetail.getMedal().getWealthExplain();
            if (!TextUtils.isEmpty(wealthExplain)) {
                SpannableString spannableString = new SpannableString(wealthExplain);
                // Only the last three characters are recoloured, and only when the text is longer
                // than three. Example: a 9-character text gets the span over indexes 6 to 8; a
                // 3-character text is shown without any span. The charm text below follows the
                // same rule.
                if (spannableString.length() > 3) {
                    spannableString.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.black_base)),
                            spannableString.length() - 3,
                            spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
                ((TextView) findViewById(R.id.tvWealthLevel)).setText(spannableString);
            }
            String charmExplain = userDetail.getMedal().getCharmExplain();
            if (!TextUtils.isEmpty(charmExplain)) {
                SpannableString spannableString = new SpannableString(charmExplain);
                if (spannableString.length() > 3) {
                    spannableString.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.black_base)),
                            spannableString.length() - 3,
                            spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
                ((TextView) findViewById(R.id.tvCharmLevel)).setText(spannableString);
            }

            // Medal images load only when the medal object exists; without it the medal texts and
            // images keep whatever the layout or an earlier bind left there.
            AppUtils.loadImageCrossFade(getActivity(), (ImageView) findViewById(R.id.imgWealth), userDetail.getMedal().getWealthMedalImg());
            AppUtils.loadImageCrossFade(getActivity(), (ImageView) findViewById(R.id.imgCharm), userDetail.getMedal().getCharmMedalImg());
        }
        ((TextView) findViewById(R.id.tvMyType)).setText(getString(userDetail.getGender() == 1 ? R.string.aml_str_my_type1 : R.string.aml_str_my_type2));
        ((TextView) findViewById(R.id.tvSex)).setText(getString(userDetail.getGender() == 1 ? R.string.aml_str_man : R.string.aml_str_woman));
        ((TextView) findViewById(R.id.tvRZ)).setText(getString(userDetail.isAuth() ? R.string.aml_str_real_name : R.string.aml_str_no_real_name));
        ((TextView) findViewById(R.id.tvRZ)).setSelected(userDetail.isAuth());
        ((TextView) findViewById(R.id.tvZRRZ)).setText(getString(userDetail.getIsRealPeople() == 1 ? R.string.aml_str_has_auth : R.string.aml_str_no_auth));
        ((TextView) findViewById(R.id.tvZRRZ)).setSelected(userDetail.getIsRealPeople() == 1);
        ((TextView) findViewById(R.id.tvAge)).setText(getString(R.string.aml_str_format_age, userDetail.getAge()));
        ((TextView) findViewById(R.id.tvSign)).setText(userDetail.getSignature());
        ((TextView) findViewById(R.id.tvXZ)).setText(userDetail.getConstellation());
        ((TextView) findViewById(R.id.tvAddress)).setText(userDetail.getRegion());
        // The two VIP badges exclude each other: isNvip 1 shows only the yearly badge, isVip 1
        // with isNvip 0 shows only the plain badge, and any other pair hides both.
        findViewById(R.id.imgVip).setVisibility(userDetail.getIsVip() == 1 && userDetail.getIsNvip() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.imgYearVip).setVisibility(userDetail.getIsNvip() == 1 ? View.VISIBLE : View.GONE);
        // Online codes: 0 shows the label on a transparent background, 1 the online icon and 2 the
        // busy icon; any other value hides the label.
        switch (userDetail.getOnline()) {
            case 0:
                onlineView.setBackgroundResource(R.color.transparent_base);
                onlineView.setVisibility(View.VISIBLE);
                break;
            case 2:
                onlineView.setBackgroundResource(R.mipmap.icon_online_busy);
                onlineView.setVisibility(View.VISIBLE);
                break;
            case 1:
                onlineView.setBackgroundResource(R.mipmap.icon_online_on);
                onlineView.setVisibility(View.VISIBLE);
                break;
            default:
                onlineView.setVisibility(View.GONE);
                break;
        }

        // A top guard needs both an object and a non-empty avatar to count; otherwise only the
        // text switches to aml_str_no_guard and imgGuard keeps its previous image.
        if (userDetail.getTopGuard() != null && !TextUtils.isEmpty(userDetail.getTopGuard().getAvatarUrl())) {
            AppUtils.loadImage(getActivity(), (ImageView) findViewById(R.id.imgGuard), userDetail.getTopGuard().getAvatarUrl());
            ((TextView) findViewById(R.id.tvGuard)).setText(R.string.aml_str_guard);
        } else {
            ((TextView) findViewById(R.id.tvGuard)).setText(R.string.aml_str_no_guard);
        }
        // The duration is shown as seconds followed by two apostrophes, e.g. 15 gives "15''".
        if (!TextUtils.isEmpty(userDetail.getVoice())) {
            voiceUrl = userDetail.getVoice();
            findViewById(R.id.layoutVoice).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvVoiceTime)).setText(userDetail.getSecond() + "''");
            // Auto-play happens only on another user's page, only for the first load, and only
            // while the app is in the foreground with this activity on top of the stack, so
            // reloads and covered pages stay silent.
            if (!isOwnProfile && requestCount <= 1 && ActivityTracker.isForeground()) {
                if (ActivityTracker.ActivityStack.getTopActivity() instanceof UserDetailsActivity) {
                    // play automatically
                    playVoice();
                }
            }
            // The listener is set again on each bind and replaces the earlier one, so taps keep
            // toggling through playVoice.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice();
                }
            });
        } else {
            findViewById(R.id.layoutVoice).setVisibility(View.GONE);
        }

        if (isOwnProfile) {
            setTitleText(getString(R.string.aml_title_my_page));
            if (!TextUtils.isEmpty(userDetail.getAvatarUrl())) {
                AppUtils.loadImage(getActivity(), portraitView, userDetail.getAvatarUrl());
                portraitView.setOnClickListener(this);
            }
            ((TextView) findViewById(R.id.tvHeadName)).setText(userDetail.getNickname());
            ((TextView) findViewById(R.id.tvHeadID)).setText("ID: " + userDetail.getUserId());
        } else {
            setTitleText(userDetail.getNickname());
            // The follow button's selected state and text come from isFollow here; toggleFollow
            // later changes both locally.
            findViewById(R.id.tvContent).setSelected(userDetail.isFollow());
            ((TextView) findViewById(R.id.tvContent)).setText(userDetail.isFollow() ? getString(R.string.aml_str_followed) : getString(R.string.aml_str_add_follow));
            // The distance row is revealed only when a distance string exists, formatted with
            // aml_str_format_dis.
            if (TextUtils.isEmpty(userDetail.getDis())) {
                ((TextView) findViewById(R.id.tvDis)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tvDis)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvDis)).setText(getString(R.string.aml_str_format_dis, userDetail.getDis()));
            }
            ((TextView) findViewById(R.id.tvID)).setText(userDetail.getUserIds());
        }

        // refreshAlbums prepends the avatar to the album list each time it runs, so it needs a
        // fresh list on every call; each load brings a new userDetail, and onActivityResult
        // installs a new list before calling it.
        refreshAlbums();
        refreshMoreInfo();
        refreshStatuses();
        refreshEncounters();
        refreshHeartTypes();
        refreshLabels();
        refreshGuards();
        refreshGifts();
    }

    /**
     * Shows at most the first eight gifts in a four-column grid, so two rows at most. A null gift
     * list is replaced by an empty one on userDetail, leaving the grid empty.
     */
    private void refreshGifts() {
        giftList.clear();
        if (userDetail.getGifts() == null) {
            userDetail.setGifts(new ArrayList<>());

        }
        // Copies indexes 0 to 7 and stops at the end of the list; e.g. five gifts fill indexes 0
        // to 4 and the loop breaks at i = 5.
        for (int i = 0; i < 8; i++) {
            if (userDetail.getGifts().size() <= i) {
                break;
            }
            giftList.add(userDetail.getGifts().get(i));
        }
        // The first bind builds the adapter and grid; later binds only notify it, because giftList
        // was cleared and refilled in place instead of being replaced.
        if (giftAdapter == null) {
            giftAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.Gifts>(getActivity(), R.layout.item_user_gifts_list, giftList) {
                @Override
                public void bindItem(View itemView, UserDetailEntity.DataBean.Gifts gift) {
                    ImageView portraitImage = itemView.findViewById(R.id.imgPortrait);
                    TextView titleText = itemView.findViewById(R.id.tvName);
                    TextView quantityText = itemView.findViewById(R.id.tvNumber);
                    if (!TextUtils.isEmpty(gift.getImage())) {
                        // Gift images are requested at 160 by 160 pixels; an empty image name
                        // skips the load.
                        AppUtils.loadImageSized(getAvatarActivity(UserDetailsActivity.this), portraitImage, gift.getImage(), 160, 160);
                    }
                    titleText.setText(gift.getName());
                    // The quantity gets an "x" prefix, e.g. 3 becomes "x3".
                    quantityText.setText("x" + gift.getNum());

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The price is turned into text by concatenation before going to the
                            // dialog. The confirm listener, which opens the gift sender for the
                            // target, is added only on another user's page, so on the own page the
                            // dialog just shows the gift.
                            UserGiftsDialog dialog = new UserGiftsDialog(getGiftActivity(UserDetailsActivity.this), gift.getImage(), gift.getName(), gift.getPrice() + "");
                            if (!isOwnProfileOf(UserDetailsActivity.this)) {
                                dialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new GiveGiftDialog(getGiftDialogActivity(UserDetailsActivity.this), getTargetId(UserDetailsActivity.this), "", true, false).show();
                                    }
                                });
                            }
                            dialog.show();
                        }
                    });
                }
            };
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            giftRecycler.setLayoutManager(layoutManager);
            giftRecycler.setAdapter(giftAdapter);
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always fills exactly three slots, padding missing ones with empty GuardUser objects, and
     * stamps each slot with its index 0, 1 or 2. The index picks the rank and wing images and is
     * the position later passed to showGuardDialog. Example: one guard from the server gives [that
     * guard, empty, empty] at positions 0, 1, 2.
     */
    private void refreshGuards() {
        guardList.clear();
        if (userDetail.getGuardUsers() == null) {
            userDetail.setGuardUsers(new ArrayList<>());
        }
        for (int i = 0; i < 3; i++) {
            if (userDetail.getGuardUsers().size() > i) {
                guardList.add(userDetail.getGuardUsers().get(i));
            } else {
                guardList.add(new UserDetailEntity.DataBean.GuardUser());
            }
            // The position is written onto the server's own objects too, so entries in
            // userDetail.getGuardUsers carry the same index.
            guardList.get(i).setPosition(i);
        }
        Logger.log("listGuardUser.size:" + guardList.size());
        if (guardAdapter == null) {
            guardAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.GuardUser>(getActivity(), R.layout.item_guard_head_list, guardList) {
                @Override
                public void bindItem(View itemView, UserDetailEntity.DataBean.GuardUser guard) {
                    ImageView guardPortraitImage = itemView.findViewById(R.id.imgGuardWall);
                    ImageView wingImage = itemView.findViewById(R.id.imgWingWall);
                    ImageView rankImage = itemView.findViewById(R.id.imgSerial);
                    TextView guardStatusText = itemView.findViewById(R.id.tvGuardWall);
                    TextView nameText = itemView.findViewById(R.id.tvName);

                    // A slot with an empty avatar or a numeric user id of 0 shows the placeholder
                    // image and aml_str_no_guard; any other slot shows its avatar.
                    if (TextUtils.isEmpty(guard.getAvatarUrl()) || guard.getUserId() == 0) {
                        AppUtils.loadCircleImage(getGuardPlaceholderActivity(UserDetailsActivity.this), guardPortraitImage, R.mipmap.icon_user_no_shouhu);
                        guardStatusText.setText(getString(R.string.aml_str_no_guard));
                    } else {
                        AppUtils.loadImage(getGuardAvatarActivity(UserDetailsActivity.this), guardPortraitImage, guard.getAvatarUrl());
                        guardStatusText.setText(getString(R.string.aml_str_guard));
                    }
                    // Positions outside 0 to 2 load neither the rank nor the wing image;
                    // refreshGuards only produces 0 to 2.
                    if (guard.getPosition() == 0) {
                        AppUtils.loadRectangleImage(getGuardSerialActivity0(UserDetailsActivity.this), rankImage, R.mipmap.icon_guard_serial0);
                    } else if (guard.getPosition() == 1) {
                        AppUtils.loadRectangleImage(getGuardSerialActivity1(UserDetailsActivity.this), rankImage, R.mipmap.icon_guard_serial1);
                    } else if (guard.getPosition() == 2) {
                        AppUtils.loadRectangleImage(getGuardSerialActivity2(UserDetailsActivity.this), rankImage, R.mipmap.icon_guard_serial2);
                    }

                    if (guard.getPosition() == 0) {
                        AppUtils.loadRectangleImage(getGuardWingActivity0(UserDetailsActivity.this), wingImage, R.mipmap.icon_guard_head_wing0);
                    } else if (guard.getPosition() == 1) {
                        AppUtils.loadRectangleImage(getGuardWingActivity1(UserDetailsActivity.this), wingImage, R.mipmap.icon_guard_head_wing1);
                    } else if (guard.getPosition() == 2) {
                        AppUtils.loadRectangleImage(getGuardWingActivity2(UserDetailsActivity.this), wingImage, R.mipmap.icon_guard_head_wing2);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The own page opens the guard list; on another page the tapped slot's
                            // position selects which guard the purchase dialog describes.
                            if (isOwnProfileOf(UserDetailsActivity.this)) {
                                GuardActivity.start(getGuardActivity(UserDetailsActivity.this), getCurrentUserIdOf(UserDetailsActivity.this), getString(R.string.aml_str_me));
                            } else {
                                showGuardDialogAt(UserDetailsActivity.this, guard.getPosition());
                            }
                        }
                    });
                }
            };
            // Three columns, one per slot, so the three guards always sit in a single row.
            guardRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            guardRecycler.setAdapter(guardAdapter);
        } else {
            guardAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds two lists from the same userInfo: profile facts as plain strings, and hobby entries.
     * Facts are added in a fixed order (height, weight, education, emotion, yearly income,
     * occupation, school, hometown, getJuzhu, house, car), each only when non-empty; both lists
     * end up empty when userInfo is null.
     */
    private void refreshMoreInfo() {
        moreInfoList.clear();
        UserDetailEntity.DataBean.UserInfo userInfo = userDetail.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                moreInfoList.add(userInfo.getHeight());
            }
            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                moreInfoList.add(userInfo.getWeight());
            }
            if (!TextUtils.isEmpty(userInfo.getEducation())) {
                moreInfoList.add(userInfo.getEducation());
            }
            if (!TextUtils.isEmpty(userInfo.getEmotion())) {
                moreInfoList.add(userInfo.getEmotion());
            }
            if (!TextUtils.isEmpty(userInfo.getYearIncome())) {
                moreInfoList.add(userInfo.getYearIncome());
            }
            if (!TextUtils.isEmpty(userInfo.getOccupation())) {
                moreInfoList.add(userInfo.getOccupation());
            }
            if (!TextUtils.isEmpty(userInfo.getSchool())) {
                moreInfoList.add(userInfo.getSchool());
            }
            if (!TextUtils.isEmpty(userInfo.getHometown())) {
                moreInfoList.add(userInfo.getHometown());
            }
            if (!TextUtils.isEmpty(userInfo.getJuzhu())) {
                moreInfoList.add(userInfo.getJuzhu());
            }
            if (!TextUtils.isEmpty(userInfo.getHouse())) {
                moreInfoList.add(userInfo.getHouse());
            }
            if (!TextUtils.isEmpty(userInfo.getCar())) {
                moreInfoList.add(userInfo.getCar());
            }
        }
        if (moreInfoAdapter == null) {
            moreInfoAdapter = new BaseMultiTypeAdapter<String>(getActivity(), R.layout.item_more_info_list, moreInfoList) {
                @Override
                public void bindItem(View itemView, String moreInfo) {
                    ((TextView) itemView.findViewById(R.id.tvName)).setText(moreInfo);
                }
            };

            // Facts are laid out as wrapping chips: items flow left to right and break onto new
            // lines when a row is full.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    // disable vertical scrolling
                    return false;
                }
            };
            moreInfoRecycler.setLayoutManager(layoutManager);
            moreInfoRecycler.setAdapter(moreInfoAdapter);
        } else {
            moreInfoAdapter.notifyDataSetChanged();
        }
        // The empty-state text shows exactly when no fact was added, including when userInfo is
        // null.
        findViewById(R.id.tvNoInfoData).setVisibility(moreInfoList.isEmpty() ? View.VISIBLE : View.GONE);
        // Hobbies are concatenated in the order exercise, music, food, movie, book/cartoon,
        // travel; null or empty groups add nothing.
        loveList.clear();
        if (userInfo != null) {
            addLoveList(userInfo.getExercise());
            addLoveList(userInfo.getMusic());
            addLoveList(userInfo.getFood());
            addLoveList(userInfo.getMovie());
            addLoveList(userInfo.getBookCartoon());
            addLoveList(userInfo.getTravel());
        }
        if (loveAdapter == null) {
            // LoveTextView receives the type shifted down by one, so a type of 1 is passed as 0.
            loveAdapter = new BaseMultiTypeAdapter<LoveAllEntity.DataBean.Dio>(getActivity(), R.layout.item_loves_list, loveList) {
                @Override
                public void bindItem(View itemView, LoveAllEntity.DataBean.Dio option) {
                    ((LoveTextView) itemView.findViewById(R.id.loveTv0)).setData(option.getType() - 1, option.getHoyybName());
                }
            };
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    // disable vertical scrolling
                    return false;
                }
            };
            loveRecycler.setLayoutManager(layoutManager);
            loveRecycler.setAdapter(loveAdapter);
        } else {
            loveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a whole hobby group to loveList; null and empty groups are skipped so callers need
     * no checks of their own.
     */
    private void addLoveList(ArrayList<LoveAllEntity.DataBean.Dio> listOption) {
        if (listOption != null && !listOption.isEmpty()) {
            loveList.addAll(listOption);
        }
    }

    /**
     * Puts the avatar at index 0 of userDetail's album list, then rebinds the banner over that
     * list with a 3000 ms auto loop and a centred circle indicator. The insertion changes the list
     * held by userDetail, so album indexes seen by openAlbum include the avatar. Example: two
     * photos become [avatar, photo1, photo2], and tapping photo1 opens the viewer at index 1.
     */
    private void refreshAlbums() {
        if (userDetail.getAlbums() == null) {
            userDetail.setAlbums(new ArrayList<>());
        }
        userDetail.getAlbums().add(0, new AlbumListEntity.DataBean(userDetail.getAvatarUrl()));
        banner.setLoopTime(3000);
        banner.isAutoLoop(true);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setAdapter(new BannerImageAdapter<AlbumListEntity.DataBean>(userDetail.getAlbums()) {
            @Override
            public void onBindView(BannerImageHolder holder, AlbumListEntity.DataBean path, int position, int size) {
                ImageView imageView = holder.imageView;
                // Binding stops once the activity is finishing, so no image load is started for a
                // page that is closing.
                if (getBannerActivity(UserDetailsActivity.this).isFinishing()) {
                    return;
                }
                if (path instanceof AlbumListEntity.DataBean) {
                    AlbumListEntity.DataBean model = (AlbumListEntity.DataBean) path;
                    AppUtils.loadImageCrossFade(getAlbumActivity(UserDetailsActivity.this), imageView, model.getOriginal());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A second tap inside the fast-click window is ignored.
                            if (DeviceUtils.isFastClick()) {
                                return;
                            }
                            // The index is looked up in the same list the banner shows, so it
                            // lines up with the URL list that openAlbum builds from that list.
                            openAlbum(UserDetailsActivity.this, getPortraitView(UserDetailsActivity.this), userDetail.getAlbums().indexOf(model));
                        }
                    });
                }
            }
        });
        banner.start();
    }

    /**
     * Horizontal strip of status covers with a header cell from item_status_head; covers fall back
     * to a placeholder drawable when empty, and entries of type 2 show the pause icon.
     */
    private void refreshStatuses() {
        statusList.clear();
        if (userDetail.getStatusUser() != null && !userDetail.getStatusUser().isEmpty()) {
            statusList.addAll(userDetail.getStatusUser());
        }
        if (statusAdapter == null) {
            statusAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.StatusUser>(getActivity(), R.layout.item_status_list, statusList) {
                @Override
                public void bindItem(View itemView, UserDetailEntity.DataBean.StatusUser status) {
                    if (status == null) {
                        return;
                    }
                    ImageView portraitImage = itemView.findViewById(R.id.imgPortrait);
                    ImageView pauseIconView = itemView.findViewById(R.id.imgPause);

                    if (!TextUtils.isEmpty(status.getCover())) {
                        AppUtils.loadRoundedImage(getStatusCoverActivity(UserDetailsActivity.this), portraitImage, status.getCover());
                    } else {
                        AppUtils.loadRoundedImage(getStatusPlaceholderActivity(UserDetailsActivity.this), portraitImage, R.drawable.glide_err_retange);
                    }
                    pauseIconView.setVisibility(status.getType() == 2 ? View.VISIBLE : View.GONE);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyStatusActivity.start(getStatusClickActivity(UserDetailsActivity.this), getTargetId(UserDetailsActivity.this), isOwnProfileOf(UserDetailsActivity.this) ? getString(R.string.aml_str_me) : getUserDetail(UserDetailsActivity.this).getNickname());
                        }
                    });
                }
            };
            // The header binder sets the count from statusList's current size and, on the own page
            // only, shows its portrait and opens the status list when tapped; on another page no
            // click listener is set on the header here.
            statusAdapter.setSpecialItemListener(R.layout.item_status_head, new BaseMultiTypeAdapter.OnSpecialClickListener() {
                @Override
                public void onItemClick(View headView, int position) {
                    ((TextView) headView.findViewById(R.id.tvStatusCount)).setText(String.valueOf(getStatusListOf(UserDetailsActivity.this).size()));
                    headView.findViewById(R.id.imgPortrait).setVisibility(isOwnProfileOf(UserDetailsActivity.this) ? View.VISIBLE : View.GONE);
                    if (isOwnProfileOf(UserDetailsActivity.this)) {
                        headView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyStatusActivity.start(getStatusHeaderActivity(UserDetailsActivity.this), getTargetId(UserDetailsActivity.this), isOwnProfileOf(UserDetailsActivity.this) ? getString(R.string.aml_str_me) : getUserDetail(UserDetailsActivity.this).getNickname());
                            }
                        });
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            statusRecycler.setLayoutManager(layoutManager);
            statusRecycler.setAdapter(statusAdapter);
        } else {
            statusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created or notified only when there are encounters and gender is 2, while the
     * title and list are shown whenever there are encounters and gender is not 1. Example: gender
     * 2 with three encounters fills and shows the strip; gender 1 hides it whatever the count.
     */
    private void refreshEncounters() {
        encounterList.clear();
        if (userDetail.getEncounter() != null && !userDetail.getEncounter().isEmpty()) {
            encounterList.addAll(userDetail.getEncounter());
        }
        if (!encounterList.isEmpty() && userDetail.getGender() == 2) {
            if (encounterAdapter == null) {
                encounterAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.Encounter>(getActivity(), R.layout.item_encount_list, encounterList) {
                    @Override
                    public void bindItem(View itemView, UserDetailEntity.DataBean.Encounter encounter) {
                        ((TextView) itemView.findViewById(R.id.tvName)).setText(encounter.getName());
                        ((TextView) itemView.findViewById(R.id.tvCount)).setText(getString(R.string.aml_str_format_evaluate, encounter.getComment()));
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                encounterRecycler.setLayoutManager(layoutManager);
                encounterRecycler.setAdapter(encounterAdapter);
            } else {
                encounterAdapter.notifyDataSetChanged();
            }
        }
        if (!encounterList.isEmpty() && userDetail.getGender() != 1) {
            findViewById(R.id.tvEncounter).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerEncounter).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvEncounter).setVisibility(View.GONE);
            findViewById(R.id.recyclerEncounter).setVisibility(View.GONE);
        }
    }

    /**
     * Heart types appear as a horizontal strip of names, using the same clear, refill and notify
     * pattern as the other sections.
     */
    private void refreshHeartTypes() {
        heartTypeList.clear();
        if (userDetail.getHeartType() != null && !userDetail.getHeartType().isEmpty()) {
            heartTypeList.addAll(userDetail.getHeartType());
        }
        if (heartTypeAdapter == null) {
            heartTypeAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.HeartType>(getActivity(), R.layout.item_user_type_list, heartTypeList) {
                @Override
                public void bindItem(View itemView, UserDetailEntity.DataBean.HeartType heartType) {
                    ((TextView) itemView.findViewById(R.id.tvName)).setText(heartType.getName());
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            heartTypeRecycler.setLayoutManager(layoutManager);
            heartTypeRecycler.setAdapter(heartTypeAdapter);
        } else {
            heartTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Labels appear as wrapping chips; the label text view is forced visible on each bind.
     */
    private void refreshLabels() {
        labelList.clear();
        if (userDetail.getLabel() != null && !userDetail.getLabel().isEmpty()) {
            labelList.addAll(userDetail.getLabel());
        }
        Logger.log("listLabel.size:" + labelList.size());
        if (labelAdapter == null) {
            labelAdapter = new BaseMultiTypeAdapter<UserDetailEntity.DataBean.Label>(getActivity(), R.layout.item_layble_list, labelList) {
                @Override
                public void bindItem(View itemView, UserDetailEntity.DataBean.Label label) {
                    ((TextView) itemView.findViewById(R.id.tvLabel)).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.tvLabel)).setText(label.getName());
                }
            };
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    // disable vertical scrolling
                    return false;
                }
            };

            labelRecycler.setLayoutManager(layoutManager);
            labelRecycler.setAdapter(labelAdapter);
        } else {
            labelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens when the album list is null or empty. The own page opens album management
     * with request code 10 instead of a viewer, with the result handled in onActivityResult.
     * Another page collects the original URL of every album entry, avatar first, and opens the
     * full-screen viewer at currentItem with the banner as shared element named "layoutGroup".
     */
    private void openAlbum(View imageView, int currentItem) {
        if (userDetail == null || userDetail.getAlbums() == null || userDetail.getAlbums().isEmpty()) {
            return;
        }

        if (isOwnProfile) {
            // navigate to personal album management
            MyAlbumActivity.start(getActivity(), 10);
        } else {
            ArrayList<CharSequence> imageUrls = new ArrayList<>();
            for (int i = 0; i < userDetail.getAlbums().size(); i++) {
                imageUrls.add(userDetail.getAlbums().get(i).getOriginal());
            }

            Pair[] transitionPairs = new Pair[]{new Pair<View, String>(banner, "layoutGroup")};
            Bundle transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), transitionPairs).toBundle();
            PublicPageImageActivity.startWithUrls(getActivity(), imageUrls, currentItem, transitionOptions);
        }

    }

    /**
     * Toggles playback. Starting shows the pause icon at once and disables the button until the
     * player reports start, so a second tap cannot begin another playback meanwhile; a tap while
     * isPlaying is true stops it instead. The callbacks post their view and flag changes with
     * runOnUiThread so they run on the UI thread whatever thread VoicePlayer calls from.
     */
    private void playVoice() {
        if (TextUtils.isEmpty(this.voiceUrl)) {
            AppUtils.showToast(getString(R.string.aml_str_no_voice));
            return;
        }
        if (!isPlaying) {
            playButton.setImageResource(R.mipmap.icon_record_pause);
            playButton.setEnabled(false);
            VoicePlayer.play(voiceUrl, false, new VoicePlayer.PlayCallback() {
                @Override
                public void start() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setEnabled(true);
                            isPlaying = true;
                            playButton.setImageResource(R.mipmap.icon_record_pause);
                        }
                    });
                }

                // Each tick writes the value the player reports into the duration label through
                // setVoiceTime.
                @Override
                public void onTick(int time) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setVoiceTime(time);
                        }
                    });
                }

                // On finish the flag is cleared, the play icon restored and the label set to the
                // total seconds; the button was already re-enabled by the start callback.
                @Override
                public void onFinish(int totalSeconds) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = false;
                            playButton.setImageResource(R.mipmap.icon_record_play);
                            setVoiceTime(totalSeconds);
                        }
                    });
                }

                @Override
                public void onError(String reason) {
                    // Errors arriving after the activity began finishing are dropped; otherwise
                    // the reason is toasted and the button re-enabled, which also covers a failure
                    // before start ever ran.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(reason);
                            playButton.setEnabled(true);
                            isPlaying = false;
                            playButton.setImageResource(R.mipmap.icon_record_play);
                        }
                    });
                }
            });
        } else {
            stopVoice();
        }
    }

    /**
     * Formats the seconds with two apostrophes, e.g. 8 becomes "8''".
     */
    private void setVoiceTime(int time) {
        voiceTimeView.setText(time + "''");
    }

    /**
     * Only asks VoicePlayer to stop; the flag and icon change through the player's callbacks or
     * through onPause.
     */
    private void stopVoice() {
        VoicePlayer.stop();
    }

    /**
     * Builds the guard purchase dialog for one slot. Gender 1 uses aml_str_him for the target and
     * aml_str_she for the rival guard, and every other gender value the reverse.
     */
    private void showGuardDialog(int position) {
        if (ensureUserDetail() == null) {
            return;
        }
        // guard purchase confirmation
        String targetPronoun = (userDetail.getGender() == 1) ? getString(R.string.aml_str_him) : getString(R.string.aml_str_she);
        String opponentPronoun = (userDetail.getGender() == 1) ? getString(R.string.aml_str_she) : getString(R.string.aml_str_him);
        boolean isGuard = userDetail.isGuard();
        String guardId = "";
        String avatarUrl = "";
        // The slot's guard id and avatar are read only when the list has that many entries;
        // otherwise both stay empty and the slot counts as free.
        if (userDetail.getGuardUsers() != null && userDetail.getGuardUsers().size() > position) {
            guardId = userDetail.getGuardUsers().get(position).getUserIds();
            avatarUrl = userDetail.getGuardUsers().get(position).getAvatarUrl();
        }
        String message;
        String guardActionText;
        // With isGuard true, a slot held by someone else with an avatar gets the replace text with
        // getTopPrice, any other slot the is-guard text. With isGuard false, a slot with a guard
        // id gets the replace text, an empty slot the become-guard text with getPrice. Example:
        // isGuard false and slot 0 empty gives aml_str_format_become_guard_tip and
        // aml_str_format_guard.
        if (isGuard) {
            if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(guardId) && !guardId.equals(currentUserId)) {
                // other person is guard
                message = getString(R.string.aml_str_format_replace_guard_tip, userDetail.getTopPrice(), opponentPronoun);
                guardActionText = getString(R.string.aml_str_format_replace, opponentPronoun);
            } else {
                // current user is guard
                message = getString(R.string.aml_str_format_is_guard, targetPronoun);
                guardActionText = getString(R.string.aml_str_format_more_guard, targetPronoun);
            }
        } else {
            if (!TextUtils.isEmpty(guardId)) {
                // guard place taken, need replacement
                message = getString(R.string.aml_str_format_replace_guard_tip, userDetail.getTopPrice(), opponentPronoun);
                guardActionText = getString(R.string.aml_str_format_replace, opponentPronoun);
            } else {
                // open guard position
                message = getString(R.string.aml_str_format_become_guard_tip, userDetail.getPrice(), targetPronoun);
                guardActionText = getString(R.string.aml_str_format_guard, targetPronoun);
            }
        }

        // The action button opens the gift sender for the target in all four cases; only the
        // message and button texts differ.
        new GuardDialog(getActivity())
                .setName(userDetail.getNickname())
                .setMessage(message)
                .setPortrait(userDetail.getAvatarUrl())
                .setGuardImage(avatarUrl)
                .setGuardAction(guardActionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GiveGiftDialog(getDialogActivity(UserDetailsActivity.this), targetUserId, "", true, false)
                                .show();
                    }
                })
                .show();
    }

    /**
     * Entry point for opening a profile. Empty ids, "0" and the id returned by AppPrefs.getKefuId
     * open nothing. The close event is posted before the activity starts, so detail pages that
     * receive it through handleMessage finish while the new one opens.
     */
    public static void openUserDetail(Activity activity, String targetId) {
        if (TextUtils.isEmpty(targetId) || targetId.equals("0") || targetId.equals(AppPrefs.getKefuId())) {
            return;
        }
        EventBus.getDefault().post("OPEN_NEW_USER_DETAIL");
        Intent intent = new Intent();
        intent.setClass(activity, UserDetailsActivity.class);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    /**
     * Static pass-throughs to private members of a given instance; the adapters' and listeners'
     * callbacks call them with UserDetailsActivity.this passed in explicitly.
     */
    public static void playVoice(UserDetailsActivity activity) {
        activity.playVoice();
    }

    public static void setVoiceTime(UserDetailsActivity activity, int time) {
        activity.setVoiceTime(time);
    }

    public static ImageView getPlayButton(UserDetailsActivity activity) {
        return activity.playButton;
    }

    /**
     * Sets isPlaying on the given instance and returns the value passed in, not the previous
     * state.
     */
    public static boolean setPlaying(UserDetailsActivity activity, boolean set) {
        activity.isPlaying = set;
        return set;
    }

    public static void bindUserInfo(UserDetailsActivity activity) {
        activity.bindUserInfo();
    }

    public static UserDetailEntity.DataBean getUserDetail(UserDetailsActivity activity) {
        return activity.userDetail;
    }

    /**
     * Replaces the instance's userDetail without rebinding; bindUserInfo has to run afterwards for
     * the page to show it.
     */
    public static UserDetailEntity.DataBean setUserDetail(UserDetailsActivity activity, UserDetailEntity.DataBean data) {
        activity.userDetail = data;
        return activity.userDetail;
    }

    /**
     * Each getXxxActivity helper returns activity.getActivity() for the given instance; the names
     * differ only by the call site they are named for.
     */
    public static Activity getBannerActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static String getTargetId(UserDetailsActivity activity) {
        return activity.targetUserId;
    }

    public static Activity getGuardActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardWingActivity0(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardWingActivity1(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardWingActivity2(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getAlbumActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getVoiceCallActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static ImageView getPortraitView(UserDetailsActivity activity) {
        return activity.portraitView;
    }

    public static void openAlbum(UserDetailsActivity activity, View imageView, int currentItem) {
        activity.openAlbum(imageView, currentItem);
    }

    public static Activity getStatusCoverActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getStatusPlaceholderActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getStatusHeaderActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getStatusClickActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static boolean isOwnProfileOf(UserDetailsActivity activity) {
        return activity.isOwnProfile;
    }

    /**
     * Returns the live statusList as a raw List, so the header binder reads the current count
     * after each refill.
     */
    public static List getStatusListOf(UserDetailsActivity activity) {
        return activity.statusList;
    }

    public static Activity getGuardAvatarActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardSerialActivity2(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardPlaceholderActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardSerialActivity0(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGuardSerialActivity1(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static String getCurrentUserIdOf(UserDetailsActivity activity) {
        return activity.currentUserId;
    }

    /**
     * Forwards to showGuardDialog, which itself returns early until the profile is loaded.
     */
    public static void showGuardDialogAt(UserDetailsActivity activity, int position) {
        activity.showGuardDialog(position);
    }

    public static Activity getVideoCallActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getAvatarActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGiftActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getGiftDialogActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    /**
     * Forwards to blockUser directly, with no confirmation dialog; the page closes on success.
     */
    public static void blockUserOf(UserDetailsActivity activity, String peerId) {
        activity.blockUser(peerId);
    }

    public static Activity getFollowActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getReportDialogActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    public static Activity getReportActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    /**
     * Calls toggleFollow, so it follows or unfollows depending on the current isFollow value.
     */
    public static void unfollowOf(UserDetailsActivity activity) {
        activity.toggleFollow();
    }

    public static Activity getDialogActivity(UserDetailsActivity activity) {
        return activity.getActivity();
    }

    /**
     * After the base teardown the listed views go to AppUtils.clearViews and the banner's loop is
     * stopped; banner is null-checked because initViews returns before assigning it when an id is
     * missing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(banner, statusRecycler, guardRecycler, giftRecycler, portraitView, findViewById(R.id.imgGuard), findViewById(R.id.imgWealth), findViewById(R.id.imgCharm));
        if (banner != null) {
            banner.stop();
        }
    }

    /**
     * Leaving the foreground stops playback and clears the flag directly, so the next tap starts
     * playing again rather than trying to stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoice();
        isPlaying = false;
    }
}

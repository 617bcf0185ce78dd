/*
 * Bridges call events and server requests to the app's screens. It reports accepted and ended
 * calls to the backend, sends outgoing calls to the audio or video call activity, turns request
 * error codes into dialogs on the current foreground activity, handles custom chat messages by
 * their JSON type, and hooks a GL texture renderer into the video frame pipeline. Many paths move
 * off the main thread, sometimes after a short sleep, and post back to the UI through
 * ActivityTracker's current activity. The static frameWidth, frameHeight and renderTextureReady
 * are shared by startVideoFrameProcessing, VideoFrameHandler and releaseVideoCall.
 * releaseVideoCall must run after a call before a later call can register its frame listener.
 */
package app.call;

import app.util.PromoManager;

import app.dialog.EncounterDialog;
import app.dialog.GiveGiftDialog;
import app.dialog.MediaOverlay;
import app.dialog.SureEditDialog;

import app.chat.LogoTextureRenderer;

import app.api.ApiClient;

import app.session.UserSession;

import com.google.gson.Gson;

import app.config.AppPrefs;

import app.ActivityTracker;
import app.AppInitializer;
import app.AppUtils;

import app.log.Logger;

import app.pathcache.PrefsStore;

import glutil.GlUtil;

import aaca0a.SdkInitializer;

import org.greenrobot.eventbus.EventBus;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.bean.GiftBean;
import com.example.moliao.bean.MLBean;
import com.example.moliao.bean.WCBean;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.TVbeanEntity;
import com.example.moliao.rongyun.sendIntercept.CallInterceptActivity;
import com.example.moliao.rongyun.sendIntercept.MLMessage;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.example.moliao.widget.TVPopView;
import com.zenrovo.sdk.MtSDK;
import com.zenrovo.sdk.model.MtRotation;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.CallVideoFrame;
import io.rong.calllib.IVideoFrameListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

public class CallUtils {

    /**
     * Call type codes sent to the backend and used by redirectToCallActivity to pick the audio or
     * video call activity. acceptCall maps an audio session to 2 and every other media type to 3.
     */
    public static final int AUDIO_CALL_TYPE = 2;
    public static final int VIDEO_CALL_TYPE = 3;

    
    /**
     * Width of the last video frame given to the renderer. It starts at 0, so the first frame with
     * a nonzero size differs from it and triggers texture setup.
     */
    private static int frameWidth = 0;


    /**
     * Set once a frame listener is registered for the current call. It stops a second registration
     * and tells releaseVideoCall whether there is anything to tear down.
     */
    private static boolean renderTextureReady;

    public static int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Returns the value it stores, so the call can be used inline.
     */
    public static int setFrameWidth(int frameWidth) {
        CallUtils.frameWidth = frameWidth;
        return frameWidth;
    }

    /**
     * Paired with frameWidth: a change in either dimension makes VideoFrameHandler rebuild the
     * render texture.
     */
    private static int frameHeight = 0;

    public static int getFrameHeight() {
        return frameHeight;
    }

    public static int setFrameHeight(int frameHeight) {
        CallUtils.frameHeight = frameHeight;
        return frameHeight;
    }

    /*
     * 通话断开时，上报挂断，并在视频通话后处理奖励与缘分弹窗
     * */
    public static void handleCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason disconnectedReason) {
        // A null reason is reported to the server as 0.
        int reason = disconnectedReason != null ? disconnectedReason.getValue() : 0;
        // The end-call report is sent once.
        ApiClient
                .request(ApiClient.getService().closeConversation(reason), new ApiClient.ApiCallback<ResultEntity>(true) {
                    @Override
                    public void onSuccess(@NonNull ResultEntity bean) {
                        Logger.debug("关断电话成功！");
                    }
                });
        // Posted as a bare String on the default EventBus, so any subscriber that takes String
        // events receives it.
        EventBus.getDefault().post("REFRESH_USER_INTIMACY_VIEW");
        //计算缘分数据 只取视频通话的缘分值
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits two seconds on a background thread before reading the session's times. An
                // interruption is only printed, and the checks below still run.
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only video sessions with a non-empty target go further; audio calls stop after
                // the hang-up report above.
                if (session != null && !TextUtils.isEmpty(session.getTargetId()) && session.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
                    Logger.debug("ifConnect:" + (session.getEndTime() > session.getStartTime()), "isconnet1:" + session.getActiveTime());
                    // A nonzero active time is taken to mean the call connected. Unanswered calls
                    // skip both the match-closing request and the encounter dialog.
                    if (session.getActiveTime()!=0) {
                        ApiClient.request(ApiClient.getService().closeMatch(), new ApiClient.ApiCallback<ResultEntity>(true) {
                            @Override
                            public void onSuccess(@NonNull ResultEntity resultBean) {
                                // Runs in the API callback and shows the reward popup on whichever
                                // activity is in front at that moment.
                                PromoManager.showFollowReward(ActivityTracker.getCurrentActivity(), resultBean, AppInitializer.getStringRes(R.string.aml_str_work_award), AppInitializer.getStringRes(R.string.aml_str_finish_video_match));
                            }
                        });
                        // User type 2 still gets the match-closing request but returns before the
                        // encounter dialog.
                        if (UserSession.getUserType() == 2) {
                            return;
                        }
                        // The target id is captured before the async request so the dialog
                        // receives this call's peer.
                        final String tid = session.getTargetId();
                        ApiClient.request(ApiClient.getService().getEncounters(),
                                new ApiClient.ApiCallback<EncounterEntity>(true) {
                                    @Override
                                    public void onSuccess(@NonNull EncounterEntity resultBean) {
                                        if (resultBean.getData() != null && !resultBean.getData().isEmpty()) {
                                            // The dialog is skipped when the value stored under
                                            // this key equals today's date string from
                                            // AppUtils.getTodayDate.
                                            String tipTime = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("SAVE_ENCOUNTER_NOTIP"));
                                            if (!tipTime.equals(AppUtils.getTodayDate())) {
                                                new EncounterDialog(ActivityTracker.getCurrentActivity(), resultBean.getData(), tid).show();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }).start();
    }

    /*
     * 当音视频通话请求失败的时候，会触发该方法
     * */
    public static void handleRequestError(String targetId, int code, String errorMessage){
        // While a SureEditDialog is showing, new errors are dropped instead of stacked.
        // PopupDisplayTask checks the flag again on the UI thread because it may change during the
        // delay.
        if (SureEditDialog.showing){
            return;
        }
        // Runs on a new thread because DelayedPopupTask may sleep before it posts to the UI
        // thread.
        new Thread(new DelayedPopupTask(code, errorMessage, targetId)).start();
    }

    /*
     * 被叫接听通话时，向后台上报接听
     * */
    public static void acceptCall(RongCallSession session) {
        final int type = session.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO) ? AUDIO_CALL_TYPE : VIDEO_CALL_TYPE;
        final String cid = session.getSelfUserId();
        final String uid = session.getCallerUserId();
        final String tid = session.getTargetId();
        // Reports only when all three ids are present and this user is not the caller, so the
        // caller's own session never reports an accept.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tid) && !uid.equals(cid)) {
            // The arguments are the caller's id followed by this user's id.
            ApiClient.request(ApiClient.getService().callUser(type, uid, cid),
                    new ApiClient.ApiCallback<ResultEntity>(true) {
                        @Override
                        public void onError(int code, String error) {
                            super.onError(code, error);
                            // Error 506 hangs up the current call if the client has one. Other
                            // errors get only the base handling from super.onError.
                            if (code == 506) {
                                if (RongCallClient.getInstance() == null || RongCallClient.getInstance().getCallSession() == null){
                                    return;
                                }
                                RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
                            }
                        }

                        @Override
                        public void onSuccess(@NonNull ResultEntity bean) {
                            Logger.debug("接电话成功！");
                        }
                    });
        }
    }

    /*
     * 发起单聊音视频通话
     * */
    public static void startOutgoingCallActivity(Context mContext, String targetId,  RongCallKit.CallMediaType mediaType) {
        Intent intent;
        // The call activity is found by its action string within this package. If no activity
        // there declares the action, startActivity throws ActivityNotFoundException.
        if (RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO == mediaType) {
            intent = new Intent("com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity");
        } else if (RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO == mediaType) {
            intent = new Intent("com.example.moliao.rongyun.sendIntercept.MyVIDEOSingleCallActivity");
        } else {
            Logger.error("拨打类型错误！");
            return;
        }
        // These extras match the keys that redirectToCallActivity reads back: conversationType,
        // targetId and callAction.
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        // FLAG_ACTIVITY_NEW_TASK lets this start the call screen from any Context, not only an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
    }

    /**
     * Starts the call through the call kit directly. Any exception goes to the app's generic
     * call-failure handling instead of propagating.
     */
    public static void startSingleCall(Context mContext, String targetId,  RongCallKit.CallMediaType mediaType){
       try {
           RongCallKit.startSingleCall(mContext,targetId,mediaType);
       }catch (Exception e){
           AppUtils.handleCallFailure();
       }
    }
    
    /**
     * Asks the server through sendMsg whether the call may proceed. On success, any returned data
     * replaces the target id for the call screen. On a request error, the code goes to
     * handleRequestError to show a dialog. If the response has isSuccess false, nothing happens.
     */
    public static void acceptAndRedirectCall(final Activity activity, final Intent intent, int type, final String tid) {
        ApiClient.request(ApiClient.getService().sendMsg(tid, type), new ApiClient.ApiCallback<ResultEntity>(true) {
                    @Override
                    public void onSuccess(@NonNull ResultEntity bean) {
                        if (bean.isSuccess()) {
                            String id = null;
                            try {
                                id = bean.getData() != null ? String.valueOf(bean.getData()) : null;
                            } catch (Exception e) {
                            }
                            // A returned value such as 12345 becomes the id passed on. A null
                            // result or the string "0" passes null, and redirectToCallActivity
                            // then falls back to the intent's own targetId.
                            if (!TextUtils.isEmpty(id) && !id.equals("0")) {
                                redirectToCallActivity(activity, intent, type, id);
                            }else {
                                redirectToCallActivity(activity, intent, type, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        handleRequestError(tid,code,msg);
                    }
                });
    }

    /**
     * Rebuilds the incoming intent as one for the audio or video call activity. It carries over
     * the session, conversation type, call action and package, then finishes the calling activity
     * so the call screen replaces it. A null or empty id falls back to the original targetId.
     */
    public static void redirectToCallActivity(Activity activity, Intent intent, int type, String id) {
        String conversationType = intent.getStringExtra("conversationType");
        if (TextUtils.isEmpty(id)) {
            id = intent.getStringExtra("targetId");
        }
        String callAction = intent.getStringExtra("callAction");
        // All values are read before intent is reassigned below, because the new Intent starts
        // with no extras.
        String intentPackage = intent.getPackage();
        RongCallSession callSession = intent.getParcelableExtra("callSession");
        if (type == AUDIO_CALL_TYPE) {
            intent = new Intent("com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity");
        } else if (type == VIDEO_CALL_TYPE) {
            intent = new Intent("com.example.moliao.rongyun.sendIntercept.MyVIDEOSingleCallActivity");
        } else {
            // An unknown type logs and returns without starting anything or finishing the
            // activity.
            Logger.error("拨打类型错误！" + type);
            return;
        }
        intent.putExtra("callSession", callSession);
        intent.putExtra("conversationType", conversationType);
        intent.putExtra("targetId", id);
        intent.putExtra("callAction", callAction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(intentPackage);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Carries an error code, message and target id from handleRequestError to the UI thread. run()
     * waits briefly if a CallInterceptActivity is in front. It then posts a PopupDisplayTask when
     * the app is in the foreground; otherwise the error is dropped.
     */
    public static final class DelayedPopupTask implements Runnable {
        public final int code;
        public final String message;
        public final String targetId;

        public DelayedPopupTask(int code, String message, String targetId) {
            this.code = code;
            this.message = message;
            this.targetId = targetId;
        }

        public void run() {
            try {
                if (ActivityTracker.isForeground() && ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof CallInterceptActivity) {
                    // Half-second pause, only when a CallInterceptActivity is in front, before the
                    // foreground check is repeated.
                    Thread.sleep(500L);
                }
                if (ActivityTracker.isForeground() && ActivityTracker.getCurrentActivity() != null) {
                    ActivityTracker.getCurrentActivity().runOnUiThread(new PopupDisplayTask(this));
                    return;
                }

            } catch (Exception e) {
            }
        }

        /**
         * Runs on the UI thread and maps the error code to a dialog. The listeners below reach the
         * target id through task.
         */
        public class PopupDisplayTask implements Runnable {
            public final DelayedPopupTask task;

            public PopupDisplayTask(DelayedPopupTask task) {
                this.task = task;
            }

            public void run() {
                // Checked again here because another popup may have opened while this one waited.
                if (SureEditDialog.showing){
                    return;
                }
                // Codes 10007 and 10008 show the server's message. Codes 10021 to 10024 show fixed
                // string resources. 10009 and 10020 both open the no-recharge dialog, and 10025
                // opens the recharge reward. Any other code only shows the message as a toast.
                switch (task.code) {
                    case 10007:
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(task.message).setSureButton(AppInitializer.getStringRes(R.string.aml_str_to_unlock), new UnlockClickListener(this)).setCancelButton(AppInitializer.getStringRes(R.string.aml_str_wait_look), null).show();
                        return;
                    case 10008:
                        // Shows only a dismiss button, with no follow-up action.
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(task.message).hideSureButton().setCancelButton(AppInitializer.getStringRes(R.string.aml_str_i_get), null).show();
                        return;
                    case 10009:
                        PromoManager.showNoRechargeDialog(ActivityTracker.getCurrentActivity());
                        return;
                    case 10020:
                        PromoManager.showNoRechargeDialog(ActivityTracker.getCurrentActivity());
                        return;
                    case 10021:
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(AppInitializer.getStringRes(R.string.aml_str_no_open_voice_tip)).setSureButton(AppInitializer.getStringRes(R.string.aml_str_sure_invite), new VoiceInviteClickListener(this)).setCancelButton(AppInitializer.getStringRes(R.string.aml_str_i_get), null).show();
                        return;
                    case 10022:
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(AppInitializer.getStringRes(R.string.aml_str_no_open_video_tip)).setSureButton(AppInitializer.getStringRes(R.string.aml_str_sure_invite), new VideoInviteClickListener(this)).setCancelButton(AppInitializer.getStringRes(R.string.aml_str_i_get), null).show();
                        return;
                    case 10023:
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(AppInitializer.getStringRes(R.string.aml_str_no_real_auth_tip)).setSureButton(AppInitializer.getStringRes(R.string.aml_str_sure_invite), new RealAuthInviteClickListener(this)).setCancelButton(AppInitializer.getStringRes(R.string.aml_str_i_get), null).show();
                        return;
                    case 10024:
                        new SureEditDialog(ActivityTracker.getCurrentActivity()).setTitleText(AppInitializer.getStringRes(R.string.aml_tip_tip)).setMessageText(AppInitializer.getStringRes(R.string.aml_str_no_real_auth_self)).setSureButton(AppInitializer.getStringRes(R.string.aml_str_sure_to_auth), new RealAuthClickListener(this)).setCancelButton(AppInitializer.getStringRes(R.string.aml_str_i_get), null).show();
                        return;
                    case 10025:
                        PromoManager.showRechargeReward(ActivityTracker.getCurrentActivity());
                        return;
                    default:
                        AppUtils.showToast(task.message);
                        return;
                }
            }

            /**
             * Opens the gift dialog for the peer whose call request failed.
             */
            public class UnlockClickListener implements View.OnClickListener {
                public final PopupDisplayTask popup;

                public UnlockClickListener(PopupDisplayTask popup) {
                    this.popup = popup;
                }

                public void onClick(View v) {
                    new GiveGiftDialog(ActivityTracker.getCurrentActivity(), popup.task.targetId, "", false, false).show();
                }
            }

            /**
             * Opens the chat with the peer unless a ConversationActivity is already in front.
             */
            public class VoiceInviteClickListener implements View.OnClickListener {
                public final PopupDisplayTask popup;

                public VoiceInviteClickListener(PopupDisplayTask popup) {
                    this.popup = popup;
                }

                public void onClick(View v) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof ConversationActivity)) {
                        ConversationActivity.startConversation(ActivityTracker.getCurrentActivity(), popup.task.targetId, "");
                    }
                }
            }

            /**
             * Opens the chat with the peer unless a ConversationActivity is already in front.
             */
            public class VideoInviteClickListener implements View.OnClickListener {
                public final PopupDisplayTask popup;

                public VideoInviteClickListener(PopupDisplayTask popup) {
                    this.popup = popup;
                }

                public void onClick(View v) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof ConversationActivity)) {
                        ConversationActivity.startConversation(ActivityTracker.getCurrentActivity(), popup.task.targetId, "");
                    }
                }
            }

            /**
             * Opens the chat with the peer unless a ConversationActivity is already in front.
             */
            public class RealAuthInviteClickListener implements View.OnClickListener {
                public final PopupDisplayTask popup;

                public RealAuthInviteClickListener(PopupDisplayTask popup) {
                    this.popup = popup;
                }

                public void onClick(View v) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof ConversationActivity)) {
                        ConversationActivity.startConversation(ActivityTracker.getCurrentActivity(), popup.task.targetId, "");
                    }
                }
            }

            /**
             * Starts RealAuthActivity for the current user. Unlike the listeners above, it does
             * not use the target id.
             */
            public class RealAuthClickListener implements View.OnClickListener {
                public final PopupDisplayTask popup;

                public RealAuthClickListener(PopupDisplayTask popup) {
                    this.popup = popup;
                }

                public void onClick(View v) {
                    RealAuthActivity.start(ActivityTracker.getCurrentActivity());
                }
            }
        }
    }

    /*
     * 处理自定义消息，按 extra 中的 type 分别处理
     * */
    public static void handleCustomMessage(MLMessage message) {
        // The extra field holds JSON whose integer "type" picks the handler. Gson then parses the
        // same string again into the bean for that type. Types outside 1 to 6 are ignored, and any
        // parse or runtime error is logged instead of thrown.
        String jsonString = message.getExtra();
        Logger.debug("jxMessage0.content:", message.getContent(), "getExtra:", message.getExtra(), "extra", message.extra);
        if (!TextUtils.isEmpty(jsonString)) {
            Logger.debug("jxMessage1:" + message.getExtra());
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("type")) {
                    int type = jsonObject.getInt("type");
                    switch (type) {
                        case 1://视频匹配
                            MLBean bean = new Gson().fromJson(jsonString, MLBean.class);
                            // Starts an outgoing video call to the matched user, then posts
                            // GET_VIDEO_MATCH on the EventBus.
                            if (bean != null && !TextUtils.isEmpty(bean.getTargetUserId())) {
                                startOutgoingCallActivity(ActivityTracker.getCurrentActivity(), bean.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                                EventBus.getDefault().post("GET_VIDEO_MATCH");
                            }
                            break;
                        case 2://音频离线通话
                        case 3://视频离线通话
                            // With no active session, the method returns and no dialog appears.
                            // Otherwise it hangs up and, after two seconds, shows the no-recharge
                            // dialog.
                            if (RongCallClient.getInstance() == null || RongCallClient.getInstance().getCallSession() == null){
                                return;
                            }
                            RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        // The dialog goes to whatever activity is in front after
                                        // the delay. It is skipped when the app is in the
                                        // background or a MySingleCallActivity is still showing.
                                        if (ActivityTracker.isForeground() && ActivityTracker.getCurrentActivity() != null && !(ActivityTracker.getCurrentActivity() instanceof MySingleCallActivity)) {
                                            ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PromoManager.showNoRechargeDialog(ActivityTracker.getCurrentActivity());
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            break;
                        case 4://送礼物
                            GiftBean giftBean = new Gson().fromJson(jsonString, GiftBean.class);
                            if (giftBean != null) {
                                String image = "";
                                // A non-empty animation takes priority over the static image. For
                                // example, an empty animate with an image set shows the image.
                                if (!TextUtils.isEmpty(giftBean.getAnimate())) {
                                    image = giftBean.getAnimate();
                                } else {
                                    image = giftBean.getImage();
                                }
                                // The overlay is shown only while the app is in the foreground.
                                if (!TextUtils.isEmpty(image) && ActivityTracker.isForeground()) {
                                    MediaOverlay.show(ActivityTracker.getCurrentActivity(), image);
                                }
                            }
                            break;
                        case 5:
                            WCBean charmBean = new Gson().fromJson(jsonString, WCBean.class);
                            if (charmBean != null) {
                                // Posted with runOnUiThread so the level dialog is built on the UI
                                // thread.
                                ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WealthCharmActivity.showLevelDialog(ActivityTracker.getCurrentActivity(),
                                                charmBean.getBigImg(), charmBean.getMedalName(),
                                                charmBean.getMedalDesc(), true);
                                    }
                                });
                            }
                            break;
                        case 6://巡航播报
                            TVbeanEntity.DataBean dataBean = new Gson().fromJson(jsonString, TVbeanEntity.DataBean.class);
                            // Broadcast items are passed to TVPopView.enqueueBean instead of being
                            // shown here.
                            TVPopView.enqueueBean(dataBean);
                            break;
                    }
                } else {
                    Logger.warn("MLMessage没有type");
                }
            } catch (Throwable e) {
                Logger.logErrorWithCause("jxMessage", e);
            }
        }
    }

    /**
     * Undoes startVideoFrameProcessing: it unregisters the frame observer, destroys the render
     * texture, resets the stored size and releases the logo renderer. Nothing happens unless a
     * listener was registered. renderTextureReady is cleared only when MtSDK.get() returns
     * non-null.
     */
    public static void releaseVideoCall() {
        if (renderTextureReady) {
            if (RongCallClient.getInstance() != null) {
                RongCallClient.getInstance().unregisterVideoFrameObserver();
            }
            if (MtSDK.get() != null) {
                MtSDK.get().destroyRenderTextureOES();
                // Zeroing the size makes VideoFrameHandler call initRenderTextureOES again on the
                // first frame of the next call.
                frameWidth = 0;
                frameHeight = 0;
                renderTextureReady = false;
            }
            LogoTextureRenderer.release();
        }
    }

    /**
     * Registers one VideoFrameHandler when the SDK is ready and GL is supported. The flag is set
     * before registering, so repeated calls add no second listener until releaseVideoCall clears
     * it. Exceptions are logged, not thrown.
     */
    public static void startVideoFrameProcessing(RongCallSession session) {
        if (SdkInitializer.isReady()){
            // Reset to the front camera before frames arrive, because the handler picks rotation
            // and mirroring from this flag.
            MySingleCallActivity.isFrontCamera = true;
            try
            {
                if (GlUtil.isSupported(AppInitializer.appContext))
                {
                    if (!renderTextureReady)
                    {
                        renderTextureReady = true;
                        RongCallClient.getInstance().registerVideoFrameListener(new VideoFrameHandler());
                    }
                }
            }
            catch (Exception throwable)
            {
                Logger.logException(throwable);
            }
        }
    }

    /**
     * For each frame, rebuilds the render texture when the frame size changes. It then replaces
     * the frame's OES texture id with the rendered one and returns the same frame object.
     */
    public static class VideoFrameHandler implements IVideoFrameListener {
        public CallVideoFrame processVideoFrame(CallVideoFrame frame) {
            if (frame.getWidth() != getFrameWidth() || frame.getHeight() != getFrameHeight()){
                CallUtils.setFrameWidth(frame.getWidth());
                CallUtils.setFrameHeight(frame.getHeight());
                // Front camera uses CLOCKWISE_270 with the flip flag false; the back camera uses
                // CLOCKWISE_90 with it true. For example, a 640x480 front frame after a 1280x720
                // one stores 640x480 and reinitialises with CLOCKWISE_270.
                MtSDK.get().initRenderTextureOES(frame.getWidth(), frame.getHeight(),
                        MySingleCallActivity.isFrontCamera ? MtRotation.CLOCKWISE_270 : MtRotation.CLOCKWISE_90,!MySingleCallActivity.isFrontCamera,2);
            }
            // renderTextureOES takes the frame's input texture id and returns the output texture
            // id, which is stored back on the frame.
            frame.setOesTextureId(MtSDK.get().renderTextureOES(frame.getOesTextureId()));
            return frame;
        }
    }
}

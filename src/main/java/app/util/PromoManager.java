/*
 * Shows the app's promotional, reminder and reward popups and runs a background loop that can open
 * an incoming video-call screen. Daily checks are kept in PrefsStore under keys built by
 * AppPrefs.buildConfigKey: a key holding today's date from AppUtils.getTodayDate means the step is
 * done for today, and the string "true" means it is done for good. doWord is the main entry point;
 * it is also reached from the guide overlay in showGuideMatch. From there, ApiClient requests
 * decide which dialogs appear, and most dialogs depend on UserSession.getGender() being 1 or 2.
 * Static fields hold the video loop's delay and its start and stop flags, which every step of that
 * loop reads before it goes on.
 */
package app.util;

import app.ActivityTracker;
import app.AppUtils;
import app.api.ApiClient;
import app.config.AppPrefs;
import app.dialog.FateSelectDialog;
import app.dialog.MediaOverlay;
import app.dialog.PayDialog;
import app.dialog.PopupDialog;
import app.dialog.SignInDialog;
import app.dialog.SureEditDialog;
import app.dialog.TaskProgressDialog;
import app.log.Logger;
import app.log.NotificationSettings;
import app.adapter2.BaseMultiTypeAdapter;
import app.util.LocationHelper;
import app.permission.NotificationHelper;
import app.pathcache.PrefsStore;
import app.session.UserSession;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.activity.CallVideoActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.model.moliao.BeckOningEntity;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.FirstBloodEntity;
import com.example.moliao.model.moliao.FirstEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.MnVideo1Entity;
import com.example.moliao.model.moliao.NoRechargeGiveEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.ShowActivityEntity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.model.moliao.TaskProgressEntity;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static and the class keeps no instances, so its fields act as process-wide state
 * that is lost when the process ends.
 */
public class PromoManager {
    /**
     * Holds 88 until showTaskRedPacketDialog replaces it with the server's coin value, just before
     * it opens TaskProgressDialog.
     */
    public static float coinAmount = 88f;
    /**
     * Decides whether showLocationDialog may show its dialog; ticking the dialog's checkbox sets
     * it to false. It is never written to PrefsStore, so a new process starts again at true.
     */
    private static boolean checkboxChecked = true;
    /**
     * Milliseconds each video-loop step sleeps before its next request. It starts at 60 s and is
     * replaced by the server's pushTime times 1000, so a pushTime of 30 gives 30000.
     */
    private static int videoPopupDelay = 60000;
    /**
     * True from startMnVideo until videoAutoPopupStop clears it. doWord reads it so that a second
     * request chain is not started while one is already running.
     */
    private static boolean videoAutoPopupStarted = false;
    /**
     * Stop request that every loop step checks through isMnVideoDestroyed. destroyMnVideoPool sets
     * it, and startMnVideo and doWord clear it.
     */
    private static boolean videoAutoPopupStop = false;
    /**
     * A single worker thread, so queued sleep-then-request tasks run one after another and never
     * overlap.
     */
    private static final java.util.concurrent.ExecutorService videoAutoPopup = Executors.newSingleThreadExecutor();

    /**
     * Clears only the started flag and leaves the stop flag as it was, so a later doWord may call
     * startMnVideo again.
     */
    private static void videoAutoPopupStop() {
        Logger.debug("mnVideoStop");
        videoAutoPopupStarted = false;
    }

    /**
     * Stores the argument in checkboxChecked and returns that same value. showLocationDialog
     * passes false while the checkbox is selected and true when it is cleared.
     */
    public static boolean isCheckboxChecked(boolean check) {
        checkboxChecked = check;
        return check;
    }

    /**
     * Forwards to showNewTaskFinish, which shows nothing unless the gender is 2, the title is
     * non-empty and the amount is positive.
     */
    public static void showNewTaskDialog(Activity activity, String title, float coinSum) {
        showNewTaskFinish(activity, title, coinSum);
    }

    public static void showRePayDialog(Activity activity) {
        showReplayEarnDialog(activity);
    }

    /**
     * Runs the daily checks. The order is sign-in, fate (gender 1), first-recharge status, a
     * stored user prop, the video loop (gender 1), and finally the registration reward. Most of
     * these steps send asynchronous requests, so their dialogs can appear in whatever order the
     * responses come back.
     */
    public static void doWord(Activity activity) {
        Logger.debug("doWord");
        PrefsStore.getInstance().getBoolean(AppPrefs.buildConfigKey("TASK_GUID_MATCH"));
        String signDay = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_SIGN_DAY"));
        String firstCharge = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_FIRST_CHARGE"));
        String fateDay = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_FATE_DAY"));
        String today = AppUtils.getTodayDate();
        // The sign-in request is skipped only after markSignDay has stored today's date. A date
        // from an earlier day differs from today, so the request is sent.
        if (!signDay.equals(today)) {
            showSignDialog(activity);
        }
        if (UserSession.getGender() == 1) {
            if (!fateDay.equals(today)) {
                showFateDialog(activity);
            }
        }
        // TASK_FIRST_CHARGE is either "true", written by markFirstCharge, which stops this check
        // for good, or a date, written by clearFirstCharge, which skips the check only on that
        // day.
        if (!firstCharge.equals(today) && !firstCharge.equals("true")) {
            checkFirstRecharge(activity);
        }
        showFirstUserProp(activity);
        if (UserSession.getGender() == 1) {
            // When a loop is already running, the code only clears the stop flag. That lets the
            // running chain pass its next isMnVideoDestroyed check without a second chain being
            // started.
            if (!videoAutoPopupStarted) {
                startMnVideo();
            } else {
                videoAutoPopupStop = false;
            }
        }

        showRegisterReward(activity);
    }

    /**
     * Shows FateSelectDialog only when the server returns a non-empty user list, and ignores
     * failures. Nothing here writes TASK_FATE_DAY; markFateDay does that separately.
     */
    public static void showFateDialog(Activity activity) {
        ApiClient.request(ApiClient.getService().getSayHelloUsers(), new ApiClient.ApiCallback<FateEntity>(activity) {
            @Override
            public void onSuccess(@NonNull FateEntity data) {
                if (data.getData() != null && !data.getData().isEmpty()) {
                    new FateSelectDialog(activity, data.getData()).show();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * The key counts as set for today only.
     */
    public static void markEncounterNoTip() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("SAVE_ENCOUNTER_NOTIP"), AppUtils.getTodayDate());
    }

    public static void markFateDay() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_FATE_DAY"), AppUtils.getTodayDate());
    }

    /**
     * Stores "true" instead of a date, so hasFreeTime stays true for good and showFreeTimeDialog
     * appears at most once.
     */
    public static void markFreeTime() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_FREE_TIME"), "true");
    }

    /**
     * Has a side effect: when a stop has been requested it also clears the started flag, through
     * stopMnVideoIfDestroyed.
     */
    public static boolean isMnVideoDestroyed() {
        return stopMnVideoIfDestroyed();
    }

    public static void requestMnVideoStop() {
        videoAutoPopupStop();
    }

    public static int getMnVideoDelayMs() {
        return videoPopupDelay;
    }

    /**
     * Callers pass the server's pushTime in seconds times 1000.
     */
    public static int setMnVideoDelayMs(int ms) {
        videoPopupDelay = ms;
        return ms;
    }

    /**
     * Queues one delayed poll. Each poll queues the next one itself, which is what keeps the loop
     * going.
     */
    public static void resumeMnVideo() {
        scheduleMnVideo();
    }

    public static ExecutorService getMnVideoPool() {
        return videoAutoPopup;
    }

    /**
     * Reads a JSON user prop stored under the plain key, not one built by buildConfigKey. It shows
     * the prop only when a name is present and then empties the key, so each stored value is shown
     * once. Parse errors are swallowed.
     */
    private static void showFirstUserProp(Activity activity) {
        String rechargeGift = PrefsStore.getInstance().getString("SAVE_FIRST_USERPROP");
        if (!TextUtils.isEmpty(rechargeGift)) {
            try {
                LoginEntity.DataBean.UserProp prop = new Gson().fromJson(rechargeGift, LoginEntity.DataBean.UserProp.class);
                if (prop != null && !TextUtils.isEmpty(prop.getName())) {
                    PopupDialog dialog = new PopupDialog(activity, R.layout.layout_userprop_dialog);
                    dialog.setTitle(prop.getName());
                    // For a prop with name N and num 3 the message ends with "N" followed by "x3".
                    dialog.setMsg("恭喜您获得" + prop.getName() + "x" + prop.getNum());
                    // Tapping the title shows the prop's detail text as a toast.
                    dialog.getContentView().findViewById(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast(prop.getDetail());
                        }
                    });
                    dialog.show();
                }
                PrefsStore.getInstance().putString("SAVE_FIRST_USERPROP", "");
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Sends a greeting to userId after these guards: a null activity or empty id stops the call, a
     * null text becomes "", and sending to yourself shows a toast without any request.
     */
    public static void doChatSayHello(Activity activity, String userId, String text) {
        if (activity == null) return;
        if (TextUtils.isEmpty(userId)) return;
        if (text == null) text = "";
        if (UserSession.getUserId().equals(userId)) {
            AppUtils.showToast("亲，自恋咯，去送给让你心跳加速的人吧");
            return;
        }
        ApiClient.request(ApiClient.getService().sendBeckoning(userId, text), new ApiClient.ApiCallback<BeckOningEntity>(activity) {
            @Override
            public void onSuccess(@NonNull BeckOningEntity data) {
                // With no data there is no media to show, so the callback stops here.
                if (data.getData() == null) return;
                String url = null;
                // The animation takes precedence over the image when both are present.
                if (!TextUtils.isEmpty(data.getData().getAnimate())) {
                    url = data.getData().getAnimate();
                } else if (!TextUtils.isEmpty(data.getData().getImage())) {
                    url = data.getData().getImage();
                }
                if (!TextUtils.isEmpty(url)) {
                    MediaOverlay.showMedia(activity, url, 1, true);
                }
            }

            // The error text goes through UrlUtils.translateHeartbeat before the base handling.
            // Code 506 also opens the no-recharge prompt.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, UrlUtils.translateHeartbeat(msg));
                if (code == 506) {
                    showNoRechargeDialog(activity);
                }
            }
        });
    }

    /**
     * The permanent form, which hasFirstCharge treats as true.
     */
    public static void markFirstCharge() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_FIRST_CHARGE"), "true");
    }

    /**
     * Writes today's date, which hasFirstCharge reads as false and which makes doWord skip
     * checkFirstRecharge until the date changes.
     */
    public static void clearFirstCharge() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_FIRST_CHARGE"), AppUtils.getTodayDate());
    }

    /**
     * Only the exact string "true" counts, so a stored date returns false.
     */
    public static boolean hasFirstCharge() {
        return PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_FIRST_CHARGE")).equals("true");
    }

    /**
     * Only sets the stop flag and does not shut down the executor. A task that is already sleeping
     * wakes first and then stops at its next isMnVideoDestroyed check.
     */
    public static void destroyMnVideoPool() {
        if (videoAutoPopup != null) {
            Logger.debug("mnVideoPool.destroy");
            videoAutoPopupStop = true;
        }
    }

    /**
     * Shows the prompt only while notifications are off. Its confirm button opens the app's system
     * notification settings.
     */
    public static void showNotificationDisableDialog(Activity activity) {
        if (!NotificationHelper.areNotificationsEnabled(activity)) {
            SureEditDialog dialog = new SureEditDialog(activity);
            dialog.setTitleText("温馨提示");
            dialog.setMessageText("你的通知开关未开启，会影响你接收消息哦！");
            dialog.setSureButton("前往开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationSettings.openAppNotificationSettings(activity);
                }
            });
            dialog.setCancelButton("取消", null);
            dialog.show();
        }
    }

    public static boolean hasFreeTime() {
        return PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_FREE_TIME")).equals("true");
    }

    public static boolean hasNewRedPacket() {
        return PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_NEW_RED_PACKET")).equals("true");
    }

    /**
     * When the server reports isFirstRecharge false, the key is made permanently "true" and the
     * string event "HAVE_RECHARGE" is posted on EventBus. Otherwise the key is left alone, so the
     * next doWord checks again.
     */
    private static void checkFirstRecharge(Activity activity) {
        ApiClient.request(ApiClient.getService().getFirstRechargeActivity(), new ApiClient.ApiCallback<FirstBloodEntity>(activity) {
            @Override
            public void onSuccess(@NonNull FirstBloodEntity data) {
                if (data.getData() == null) return;
                if (data.getData().isFirstRecharge() == false) {
                    PromoManager.markFirstCharge();
                    EventBus.getDefault().post("HAVE_RECHARGE");
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Runs only for gender 2 with a name and a positive amount. A background thread waits 1 s and
     * then posts to the UI thread only if the app is in the foreground and has a current activity.
     */
    public static void showRedPacket(String name, float amount) {
        if (UserSession.getGender() == 2) {
            if (TextUtils.isEmpty(name) || amount <= 0) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (ActivityTracker.isAppForeground() && ActivityTracker.getCurrentActivity() != null) {
                            ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The current activity is looked up again at this point, so it
                                    // can be different from the one checked on the worker thread.
                                    // A float amount of 5 is formatted as "5.0" followed by a
                                    // unit.
                                    showRedPacketDialog(ActivityTracker.getCurrentActivity(), name, amount + (UserSession.getGender() == 1 ? "钻石" : "元"));
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Overriding dismiss means both the confirm and the cancel path record today under
     * TASK_REPAY_EARN, which showActivityDialog checks. Confirm also posts "RESULT_TO_MESSAGE".
     */
    private static void showReplayEarnDialog(Activity activity) {
        PopupDialog dialog = new PopupDialog(activity, R.layout.layout_replay_earn) {
            @Override
            public void dismiss() {
                super.dismiss();
                PromoManager.markRepayEarn();
            }
        };
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post("RESULT_TO_MESSAGE");
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only for gender 2 with a non-empty name and description. The dismiss override chains into
     * showTaskRedPacket, so closing this packet goes on to the new-user task request with
     * isRegister false.
     */
    public static void showRedPacketDialog(Activity activity, String name, String desc) {
        if (UserSession.getGender() == 2) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc)) {
                return;
            }
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_task_red_packet) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    PromoManager.showTaskRedPacket(activity);
                }
            };
            // Outside taps do not close it; the user has to open the packet first.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(name + "红包");
            dialog.setMsg(desc);
            View tvSure = dialog.getContentView().findViewById(R.id.tvSure);
            View msg = dialog.getContentView().findViewById(R.id.tvMsg);
            View total = dialog.getContentView().findViewById(R.id.tvTotal);
            if (tvSure != null) {
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rotationY flip runs twice, 500 ms each, after a 200 ms start delay.
                        // The hidden views appear about 1.2 s after the tap.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvSure, "rotationY", 0F, 180F);
                        objectAnimator.setRepeatCount(1);
                        objectAnimator.setDuration(500);
                        objectAnimator.setStartDelay(200);
                        objectAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tvSure.setVisibility(View.GONE);
                                msg.setVisibility(View.VISIBLE);
                                total.setVisibility(View.VISIBLE);

                                // The dialog closes by itself 2 s after the reveal. The isShowing
                                // check avoids a second dismiss if the user has already tapped.
                                total.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 2000);

                                total.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        objectAnimator.start();
                    }
                });
            }
            dialog.setCancelListener(null);
            dialog.show();
        }
    }

    /**
     * Shows the stored list of registration awards once. The key is emptied straight after
     * parsing, even when the list turns out to be empty.
     */
    private static void showDaojuAwardDialog(Activity activity) {
        String rechargeGift = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("SAVE_FIRST_DAOJUAWARD"));
        if (TextUtils.isEmpty(rechargeGift)) {
            return;
        }
        List<LoginEntity.RegAward> list = new Gson().fromJson(rechargeGift, new TypeToken<List<LoginEntity.RegAward>>() {
        }.getType());
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("SAVE_FIRST_DAOJUAWARD"), "");
        if (list != null && !list.isEmpty()) {
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_sign_love);
            RecyclerView recyclerView = dialog.getContentView().findViewById(R.id.recyclerView);
            BaseMultiTypeAdapter<LoginEntity.RegAward> adapter = new BaseMultiTypeAdapter<LoginEntity.RegAward>(activity, R.layout.item_daoju_award_list, list) {
                @Override
                public void bindItem(View itemView, LoginEntity.RegAward data) {

                }

                @Override
                public void onItemBound(View itemView, LoginEntity.RegAward data, final int pos) {
                    super.onItemBound(itemView, data, pos);
                    View tvAdd = itemView.findViewById(R.id.tvAdd);
                    ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                    TextView tvNum = itemView.findViewById(R.id.tvNum);
                    TextView tvName = itemView.findViewById(com.vd.mediaz.R.id.tvName);
                    // tvAdd is hidden on the first item and shown on the others; with three awards
                    // it shows on items 1 and 2.
                    tvAdd.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
                    tvNum.setText("X" + data.getNum());
                    tvName.setText(UrlUtils.translateHeartbeat(data.getName()));
                    AppUtils.loadImageCrossFade(activity, imgPortrait, data.getPropImg());
                }
            };
            // The awards are laid out in a horizontal row.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            dialog.setSureListener(null);
            dialog.show();
        }
    }

    /**
     * Gender 1 gets the prop awards. Gender 2 gets the stored registration coin as a red packet
     * when it is non-zero, or otherwise goes straight to the task red packet with isRegister true,
     * which suppresses the completion dialog.
     */
    private static void showRegisterReward(Activity activity) {
        if (UserSession.getGender() == 1) {
            showDaojuAwardDialog(activity);
        } else if (UserSession.getGender() == 2) {
            int coin = PrefsStore.getInstance().getInt("SAVE_FIRST_REG_COIN");
            if (coin != 0) {
                // The stored coin is divided by 100, so 250 shows as "2.5". The key is then reset
                // to 0 so this packet is shown only once.
                showRedPacketDialog(activity, "新人注册", coin / 100f + "元");
                PrefsStore.getInstance().putInt("SAVE_FIRST_REG_COIN", 0);
            } else {
                showTaskRedPacketDialog(activity, true);
            }
        }
    }

    /**
     * When location is on, this shows the notification-settings prompt instead, if notifications
     * are off. When location is off, the location dialog appears only while checkboxChecked is
     * still true in this process.
     */
    public static void showLocationDialog(Activity activity, String msg) {
        if (LocationHelper.isLocationEnabled(activity)) {
            if (!NotificationHelper.areNotificationsEnabled(activity)) NotificationSettings.showNotificationSettingDialog(activity);
            return;
        }
        if (PromoManager.checkboxChecked) {
            SureEditDialog dialog = new SureEditDialog(activity);
            TextView checkBox = (TextView) dialog.getContentView().findViewById(io.rong.sight.R.id.tvCheck);
            checkBox.setText("此次登陆不再提醒");
            dialog.setTitleText("你的定位开关未开启");
            dialog.setMessageText(msg);
            dialog.setSureButton("确定开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Location is checked again on tap because the user may have turned it on
                    // since the dialog opened; settings open only if it is still off.
                    if (!LocationHelper.isLocationEnabled(activity)) {
                        LocationHelper.openLocationSettings(activity);
                    }
                }
            });
            dialog.setCheckListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox's selected state is toggled by hand. Selected means do not
                    // remind again, which stores false in checkboxChecked.
                    checkBox.setSelected(!checkBox.isSelected());
                    if (checkBox.isSelected()) {
                        PromoManager.isCheckboxChecked(false);
                    } else {
                        PromoManager.isCheckboxChecked(true);
                    }
                }
            });
            dialog.setCancelButton("取消", null);
            dialog.show();
        }
    }

    /**
     * A missing key counts as false; markTalkCardGive sets it to true.
     */
    public static boolean hasTalkCardGive() {
        return PrefsStore.getInstance().getBoolean(AppPrefs.buildConfigKey("TASK_TALK_CARD_GIVE"), false);
    }

    /**
     * When the server says the user has already signed, today is recorded without a dialog.
     * Otherwise SignInDialog opens and today is not marked here. Failures are ignored.
     */
    public static void showSignDialog(Activity activity) {
        ApiClient.request(ApiClient.getService().getSignV2(), new ApiClient.ApiCallback<SignV2GetEntity>(activity) {
            @Override
            public void onSuccess(@NonNull SignV2GetEntity data) {
                if (data.getData() == null) return;
                if (data.getData().isSign()) {
                    PromoManager.markSignDay();
                } else {
                    new SignInDialog(activity, data.getData()).show();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public static void markGuideMatchSeen() {
        PrefsStore.getInstance().putBoolean(AppPrefs.buildConfigKey("TASK_GUID_MATCH"), true);
    }

    /**
     * Adds a full-screen guide overlay on top of the window's decor view. The first touch on view0
     * removes it, records it as seen and starts the daily checks.
     */
    public static void showGuideMatch(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.layout_guide_match, null);
        View view0 = layoutView.findViewById(R.id.view0);
        View view1 = layoutView.findViewById(R.id.view1);
        View view2 = layoutView.findViewById(R.id.view2);
        // On Android, setOnClickListener makes a view clickable even with a null listener, so
        // these regions absorb taps instead of letting them through.
        view1.setOnClickListener(null);
        view2.setOnClickListener(null);
        view0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    decorView.removeView(layoutView);
                    PromoManager.markGuideMatchSeen();
                    // doWord runs 2 s after the overlay is dismissed, so the daily dialogs open
                    // only after the guide is gone.
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PromoManager.doWord(activity);
                        }
                    }, 2000);
                }
                // Returning false leaves the touch unconsumed, so other views can still receive
                // it.
                return false;
            }
        });
        decorView.addView(layoutView);
    }

    /**
     * When a stop has been requested, also clears the started flag so doWord can later start a
     * fresh chain.
     */
    private static boolean stopMnVideoIfDestroyed() {
        if (videoAutoPopupStop) {
            videoAutoPopupStop();
        }
        return videoAutoPopupStop;
    }

    /**
     * Shows the first-recharge offer. A missing data object or a recharge id of 0 falls back to
     * the general recharge screen, and so does a failed request. The loading indicator is shown
     * only for BaseAppCompatActivity and is hidden on both paths.
     */
    public static void showRechargeReward(Activity activity) {
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).showLoading();
        }
        ApiClient.request(ApiClient.getService().getFirstRecharge(1), new ApiClient.ApiCallback<FirstEntity>(activity) {
            @Override
            public void onSuccess(@NonNull FirstEntity data) {
                if (activity instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) activity).hideLoading();
                }
                FirstEntity.DataBean bein = data.getData();
                if (bein == null || bein.getRechargeId() == 0) {
                    RechargeDiamondActivity.launch(ActivityTracker.getCurrentActivity());
                    return;
                }
                // The id is copied into a local so the click listener can use it; confirming pays
                // for that recharge id through payWithWx.
                int rechargeId = bein.getRechargeId();
                PayDialog payDialog = new PayDialog(activity);
                payDialog.setSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog.payWithWx(rechargeId);
                    }
                }).show();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (activity instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) activity).hideLoading();
                }
                RechargeDiamondActivity.launch(ActivityTracker.getCurrentActivity());
            }
        });
    }

    public static void markMoreMm() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_MORE_MM"), AppUtils.getTodayDate());
    }

    public static void markRealPerson() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_REAL_PERSON"), AppUtils.getTodayDate());
    }

    public static void markRepayEarn() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_REPAY_EARN"), AppUtils.getTodayDate());
    }

    /**
     * Shows only for gender 2, a non-zero free time, the key not yet "true", and no other
     * SureEditDialog showing. A free time of 30 appears as "30S".
     */
    public static void showFreeTimeDialog(Activity activity) {
        if (UserSession.getGender() == 2 && AppPrefs.getFreeTime() != 0 && !hasFreeTime() && !SureEditDialog.showing) {
            SureEditDialog dialog = new SureEditDialog(activity, R.layout.layout_free_time_dialog) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    PromoManager.markFreeTime();
                }
            };
            dialog.setTitleText("温馨提示");
            dialog.setMessageText(AppPrefs.getFreeTime() + "S");
            dialog.setSureButton("知道了", null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows the tip only when the given gender is 1. Confirm opens MyEditActivity.
     */
    public static void showAuthManTip(Activity activity, int line, int gender) {
        if (gender == 1) {
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_auth_man_tip_dialog);
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEditActivity.start(activity);
                }
            });
            dialog.show();
        }
    }

    /**
     * Marks the talk-card gift before sending the request, so hasTalkCardGive is already true even
     * if the request fails or returns nothing.
     */
    public static void showNoRechargeGive() {
        markTalkCardGive();
        ApiClient.request(ApiClient.getService().getRechargeStatus(), new ApiClient.ApiCallback<NoRechargeGiveEntity>(true) {
            @Override
            public void onSuccess(@NonNull NoRechargeGiveEntity data) {
                // A dialog opens only for a positive diamond count, while the app is in the
                // foreground with a current activity, and when no PopupDialog is already showing.
                if (data.getData() != null && data.getData().getDiamonds() > 0 && ActivityTracker.isAppForeground() && ActivityTracker.getCurrentActivity() != null && PopupDialog.isShowing == false) {
                    PopupDialog dialog = new PopupDialog(ActivityTracker.getCurrentActivity(), R.layout.layout_task_red_packet);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle("官方助力红包");
                    dialog.setMsg(data.getData().getDiamonds() + "钻石");
                    View tvSure = dialog.getContentView().findViewById(R.id.tvSure);
                    View msg = dialog.getContentView().findViewById(R.id.tvMsg);
                    TextView total = dialog.getContentView().findViewById(R.id.tvTotal);
                    if (tvSure != null) {
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same two-pass flip as the red packet dialog, but here nothing
                                // closes the dialog automatically; the revealed tvTotal becomes a
                                // button that leads to chat.
                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvSure, "rotationY", 0F, 180F);
                                objectAnimator.setRepeatCount(1);
                                objectAnimator.setDuration(500);
                                objectAnimator.setStartDelay(200);
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        tvSure.setVisibility(View.GONE);
                                        msg.setVisibility(View.VISIBLE);

                                        total.setText("去聊天");
                                        total.setVisibility(View.VISIBLE);

                                        total.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                // MainActivity is started and "RESULT_TO_MESSAGE"
                                                // posted only when the app is in the foreground and
                                                // another activity is on top. If MainActivity is
                                                // already current, the tap only closes the dialog.
                                                if (ActivityTracker.isAppForeground()) {
                                                    if (!(ActivityTracker.getCurrentActivity() instanceof MainActivity)) {
                                                        MainActivity.start(ActivityTracker.getCurrentActivity());
                                                        EventBus.getDefault().post("RESULT_TO_MESSAGE");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                objectAnimator.start();
                            }
                        });
                    }
                    dialog.setCancelListener(null);
                    dialog.show();

                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity, or when a PopupDialog is already showing.
     */
    public static void showNoRechargeDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || PopupDialog.isShowing) {
            return;
        }
        // Captured once, so the layout and the confirm action stay consistent even if the flag
        // changes while the dialog is open.
        boolean hadFirstCharge = hasFirstCharge();
        int layoutResId = hadFirstCharge ? R.layout.layout_no_money_dialog : R.layout.layout_no_first_recharge_dialog1;
        PopupDialog dialog = new PopupDialog(activity, layoutResId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who have already charged go to the general recharge screen; the others get
                // the first-recharge offer from showRechargeReward.
                if (hadFirstCharge) {
                    RechargeDiamondActivity.launch(ActivityTracker.getCurrentActivity());
                } else {
                    PromoManager.showRechargeReward(activity);
                }
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * SAVE_PUSH_ENABLE uses 0 for ask, 1 for accepted and -1 for do not ask again. The prompt
     * shows only for 0, and the return value tells the caller whether it was shown.
     */
    public static boolean showPushEnableDialog(Activity activity) {
        boolean push = PrefsStore.getInstance().getInt("SAVE_PUSH_ENABLE") == 0;
        if (push) {
            SureEditDialog dialog = new SureEditDialog(activity);
            TextView checkBox = (TextView) dialog.getContentView().findViewById(io.rong.sight.R.id.tvCheck);
            dialog.setTitleText("温馨提示");
            dialog.setMessageText("是否需要在退出App后仍能收到好友消息？请选择开启允许推送接收功能！");
            dialog.setSureButton("确定开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsStore.getInstance().putInt("SAVE_PUSH_ENABLE", 1);
                }
            });
            dialog.setCheckListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox switches the key between -1 and 0, so clearing it again
                    // restores the prompt for next time.
                    checkBox.setSelected(!checkBox.isSelected());
                    if (checkBox.isSelected()) {
                        PrefsStore.getInstance().putInt("SAVE_PUSH_ENABLE", -1);
                    } else {
                        PrefsStore.getInstance().putInt("SAVE_PUSH_ENABLE", 0);
                    }
                }
            });
            dialog.setCancelButton("取消", null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return push;
    }

    /**
     * Runs only for gender 2 when TASK_REPAY_EARN does not already hold today's date.
     */
    public static void showActivityDialog(Activity activity) {
        boolean show = false;
        if (UserSession.getGender() == 2) {
            String replay = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("TASK_REPAY_EARN"));
            if (!replay.equals(AppUtils.getTodayDate())) {
                show = true;
            }
        }
        if (show) {
            ApiClient.request(ApiClient.getService().getShowActivity(), new ApiClient.ApiCallback<ShowActivityEntity>(activity) {
                @Override
                public void onSuccess(@NonNull ShowActivityEntity data) {
                    if (data == null || data.getData() == null || !data.getData().isStatus()) return;
                    // An empty activity text falls back to the plain repay-earn dialog. Otherwise
                    // the award dialog shows the text and its start-to-end period.
                    if (TextUtils.isEmpty(data.getData().getActivityContent())) {
                        PromoManager.showRePayDialog(activity);
                    } else {
                        PopupDialog dialog = new PopupDialog(activity, R.layout.layout_reply_award_dialog) {
                            @Override
                            public void dismiss() {
                                // As with showReplayEarnDialog, any dismissal records today so
                                // neither dialog shows again that day.
                                super.dismiss();
                                PromoManager.markRepayEarn();
                            }
                        };
                        dialog.setTitle(data.getData().getActivityContent());
                        dialog.setMsg(data.getData().getBeginTime() + " 至 " + data.getData().getEndTime());
                        dialog.setSureListener(null);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    public static void showTaskRedPacket(Activity activity) {
        showTaskRedPacketDialog(activity, false);
    }

    /**
     * The response data is turned into a string and parsed as a float, then truncated, so 12.7
     * gives a reward of 12. Data that is not a number is logged and nothing is shown.
     */
    public static void showFollowReward(Context activity, ResultEntity body, String heardId, String userName) {
        if (body.getData() != null) {
            try {
                float reward = Float.parseFloat(body.getData() + "");
                showFollowRewardList(activity, (int) reward, heardId, userName);
            } catch (Throwable throwable) {
                Logger.error("reward.err:", throwable);
            }
        }
    }

    /**
     * Only for gender 2, and skipped for good once TASK_NEW_RED_PACKET is "true". Failures are
     * ignored.
     */
    public static void showTaskRedPacketDialog(Activity activity, boolean isRegister) {
        if (UserSession.getGender() == 2) {
            if (hasNewRedPacket()) {
                return;
            }
            ApiClient.request(ApiClient.getService().getNewUserRedPacket(), new ApiClient.ApiCallback<TaskProgressEntity>(activity) {
                @Override
                public void onSuccess(@NonNull final TaskProgressEntity data) {
                    if (data.getData() == null) return;
                    // A completed task is marked permanently and "HIDE_TASK_RED_PACKET" is posted.
                    // The completion dialog is shown only when the call did not come from the
                    // registration path.
                    if (data.getData().isTaskComplete()) {
                        PromoManager.markNewRedPacket();
                        EventBus.getDefault().post("HIDE_TASK_RED_PACKET");
                        if (!isRegister) {
                            PromoManager.showNewTaskDialog(activity, data.getData().getContent(), data.getData().getCoinSum());
                        }
                    } else {
                        // An unfinished task needs a non-empty progress list and no
                        // TaskProgressDialog already open. Otherwise nothing changes, coinAmount
                        // included.
                        if (data.getData().getTaskProgress() == null || data.getData().getTaskProgress().isEmpty()) {
                            return;
                        }
                        if (TaskProgressDialog.isShowing) {
                            return;
                        }
                        PromoManager.coinAmount = data.getData().getCoin();
                        EventBus.getDefault().post("SHOW_TASK_RED_PACKET");
                        TaskProgressDialog dialog = new TaskProgressDialog(activity, data.getData().getExtractMoney(), data.getData().getCoinSum(), data.getData().getTaskProgress());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * Only for gender 2 with a non-empty name and a positive amount. The title shows the float as
     * text, so 1.5 appears as "1.5".
     */
    private static void showNewTaskFinish(Activity activity, String name, float amount) {
        if (UserSession.getGender() == 2) {
            if (TextUtils.isEmpty(name) || amount <= 0) {
                return;
            }
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_new_task_finish_dialog);
            dialog.setTitle(String.valueOf(amount));
            dialog.setMsg(name);
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MainActivity is started only when it is not already current.
                    // "RESULT_TO_MESSAGE" is posted in both cases.
                    if (!(ActivityTracker.getCurrentActivity() instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    EventBus.getDefault().post("RESULT_TO_MESSAGE");
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * A reward of 0 or less shows nothing. A reward of 5 for user U shows "U +5".
     */
    public static void showFollowRewardList(Context activity, int reward, String heardId, String userName) {
        if (reward > 0) {
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_follow_reward_list);
            dialog.setMsg(userName + " +" + reward);
            dialog.show();
            View gift = dialog.getContentView().findViewById(R.id.imgGift);
            // The gift image is looked up after show() and marked selected only for gender 2.
            gift.setSelected(UserSession.getGender() == 2);
        }
    }

    public static void markSignDay() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_SIGN_DAY"), AppUtils.getTodayDate());
    }

    public static void markNewRedPacket() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_NEW_RED_PACKET"), "true");
    }

    public static void markTalkCardGive() {
        PrefsStore.getInstance().putBoolean(AppPrefs.buildConfigKey("TASK_TALK_CARD_GIVE"), true);
    }

    /**
     * Starts the video loop: marks it started, clears any stop request and asks the server whether
     * to push. A reply with no data, with push off, or with the user already recharged stops the
     * loop. Otherwise the delay is updated when pushTime is non-zero and the first delayed poll is
     * queued.
     */
    public static void startMnVideo() {
        Logger.debug("mnVideo.start");
        videoAutoPopupStarted = true;
        videoAutoPopupStop = false;
        ApiClient.request(ApiClient.getService().getPushVideo(), new ApiClient.ApiCallback<MnVideo1Entity>(true) {
            @Override
            public void onSuccess(@NonNull MnVideo1Entity data) {
                if (PromoManager.isMnVideoDestroyed()) {
                    return;
                }
                if (data.getData() == null || !data.getData().isPush() || data.getData().isRecharge()) {
                    PromoManager.requestMnVideoStop();
                    return;
                }
                if (data.getData().getPushTime() != 0) {
                    PromoManager.setMnVideoDelayMs(data.getData().getPushTime() * 1000);
                }
                PromoManager.resumeMnVideo();
            }

            @Override
            public void onFailure(String message) {
                // After a failure, a task on the single-thread executor waits one delay and then
                // retries the whole start. An exception during the wait, such as an interrupt,
                // stops the loop.
                if (PromoManager.isMnVideoDestroyed()) {
                    return;
                }
                PromoManager.getMnVideoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(PromoManager.getMnVideoDelayMs());
                            PromoManager.startMnVideo();
                        } catch (Exception e) {
                            PromoManager.requestMnVideoStop();
                        }
                    }
                });
            }
        });
    }

    /**
     * One loop step: on the executor thread, sleep the current delay, check for a stop, then
     * request again. Each successful reply that does not open the call screen queues the next step
     * through resumeMnVideo.
     */
    private static void scheduleMnVideo() {
        if (isMnVideoDestroyed()) {
            return;
        }
        videoAutoPopup.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(PromoManager.getMnVideoDelayMs());
                    if (PromoManager.isMnVideoDestroyed()) {
                        return;
                    }
                    //监听拨号 跳转到拨号界面
                    ApiClient.request(ApiClient.getService().getPushVideo(), new ApiClient.ApiCallback<MnVideo1Entity>(true) {
                        @Override
                        public void onSuccess(@NonNull MnVideo1Entity data) {
                            if (PromoManager.isMnVideoDestroyed()) {
                                return;
                            }
                            // A non-zero pushTime from the server changes the wait before the next
                            // step.
                            if (data.getData() != null && data.getData().getPushTime() != 0) {
                                PromoManager.setMnVideoDelayMs(data.getData().getPushTime() * 1000);
                            }
                            if (data.getData() != null && data.getData().getUserInfo() != null) {
                                ActivityTracker.getInstance();
                                // The call screen opens only while the app is in the foreground
                                // and the user is on neither the call screen nor the login screen,
                                // and only if the reply still allows a push for a user who has not
                                // recharged.
                                if (ActivityTracker.isAppForeground()
                                        && !(ActivityTracker.getCurrentActivity() instanceof MySingleCallActivity)
                                        && !(ActivityTracker.getCurrentActivity() instanceof UserLoginActivity)) {
                                    if (data.getData().isPush() && !data.getData().isRecharge()) {
                                        MnVideo1Entity.UserInfo userInfo = data.getData().getUserInfo();
                                        CallVideoActivity.start(
                                                ActivityTracker.getCurrentActivity(),
                                                userInfo.getUserIds(),
                                                userInfo.getNickname(),
                                                userInfo.getAvatarUrl(),
                                                userInfo.getVideoUrl(), userInfo.getCover());
                                        // Opening the call screen ends this chain, because nothing
                                        // is queued after it. The started flag stays true, so
                                        // doWord will only clear the stop flag and will not start
                                        // a new chain.
                                        return;
                                    }
                                }

                            }
                            PromoManager.resumeMnVideo();
                        }

                        @Override
                        public void onFailure(String message) {
                            if (PromoManager.isMnVideoDestroyed()) {
                                return;
                            }
                            // A failed request queues a task that sleeps one delay before
                            // resumeMnVideo, which sleeps again. With the 60000 ms default, the
                            // next request comes about 120 s later.
                            PromoManager.getMnVideoPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(PromoManager.getMnVideoDelayMs());
                                        PromoManager.resumeMnVideo();
                                    } catch (Exception e) {
                                        PromoManager.requestMnVideoStop();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // An exception during the sleep or the request setup stops the loop.
                    PromoManager.requestMnVideoStop();
                }
            }
        });
    }

    /**
     * Replacing "true" with today's date makes hasNewRedPacket false again, so
     * showTaskRedPacketDialog will query the server once more.
     */
    public static void clearNewRedPacket() {
        PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("TASK_NEW_RED_PACKET"), AppUtils.getTodayDate());
    }
}

/*
 * Runs a timed video matching round against the server and keeps the screen's widgets in step with
 * the match state. Starting needs a one-time privacy consent saved in PrefsStore, then
 * startMatching switches the UI and calls startMatch; on success a 30-second timer begins. The
 * timer's end, the "GET_VIDEO_MATCH" and "GET_VIDEO_MATCH_FAIL" events, the return icon and the
 * back key all go through handleMatchEnd, which calls resetMatch. resetMatch restores the UI,
 * tells the server through closeMatch, and cancels the timer. matchState is static, so every
 * instance of this screen shares it.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.ActivityTracker;
import app.AppUtils;
import app.chat.ChatManager;
import app.dialog.PopupDialog;
import app.dialog.PrivacyVideoDialog;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import app.util.PromoManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class VideoMatchActivity extends BaseAppCompatActivity {

    /**
     * Lifecycle: IDLE, then MATCHING once the request is sent, MATCHED when the server accepts,
     * STOPPED after a local reset, and IDLE again once closeMatch succeeds.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_MATCHING = 1;
    public static final int STATE_MATCHED = 2;
    public static final int STATE_STOPPED = 3;

    /**
     * Static, so the value is shared by all instances and outlives any single one; a new screen
     * starts with whatever state the last one left.
     */
    private static int matchState;
    private ImageView helpImage;
    private TextView startMatchText;
    private View matchingLayout;
    private ImageView returnImage;
    private ImageView manImage;
    private ImageView otherManImage;
    private ImageView ufoGif;
    private ImageView backgroundGif;
    private CountDownTimer matchTimer;
    /**
     * Tracks whether matchTimer was started, so cancelTimer only cancels a timer that is running.
     */
    private boolean timerRunning = false;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoMatchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleBarBackground(R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_video_match));
        setStatusBar(false, R.color.base_violet_plus);

        // Without user data the screen closes right away and returns before any view is bound or
        // any listener is set.
        if (UserSession.getUserData() == null) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }
        helpImage = (ImageView) findViewById(R.id.imgHelp);
        startMatchText = (TextView) findViewById(R.id.tvStartMatch);
        matchingLayout = findViewById(R.id.layoutMatching);
        returnImage = (ImageView) findViewById(R.id.imgReturn);
        manImage = (ImageView) findViewById(R.id.imgMan);
        otherManImage = (ImageView) findViewById(R.id.imgMan1);
        ufoGif = (ImageView) findViewById(R.id.gifUFO);
        backgroundGif = (ImageView) findViewById(R.id.gifImageView1);

        returnImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        startMatchText.setOnClickListener(this);

        AppUtils.loadCenterCropPlaceholder(getActivity(), backgroundGif, R.drawable.gif_video_match_back);
        AppUtils.loadCenterCropPlaceholder(getActivity(), ufoGif, R.drawable.gif_video_match_ufo);
    }

    @Override
    public void handleMessage(String eventCode) {
        if (eventCode.equals("GET_VIDEO_MATCH") || eventCode.equals("GET_VIDEO_MATCH_FAIL")) {
            handleMatchEnd();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvStartMatch:
                // The consent flag is checked on every tap; until it is saved, the dialog is shown
                // and matching does not start.
                if (!PrefsStore.getInstance().getBoolean("SAVE_VIDEO_PRIVACY")) {
                    new PrivacyVideoDialog(getActivity()).setSureListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PrefsStore.getInstance().putBoolean("SAVE_VIDEO_PRIVACY", true);
                            // Simulates a second tap; since the flag is now true, noFastClick goes
                            // on to startMatching.
                            findViewById(R.id.tvStartMatch).performClick();
                        }
                    }).setCancelListener(null).show();
                    return;
                }
                startMatching();
                break;
            case R.id.imgHelp:
                new PopupDialog(getActivity(), R.layout.layout_video_match_help_dialog).show();
                break;
            case R.id.imgReturn:
                handleReturn();
                break;
            default:
                break;
        }
    }

    /**
     * While a match is running, the first return stops it without leaving; after that, the state
     * is STOPPED or IDLE, so the next return finishes the activity.
     */
    private void handleReturn() {
        if (matchState == STATE_IDLE || matchState == STATE_STOPPED) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            handleMatchEnd();
        }
    }

    /**
     * Acts only in MATCHING or MATCHED, so repeated events, or a timer ending after a manual stop,
     * do nothing.
     */
    private void handleMatchEnd() {
        if (matchState == STATE_MATCHING || matchState == STATE_MATCHED) {
            resetMatch();
        }
    }

    /**
     * The state becomes STOPPED at once and only goes back to IDLE when the server confirms
     * closeMatch; if that call fails, it stays STOPPED.
     */
    private void resetMatch() {
        matchState = STATE_STOPPED;
        returnImage.setImageResource(R.mipmap.icon_left_arrow);
        startMatchText.setVisibility(View.VISIBLE);
        otherManImage.setVisibility(View.VISIBLE);
        matchingLayout.setVisibility(View.GONE);
        ufoGif.setVisibility(View.GONE);
        manImage.setImageResource(0);

        ApiClient.request(ApiClient.getService().closeMatch(),
                new ApiClient.ApiCallback<ResultEntity>(true) {

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity result) {
                        matchState = STATE_IDLE;
                    }
                });

        cancelTimer();
    }

    /**
     * The state becomes MATCHING before the request, so back and return already stop the attempt
     * while the request is in flight.
     */
    private void startMatching() {
        matchState = STATE_MATCHING;
        returnImage.setImageResource(R.mipmap.icon_close_x1);
        startMatchText.setVisibility(View.GONE);
        matchingLayout.setVisibility(View.VISIBLE);
        otherManImage.setVisibility(View.GONE);
        ufoGif.setVisibility(View.VISIBLE);

        if (UserSession.getUserData() != null) {
            AppUtils.loadImage(getActivity(), manImage, UserSession.getUserData().getAvatarUrl());
        }

        ApiClient.request(ApiClient.getService().startMatch(),
                new ApiClient.ApiCallback<ResultEntity>(getActivity()) {

            // Calls the base onFailure for the message, then resets the UI and sends closeMatch
            // through handleMatchEnd.
            @Override
            public void onError(int code, String errorMsg) {
                super.onFailure(errorMsg);
                handleMatchEnd();

                // Code 506 opens the recharge dialog; for any other code, the real-person prompt
                // is shown only when the gender value is 2 and the user is not verified.
                if (code == 506) {
                    PromoManager.showNoRechargeDialog(ActivityTracker.getCurrentActivity());
                } else {
                    if (UserSession.getGender() == 2
                            && !UserSession.getUserData().getIsRealPeople()) {
                        showRealAuthDialog();
                    }
                }
            }

            @Override
            public void onSuccess(@NonNull ResultEntity result) {
                matchState = STATE_MATCHED;
                startMatchTimer();
            }
        });
    }

    /**
     * The timer is created once and reused for later matches; 30 * 1000 = 30000 ms with 1000 ms
     * ticks, and onTick does nothing, so only onFinish matters.
     */
    private void startMatchTimer() {
        if (matchTimer == null) {
            matchTimer = new CountDownTimer(30 * 1000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // handleMatchEnd already cancels the timer through resetMatch, so the
                    // cancelTimer call after it finds timerRunning false and does nothing.
                    handleMatchEnd();
                    cancelTimer();
                }
            };
        }
        startTimer();
    }

    private void startTimer() {
        if (matchTimer != null) {
            timerRunning = true;
            matchTimer.start();
        }
    }

    private void cancelTimer() {
        if (matchTimer != null && timerRunning) {
            timerRunning = false;
            matchTimer.cancel();
        }
    }

    private void showRealAuthDialog() {
        new PopupDialog(ActivityTracker.getCurrentActivity(), R.layout.layout_smrz_tip_dialog)
                .setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealAuthActivity.start(ActivityTracker.getCurrentActivity());
            }
        }).show();
    }

    /**
     * Consumes the back key and treats it like the return icon, so pressing back during a match
     * stops the match instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleReturn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(backgroundGif, ufoGif, otherManImage, manImage);
        // Clears the unread count kept by ChatManager for target "4" every time the screen is
        // destroyed.
        ChatManager.clearUnreadForTarget("4");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_match;
    }
}

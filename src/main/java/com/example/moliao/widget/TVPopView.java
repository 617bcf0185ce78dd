/*
 * Shows a rotating banner of gift records, one at a time, each with sender, receiver and gift.
 * Records wait in a queue that is static, so every instance of the view shares it, and any code
 * can add to it through enqueueBean. Building the view starts a loop: showNextBean fills the views
 * and plays a slide-in animation, the animation's end schedules the next showNextBean five seconds
 * later, and dismiss stops the loop. When the queue is empty and nothing has been shown yet, the
 * view hides itself, asks the server for the latest record and tries again five seconds later.
 * Taps on the names open user details.
 */
package com.example.moliao.widget;

import app.AppUtils;

import app.log.DeviceUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiClient;

import app.session.UserSession;

import com.example.moliao.R;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.TVbeanEntity;

import java.util.LinkedList;

/**
 * Pop-up banner that shows gift entries one after another, sliding each in
 * and moving on to the next one five seconds later.
 */
public class TVPopView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private Context context;

    private TextView sendNameText;
    private TextView giftNameText;
    private TextView resNameText,helpText;
    private ImageView avatarImage,gift1Image,gift2Image;
    /**
     * Not cleared when the queue runs dry, so the same entry is shown again each cycle until a new
     * one arrives; onClick also reads it to choose the user to open.
     */
    private TVbeanEntity.DataBean currentBean;
    private Animation slideInAnimation;
    /**
     * Once true, every pending auto-advance runnable returns without showing anything, including
     * any posted after dismiss by an animation still running.
     */
    private boolean dismissed = false;
    private Handler handler;

    /**
     * Newest entries are pushed to the front and showNextBean takes from the back, so entries are
     * shown oldest first; enqueueBean caps the size at 20.
     */
    private final static LinkedList<TVbeanEntity.DataBean> recentBeans = new LinkedList<>();
    /**
     * Guards recentBeans across threads, because enqueueBean is static and may be called from
     * network callbacks as well as the UI thread.
     */
    private final static Object queueLock = new Object();

    public TVPopView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    private void initViews() {
        // Inflating with a null parent drops the layout root's XML layout params, so full-size
        // params are set by hand on the next line.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tv_pop, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(rootView);

        sendNameText = rootView.findViewById(R.id.tvSendName);
        giftNameText = rootView.findViewById(R.id.tvGiftName);
        resNameText = rootView.findViewById(R.id.tvResName);
        helpText = rootView.findViewById(R.id.tvUpTVHelp);
        avatarImage = rootView.findViewById(R.id.imgSendPortrait);
        gift1Image = rootView.findViewById(R.id.imgGift1);
        gift2Image = rootView.findViewById(R.id.imgGift2);
        avatarImage.setOnClickListener(this);
        sendNameText.setOnClickListener(this);
        resNameText.setOnClickListener(this);
        giftNameText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // Starts the display loop as soon as the view is built, so no extra start call is needed.
        showNextBean();
    }

    /**
     * Schedules the next showNextBean in 5000 ms. The Handler is created on first use and is bound
     * to the looper of the thread that first calls this, which is the UI thread when construction
     * starts the loop.
     */
    private void postAutoHide()
    {
        if(handler == null)
        {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if(dismissed)
                {
                    return;
                }
                showNextBean();
            }
        }, 5000);
    }

    /**
     * Shows the oldest queued entry; with nothing queued and nothing shown yet,
     * hides the view, asks the server for the latest entry and retries later.
     */
    private void showNextBean()
    {
        synchronized (queueLock)
        {
            // With an empty queue but an entry already shown, control falls through and replays
            // currentBean instead of hiding.
            if(recentBeans.isEmpty())
            {
                if (currentBean == null)
                {
                    // Nothing to show yet: the view is hidden, the server is asked for a record,
                    // and a retry is posted; while the queue stays empty, this repeats every five
                    // seconds.
                    setVisibility(GONE);
                    getLastTV();
                    postAutoHide();
                    return;
                }
            }
            else
            {
                // Takes the oldest entry: after enqueueBean(A) then enqueueBean(B) the list is [B,
                // A], so A is shown first.
                currentBean = recentBeans.pollLast();
            }

        }
        setVisibility(VISIBLE);
        if(currentBean == null) {
            return;
        }
        AppUtils.loadImage(context,avatarImage, currentBean.getAvatarUrl());
        // The same gift image is loaded into both gift slots at 30 by 30.
        AppUtils.loadImageSized(context,gift1Image, currentBean.getImage(),30,30);
        AppUtils.loadImageSized(context,gift2Image, currentBean.getImage(),30,30);
        String sendName = currentBean.getNickname();
        String resName = currentBean.getReceivingNickname();
        String giftName = currentBean.getGifName();
        sendNameText.setText(sendName);
        resNameText.setText(resName);
        giftNameText.setText(giftName);
        // The animation and its listener are built once and reused for every entry, so each
        // finished slide-in schedules exactly one next step.
        if(slideInAnimation == null)
        {
            slideInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_down);
            final LinearInterpolator inter = new LinearInterpolator();
            slideInAnimation.setInterpolator(inter);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Closes the loop: the next entry is requested only after the slide-in ends,
                    // five seconds later.
                    scheduleAutoHide(TVPopView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        rootView.startAnimation(slideInAnimation);
    }

    public TVPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TVPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public TVPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void getLastTV()
    {
        // The reply arrives asynchronously; its record is only queued here, and the retry already
        // posted by showNextBean will display it.
        ApiClient.request(ApiClient.getService().getMaxGiftRecord(), new ApiClient.ApiCallback<TVbeanEntity>(true) {
            @Override
            public void onSuccess(@NonNull TVbeanEntity result) {
                if(result.getData() != null)
                {
                    // A reply without data is ignored, as is a failure, so the retry simply asks
                    // again.
                    enqueueBean(result.getData());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void dismiss()
    {
        this.dismissed = true;
        if(handler != null)
        {
            // Drops every pending runnable on this Handler; the dismissed flag covers any posted
            // later.
            handler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * Static entry point that schedules the next entry five seconds ahead, the same as the
     * animation listener does.
     */
    public static void scheduleAutoHide(TVPopView popView)
    {
        popView.postAutoHide();
    }

    public static boolean isDismissed(TVPopView popView)
    {
        return popView.dismissed;
    }

    /**
     * Calls showNextBean straight away; the dismissed flag is not checked here.
     */
    public static void advanceIfNotDismissed(TVPopView popView)
    {
        popView.showNextBean();
    }


    /**
     * Null entries are rejected, so the queue never holds null and pollLast in showNextBean yields
     * a value whenever the list is not empty.
     */
    public static void enqueueBean(TVbeanEntity.DataBean dataBean)
    {
        if(dataBean == null)
        {
            return;
        }
        synchronized (queueLock)
        {
            recentBeans.push(dataBean);
            // The new entry is pushed to the front, so when the list reaches 21 the oldest entry
            // at the back is dropped.
            if(recentBeans.size() > 20)
            {
                recentBeans.pollLast();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored.
        if (DeviceUtils.isFastClick()){
            return;
        }
        if(null== currentBean){
            return;
        }
        switch (v.getId()){
            // The context is cast to Activity, so the view must be built with an Activity context
            // for these taps to work.
            case R.id.imgSendPortrait:
            case R.id.tvSendName:
                //跳转用户详情
                UserDetailsActivity.openUserDetail((Activity) context, String.valueOf(currentBean.getUserId()));
                break;
            case R.id.tvGiftName:
                AppUtils.showToast(currentBean.getGifName());
                break;
            case R.id.tvResName:
                //跳转用户详情
                UserDetailsActivity.openUserDetail((Activity) context, String.valueOf(currentBean.getReceivingUserId()));
                break;
            case R.id.tvUpTVHelp:
                // The help page URL carries the current user's id as a query parameter.
                String url = "http://www.chatapp.example/app/H5/yq/sds.html?userId="+ UserSession.getUserId();
                PublicWebViewActivity.startWithUrl(context, "如何上电视", url);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a looping barrage of user messages in three stacked rows, each a BulletItem with its own
 * inflated view and right-in animation. Callers queue messages with addMessage. A single
 * background thread, started when the view attaches, loops until detach. It takes the head of the
 * queue, binds it to the first row whose animation is not running, starts that animation, then
 * sleeps. A shown message returns to the tail while fewer than 20 wait, so the same messages
 * cycle. View work is posted to the host Activity's UI thread, so the Context must be an Activity.
 */
package com.example.moliao.widget;

import app.AppInitializer;

import app.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.moliao.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BulletView extends LinearLayout {

    public static final String LOG_TAG = "Logutil_i";
    private final static boolean DEBUG = false;
    /**
     * Number of rows; each gets one BulletItem created in init and never replaced.
     */
    public static final int ITEM_COUNT = 3;
    /**
     * Used only to pace the worker: after a row starts, it sleeps DEFAULT_DURATION / 3 = 3000 ms
     * before trying the next message.
     */
    public static final int DEFAULT_DURATION = 9000;
    private Context context;
    private List<BulletItem> bulletItems = new ArrayList<>();
    /**
     * Queue of waiting messages; every access synchronizes on this list because addMessage,
     * clearMessages and the worker run on different threads.
     */
    private LinkedList<BulletMessage> pendingMessages = new LinkedList<>();
    /**
     * Set on attach and detach, and read by the worker loop as its stop condition.
     */
    private boolean detached = false;
    /**
     * Null whenever no worker runs; startExecutor creates one only when it is null.
     */
    private ExecutorService executor;

    public BulletView(Context context) {
        super(context);
        init(context);
    }

    public BulletView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulletView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.transparent_base);
        setAlpha(1f);
        // Rows are added top to bottom in list order, and the worker takes the lowest free index,
        // so the top row fills first.
        for (int i = 0; i < ITEM_COUNT; i++) {
            BulletItem item = new BulletItem(context);
            bulletItems.add(item);
            View view = item.createView();
            addView(view);
        }
    }


    /**
     * 停止执行
     */
    private void stopExecutor() {
        // shutdownNow interrupts the worker's sleep; the loop then exits because detached is
        // already true before this is called.
        if (executor != null && !executor.isShutdown())
            executor.shutdownNow();
        // Clearing the reference lets the next attach start a fresh worker.
        executor = null;
    }


    /**
     * 开始执行
     */
    private void startExecutor() {
        // Repeated attaches without a detach keep the existing worker instead of starting a second
        // one.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The worker thread reads and changes pendingMessages under its lock, and
                    // BulletItem.animating without locking, while addMessage and clearMessages
                    // run on other threads.
                    while (!detached) {
                        // Polls every 100 ms while nothing is shown; raised to 3000 ms once a row
                        // has been started.
                        int sleep = 100;
                        synchronized (pendingMessages) {
                        if (!pendingMessages.isEmpty()) {
                            // 取出一条消息
                            BulletMessage bulletMessage = pendingMessages.pop();
                            // 设置消息
                            boolean isMessageBind = false;
                            for (int i = 0; i < bulletItems.size(); i++) {
                                BulletItem item = bulletItems.get(i);
                                if (!item.animating) {
                                    item.bindMessage(bulletMessage.portraitUrl, bulletMessage.name, bulletMessage.content);
                                    item.animateIn();
                                    isMessageBind = true;
                                    sleep = DEFAULT_DURATION / 3;
                                    break;
                                }
                            }
                            // 判断消息有没有匹配对的item
                            if (!isMessageBind) {
                                // No row is free, so the message goes back to the head and is
                                // retried first on the next 100 ms poll.
                                pendingMessages.add(0, bulletMessage);
                            } else {
                                // The check runs after the pop. Example: with 5 queued, each shown
                                // message is appended again and they loop. When 20 or more remain
                                // after taking one, the shown message is dropped instead.
                                if (pendingMessages.size() < 20) {
                                    // 消息有对应的item，消息重新放回消息队列最后面
                                    pendingMessages.add(bulletMessage);
                                }
                            }
                        }
                        }
                        // The sleep is outside the lock, so addMessage is not blocked meanwhile.
                        // An interrupt ends the sleep early, and the loop re-checks detached.
                        try {
                            //休眠一定时长
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Only enqueues; the message is displayed once the worker, which runs only while attached,
     * reaches it.
     */
    public void addMessage(String portraitUrl, String name, String content) {
        synchronized (pendingMessages) {
            pendingMessages.add(new BulletMessage(portraitUrl, name, content));
        }
    }

    /**
     * Also drops the messages kept for looping; rows already animating still finish.
     */
    public void clearMessages() {
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(LOG_TAG, "onAttachedToWindow: ");
        // Reset before starting the worker so that a view attached again after a detach starts
        // looping again.
        detached = false;
        startExecutor();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(LOG_TAG, "onDetachedFromWindow: ");
        // Set before stopping the executor so the worker sees it when its sleep is interrupted.
        detached = true;
        stopExecutor();
    }


    public static class BulletMessage {
        public String portraitUrl;//头像
        public String name;//名字
        public String content;//内容

        public BulletMessage(String portraitUrl, String name, String content) {
            this.portraitUrl = portraitUrl;
            this.name = name;
            this.content = content;
        }
    }

    /**
     * One row: it owns its inflated view and a lazily built animation, and tracks whether that
     * animation runs. createView must be called before bindMessage or animateIn, since both use
     * view.
     */
    public static class BulletItem {
        private View view;
        /**
         * Written on the UI thread by animateIn and the animation listener, and read by the worker
         * to pick a free row.
         */
        private boolean animating = false;
        private Animation animation;
        private Context context;

        public BulletItem(Context context) {
            this.context = context;
        }


        /**
         * 绑定消息，头像、昵称和内容
         */
        private void bindMessage(String portraitUrl, String name, String content) {
            ImageView portrait = view.findViewById(R.id.imgPortrait);
            TextView nameView = view.findViewById(R.id.tvName);
            TextView contentView = view.findViewById(R.id.tvContent);
            // Binding is skipped while the Activity is finishing; the view lookups above have
            // already run on the calling thread.
            if (((Activity) context).isFinishing()) {
                return;
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(portraitUrl)) {
                        AppUtils.loadImage(context, portrait, portraitUrl);
                    }
                    // An empty name shows a default string without the colon; otherwise the name
                    // is followed by ":".
                    nameView.setText(TextUtils.isEmpty(name) ? AppInitializer.getStringRes(R.string.aml_str_user) : name + ":");
                    contentView.setText(TextUtils.isEmpty(content) ? AppInitializer.getStringRes(R.string.aml_str_no_bullet_content) : content);
                }
            });

        }

        /**
         * item右侧进入屏幕
         */
        private void animateIn() {
            if (((Activity) context).isFinishing()) {
                return;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marked busy as soon as this runs, before the start callback fires, so the
                    // worker does not pick this row for another message.
                    animating = true;
                    //右进动画
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.bullet_right_in);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                animating = true;
                                view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                                view.setVisibility(View.INVISIBLE);
                                Log.i(LOG_TAG, "onAnimationEnd: ");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    view.startAnimation(animation);
                }
            });

        }

        public View createView() {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the root's XML layout attributes are not applied; the
            // wrap-content params set below are used instead.
            view = LayoutInflater.from(context).inflate(R.layout.item_bullet_list, null);
            view.setLayoutParams(layoutParams);
            return view;
        }
    }

}

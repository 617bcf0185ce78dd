/*
 * Shows the follow reward on the UI thread, using the foreground activity from ActivityTracker,
 * the result entity carried by the delay task, and two strings resolved through the
 * RealPersonActivity held by the originating callback.
 */
package com.example.moliao.activity;

import app.ActivityTracker;

import app.util.PromoManager;

import android.app.Activity;

import com.example.moliao.R;

public class AwardToastTask
        implements Runnable {
    public final AwardDelayTask delayTask;

    public AwardToastTask(AwardDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        // The activity is read again here, so the reward attaches to whichever activity is current
        // when this runs.
        Activity activity = ActivityTracker.getCurrentActivity();
        PromoManager.showFollowReward(
                activity,
                this.delayTask.entity,
                this.delayTask.callback
                        .activity.getString(R.string.aml_str_work_award),
                this.delayTask.callback
                        .activity.getString(R.string.aml_str_finish_real_auth)
        );
    }
}

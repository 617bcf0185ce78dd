/*
 * Runs on a background thread: it waits one second, then posts an AwardToastTask to the current
 * activity's UI thread, but only if the app is in the foreground and a current activity is
 * tracked.
 */
package com.example.moliao.activity;

import app.ActivityTracker;

import com.example.moliao.model.moliao.ResultEntity;

public class AwardDelayTask
        implements Runnable {

    public final AuthResultCallback callback;
    public final ResultEntity entity;

    public AwardDelayTask(AuthResultCallback callback, ResultEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            // An interrupt or any other exception ends the task silently, so no award is shown.
            Thread.sleep(1000L);

            if (ActivityTracker.isAppForeground()&&ActivityTracker.getCurrentActivity() != null) {
                ActivityTracker.getCurrentActivity().runOnUiThread(new AwardToastTask(this));
            }
        } catch (Exception e) {
        }
    }
    }

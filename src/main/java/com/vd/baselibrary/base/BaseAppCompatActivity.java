/*
 * AppCompat counterpart of the plain base activity with the same flow: onCreate plays a slide
 * transition, inflates the subclass layout, builds the NavBarController behind the title-bar,
 * loading and toast methods, runs initViews and registers for String EventBus events handled on
 * the main thread. It adds a reverse slide transition on finish and, in onDestroy, clears Glide's
 * memory cache, requests garbage collection and dismisses both the controller dialog and
 * LoadingDialog.
 */
package com.vd.baselibrary.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog2.LoadingDialog;

import app.adapter2.NavBarController;

import app.log.Logger;
import app.log.DeviceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vd.baselibrary.R;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener, NavBarController.NavBarActions {
    private NavBarController presenter;

    @Override
    public void showLoading(String info, boolean cancelable) {
        presenter.showDialog(info, cancelable);
    }

    @Override
    public void setRightTextColor(int color) {
        presenter.setRightTextColor(color);
    }

    @Override
    public void setRightText(String title, View.OnClickListener listener) {
        presenter.setRightAction(title, listener);
    }

    @Override
    public void setTitleBarBackground(int bg) {
        presenter.setBackgroundRes(bg);
    }

    @Override
    public void showLoading(String str) {
        presenter.showLoading(str);
    }

    @Override
    public void hideLoading() {
        presenter.dismissDialog();
    }

    @Override
    public void setTitleText(String lefttitle) {
        presenter.setTitle(lefttitle);
    }

    @Override
    public void setStatusBar(boolean tintBar, int color) {
        presenter.setStatusBarStyle(tintBar, color);
    }

    @Override
    public void setLeftTitle(String rightTitle) {
        presenter.setLeftTitle(rightTitle);
    }

    @Override
    public void showToast(String str) {
        presenter.showToast(str);
    }

    public void showLoading() {
        presenter.showLoading("");
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish() directly to replace the exit animation;
        // this in/out pair mirrors the one set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtils.isFastClick()) {
            noFastClick(view);
        }
    }

    public void noFastClick(View view) {

    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public Activity getActivity() {
        return this;
    }

    public abstract void handleMessage(String event);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set at the start of onCreate so the entering transition uses these slide animations.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 throws IllegalArgumentException before the controller is built, so
        // presenter stays null.
        if (layoutId != 0)
            setContentView(layoutId);
        else throw new IllegalArgumentException("layoutid can't be null");
        presenter = new NavBarController(this);
        presenter.hideStatusBar(null);
        initViews(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Glide requires clearMemory to be called on the main thread, which onDestroy runs on.
        Glide.get(this).clearMemory();
        System.gc();
        EventBus.getDefault().unregister(this);
        presenter.dismissDialog();
        LoadingDialog.dismissLoading(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull String event) {
        // Each event is logged with its call location before it reaches handleMessage.
        Logger.logInfoWithLocation("onMessageEvent", event);
        handleMessage(event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

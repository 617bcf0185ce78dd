/*
 * Base for plain Activity screens: onCreate inflates the subclass layout, builds a
 * NavBarController that every title-bar, loading and toast method here forwards to, then calls
 * initViews and registers with the default EventBus. String events posted to that bus reach
 * handleMessage on the main thread until onDestroy unregisters. Clicks pass through a fast-click
 * check before reaching noFastClick.
 */
package com.vd.baselibrary.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter2.NavBarController;

import app.log.DeviceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends Activity implements NavBarController.NavBarActions, View.OnClickListener {
    /**
     * Created in onCreate, so calling any of the forwarding methods before onCreate, for example
     * from a field initializer, throws NullPointerException.
     */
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

    @Override
    public void onClick(View view) {
        // A subclass sets this activity as a view's listener and overrides noFastClick; the click
        // reaches it only when DeviceUtils.isFastClick() returns false.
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

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A getLayoutId() of 0 stops creation with IllegalArgumentException before the controller
        // or any view exists.
        if (layoutId != 0)
            setContentView(layoutId);
        else throw new IllegalArgumentException("layoutid can't be null");
        presenter = new NavBarController(this);
        presenter.hideStatusBar(null);
        // initViews runs after setContentView and after the controller exists, so subclasses can
        // look up views and set the title there.
        initViews(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull String event) {
        handleMessage(event);
    }
}

/*
 * Settings screen that turns a list of rows into navigation and actions, and shows the combined
 * size of three cache directories. initViews closes the screen if no session user exists.
 * Otherwise it shows the fee row only for gender 2, registers this activity as the click listener
 * on each row, and measures the caches. noFastClick dispatches on the clicked view's id, either to
 * another screen's static launcher or to a confirm dialog. Clearing the cache deletes the same
 * three directories that refreshCacheSize measures, then measures again so the label matches what
 * is left on disk.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.chat.ChatManager;
import app.dialog.SureEditDialog;
import aaccab.MediaFileUtils;
import app.log.Logger;
import app.session.UserSession;
import app.util.CacheUtils;
import app.util.VideoCache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.io.File;

public class SettingActivity extends BaseAppCompatActivity {

    /**
     * Size label filled by refreshCacheSize. It is assigned in initViews just before the first
     * refresh, so refreshCacheSize must not run before that assignment.
     */
    private TextView cacheSizeText;

    /**
     * Launcher used by other screens. It starts this activity from the caller with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    // 显示带确认和取消按钮的清除缓存对话框
    private void showClearCacheDialog() {
        // Only the confirm button has work attached. Cancel passes a null listener.
        new SureEditDialog(this)
                .setTitleText(getString(R.string.aml_tip_tip))
                .setMessageText(getString(R.string.aml_str_clear_cache_tip))
                .setSureButton(getString(R.string.aml_str_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs in order inside one try. If a step throws, the
                                // later deletions, the success toast and the re-measure are
                                // skipped, and the exception is only logged.
                                try {
                                    VideoCache.deleteVideoCache();
                                    // The two directory names match those in refreshCacheSize. A
                                    // new cache directory has to be added in both places, or the
                                    // label and the clear action drift apart.
                                    MediaFileUtils.deleteFilesRecursive(VideoCache.getCacheDir("svga").getPath());
                                    MediaFileUtils.deleteFilesRecursive(VideoCache.getCacheDir("svgaCache").getPath());
                                    AppUtils.showToast(getString(R.string.aml_tip_clear_cache_success));
                                    // Re-measures after deleting so the label drops to whatever
                                    // size remains.
                                    refreshCacheSize();
                                } catch (Exception exception) {
                                    Logger.e("清除缓存失败！", exception);
                                }
                            }
                        }).setCancelButton(getString(R.string.aml_str_cancel), null).show();
    }

    // 计算并显示缓存大小
    private void refreshCacheSize() {
        try {
            File videoCacheDir = VideoCache.getVideoCacheDir();
            File svgaCacheDir = VideoCache.getCacheDir("svga");
            File svgaDownloadCacheDir = VideoCache.getCacheDir("svgaCache");
            // Total of the three directories before formatting. For example, sizes of 3000, 500
            // and 0 give 3500, which formatSize turns into display text.
            long size = CacheUtils.getDirSize(videoCacheDir)+CacheUtils.getDirSize(svgaCacheDir)+CacheUtils.getDirSize(svgaDownloadCacheDir);
            // If any lookup or size call throws, the catch below logs it and the label keeps its
            // previous text.
            cacheSizeText.setText(CacheUtils.formatSize(size));
        } catch (Exception exception) {
            Logger.e("获取缓存大小失败！", exception);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_setting));
        setStatusBar(true, R.color.transparent_base);

        MyMainEntity.DataBean userData = UserSession.getUserData();
        // With no session user data the screen shows an error toast and finishes. The return stops
        // the remaining view setup.
        if (userData == null) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        // The fee row is visible and clickable only when the gender value is 2. Otherwise it is
        // hidden and gets no listener, so its case in noFastClick cannot fire.
        if (UserSession.getGender() == 2) {
            findViewById(R.id.tvFeeSet).setVisibility(View.VISIBLE);
            findViewById(R.id.tvFeeSet).setOnClickListener(this);
        } else {
            findViewById(R.id.tvFeeSet).setVisibility(View.GONE);
        }

        cacheSizeText = findViewById(R.id.tvCacheAll);

        findViewById(R.id.tvBindAccount).setOnClickListener(this);
        findViewById(R.id.tvVerification).setOnClickListener(this);
        findViewById(R.id.tvChangePsw).setOnClickListener(this);
        findViewById(R.id.tvQiubite).setOnClickListener(this);
        findViewById(R.id.tvCancellation).setOnClickListener(this);
        findViewById(R.id.tvParentLock).setOnClickListener(this);
        findViewById(R.id.tvBlacklist).setOnClickListener(this);
        findViewById(R.id.tvFeedback).setOnClickListener(this);
        findViewById(R.id.layoutClearCache).setOnClickListener(this);
        findViewById(R.id.tvSoundCardMode).setOnClickListener(this);
        findViewById(R.id.tvLockAddress).setOnClickListener(this);
        findViewById(R.id.tvVipNameColor).setOnClickListener(this);
        findViewById(R.id.tvQuitApp).setOnClickListener(this);

        // First measurement, made after cacheSizeText is bound.
        refreshCacheSize();
    }

    /**
     * This screen ignores every event string.
     */
    @Override
    public void handleMessage(String event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.layoutClearCache:
                showClearCacheDialog();
                break;
            case R.id.tvVerification:
                RealAuthActivity.start(getActivity());
                break;
            case R.id.tvQiubite:
                QiubiteActivity.start(getActivity());
                break;
            case R.id.tvCancellation:
                CancellationWebViewActivity.start(getActivity(), getString(R.string.aml_title_cancel_user), getString(R.string.aml_url_cancel_user));
                break;
            case R.id.tvBlacklist:
                BlackListActivity.start(getActivity());
                break;
            case R.id.tvFeedback:
                SettingAdviseActivity.start(getActivity());
                break;
            case R.id.tvChangePsw:
                SetPasswordActivity.start(getActivity(), 1);
                break;
            case R.id.tvBindAccount:
                SettingBindAccountActivity.start(getActivity());
                break;
            case R.id.tvLockAddress:
                LockRegionActivity.start(getActivity());
                break;
            case R.id.tvQuitApp:
                // Logout needs confirmation. Only the confirm button calls
                // ChatManager.logoutToLogin with this activity.
                new SureEditDialog(getActivity())
                        .setTitleText(getString(R.string.aml_str_exit_login_tip))
                        .setMessageText(getString(R.string.aml_str_exit_no_msg_tip))
                        .setSureButton(getString(R.string.aml_str_sure),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ChatManager.logoutToLogin(getActivity());
                                    }
                                }).setCancelButton(getString(R.string.aml_str_cancel), null).show();
                break;
            case R.id.tvFeeSet:
                SettingFeeActivity.start(getActivity());
                break;
            case R.id.tvVipNameColor:
                VipNameColorActivity.start(getActivity());
                break;
        }
    }
}

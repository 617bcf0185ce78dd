/*
 * Shows the user's wealth and charm levels on two pager tabs, and offers a level popup that other
 * screens can raise. initViews builds the pager (tab 0 wealth, tab 1 charm) and opens it at the
 * "flag" extra. loadLevelData fetches the level data once, keeps the explanation texts for the
 * help popup and hands the data to both fragments. The static showLevelDialog shows the level
 * popup either through this activity's reusable wealthDialog or as a one-off dialog on another
 * BaseAppCompatActivity. On that second path the static dialogShowing flag and dialogHost
 * reference keep a second popup from opening, and fillLevelDialog does the filling and showing for
 * both paths.
 */
package com.example.moliao.activity;

import app.fragment.CharmLevelFragment;

import app.api.ApiClient;

import app.dialog.PopupDialog;

import app.pager.FragmentListAdapter;

import app.fragment.WealthLevelFragment;

import app.AppInitializer;

import app.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LevelEntity;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WealthCharmActivity extends BaseAppCompatActivity {

    /**
     * Static so that it is shared across activities. It blocks a second level dialog while one
     * created by showLevelDialog is still open. That dialog's dismiss() resets it, and a host
     * activity that is finishing or destroyed no longer blocks.
     */
    private static boolean dialogShowing;//防止重复弹窗
    /**
     * Weakly held so the static field does not keep the last host activity in memory. It lets
     * showLevelDialog ignore a stale flag once that host is finishing, destroyed or collected.
     */
    private static WeakReference<Activity> dialogHost;

    private NoScrollViewPager viewPager;
    private FragmentListAdapter pagerAdapter;

    private View viewBack;

    /**
     * Index of the visible tab: 0 for wealth, 1 for charm. It also decides which text the help
     * popup shows.
     */
    private int currentTab;
    private WealthLevelFragment wealthFragment;
    private CharmLevelFragment charmFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    /**
     * Both explanation texts stay null until loadLevelData gets non-null data.
     */
    private String wealthExplain;//我的财富等级说明
    private String charmExplain;//我的魅力等级说明

    /**
     * Created on the first help tap and reused afterwards, with its content rewritten on each tap.
     */
    private PopupDialog helpDialog;//帮助提示弹窗


    @Override
    public int getLayoutId() {
        return R.layout.activity_wealth_charm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra gives 0, so the screen opens on the wealth tab.
        this.currentTab = getIntent().getIntExtra("flag", 0);
        viewBack = findViewById(R.id.viewBack);
        setStatusBar(true, R.color.transparent_base);
        initViews();
        loadLevelData();
        findViewById(R.id.imgHelp).setOnClickListener(this);
    }

    @Override
    public void handleMessage(String action) {
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        int i1 = view.getId();
        if (i1 == R.id.imgHelp) {
            showHelpDialog();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class's onDestroy and hands the pager to AppUtils.clearViews.
        AppUtils.clearViews(viewPager);
    }

    /**
     * Updates the selected state and bold typeface of every tab, moves the pager, and marks
     * viewBack selected only on tab 0. The cast requires each entry in tabViews to be a TextView.
     */
    private void setCurrentTab(int target,boolean isSmooth) {
        this.currentTab = target;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(this.currentTab==i);
            ((TextView)tabViews.get(i)).setTypeface(Typeface.defaultFromStyle(this.currentTab==i?Typeface.BOLD:Typeface.NORMAL));
        }
        viewPager.setCurrentItem(currentTab,isSmooth);
        viewBack.setSelected(currentTab==0?true:false);
    }

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabViews.add(findViewById(R.id.tv1));
        tabViews.add(findViewById(R.id.tv2));
        wealthFragment = new WealthLevelFragment();
        charmFragment = new CharmLevelFragment();
        fragments.add(wealthFragment);
        fragments.add(charmFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so neither fragment is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Deferred to a later pass of the main loop so the initial tab is applied after initViews
        // returns, without animation.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                setCurrentTab(currentTab,false);
            }
        });
        for (int i = 0; i < tabViews.size(); i++) {
            // Copied into a local that is fixed per iteration so each listener keeps its own tab
            // index.
            int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index,true);
                }
            });
        }
    }

    /**
     * flag chooses the opening tab: 0 for wealth, 1 for charm.
     */
    public static void start(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, WealthCharmActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    /**
     * The loading indicator is hidden on both success and failure. With null data the help icon
     * stays unrevealed and the fragments receive nothing.
     */
    private void loadLevelData() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getLevel(), new ApiClient.ApiCallback<LevelEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull LevelEntity result) {
                hideLoading();

                if (result.getData() == null) return;
                WealthCharmActivity.this.wealthExplain = result.getData().getWealthExplain();
                WealthCharmActivity.this.charmExplain = result.getData().getCharmExplain();
                findViewById(R.id.imgHelp).setVisibility(View.VISIBLE);
                showWealthLevelTip(result.getData());
                showCharmLevelTip(result.getData());
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                hideLoading();
            }

        });
    }

    /**
     * Retries every 100 ms until wealthFragment.setLevelData accepts the data (returns true). It
     * stops early if the fragment is null or the activity is finishing.
     */
    private void showWealthLevelTip(LevelEntity.DataBean levelBean) {
        findViewById(R.id.imgHelp).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // 页面未就绪时稍后重试
                if (wealthFragment != null && wealthFragment.setLevelData(levelBean) == false) {
                    showWealthLevelTip(levelBean);
                }
            }
        }, 100);
    }

    /**
     * The same retry loop for the charm fragment, on its own 101 ms delay.
     */
    private void showCharmLevelTip(LevelEntity.DataBean levelBean) {
        findViewById(R.id.imgHelp).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (charmFragment != null && charmFragment.setLevelData(levelBean) == false) {
                    showCharmLevelTip(levelBean);
                }
            }
        }, 101);
    }

    /**
     * Builds one PopupDialog the first time and reuses it for later popups. This path neither
     * reads nor sets dialogShowing.
     */
    private void showWealthDialog(String nickname, String nextLevel, String nextLevelWealth, boolean isGet) {
        if (wealthDialog == null) wealthDialog = new PopupDialog(getActivity(), R.layout.layout_wealth_charm_dialog);
        fillLevelDialog(getActivity(), wealthDialog, nickname, nextLevel, nextLevelWealth, isGet);
    }

    private PopupDialog wealthDialog;

    /**
     * The title, text and title color follow currentTab. For a tab value other than 0 or 1, the
     * dialog keeps whatever content it last had.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new PopupDialog(getActivity(), R.layout.layout_user_gift_help_dialog);
        }
        if (currentTab == 0) {
            helpDialog.setTitle(getString(R.string.aml_str_wealth_level_tip)).setMsg(wealthExplain);
            ((TextView) helpDialog.getContentView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.wealth_back));
        } else if (currentTab == 1) {
            helpDialog.setTitle(getString(R.string.aml_str_charm_level_tip)).setMsg(charmExplain);
            ((TextView) helpDialog.getContentView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.charm_back));
        }
        helpDialog.show();
    }

    /**
     * Returns without showing anything when activity is null or a MySingleCallActivity, or when
     * dialog is null. The confirm button only dismisses the dialog, which for the one-off dialog
     * also clears dialogShowing.
     */
    private static void fillLevelDialog(Activity activity, PopupDialog dialog, String portraitUrl, String nextLevel, String nextLevelWealth, boolean isGet) {
        if (activity == null || activity instanceof MySingleCallActivity) return;
        if (dialog == null) return;
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(nextLevel);
        dialog.setMsg(nextLevelWealth);
        dialog.setTotal(AppInitializer.getStringRes(isGet ? R.string.aml_str_level_get : R.string.aml_str_level_no_get));

        // The image is loaded only when the view exists and the URL is non-empty; otherwise a
        // reused dialog keeps its previous image.
        ImageView imgPortrait = (ImageView) dialog.findViewById(R.id.imgPortrait);
        if (imgPortrait != null && TextUtils.isEmpty(portraitUrl) == false) {
            AppUtils.loadImageCrossFade(activity, imgPortrait, portraitUrl);
        }
        ImageView imgRotateBack = (ImageView) dialog.findViewById(R.id.imgRotateBack);
        // The rotate animation uses a LinearInterpolator so the background spins at a constant
        // speed.
        Animation circle_anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_img);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        circle_anim.setInterpolator(interpolator);
        imgRotateBack.setAnimation(circle_anim);
        // The window is dimmed to 0.8 and pinned to the top of the screen.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.8f);
            dialog.getWindow().getAttributes().gravity = Gravity.TOP;
        }
        dialog.show();
    }

    /**
     * Any context that is neither this activity nor a BaseAppCompatActivity is ignored.
     */
    public static void showLevelDialog(Context context,
                                       String nickname, String nextLevel, String nextLevelWealth, boolean isGet) {
        if (context instanceof WealthCharmActivity) {
            ((WealthCharmActivity) context).showWealthDialog(nickname, nextLevel, nextLevelWealth, isGet);
        } else if (context instanceof BaseAppCompatActivity) {
            Activity host = dialogHost == null ? null : dialogHost.get();
            // Blocks only when the flag is set and the recorded host is still alive. For example,
            // if the flag is true but the host is finishing, a new popup is shown.
            if (dialogShowing && host != null && !host.isFinishing() && !host.isDestroyed()) return;
            Activity activity = (Activity) context;
            // The dismiss override is what clears the static flag once the popup closes.
            PopupDialog dialog = new PopupDialog(activity, R.layout.layout_wealth_charm_dialog) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    dialogShowing = false;
                }
            };
            fillLevelDialog(activity, dialog, nickname, nextLevel, nextLevelWealth, isGet);
            // The flag is set only after fillLevelDialog, and only when it actually showed the
            // dialog (it returns early over the call screen).
            dialogShowing = dialog.isShowing();
            // The host is recorded even when nothing was shown; in that case the flag is false, so
            // the host does not block later popups.
            dialogHost = new WeakReference<>(activity);
        }
    }

}

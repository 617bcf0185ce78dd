package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.ActivityTracker;
import app.config.AppPrefs;
import app.dialog.UpdateDialog;
import app.fragment.CommunityTabFragment;
import app.fragment.HomePageFragment;
import app.fragment.MessageFragment;
import app.fragment.MyFragment;
import app.pager.FragmentListAdapter;
import app.pathcache.PrefsStore;
import app.util.PromoManager;
import app.util.LocationHelper;
import app.util.NetIpHelper;

/**
 * The main screen after login: four bottom tabs (home, moments, messages, me). Declared
 * singleTask, so starting it again brings this instance forward.
 */
public class MainActivity extends BaseAppCompatActivity {

    /**
     * These indices match the order of tabViews and fragments, which initViews fills in the same
     * order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_COMMUNITY = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MY = 3;

    /** Posted with the inner page index when a tab is tapped again, e.g. FRAGMENT_CLICK_MESSAGE0. */
    private static final String[] CLICK_EVENTS = {AppPrefs.FRAGMENT_CLICK_MOLIAO_ACTION,
            AppPrefs.FRAGMENT_CLICK_COMMUNITY_ACTION, AppPrefs.FRAGMENT_CLICK_MESSAGE_ACTION, null};

    private NoScrollViewPager viewPager;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 so that no tab counts as current until the first selectTab.
     */
    private int currentTab = -1;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.mainPager);
        tabViews.add((TextView) findViewById(R.id.tabHome));
        tabViews.add((TextView) findViewById(R.id.tabCommunity));
        tabViews.add((TextView) findViewById(R.id.tabMessage));
        tabViews.add((TextView) findViewById(R.id.tabMy));
        fragments.add(new HomePageFragment());
        fragments.add(new CommunityTabFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MyFragment());
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // All four tabs stay alive, so each keeps its state when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // This also posts the home tab's refresh event.
        selectTab(TAB_HOME);

        // Started here and nowhere else: activation (once per install), the location fix and
        // the version check.
        NetIpHelper.fetchNetIp(this);
        LocationHelper.requestLocation(this);
        UpdateDialog.checkUpdate(this);
        // The daily prompts (sign-in, fate list, rewards, promo calls): once the one-time guide
        // overlay is touched away, or at once when it was seen before.
        if (PrefsStore.getInstance().getBoolean(AppPrefs.buildConfigKey(AppPrefs.TASK_GUIDE_MATCH_KEY))) {
            PromoManager.doWord(this);
        } else {
            PromoManager.showGuideMatch(this);
        }
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        // Only the four tab views give an index here; any other clicked view gives -1 and is
        // ignored.
        int index = tabViews.indexOf(view);
        if (index < 0) {
            return;
        }
        if (index == currentTab) {
            // Tapping the shown tab again: its current inner page reloads.
            postClickEvent(index);
        } else {
            selectTab(index);
        }
    }

    private void postClickEvent(int index) {
        // The me tab has no event, so tapping it again does nothing. A fragment whose view is not
        // created yet is skipped too.
        if (CLICK_EVENTS[index] == null || fragments.get(index).getView() == null) {
            return;
        }
        View pager = fragments.get(index).getView().findViewById(R.id.viewPager);
        // A fragment with no inner ViewPager sends page 0. For example, the community tab on inner
        // page 1 posts its action with "1" appended.
        int page = pager instanceof ViewPager ? ((ViewPager) pager).getCurrentItem() : 0;
        EventBus.getDefault().post(CLICK_EVENTS[index] + page);
    }

    public void selectTab(int index) {
        // Set first, so a tap that arrives during the rest of this method counts as tapping the
        // current tab.
        currentTab = index;
        // false switches without the page-slide animation.
        viewPager.setCurrentItem(index, false);
        ((FragmentListAdapter) viewPager.getAdapter()).refreshPage(index);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        // The messages tab reloads its conversation list on FRAGMENT_REFRESH_MAIN2.
        EventBus.getDefault().post(AppPrefs.FRAGMENT_REFRESH_MAIN_ACTION + index);
    }

    @Override
    public void handleMessage(String event) {
        // The cases must be compile-time constant Strings in AppPrefs for this switch to compile.
        switch (event) {
            case AppPrefs.RESULT_TO_MESSAGE_ACTION:
                selectTab(TAB_MESSAGE);
                break;
            case AppPrefs.RESULT_TO_COMMUNITY_ACTION:
                selectTab(TAB_COMMUNITY);
                break;
            case AppPrefs.RESULT_TO_TEXT_ACTION:
            case AppPrefs.RESULT_TO_VIDEO_ACTION:
                // HomePageFragment picks its own inner tab on the same event.
                selectTab(TAB_HOME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The nearby tab's location request (HomePageFragment, code 1): the fix follows the grant.
        if (requestCode == 1) {
            LocationHelper.requestLocation(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not step back to an earlier screen; it exits the whole app through the
        // tracker.
        ActivityTracker.exitApp();
    }
}

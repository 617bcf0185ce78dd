/*
 * Shows a two-page screen that swaps between a "my guards" list and a "guarding me" list, each
 * chosen by one of two tab labels. initViews(Bundle) fills the tab list and the fragment list in
 * the same order, so tab i stands for page i. Each tab click, and a first selection posted after
 * setup, goes through selectTabFor to setSelectedTab, which marks one tab selected and moves the
 * pager. onDestroy hands the pager to AppUtils.clearViews.
 */
package com.example.moliao.activity;

import app.fragment.MyGuardFragment;
import app.fragment.GuardMeFragment;

import app.pager.FragmentListAdapter;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的守护
 */
public class MyGuardActivity extends BaseAppCompatActivity {
    /**
     * Builds an explicit intent with no extras, so the screen always opens on the first tab.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyGuardActivity.class);
        activity.startActivity(intent);
    }

    private NoScrollViewPager viewPager;

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // Tabs and fragments are added in matching order, so a list index is both a tab index and
        // a page index.
        tabViews.add(findViewById(R.id.tv1));
        tabViews.add(findViewById(R.id.tv2));
        fragments.add(new MyGuardFragment());
        fragments.add(new GuardMeFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not rebuild either page.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first selection is posted so it runs after the current layout pass, leaving tv1
        // selected and page 0 current.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectTabFor(MyGuardActivity.this, 0);
            }
        });
        for (int i = 0; i < tabViews.size(); i++) {
            // Each listener captures its own final copy of the index, 0 or 1.
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabFor(MyGuardActivity.this, index);
                }
            });
        }
    }

    private FragmentListAdapter pagerAdapter;
    private int selectedIndex = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<View> tabViews = new ArrayList<View>();


    public static void selectTabFor(MyGuardActivity activity, int index) {
        activity.setSelectedTab(index);
    }

    /**
     * For index 0, tv1 is selected, tv2 is unselected and the pager shows page 0; the tab state
     * and the page always change together.
     */
    private void setSelectedTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++)
            tabViews.get(i).setSelected(selectedIndex == i);
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_guard;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initViews();
        setStatusBar(true, R.color.transparent_base);
    }

    /**
     * This screen reacts to no messages.
     */
    @Override
    public void handleMessage(String mean) {
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is cleared after the base teardown has run.
        AppUtils.clearViews(viewPager);
    }
}

/*
 * Sets up a two-tab pager with two blank Fragment pages. Tapping tab views tv1 or tv2 sets
 * currentTab, moves the pager and re-marks the selected tab through refreshTabs. The screen always
 * starts on page 0 because no intent extra is read.
 */
package com.example.moliao.activity;

import app.pager.FragmentListAdapter;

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

public class aExamplePageActivity extends BaseAppCompatActivity {

    private NoScrollViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private int currentTab;

    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_fragment_page;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTabs();

        setStatusBar(true, R.color.transparent_base);
    }

    @Override
    public void handleMessage(String action) {

    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);

    }

    private void initTabs() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabViews.add(findViewById(R.id.tv1));
        tabViews.add(findViewById(R.id.tv2));
        fragments.add(new Fragment());
        fragments.add(new Fragment());

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        // Runs before the first setCurrentItem so tab 0 is already marked selected when the page
        // appears.
        refreshTabs();
        viewPager.setCurrentItem(currentTab);
        for (int i = 0; i < tabViews.size(); i++) {
            int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is updated first because both the page change and refreshTabs read
                    // currentTab.
                    currentTab = index;
                    viewPager.setCurrentItem(currentTab);
                    refreshTabs();
                }
            });
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, aExamplePageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only the selected state changes here; the tab text style is left as it is.
     */
    private void refreshTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(currentTab==i);
        }
    }
}

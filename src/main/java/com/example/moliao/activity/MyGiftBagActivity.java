/*
 * Shows a two-page screen of gift bag and item bag lists, chosen by two tab labels whose text is
 * set in code. initViews(Bundle) fills the tab list and the fragment list in the same order, so
 * tab i stands for page i. Each tab click, and a first selection posted after setup, goes through
 * selectTabFor to setSelectedTab, which marks one tab selected and moves the pager. A
 * "RESULT_TO_TEXT" message closes the screen, and onDestroy hands the pager to
 * AppUtils.clearViews.
 */
package com.example.moliao.activity;

import app.fragment.GiftBagFragment;
import app.fragment.ItemBagFragment;

import app.pager.FragmentListAdapter;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyGiftBagActivity extends BaseAppCompatActivity {
    /**
     * Builds an explicit intent with no extras, so the screen always opens on the first tab.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyGiftBagActivity.class);
        activity.startActivity(intent);
    }

    private NoScrollViewPager viewPager;

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        tv1.setText("礼物背包");
        tv2.setText("道具背包");
        // Tabs are added in the same order as the fragments below, so a list index is both a tab
        // index and a page index; adding a tab without a matching fragment breaks that pairing.
        tabViews.add(findViewById(R.id.tv1));
        tabViews.add(findViewById(R.id.tv2));
        fragments.add(new GiftBagFragment());
        fragments.add(new ItemBagFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both fragments alive once built, so switching
        // tabs does not rebuild either page.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Posting the first selection runs it after the current layout pass, so tv1 is shown
        // selected and page 0 is current once the views are attached.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectTabFor(MyGiftBagActivity.this, 0);
            }
        });
        for (int i = 0; i < tabViews.size(); i++) {
            // The loop variable is copied into a final local so each listener keeps its own index,
            // 0 or 1.
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabFor(MyGiftBagActivity.this, index);
                }
            });
        }
    }

    private FragmentListAdapter pagerAdapter;
    private int selectedIndex = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<View> tabViews = new ArrayList<View>();


    public static void selectTabFor(MyGiftBagActivity activity, int index) {
        activity.setSelectedTab(index);
    }

    /**
     * For index 1, tv1 is unselected, tv2 is selected and the pager moves to page 1; tab selection
     * and the page are always set together here.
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

    @Override
    public void handleMessage(String mean) {
        // Only "RESULT_TO_TEXT" is handled; any other message is ignored.
        switch (mean) {
            case "RESULT_TO_TEXT":
                finish();
                break;
        }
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

/*
 * Hosts two ranking fragments in a pager that cannot be swiped and is switched only by two tab
 * views, whose selected state follows the current page. A separate row of three title views stores
 * the chosen index in the static selectedTab and posts the string event FRAGMENT_CLICK_RANKING on
 * the default EventBus, so any subscriber can read the new choice from that field. selectedTab is
 * shared by every instance and is reset to 0 whenever this screen builds its views.
 */
package com.example.moliao.activity;

import org.greenrobot.eventbus.EventBus;

import app.AppUtils;
import app.fragment.RankingFragment;
import app.fragment.RankingFragment2;
import app.pager.FragmentListAdapter;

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

public class RankingActivity extends BaseAppCompatActivity {
    private NoScrollViewPager viewPager;
    /**
     * Index into both fragments and tabViews; the two lists are filled in the same order, so one
     * index selects both.
     */
    private int currentIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private List<View> tabViews = new ArrayList<>();
    /**
     * Public and static so code outside this activity can read the chosen title without a
     * reference to it.
     */
    public static int selectedTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_fragment_page;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) instanceof TextView) {
                TextView tv = (TextView) tabViews.get(i);
            }
            // Exactly one tab ends up selected, the one whose index equals currentIndex.
            tabViews.get(i).setSelected(currentIndex == i);
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);

        tabViews.add(findViewById(R.id.tv1));
        tabViews.add(findViewById(R.id.tv2));

        // Fragment order must match tab order: tv1 shows the first fragment, tv2 the second.
        fragments.add(new RankingFragment());
        fragments.add(new RankingFragment2());

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count, both fragments stay alive while switching, so
        // their state is kept.
        viewPager.setOffscreenPageLimit(fragments.size());

        updateTabSelection();
        viewPager.setCurrentItem(currentIndex);

        for (int i = 0; i < tabViews.size(); i++) {
            // A final copy per tab is needed because the listener captures it; the loop variable
            // itself cannot be captured.
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = index;
                    viewPager.setCurrentItem(currentIndex);
                    updateTabSelection();
                }
            });
        }
        // Resets the shared value so it matches tvTitle0, which is shown selected on open.
        selectedTab = 0;
        findViewById(R.id.tvTitle0).setSelected(true);
        // These clicks go through noFastClick below, not through the tab listeners above.
        findViewById(R.id.tvTitle0).setOnClickListener(this);
        findViewById(R.id.tvTitle1).setOnClickListener(this);
        findViewById(R.id.tvTitle2).setOnClickListener(this);
    }

    @Override
    public void handleMessage(String eventName) {

    }

    public static void start(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, RankingActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void initViews(Bundle bundle) {
        // Builds the pager and tabs before styling the nav bar and status bar.
        initViews();
        findViewById(R.id.layout_nav_bar1).setBackgroundResource(R.color.white_base);
        setStatusBar(true, R.color.transparent_base);
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvTitle0:
                findViewById(R.id.tvTitle0).setSelected(true);
                findViewById(R.id.tvTitle1).setSelected(false);
                findViewById(R.id.tvTitle2).setSelected(false);
                RankingActivity.selectedTab = 0;
                // The event carries no index; receivers must read selectedTab, which is set just
                // before posting.
                EventBus.getDefault().post("FRAGMENT_CLICK_RANKING");
                break;
            case R.id.tvTitle1:
                findViewById(R.id.tvTitle0).setSelected(false);
                findViewById(R.id.tvTitle1).setSelected(true);
                findViewById(R.id.tvTitle2).setSelected(false);
                RankingActivity.selectedTab = 1;
                EventBus.getDefault().post("FRAGMENT_CLICK_RANKING");
                break;
            case R.id.tvTitle2:
                findViewById(R.id.tvTitle0).setSelected(false);
                findViewById(R.id.tvTitle1).setSelected(false);
                findViewById(R.id.tvTitle2).setSelected(true);
                RankingActivity.selectedTab = 2;
                EventBus.getDefault().post("FRAGMENT_CLICK_RANKING");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(viewPager);
    }
}

/*
 * Community host screen: four tab views mapped by index to four child fragments in a non-swiping
 * pager, plus an "all" tab that stands for every tab except nearby. selectTab is the one place
 * that syncs tab highlights, the all-tab state, the group's visibility and the pager page. A tab
 * click selects the page and posts "FRAGMENT_CLICK_COMMUNITY" plus the index on the default
 * EventBus for the child fragments to react to. It also remembers non-nearby tabs as pendingTab
 * and, for nearby, checks location permission. The praise and share icons open other screens
 * through onSingleClick.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter2.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import app.pager.FragmentListAdapter;
import app.permission.PermissionHelper;
import app.util.PromoManager;

import com.example.moliao.activity.CommunityPraiseActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.ReleaseNewsActivity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;
import com.vd.mediaz.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabFragment extends BaseFragment {
    public static final int MAX_PAGES = 5;
    /**
     * An index into tabViews and fragments, so 3 is the fourth entry added in setupViewPager. The
     * TAB_ constants depend on that same order.
     */
    public static final int DEFAULT_TAB = 3;
    public static final int TAB_NEARBY = 0;
    public static final int TAB_FRIEND = 1;
    public static final int TAB_NICE = 2;
    private View allGroup;
    private View allTab;
    private NoScrollViewPager viewPager;
    private int selectedTab = TAB_NEARBY;
    /**
     * Kept parallel to tabViews: position i in both lists is the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    /**
     * Last selected tab other than nearby; shown again when the "all" tab is clicked.
     */
    private int pendingTab = DEFAULT_TAB;

    public static void startMyGuard(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyGuardActivity.class);
        activity.startActivity(intent);
    }

    private void setupViewPager() {
        viewPager = rootView.findViewById(R.id.viewPager);
        // The order of these adds fixes the indexes: 0 nearby, 1 friend, 2 nice, 3 new.
        tabViews.add(rootView.findViewById(com.example.moliao.R.id.tvNearBy));
        tabViews.add(rootView.findViewById(com.example.moliao.R.id.tvFriend));
        tabViews.add(rootView.findViewById(com.example.moliao.R.id.tvNice));
        tabViews.add(rootView.findViewById(com.example.moliao.R.id.tvNew));
        fragments.add(new CommunityFragment());
        fragments.add(new CommunityListFragment());
        fragments.add(new CommunityFragment2());
        fragments.add(new CommunityNewsFragment());
        // Uses the child fragment manager, so the pages belong to this fragment.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // never recreates one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // select the pending tab once the pager has been laid out
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The initial selection posts no EventBus message, so a child that waits for its
                // click event (such as the friend list) stays unloaded until its tab is clicked.
                selectTab(pendingTab);
            }
        });
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    // Receivers compare the full string, so the prefix and index must match their
                    // case labels exactly.
                    EventBus.getDefault().post("FRAGMENT_CLICK_COMMUNITY" + index);
                    if (index != TAB_NEARBY) {
                        pendingTab = index;
                    }
                    if (index == TAB_NEARBY) {
                        requestLocationPermission();
                    }
                }
            });
        }
    }

    /**
     * Needs allTab and allGroup from initView. Example: index 0 hides the group, clears the all
     * tab and shows page 0; index 2 shows the group, selects the all tab and shows page 2.
     */
    private void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(selectedTab == i);
        }
        allTab.setSelected(selectedTab != TAB_NEARBY);
        allGroup.setVisibility(selectedTab == TAB_NEARBY ? View.GONE : View.VISIBLE);
        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // Uses request code 1; the location tip dialog appears only when checkPermissions returns
        // true.
        if (PermissionHelper.checkPermissions((Activity) context, 1,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            PromoManager.showLocationDialog((Activity) context, getString(com.example.moliao.R.string.aml_str_open_location_tip));
        }
    }

    @Override
    public int getLayoutResId() {
        return com.example.moliao.R.layout.fragment_community;
    }

    @Override
    public void initView() {
        // These are bound before setupViewPager because its posted runnable calls selectTab, which
        // touches them.
        allGroup = rootView.findViewById(com.example.moliao.R.id.groupAll);
        allTab = rootView.findViewById(com.example.moliao.R.id.tvAll);
        // Clicks on this and the two icons are routed by the base class to onSingleClick.
        allTab.setOnClickListener(this);

        View shareView = rootView.findViewById(com.example.moliao.R.id.imgShare);
        shareView.setOnClickListener(this);
        View praiseView = rootView.findViewById(com.example.moliao.R.id.imgPraise);
        praiseView.setOnClickListener(this);
        setupViewPager();
    }

    @Override
    public void onMessageReceived(String type) {
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case com.example.moliao.R.id.imgPraise:
                CommunityPraiseActivity.start((Activity) context);
                break;
            case com.example.moliao.R.id.tvAll:
                // Returns to the last non-nearby tab chosen; unlike a tab click, this posts no
                // event.
                if (pendingTab != selectedTab) {
                    selectTab(pendingTab);
                }
                break;
            case com.example.moliao.R.id.imgShare:
                ReleaseNewsActivity.pickMedia((Activity) context);
                break;
        }
    }
}

/*
 * Builds the message screen: a row of tab labels above a NoScrollViewPager holding one child
 * fragment per tab. The conversation, friend and miyou tabs always exist, and a record tab and
 * page are added only when UserSession.getGender() returns 2. tabViews and fragments are filled in
 * the same order, so tab index i and page index i always refer to the same entry. A tab click
 * selects its page, posts an EventBus string carrying the index, and clears the red dot when the
 * conversation tab is chosen.
 */
package app.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BaseFragment;
import app.log.Logger;
import app.pager.FragmentListAdapter;
import app.session.UserSession;
import app.util.PromoManager;
import org.greenrobot.eventbus.EventBus;

//消息列表
public class MessageFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    private int selectedTab = 0; //默认选中会话列表
    private FragmentListAdapter pagerAdapter;
    /**
     * Tab and page indices. TAB_RECORD is valid only when the record tab was added.
     */
    public static final int TAB_CONVERSATION = 0;
    public static final int TAB_FRIEND = 1;
    public static final int TAB_MIYOU = 2;
    public static final int TAB_RECORD = 3;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * Marks the tab at id as selected and enlarges its text to 20 (others 16). It then moves the
     * pager to the same index, so id must be below both list sizes.
     */
    private void updateTabs(int id) {
        selectedTab = id;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(selectedTab == i);
            Logger.d("TextSize:" + ((TextView)tabViews.get(i)).getTextSize());
            ((TextView)tabViews.get(i)).setTextSize(selectedTab == i ? 20 : 16);
        }
        viewPager.setCurrentItem(selectedTab);
    }
    private void initTabs() {
        tabViews.add(rootView.findViewById(R.id.tvConversationList));
        tabViews.add(rootView.findViewById(R.id.tvFriend));
        tabViews.add(rootView.findViewById(R.id.tvMiyou));
        // The same gender check guards both the tab and its fragment, so the two lists stay the
        // same length.
        if (UserSession.getGender() == 2) {
            tabViews.add(rootView.findViewById(R.id.tvRecord));
            rootView.findViewById(R.id.tvRecord).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tvRecord).setVisibility(View.GONE);
        }
        fragments.add(new MessageConversationListFragment());//会话列表
        fragments.add(new CloseFriendFragment());//朋友列表
        fragments.add(new CloseFriendFragment2());
        if (UserSession.getGender() == 2) {
            fragments.add(new RecordListFragment());
        }
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With at most four pages, a limit of 3 keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(3);
        // Deferred with post, so the first tab is selected after initTabs returns rather than
        // inside view setup.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                updateTabs(0);
            }
        });
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTabs(index);
                    // Posts "FRAGMENT_CLICK_MESSAGE" followed by the index, for example
                    // "FRAGMENT_CLICK_MESSAGE1" for the friend tab.
                    EventBus.getDefault().post("FRAGMENT_CLICK_MESSAGE" + index);

                    if (index == 0) {
                        setRedDotVisible(false);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageReceived(String message) {
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Requires context to be an Activity.
        PromoManager.showActivityDialog((Activity) context);
    }
    public void setRedDotVisible(boolean visible) {
        // Returns silently if called before initView has run or when the layout has no red-dot
        // view.
        if (viewPager == null || rootView == null || rootView.findViewById(R.id.viewRedMsg) == null) {
            return;
        }
        //当前不在会话列表页时才显示
        visible = visible && viewPager.getCurrentItem() != 0;
        rootView.findViewById(R.id.viewRedMsg).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void initView() {
        // The pager must be assigned before initTabs, which sets its adapter.
        viewPager = rootView.findViewById(com.vd.mediaz.R.id.viewPager);
        initTabs();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message;
    }
}

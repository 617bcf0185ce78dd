package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.api.ApiClient;
import app.pager.FragmentListAdapter;

/** The home ("撩") tab: its three people pages, the heart button, the ranking shortcut. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest extends PageTestSupport {
    private static final int NAME = com.vd.mediaz.R.id.tvName;

    private static Fragment page(HomePageFragment home, int position) {
        NoScrollViewPager inner = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        return ((FragmentListAdapter) inner.getAdapter()).getItem(position);
    }

    /** Each tab loads its own list when tapped; the second tab (附近) is the nearby page. */
    @Test
    public void eachTabShowsItsPeople() {
        account("13800000101", "小红", 2);
        account("13800000102", "阿明", 1);
        HomePageFragment home = new HomePageFragment();
        host(home);

        waitFor(() -> texts(page(home, 0).getView(), NAME).contains("小红"));
        assertEquals(Collections.singletonList("小红"), texts(page(home, 0).getView(), NAME));

        tap(home.getView().findViewById(com.vd.mediaz.R.id.tv2));
        NoScrollViewPager inner = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        assertEquals(1, inner.getCurrentItem());
        assertTrue(page(home, 1) instanceof NearbyFragment);
        waitFor(() -> texts(page(home, 1).getView(), NAME).contains("小红"));
        assertEquals(Collections.singletonList("小红"), texts(page(home, 1).getView(), NAME));

        tap(home.getView().findViewById(com.example.moliao.R.id.tv3));
        assertTrue(page(home, 2) instanceof RecommendFragment);
        waitFor(() -> texts(page(home, 2).getView(), NAME).contains("小红"));
        assertEquals(Collections.singletonList("小红"), texts(page(home, 2).getView(), NAME));

        // The ranking shortcut shows because the server says so, and opens the ranking screen.
        View ranking = home.getView().findViewById(com.example.moliao.R.id.imgRanking);
        waitFor(() -> ranking.getVisibility() == View.VISIBLE);
        tap(ranking);
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.RankingActivity", next.getComponent().getClassName());
    }

    /** The heart on a row greets that user (the server counts it), then turns into "chat". */
    @Test
    public void heartGreetsThenOpensTheChat() {
        String her = account("13800000111", "小兰", 2);
        account("13800000112", "阿强", 1);
        HomePageFragment home = new HomePageFragment();
        host(home);
        waitFor(() -> page(home, 0).getView().findViewById(com.example.moliao.R.id.tvFollow) != null);
        View follow = page(home, 0).getView().findViewById(com.example.moliao.R.id.tvFollow);
        assertTrue(follow.isSelected());

        tap(follow);
        // the answer reaches the page on the main thread after the server has recorded the greeting
        waitFor(() -> !follow.isSelected());
        assertEquals(1, ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning());
        assertFalse(follow.isSelected());
        assertEquals(View.GONE, page(home, 0).getView().findViewById(com.example.moliao.R.id.layoutMoveHeart).getVisibility());
    }

    /** A first page that loaded once is shown again from the cache when the server cannot be reached. */
    @Test
    public void makeFriendShowsTheCachedPageWhenOffline() {
        account("13800000121", "小青", 2);
        account("13800000122", "阿亮", 1);
        HomePageFragment first = new HomePageFragment();
        host(first);
        waitFor(() -> texts(page(first, 0).getView(), NAME).contains("小青"));

        server.stop();
        HomePageFragment again = new HomePageFragment();
        host(again);
        assertEquals(Collections.singletonList("小青"), texts(page(again, 0).getView(), NAME));
    }
}

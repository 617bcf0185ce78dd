package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.StartSupport;
import com.example.moliao.activity.GuessLikeActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import app.api.ApiClient;
import app.dialog.PrivacyVideoDialog;
import app.session.UserSession;
import app.pager.FragmentListAdapter;

/** The home ("撩") tab: its three people pages, the heart button, the shortcuts, the TV strip. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest extends PageTestSupport {
    private static final int NAME = com.vd.mediaz.R.id.tvName;

    private static Fragment page(HomePageFragment home, int position) {
        NoScrollViewPager inner = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        return ((FragmentListAdapter) inner.getAdapter()).getItem(position);
    }

    /** Each tab loads its own list when tapped; the second tab (附近) is the nearby page. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void eachTabShowsItsPeople() throws Exception {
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
        StartSupport.screenshot(home.getActivity().getWindow().getDecorView(), "home_page");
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
        // the page marks the row at once; the greeting reaches the server on an io thread
        waitFor(() -> ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning() == 1);
        assertEquals(1, ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning());
        assertFalse(follow.isSelected());
        assertEquals(View.GONE, page(home, 0).getView().findViewById(com.example.moliao.R.id.layoutMoveHeart).getVisibility());

        app.chat.ChatManager.registerRouteActivities();   // as the app's start does
        tap(follow);
        assertEquals("com.example.moliao.activity.ConversationActivity",
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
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

    /** The day's biggest gift slides in on the home page; tapping its sender opens the sender's profile. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void tvStripShowsTheBiggestGiftAndOpensItsSender() throws Exception {
        String her = account("13800000131", "小月", 2);
        String me = account("13800000132", "阿海", 1);
        String order = String.valueOf(ApiClient.getService().goRecharge(2, 1, 1, 0, 2).blockingFirst().getData());
        server.markPaid(order.substring("out_trade_no=".length(), order.indexOf('&')));
        ApiClient.getService().giveGift(1, 5, her, "").blockingFirst();
        HomePageFragment home = new HomePageFragment();
        host(home);
        View strip = home.getView().findViewById(com.example.moliao.R.id.tvPopView);
        TextView sender = strip.findViewById(com.example.moliao.R.id.tvSendName);
        // It asks the server when shown and looks at what arrived every 5 s.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return strip.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("阿海", sender.getText().toString());
        assertEquals("小月", ((TextView) strip.findViewById(com.example.moliao.R.id.tvResName)).getText().toString());
        StartSupport.screenshot(home.getActivity().getWindow().getDecorView(), "home_tv_strip");

        tap(sender);
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.UserDetailsActivity", next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains(me));
    }

    /** Guess-you-like lists people to open; video match asks for its agreement once, then matches. */
    @Test
    public void guessLikeAndVideoMatchShortcuts() {
        String him = account("13800000141", "阿山", 1);
        account("13800000142", "小雪", 2);   // she needs no diamonds to match
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        HomePageFragment home = new HomePageFragment();
        host(home);

        tap(home.getView().findViewById(com.example.moliao.R.id.imgGuessLike));
        GuessLikeActivity like = Robolectric.buildActivity(GuessLikeActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerViewz<?> list = like.findViewById(com.example.moliao.R.id.recyclerViewz);
        waitFor(() -> texts(list, NAME).contains("阿山"));
        assertEquals(Collections.singletonList("阿山"), texts(list, NAME));
        tap(list.getRecyclerView().getChildAt(0));
        Intent profile = shadowOf(like).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.UserDetailsActivity", profile.getComponent().getClassName());
        assertTrue(profile.getExtras().toString().contains(him));

        tap(home.getView().findViewById(com.example.moliao.R.id.imgVideoMatch));
        VideoMatchActivity match = Robolectric.buildActivity(VideoMatchActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        View start = match.findViewById(com.example.moliao.R.id.tvStartMatch);
        tap(start);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof PrivacyVideoDialog);
        tap(agreement.findViewById(com.example.moliao.R.id.tvSure));
        assertFalse(agreement.isShowing());
        assertEquals(View.VISIBLE, match.findViewById(com.example.moliao.R.id.layoutMatching).getVisibility());

        // Stopped and started again: no second agreement.
        tap(match.findViewById(com.example.moliao.R.id.imgReturn));
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
        assertEquals(View.VISIBLE, match.findViewById(com.example.moliao.R.id.layoutMatching).getVisibility());
    }
}

/*
 * Runs the home tab against the test server. Each test makes accounts, then hosts
 * `HomePageFragment` or the whole `MainActivity`, and reads rows from the home's inner pager. That
 * pager's positions 0, 1 and 2 hold the first list, the nearby page and the recommended page.
 * Screens the home page starts are checked through the intents Robolectric records, and some are
 * then built from those intents to go on. Server state is read back by blocking API calls, polled
 * with `waitFor` where the app sends its request on another thread.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.StartSupport;
import com.example.moliao.activity.GuessLikeActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
    /**
     * The name label shared by the rows of every list these tests read.
     */
    private static final int NAME = com.vd.mediaz.R.id.tvName;

    /**
     * Reads the page from the pager's adapter on each call, so a wait always looks at the current
     * fragment.
     */
    private static Fragment page(HomePageFragment home, int position) {
        NoScrollViewPager inner = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        return ((FragmentListAdapter) inner.getAdapter()).getItem(position);
    }

    /** Each tab loads its own list when tapped; the second tab (附近) is the nearby page. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void eachTabShowsItsPeople() throws Exception {
        // The second account is the viewer; each list is expected to hold only the first account.
        account("13800000101", "小红", 2);
        account("13800000102", "阿明", 1);
        HomePageFragment home = new HomePageFragment();
        host(home);

        waitFor(() -> texts(page(home, 0).getView(), NAME).contains("小红"));
        assertEquals(Collections.singletonList("小红"), texts(page(home, 0).getView(), NAME));

        tap(home.getView().findViewById(com.vd.mediaz.R.id.tv2));
        NoScrollViewPager inner = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        // Tapping tv2 selects position 1 at once, but its list still arrives later, hence the wait
        // below.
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
        // Whether the shortcut shows depends on the server's reply, so its visibility is waited
        // for.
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
        // Before the tap the heart is selected. After the greeting the asserts expect it
        // unselected and layoutMoveHeart gone.
        assertTrue(follow.isSelected());

        tap(follow);
        // the page marks the row at once; the greeting reaches the server on an io thread
        waitFor(() -> ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning() == 1);
        // `getBeckoning` reads back as 1 once the single greeting is stored on the server.
        assertEquals(1, ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning());
        assertFalse(follow.isSelected());
        assertEquals(View.GONE, page(home, 0).getView().findViewById(com.example.moliao.R.id.layoutMoveHeart).getVisibility());

        app.chat.ChatManager.registerRouteActivities();   // as the app's start does
        // The second tap on the same, now unselected, heart starts the chat screen instead of
        // greeting again.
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

        // From here the server cannot answer, so the second home page can only show rows kept from
        // the first load. The assert therefore runs without a wait.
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
        buyDiamonds();
        ApiClient.getService().giveGift(1, 5, her, "").blockingFirst();
        HomePageFragment home = new HomePageFragment();
        host(home);
        // tvPopView is the strip; its tvSendName and tvResName labels hold the sender's and the
        // receiver's names.
        View strip = home.getView().findViewById(com.example.moliao.R.id.tvPopView);
        TextView sender = strip.findViewById(com.example.moliao.R.id.tvSendName);
        // It asks the server when shown and looks at what arrived every 5 s.
        waitFor(() -> {
            // Each poll moves the main looper's clock 5 s ahead, so the strip's timed check runs
            // during the wait instead of after real seconds.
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
        // The profile intent only has to carry the sender's id somewhere among its extras.
        assertTrue(next.getExtras().toString().contains(me));
    }

    /** Guess-you-like lists people to open; video match asks for its agreement once, then matches. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guessLikeAndVideoMatchShortcuts() throws Exception {
        String him = account("13800000141", "阿山", 1);
        account("13800000142", "小雪", 2);   // she needs no diamonds to match, only the real-person check
        // Marks the second account's real-person check as passed on the server.
        ApiClient.getService().peopleRaCallback(1, "").blockingFirst();
        // The session then gets a fresh copy of the profile from `getMyMain`, so the app sees the
        // check as done without a new sign-in.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        HomePageFragment home = new HomePageFragment();
        host(home);

        tap(home.getView().findViewById(com.example.moliao.R.id.imgGuessLike));
        // The guess-like screen is built from the very intent the home page started, so it gets
        // the same extras.
        GuessLikeActivity like = Robolectric.buildActivity(GuessLikeActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerViewz<?> list = like.findViewById(com.example.moliao.R.id.recyclerViewz);
        waitFor(() -> texts(list, NAME).contains("阿山"));
        assertEquals(Collections.singletonList("阿山"), texts(list, NAME));
        // Row 0 is the only row, so tapping it must open that user's profile.
        tap(list.getRecyclerView().getChildAt(0));
        Intent profile = shadowOf(like).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.UserDetailsActivity", profile.getComponent().getClassName());
        assertTrue(profile.getExtras().toString().contains(him));

        tap(home.getView().findViewById(com.example.moliao.R.id.imgVideoMatch));
        VideoMatchActivity match = Robolectric.buildActivity(VideoMatchActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        StartSupport.screenshot(match.getWindow().getDecorView(), "video_match");
        View start = match.findViewById(com.example.moliao.R.id.tvStartMatch);
        tap(start);
        // The first start shows the agreement dialog before any matching begins.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof PrivacyVideoDialog);
        tap(agreement.findViewById(com.example.moliao.R.id.tvSure));
        // Confirming closes the dialog and the matching layout appears.
        assertFalse(agreement.isShowing());
        assertEquals(View.VISIBLE, match.findViewById(com.example.moliao.R.id.layoutMatching).getVisibility());

        // Stopped and started again: no second agreement.
        tap(match.findViewById(com.example.moliao.R.id.imgReturn));
        // imgReturn stops matching, and the start button shows again.
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        // The latest dialog is still the same object, so no second agreement was created for the
        // restart.
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
        assertEquals(View.VISIBLE, match.findViewById(com.example.moliao.R.id.layoutMatching).getVisibility());
    }

    /** The nearby tab asks for location (request code 1); once it is granted the fix is sent: others see the distance. */
    @Test
    public void grantedLocationOnTheNearbyTabIsSent() {
        // The first account is the one whose view of the second will carry the distance.
        account("13800000111", "远方", 2);
        account("13800000112", "阿近", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = null;
        // `MainActivity` builds its own fragments, so the home page is found among them rather
        // than hosted.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomePageFragment) home = (HomePageFragment) f;
        tap(home.getView().findViewById(com.vd.mediaz.R.id.tv2));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 1 is the one this test hands back below.
        assertEquals(1, asked.requestCode);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setTime(System.currentTimeMillis());
        // The fix is placed in the location manager before the grant, so a location is already
        // there when the app reads it after the grant.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric records a permission request but never answers it, so the result is
        // delivered by hand with a granted code.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The distance query below then runs as the first account.
        actAs("13800000111");
        waitFor(() -> !ApiClient.getService().getNearbyUsers("", "", "0", "121.47", "31.24", 1, 20).blockingFirst().getData().get(0).getDis().isEmpty());
        // The fix was at latitude 31.23 and the query is made from 31.24 at the same longitude.
        // 0.01 degree of latitude is about 111 km × 0.01 ≈ 1.11 km.
        assertEquals("1.11km", ApiClient.getService().getNearbyUsers("", "", "0", "121.47", "31.24", 1, 20).blockingFirst().getData().get(0).getDis());
    }
}

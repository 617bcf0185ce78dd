/*
 * Drives the gift-bag screens against the test server. Each test makes an account, fills that
 * user's bag through `server`, then hosts the bag fragments or builds `MyGiftBagActivity`. It
 * waits for the asynchronous load before reading the rows' texts. The last test hosts the home
 * page first, so it can check that the item's "use" button finishes the bag screen and moves the
 * home pager back to position 0.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.activity.MyGiftBagActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The gift bag and the item bag of "my gift bag": loaded from the server, an empty bag says so. */
@RunWith(RobolectricTestRunner.class)
public class BagPagesTest extends PageTestSupport {

    /**
     * Each bag page holds one `RecyclerViewz`, and that view's own `TextView` is its empty-state
     * line, so an empty bag is checked through this label's visibility and text.
     */
    private static TextView emptyText(View page) {
        RecyclerViewz<?> list = page.findViewById(com.example.moliao.R.id.recyclerViewz);
        return list.getTextView();
    }

    @Test
    public void emptyBagsSaySo() {
        account("13800000501", "阿芳", 2);   // a woman: a man's bag starts with his sign-up award
        GiftBagFragment gifts = new GiftBagFragment();
        ItemBagFragment items = new ItemBagFragment();
        host(gifts, items);
        // The wait needs the expected text as well as the visibility, so the asserts below run
        // only once the gift page has shown its own empty message.
        waitFor(() -> emptyText(gifts.getView()).getVisibility() == View.VISIBLE
                && "还没有收到礼物".contentEquals(emptyText(gifts.getView()).getText()));
        assertEquals(View.VISIBLE, emptyText(gifts.getView()).getVisibility());
        assertEquals("还没有收到礼物", emptyText(gifts.getView()).getText().toString());
        // The item page is loaded by a separate request from the gift page, so it gets its own
        // wait before its asserts.
        waitFor(() -> emptyText(items.getView()).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyText(items.getView()).getVisibility());
        assertEquals("背包里还没有道具", emptyText(items.getView()).getText().toString());
    }

    /** Gifts received into the bag show in the gift page of "my gift bag", each with its count. */
    @Test
    public void receivedGiftsShowWithCounts() {
        String me = account("13800000502", "阿娟", 2);
        // Two bag entries for the same user. The middle argument picks the gift and the last is
        // its count: gift 2 with 3 and gift 5 with 1 come back in that order as Heart x3 and Ring
        // x1.
        server.giveBagGift(Long.parseLong(me), 2, 3);
        server.giveBagGift(Long.parseLong(me), 5, 1);
        MyGiftBagActivity bag = Robolectric.buildActivity(MyGiftBagActivity.class).setup().get();
        View root = bag.getWindow().getDecorView();
        // Two count labels mean both rows are bound; the names are read only after that.
        waitFor(() -> texts(root, com.example.moliao.R.id.tvNumber).size() == 2);
        assertEquals(Arrays.asList("Heart", "Ring"), texts(root, com.vd.mediaz.R.id.tvName));
        assertEquals(Arrays.asList("x3", "x1"), texts(root, com.example.moliao.R.id.tvNumber));
    }

    /** Tapping an item opens its description; "use" closes the bag and the home page goes to its text tab. */
    @Test
    public void itemOpensItsPopupAndUseGoesToTextTab() {
        String me = account("13800000503", "阿旺", 1);
        // Puts two of item 7 into the bag; the x2 read on the item page is that count.
        server.giveProp(Long.parseLong(me), 7, "心跳卡", "送她一次心跳", 2);
        HomePageFragment home = new HomePageFragment();
        host(home);
        // The home pager is moved to position 2 first, so finding it at 0 at the end shows that
        // "use" changed it.
        tap(home.getView().findViewById(com.example.moliao.R.id.tv3));
        NoScrollViewPager homeTabs = home.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        assertEquals(2, homeTabs.getCurrentItem());

        MyGiftBagActivity bag = Robolectric.buildActivity(MyGiftBagActivity.class).setup().get();
        tap(bag.findViewById(com.example.moliao.R.id.tv2));
        // Fragment 1 of the bag screen is the item page, brought up by the tv2 tap just above. Its
        // rows load on their own, hence the wait.
        View items = bag.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> !texts(items, com.example.moliao.R.id.tvNum).isEmpty());
        assertEquals(Collections.singletonList("心动卡"), texts(items, com.vd.mediaz.R.id.tvName));
        assertEquals(Collections.singletonList("x2"), texts(items, com.example.moliao.R.id.tvNum));

        // The tap goes to the count label's parent, the row view, rather than to the label.
        tap((View) items.findViewById(com.example.moliao.R.id.tvNum).getParent());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("心动卡", ((TextView) popup.findViewById(com.example.moliao.R.id.tvTitle)).getText().toString());
        assertEquals("送她一次心动", ((TextView) popup.findViewById(com.example.moliao.R.id.tvMsg)).getText().toString());
        tap(popup.findViewById(com.example.moliao.R.id.tvSure));
        // The bag finishing and the home pager sitting at 0 both follow from the single tap on
        // tvSure.
        assertTrue(bag.isFinishing());
        assertEquals(0, homeTabs.getCurrentItem());
    }
}

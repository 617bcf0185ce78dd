package app.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift bag and the item bag of "my gift bag": loaded from the server, an empty bag says so. */
@RunWith(RobolectricTestRunner.class)
public class BagPagesTest extends PageTestSupport {

    private static TextView emptyText(View page) {
        RecyclerViewz<?> list = page.findViewById(com.example.moliao.R.id.recyclerViewz);
        return list.getTextView();
    }

    @Test
    public void emptyBagsSaySo() {
        account("13800000501", "阿福", 1);
        GiftBagFragment gifts = new GiftBagFragment();
        ItemBagFragment items = new ItemBagFragment();
        host(gifts, items);
        waitFor(() -> emptyText(gifts.getView()).getVisibility() == View.VISIBLE
                && "还没有收到礼物".contentEquals(emptyText(gifts.getView()).getText()));
        assertEquals(View.VISIBLE, emptyText(gifts.getView()).getVisibility());
        assertEquals("还没有收到礼物", emptyText(gifts.getView()).getText().toString());
        waitFor(() -> emptyText(items.getView()).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyText(items.getView()).getVisibility());
        assertEquals("背包里还没有道具", emptyText(items.getView()).getText().toString());
    }
}

/*
 * Checks the two money history screens for a user who has made one purchase. One buy adds a single
 * diamond row showing the credited amount, which the existing comment says includes the
 * first-recharge bonus. The coin history is empty this month and shows its no-data text instead of
 * rows.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14-15: coin and diamond history. */
@RunWith(RobolectricTestRunner.class)
public class MoneyHistoryTest extends Screens1Support {

    @Test
    public void diamondHistoryListsThisMonthsRechargeAndCoinHistoryIsEmpty() {
        signIn("13800000001", 1);
        // The only money event for this user; that is why the diamond list must hold exactly one
        // row.
        buy(1, 1);
        MyDiamondDetailActivity diamonds = Robolectric.buildActivity(MyDiamondDetailActivity.class).setup().get();
        RecyclerViewz<?> list = diamonds.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));   // the recharge, with its first-recharge bonus
        assertEquals("+66钻石", ((TextView) row(list, 0).findViewById(R.id.tvDetail)).getText().toString());

        CoinDetailsActivity coins = Robolectric.buildActivity(CoinDetailsActivity.class).setup().get();
        RecyclerViewz<?> coinList = coins.findViewById(R.id.recyclerViewz);
        // An empty list is detected through its message view becoming visible, not through a row
        // count, which is zero before loading too.
        assertTrue(waitFor(() -> coinList.getTextView().getVisibility() == android.view.View.VISIBLE));
        assertEquals(0, coinList.getDataList().size());
        assertEquals(coins.getString(R.string.aml_str_month_no_data), coinList.getTextView().getText().toString());
    }
}

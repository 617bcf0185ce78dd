/*
 * Robolectric test of the wallet screen. After one purchase it waits for the diamond balance to
 * show 66. It then checks that the coin line matches the coin format resource filled with the coin
 * value from the wallet API.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 13: the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends Screens1Support {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void walletShowsTheAccountsBalances() throws Exception {
        signIn("13800000001", 1);
        buy(1, 1);   // 60 diamonds, plus the first-recharge bonus of 6
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView diamonds = wallet.findViewById(R.id.tvDiamond);
        // The balance arrives asynchronously, so the text is polled until it equals 60 + 6 = 66.
        assertTrue(waitFor(() -> "66".equals(diamonds.getText().toString())));
        StartSupport.screenshot(wallet.getWindow().getDecorView(), "wallet");
        // The expected text is built from the same format resource and a fresh API read, so the
        // check holds whatever coin amount the account has.
        assertEquals(wallet.getString(R.string.aml_str_format_coin, api.getMyWallet().blockingFirst().getData().getCoin()), ((TextView) wallet.findViewById(R.id.tvLiaobi)).getText().toString());
    }
}

/*
 * Drives the wallet's invitation income end to end against ChatTestSupport's server. A master
 * account invites an apprentice, the apprentice recharges, and the master's wallet then shows the
 * share and transfers it out. The dialog opened from the income row shows the available amount,
 * and its transfer button empties it. A second attempt is refused with a toast. Each waitFor polls
 * until an asynchronous reply has reached the views.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatTestSupport;

/** J19: the wallet's invitation income is transferred out from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class AcceptAwardDialogTest {
    /**
     * A new instance is created before each test and stopped after it.
     */
    private ChatTestSupport support;

    @Before
    public void setUp() {
        // the app toasts only on a thread named "main", as the device's main thread is
        Thread.currentThread().setName("main");
        support = new ChatTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void availableIncomeIsTransferredOutAndTheWalletReloads() throws Exception {
        ChatTestSupport.User master = support.signUp("Master", 2);
        // The invitation code is the part of the URL after "code="; the +5 skips those five
        // characters.
        String url = support.post("api/invitation/getUserInvitation", master.token).getAsJsonObject("data").get("invitationUrl").getAsString();
        // Passing the invitation code at sign-up links the apprentice to the master.
        ChatTestSupport.User apprentice = support.signUp("Apprentice", 1, "invitationCode", url.substring(url.indexOf("code=") + 5));
        support.recharge(apprentice);                      // a 6 yuan order: 10% goes to the master
        // Signing in again makes the master the current user, whose wallet then loads.
        support.signIn(master);

        MyWalletActivity wallet = ChatTestSupport.start(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        TextView income = wallet.findViewById(R.id.tvAcceptCoin);
        // The amount is wrapped by the coin format resource, so the expected text is built from
        // the same resource rather than hard-coded.
        assertTrue(ChatTestSupport.waitFor(() -> wallet.getString(R.string.aml_str_format_coin, "0.60").equals(income.getText().toString())));
        ChatTestSupport.tap(wallet.findViewById(R.id.tvAcceptDetail));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(wallet.getString(R.string.aml_str_format_coin, "0.60"), ((TextView) dialog.findViewById(R.id.tvAcceptCanCoin)).getText().toString());

        // After the transfer, the dialog closes, a success toast shows and the wallet reloads to
        // 0.00.
        ChatTestSupport.tap(dialog.findViewById(R.id.tvTransferOut));
        assertTrue(ChatTestSupport.waitFor(() -> !dialog.isShowing()));
        assertEquals(wallet.getString(R.string.aml_str_transfer_out_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ChatTestSupport.waitFor(() -> wallet.getString(R.string.aml_str_format_coin, "0.00").equals(income.getText().toString())));

        // nothing left: a second transfer is refused on the spot
        ChatTestSupport.tap(wallet.findViewById(R.id.tvAcceptDetail));
        // The earlier dialog reference is tapped, so the detail tap is expected to show that same
        // dialog again; the refusal needs no waitFor.
        ChatTestSupport.tap(dialog.findViewById(R.id.tvTransferOut));
        assertEquals(wallet.getString(R.string.aml_str_no_money_out), ShadowToast.getTextOfLatestToast());
    }
}

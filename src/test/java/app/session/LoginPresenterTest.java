/*
 * Runs the app's login code against the local server from StartSupport. The first test requests an
 * SMS code, then tries a wrong code and the right one through both ApiClient and LoginPresenter,
 * and checks that an altered token is refused with 401. The second test signs up a new man after
 * his first code login, then checks PromoManager's award dialog and the gift in his bag. Each
 * asynchronous step records its outcome in a list or array and waits on it with waitFor. The
 * server is closed after each test.
 */
package app.session;

import static com.example.moliao.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.model.moliao.BaseEntity;
import com.example.moliao.model.moliao.GiveGetEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.util.PromoManager;
import io.reactivex.Observable;

/** The app's login code against the local server: a code, a session, and the errors it shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /**
     * Registered at the start of the first test; the second test uses a number that is never
     * registered, so its login is a first login.
     */
    private static final String PHONE = "13800000005";
    private StartSupport support;
    private Activity activity;
    /**
     * Filled by the callback: failure messages unchanged, and "success" on success; onProgress
     * adds nothing.
     */
    private final List<String> results = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override public void onProgress(String msg) { }
        @Override public void onFailure(String msg) { results.add(msg); }
        @Override public void success() { results.add("success"); }
    };

    @Before
    public void setUp() {
        support = new StartSupport();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /** Status and message of an answer that is not 200; the default handling toasts the message. */
    private <T extends BaseEntity> Object[] error(Observable<T> call) throws InterruptedException {
        // Slot 0 holds the status code and slot 1 the message or "success". Slot 1 is filled last,
        // so the wait ends only after the whole answer is recorded.
        Object[] error = new Object[2];
        ApiClient.request(call, new ApiClient.ApiCallback<T>(activity) {
            @Override public void onSuccess(T entity) { error[1] = "success"; }
            @Override public void onError(int code, String msg) {
                error[0] = code;
                // The default handling runs before the message is stored, so its toast already
                // exists by the time waitFor returns.
                super.onError(code, msg);
                error[1] = msg;
            }
        });
        waitFor(() -> error[1] != null);
        return error;
    }

    private void loginByCode(String code) throws InterruptedException {
        // Cleared so the wait below ends on this login's own outcome, not on an earlier one.
        results.clear();
        LoginPresenter.start(activity, callback).loginByCode(code);
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void codeLoginGetsASessionAndWrongCodesAndTokensGetTheServerError() throws Exception {
        support.registeredUser(PHONE, 1);
        UserSession.setPhone(PHONE);
        // A "success" in slot 1 means the server answered the code request without an error.
        Object[] sent = error(ApiClient.getService().sendMsgCode(PHONE, 1));
        assertEquals("success", sent[1]);
        // The code is read back from the server, since no SMS is received.
        String code = support.server.lastSmsCode(PHONE);

        // Appending a digit gives a code that cannot match; the server answers 1001, and the
        // default handling toasts its message.
        Object[] wrong = error(ApiClient.getService().loginMobile(PHONE, code + "1", "device", "test", 1));
        assertEquals(1001, wrong[0]);
        assertEquals("wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        // The presenter hands the same server message to onFailure.
        loginByCode(code + "1");
        assertEquals("wrong or expired verification code", results.get(0));

        loginByCode(code);
        assertEquals("success", results.get(0));
        assertTrue(LoginPresenter.isLoggedIn());
        String token = UserSession.getSessionId();
        assertTrue(token.length() > 0);

        // A token with an extra character is unknown to the server, which answers 401.
        UserSession.setSessionId(token + "x");
        Object[] unknown = error(ApiClient.getService().getMyMain());
        assertEquals(401, unknown[0]);
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());
    }

    /** A new man's first login (the one that completes his profile) brings his sign-up award: the prompts list it, his bag holds it. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void newMansFirstLoginShowsHisSignUpAwardAndPutsItInHisBag() throws Exception {
        // This number is not registered, so the code login answers firstLogin instead of success.
        UserSession.setPhone("13800000006");
        ApiClient.getService().sendMsgCode("13800000006", 1).blockingFirst();
        loginByCode(support.server.lastSmsCode("13800000006"));
        assertEquals("firstLogin", results.get(0));   // on to the profile form, which signs him up
        results.clear();
        // Registration completes the profile for the same phone; the presenter reports through the
        // same callback.
        LoginPresenter.start(activity, callback).registerAccount("", "Leo", 1, "1995-06-15", "", "", "", "", "13800000006", "device", "1", 1, "");
        waitFor(() -> !results.isEmpty());
        // doWord shows the award dialog; idling lets its list lay out so that the first row can be
        // read.
        PromoManager.doWord(activity);
        Dialog award = ShadowDialog.getLatestDialog();
        StartSupport.idle();
        View row = ((RecyclerView) award.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Rose", ((TextView) row.findViewById(com.vd.mediaz.R.id.tvName)).getText().toString());
        assertEquals("X3", ((TextView) row.findViewById(R.id.tvNum)).getText().toString());
        assertEquals("恭喜获得新人注册奖励，已放入背包", ((TextView) award.findViewById(R.id.tvMsg)).getText().toString());
        StartSupport.screenshot(award.getWindow().getDecorView(), "register_award_man");
        // The bag is read back from the server, so the award must be stored there and not only
        // shown.
        GiveGetEntity.DataBean.BagsDTO bag = ApiClient.getService().getGifts().blockingFirst().getData().getUserGifts().get(0);
        assertEquals("Rose x3", bag.getName() + " x" + bag.getNum());
    }
}

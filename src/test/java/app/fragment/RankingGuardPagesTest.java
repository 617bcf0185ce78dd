/*
 * Drives the ranking, guard and wealth-level fragments against a local backend after one man
 * spends diamonds on four women, then checks that each page reflects those amounts.
 * PageTestSupport.account leaves the session signed in as the latest account, so all spending runs
 * as 阿富. actAs switches to 一号 for the "who guards me" page and then switches back. Each fragment
 * gets its own hosting activity, and waitFor polls until the backend data arrives before anything
 * is asserted.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.model.moliao.LevelEntity;
import com.vd.baselibrary.base.RecyclerViewz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.api.ApiClient;
import app.dialog.GuardDialog2;

/** The ranking page (podium of three, the rest as a list), the list of those I guard, my wealth level. */
@RunWith(RobolectricTestRunner.class)
public class RankingGuardPagesTest extends PageTestSupport {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void rankingPodiumAndMyGuards() throws Exception {
        // The returned ids are kept so the guard and gift calls below can target each woman.
        String b = account("13800000601", "一号", 2);
        String c = account("13800000602", "二号", 2);
        String d = account("13800000603", "三号", 2);
        String e = account("13800000604", "四号", 2);
        // Created last, so the purchase, guard and gifts that follow are all made as him.
        account("13800000605", "阿富", 1);
        buyDiamonds();
        // The amounts 9, 5, 3 and 1 give a strict order 一号 > 二号 > 三号 > 四号, which fixes who lands
        // on which podium place.
        ApiClient.getService().saveGuard(2, 1, b).blockingFirst();      // a heart: 9 diamonds
        ApiClient.getService().giveGift(1, 5, c, "").blockingFirst();   // roses: 5
        ApiClient.getService().giveGift(1, 3, d, "").blockingFirst();   // 3
        ApiClient.getService().giveGift(1, 1, e, "").blockingFirst();   // 1

        RankingFragment ranking = new RankingFragment();
        host(ranking);
        waitFor(() -> texts(ranking.getView(), R.id.tvFirstName).contains("一号"));
        assertEquals("一号", ((TextView) ranking.getView().findViewById(R.id.tvFirstName)).getText().toString());
        assertEquals("二号", ((TextView) ranking.getView().findViewById(R.id.tvSecondName)).getText().toString());
        assertEquals("三号", ((TextView) ranking.getView().findViewById(R.id.tvThirdName)).getText().toString());
        // The three highest fill the podium views, so only the fourth shows up as a list row with
        // tvName.
        assertEquals(Collections.singletonList("四号"), texts(ranking.getView(), com.vd.mediaz.R.id.tvName));

        MyGuardFragment guards = new MyGuardFragment();
        host(guards);
        waitFor(() -> texts(guards.getView(), com.vd.mediaz.R.id.tvName).contains("一号"));
        assertEquals(Collections.singletonList("一号"), texts(guards.getView(), com.vd.mediaz.R.id.tvName));
        StartSupport.screenshot(guards.getActivity().getWindow().getDecorView(), "my_guards");
        // RecyclerViewz wraps a RecyclerView; tapping its first child opens the guard's info
        // dialog.
        tap(((RecyclerViewz<?>) guards.getView().findViewById(R.id.recyclerViewz)).getRecyclerView().getChildAt(0));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof GuardDialog2 && info.isShowing());
        assertEquals("一号", ((TextView) info.findViewById(com.vd.mediaz.R.id.tvName)).getText().toString());

        // 一号 sees her guard on "who guards me".
        actAs("13800000601");
        GuardMeFragment guardMe = new GuardMeFragment();
        host(guardMe);
        waitFor(() -> texts(guardMe.getView(), com.vd.mediaz.R.id.tvName).contains("阿富"));
        assertEquals(Collections.singletonList("阿富"), texts(guardMe.getView(), com.vd.mediaz.R.id.tvName));
        // Switches back so getLevel below reads the spender's wealth, not the receiver's.
        actAs("13800000605");

        // The wealth level page as WealthCharmActivity fills it: 18 diamonds spent.
        WealthLevelFragment wealth = new WealthLevelFragment();
        host(wealth);
        LevelEntity.DataBean level = ApiClient.getService().getLevel().blockingFirst().getData();
        assertTrue(wealth.setLevelData(level));
        assertEquals("LV" + level.getWealthLevel(), ((TextView) wealth.getView().findViewById(R.id.tvLevel1)).getText().toString());
        // 9 + 5 + 3 + 1 = 18 diamonds spent, which is the bar's progress. With LV1 at 100, the tip
        // shows 100 − 18 = 82.
        assertEquals(18, ((ProgressBar) wealth.getView().findViewById(R.id.progressBar)).getProgress());
        // "距下一级还差": what is still needed to LV1 (100).
        assertEquals("82", ((TextView) wealth.getView().findViewById(R.id.tvLevelTip)).getText().toString());
    }
}

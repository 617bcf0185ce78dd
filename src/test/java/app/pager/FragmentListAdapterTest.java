/*
 * Checks that FragmentListAdapter on a NoScrollViewPager calls lazyLoad only when a page becomes
 * selected, and onPageStop when it is left. This holds even though the pager adds the neighbouring
 * page in advance. CountingPage records the calls. The main looper is idled after each change, so
 * the fragment transactions run before anything is counted.
 */
package app.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.adapter2.ExampleActivity;

/** Pages of a NoScrollViewPager load when they are shown, not when they are created beside it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentListAdapterTest {

    /** The BaseFragment sample page, counting its loads and stops. */
    public static class CountingPage extends ExampleActivity {
        /**
         * Raised by lazyLoad and onPageStop; the test reads them as call counts.
         */
        int loads;
        int stops;

        @Override
        public void lazyLoad() {
            loads++;
        }

        @Override
        public void onPageStop() {
            stops++;
        }
    }

    @Test
    public void lazyLoadRunsWhenThePageIsSelectedNotBefore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // The pager needs an id so the fragment manager can attach the pages' views to it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        CountingPage first = new CountingPage();
        CountingPage second = new CountingPage();
        pager.setAdapter(new FragmentListAdapter(activity.getSupportFragmentManager(), Arrays.<Fragment>asList(first, second)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.loads);
        // The second page is already added as the off-screen neighbour, yet it has not loaded.
        assertTrue(second.isAdded());
        assertEquals(0, second.loads);

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.loads);
        assertEquals(1, first.stops);

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to the first page leaves its count at 1, so a page that was already loaded is
        // not loaded again.
        assertEquals(1, first.loads);
        assertEquals(1, second.stops);
    }
}

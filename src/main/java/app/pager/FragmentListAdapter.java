package app.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.adapter2.BaseFragment;

/**
 * ViewPager pages from a fixed list of fragments. The page shown gets BaseFragment.onBecomeVisible
 * (its lazyLoad runs once its view exists), the page left gets onPageStop; pages kept alive beside
 * the shown one load nothing until they are shown.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * This is -1 until the first page is shown, so no page is stopped the first time.
     */
    private int currentPage = -1;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * ViewPager calls this for the page it shows, also after a swipe or a first layout.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this often, including for the page already shown, so refreshPage runs
        // many times for the same position.
        super.setPrimaryItem(container, position, object);
        refreshPage(position);
    }

    /**
     * Marks the page at position as the one shown.
     */
    public void refreshPage(int position) {
        // Positions outside the list are ignored and leave currentPage unchanged.
        if (position < 0 || position >= fragments.size()) return;
        // A page is stopped only when a different page becomes current.
        if (position != currentPage && currentPage >= 0 && currentPage < fragments.size()
                && fragments.get(currentPage) instanceof BaseFragment) {
            ((BaseFragment) fragments.get(currentPage)).onPageStop();
        }
        currentPage = position;
        // onBecomeVisible runs on every call, even for the page that is already current, so it
        // must tolerate repeats.
        if (fragments.get(position) instanceof BaseFragment) {
            ((BaseFragment) fragments.get(position)).onBecomeVisible();
        }
    }
}

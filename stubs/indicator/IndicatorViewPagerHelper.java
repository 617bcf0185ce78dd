package indicator;

// Stand-in for the view-pager indicator library's IndicatorViewPager (com.shizhefei
// ViewPagerIndicator, not served; scrambled name indicator.IndicatorViewPagerHelper, used by
// com/zenrovo/mt/views/MtBeautyView.java). It joins a tab row and a ViewPager of fragments: a tab
// tap turns the page, a page turn selects the tab. Pages whose position is POSITION_NONE are
// removed and made again on notifyDataSetChanged.

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class IndicatorViewPagerHelper {
    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPagerHelper(ScrollIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPagerHelper.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPagerHelper.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setAdapter(IndicatorFragmentAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter.indicatorAdapter);
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /** Gives the fragment and the tab view of each page. */
    public abstract static class IndicatorFragmentAdapter {
        private final FragmentPages pagerAdapter;
        private final ScrollIndicatorView.IndicatorAdapter indicatorAdapter;

        public IndicatorFragmentAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPages(fragmentManager, this);
            indicatorAdapter = new ScrollIndicatorView.IndicatorAdapter() {
                @Override
                public int getCount() {
                    return IndicatorFragmentAdapter.this.getCount();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup container) {
                    return getViewForTab(position, convertView, container);
                }
            };
        }

        public abstract int getCount();

        public abstract Fragment getFragmentForPage(int position);

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        /** PagerAdapter.POSITION_UNCHANGED keeps a page over notifyDataSetChanged. */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /** Adds each page's fragment to the pager and removes it when the page goes. */
    private static final class FragmentPages extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private final IndicatorFragmentAdapter owner;
        private FragmentTransaction transaction;
        private Fragment primary;

        FragmentPages(FragmentManager fragmentManager, IndicatorFragmentAdapter owner) {
            this.fragmentManager = fragmentManager;
            this.owner = owner;
        }

        @Override
        public int getCount() {
            return owner.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            return owner.getItemPosition(object);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (container.getId() == View.NO_ID) {
                container.setId(View.generateViewId());
            }
            Fragment fragment = owner.getFragmentForPage(position);
            if (fragment == null) {
                return null;
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (fragment != primary) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            transaction.add(container.getId(), fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null) {
                return;
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.remove((Fragment) object);
            if (object == primary) {
                primary = null;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment == primary) {
                return;
            }
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object != null && ((Fragment) object).getView() == view;
        }
    }
}

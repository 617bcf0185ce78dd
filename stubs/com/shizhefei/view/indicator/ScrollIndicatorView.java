/*
 * Builds one tab per adapter item in a horizontal row, rebuilding on a new adapter, a split change
 * or a data change, and styles each tab by a selection fraction: the current tab gets 1 minus the
 * page offset, the next tab gets the offset, and a tab counts as selected at 0.5 or more. It draws
 * no scroll bar under the selected tab, unlike the library's view, which can do so through a
 * ScrollBar.
 */
package com.shizhefei.view.indicator;

// Stand-in for the view-pager indicator library's ScrollIndicatorView (com.shizhefei
// ViewPagerIndicator, not served): a scrolling row of tabs made by an adapter. A tap selects a
// tab; the transition listener styles each tab by how selected it is.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import widget.PageTransformers;

public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private PageTransformers.PageTransformer transitionListener;
    private OnItemSelectListener itemSelectListener;
    private boolean splitAuto = true;
    private int currentItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** With split on, the tabs share the width equally when they fit. */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        rebuildTabs();
    }

    public void setOnTransitionListener(PageTransformers.PageTransformer listener) {
        transitionListener = listener;
        updateTabs(currentItem, 0f);
    }

    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        rebuildTabs();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        currentItem = position;
        updateTabs(position, 0f);
        View tab = tabs.getChildAt(position);
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    /** Moves the styling between tab position and the next one while the pages slide. */
    public void onPageScrolled(int position, float positionOffset) {
        updateTabs(position, positionOffset);
    }

    private void rebuildTabs() {
        View[] old = new View[tabs.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = tabs.getChildAt(i);
        }
        tabs.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, tabs);
            if (tab == null) {
                continue;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
            });
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            LinearLayout.LayoutParams lp = params instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) params
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (splitAuto) {
                lp.width = 0;
                lp.weight = 1;
            }
            tabs.addView(tab, lp);
        }
        tabs.getLayoutParams().width = splitAuto ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateTabs(currentItem, 0f);
    }

    private void updateTabs(int position, float offset) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            float selected = i == position ? 1f - offset : (i == position + 1 ? offset : 0f);
            tab.setSelected(selected >= 0.5f);
            if (transitionListener != null) {
                transitionListener.transformPage(tab, i, selected);
            }
        }
    }

    /** Makes the tab views. */
    public abstract static class IndicatorAdapter {
        private ScrollIndicatorView view;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup container);

        /** Remakes the tabs from the adapter. */
        public void notifyDataSetChanged() {
            if (view != null) {
                view.rebuildTabs();
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}

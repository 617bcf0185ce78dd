/*
 * Keeps detached page views in SparseArray piles keyed by an int, one pile per view type, so a
 * pager adapter can reuse them. setViewTypeCount must run first, because it creates the piles.
 * With a single type, every call uses pile 0 and the viewType argument is ignored. getScrapView
 * prefers the view stored under the requested position and otherwise hands out the one with the
 * highest key. scrapActiveViews moves views from the active arrays into the piles and then trims
 * each pile.
 */
package aacacc;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    /**
     * These two arrays are parallel: activePositions[i] is read as the view type of
     * activeViews[i]. Both start empty.
     */
    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];
    private SparseArray<View>[] scrapViewsByType;
    /**
     * This is the same object as scrapViewsByType[0], kept for the single-type path.
     */
    private SparseArray<View> scrapViews;
    private int viewTypeCount;

    /**
     * Trims the scrap-views down to a manageable number.
     */
    private void trimScrapViews() {
        // Each pile is cut to at most activeViews.length entries, removing the highest keys first
        // because SparseArray keeps its keys sorted. For example, keys 1, 3, 5 and 7 with a limit
        // of 2 lose 7 and then 5.
        final int lim = activeViews.length;
        final int typeCnt = viewTypeCount;
        final SparseArray<View>[] scraps = scrapViewsByType;

        for (int i = 0; i < typeCnt; i++) {
            final SparseArray<View> scrapPile = scraps[i];
            int size = scrapPile.size();
            final int excess = size - lim;
            int off = size - 1;
            for (int j = 0; j < excess; j++) {
                scrapPile.remove(scrapPile.keyAt(off--));
            }
        }
    }

    /**
     * 从给定的堆栈看法中获取一个，如果没有，则把最后一个弹出
     */
    public static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        // Returns null on an empty pile. Otherwise it returns the view stored under the exact
        // position, or else the view with the highest key, and removes the returned view from the
        // pile. With keys 2 and 5 and position 3, the view at 5 is returned.
        int size = scrapViews.size();

        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);

                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // 如果没有，则返回最后一个缓存项
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * 添加一个缓存项
     */
    @SuppressLint("NewApi")
    public void addScrapView(View scrap, int position, int viewType) {
        // Needs setViewTypeCount beforehand, since the piles are null until then. With several
        // types, a viewType outside the array throws here, whereas getScrapView checks the bounds.
        if (viewTypeCount == 1) {
            scrapViews.put(position, scrap);
        } else {
            scrapViewsByType[viewType].put(position, scrap);
        }

        // Clears the accessibility delegate, a call available from API 14, so the scrapped view
        // carries none into its next use.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);

        }
    }

    /**
     * 获取一个回收的view
     */
    public View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(scrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * 移动所有活动视图到scrap-堆
     */
    @SuppressLint("NewApi")
    public void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = this.scrapViews;

        final int count = activeViews.length;
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            //如果view不为null
            if (victim != null) {
                // The entry in activePositions is used as the view type. Negative values are
                // dropped without being scrapped, and the view is keyed by its array index i, not
                // by a page position.
                final int whichScrap = activePositions[i];
                activeViews[i] = null;
                activePositions[i] = -1;


                if (!isValidViewType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = scrapViewsByType[whichScrap];
                }
                //缓存第i项
                scrapViews.put(i, victim);


                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        //处理完缓存项后，就去除多余项
        trimScrapViews();
    }

    /**
     * 设置缓存项的类型数目
     */
    public void setViewTypeCount(int viewTypeCount) {
        //不能少于1种
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //创建SparseArray<View>数组
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        // Replaces every pile, so views scrapped before this call are discarded.
        this.viewTypeCount = viewTypeCount;
        this.scrapViews = scrapViews[0];
        this.scrapViewsByType = scrapViews;
    }


    public boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

}

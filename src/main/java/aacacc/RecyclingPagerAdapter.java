package aacacc;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 循环使用View，减少新创建的项目开销，也减少内存占用
 *
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler viewCache;
    /**
     * 无视图类型
     */
    public static final int NO_VIEW_TYPE = -1;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * getViewTypeCount() runs during construction, before subclass fields are set, so an override
     * must not depend on them.
     */
    public RecyclingPagerAdapter(ViewRecycler viewCache) {
        //获取回收的视图缓存
        this.viewCache = viewCache;
        //设置缓存项的数目
        viewCache.setViewTypeCount(getViewTypeCount());
    }

    /**
     * @see #NO_VIEW_TYPE
     */
    public int getItemViewType(int position) {
        // Values must lie in 0..getViewTypeCount()-1, or be NO_VIEW_TYPE to bypass recycling.
        return 0;
    }

    /**
     * @see android.widget.Adapter#getViewTypeCount()
     */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * Remove a page for the given position. The adapter is responsible
     * for removing the view from its container.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(android.view.ViewGroup, int)}.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The view is cached under its page position, so reopening that position gets it back
        // first.
        final int viewType = getItemViewType(position);

        if (viewType != NO_VIEW_TYPE) {
            viewCache.addScrapView(view, position, viewType);
        }
    }

    /**
     * 创建一个新的视图给定的位置。
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return 添加到container的视图
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // 获取viewType的项目
        final int viewType = getItemViewType(position);
        // 默认的视图是一个空视图
        View view = null;

        // bindView receives null when nothing is cached or the type is NO_VIEW_TYPE, and must then
        // create the view; its result is added to the container.
        if (viewType != NO_VIEW_TYPE) {
            // 获取回收的view，如果回收的view不为空，则使用这个viewType的第position个item项
            View recycledView = viewCache.getScrapView(position, viewType);
            view = recycledView;
        }

        view = bindView(position, view, container);
        container.addView(view);
        return view;
    }

    public abstract View bindView(int position, View view, ViewGroup container);

    /**
     * 通知适配器数据集发生变化的观察者
     */
    @Override
    public void notifyDataSetChanged() {
        // Active views move to scrap before observers run, so rebuilt pages can reuse them.
        viewCache.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}

/*
 * Lays out one list as up to five regions, in this order: a pull-refresh head row, an optional
 * header, the data items, an optional footer and a pull-refresh foot row. The 0/1 counters for
 * these regions drive getItemCount, getItemViewType and the index mapping in onBindViewHolder.
 * bindPullRefresh turns on both refresh rows and installs a touch listener. That listener
 * stretches the head or foot view while the user drags past an end of the list, and it reports a
 * release past PULL_THRESHOLD to an OnRefreshListener. Data rows are inflated from itemLayoutId
 * and filled by the subclass's bindItem, and enableFullSpan makes the special rows span a whole
 * grid or staggered row.
 */
package app.adapter2;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vd.baselibrary.R;

import java.util.List;

/**
 * RecyclerView 下拉刷新适配器
 *
 * @param <V> 数据项类型
 */
public abstract class RefreshAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 基础上下文和资源 ID
    public final Context context;
    /**
     * Set by showHeader and showFooter, and read when the matching row is inflated in
     * onCreateViewHolder.
     */
    private int headerLayoutId;
    private int footerLayoutId;
    public final int itemLayoutId;

    // 数据
    public final List<V> items;
    // 头部 / 尾部计数
    private int headerCount = 0;
    /**
     * Like headerCount, this is 0 or 1 and adds that many rows to getItemCount; showFooter and
     * hideFooter switch it.
     */
    private int footerCount = 0;
    // 刷新视图状态
    private int refreshHeadCount = 0;
    /**
     * Both refresh counters start at 0 and become 1 when bindPullRefresh is called.
     */
    private int refreshFootCount = 0;
    // 刷新状态标志（是否允许触发新的刷新）
    private boolean refreshing = false;

    // 布局类型（用于瀑布流全宽处理）
    private final static int TYPE_REFRESH_HEAD = 10;
    /**
     * View-type ids for the four special rows. Data rows use RecyclerView.Adapter's default type
     * 0, so these values have to stay distinct from 0 and from each other.
     */
    private final static int TYPE_REFRESH_FOOT = 20;
    private final static int TYPE_HEADER = 40;
    private final static int TYPE_FOOTER = 30;
    private OnViewRecycledListener recycleListener;
    private OnItemBindListener itemBindListener;
    private OnHeaderBinder headerBinder;
    private OnFooterBinder footerBinder;

    // Long click listener
    private OnItemLongClickListener itemLongClickListener;

    // Whether adapter wants to enable staggered full-span behavior
    private boolean spanEnabled = false;

    // 头部 / 尾部视图
    private View headView;
    /**
     * headView and footView hold the most recently inflated refresh rows; the touch listener
     * resizes these two views, so a drag acts on them only after onCreateViewHolder has created
     * them.
     */
    private View footView;

    /**
     * Distance in pixels after the divide-by-three damping, so a drag must cover at least 240 raw
     * pixels to reach it.
     */
    public static final int PULL_THRESHOLD = 80;

    @SuppressLint("ClickableViewAccessibility")
    private void setupPullTouch(RecyclerView rv, OnRefreshListener listener) {
        // Both refresh rows are counted in getItemCount from here on, so position 0 and the last
        // position become refresh views. The change is announced, so a list already laid out
        // creates the refresh views too.
        enableRefreshHead();
        enableRefreshFoot();
        notifyDataSetChanged();
        rv.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state kept inside the listener: the start Y, the damped distance, which
            // end was stretched last and whether the threshold was reached.
            float downY = 0;
            float dis = 0;
            boolean goHead = false;
            boolean canRefresh = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                float nowY;
                switch (act) {
                    case MotionEvent.ACTION_DOWN: {
                        dis = 0;
                        downY = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // downY is reset to 0 after each release, so a move that arrives without a
                        // recorded down only records its start point and does nothing else.
                        if (downY == 0) {
                            downY = event.getRawY();
                            return false;
                        }
                        // canScrollVertically(-1) is false only when the list cannot scroll
                        // further up, so !isTop means the head end has been reached; isBot works
                        // the same way for the bottom.
                        boolean isTop = v.canScrollVertically(-1);
                        boolean isBot = v.canScrollVertically(1);
                        nowY = event.getRawY();
                        // Raw movement is divided by 3. For example, dragging 150 px down gives
                        // dis=50, a head height of 50 and no refresh, while 300 px gives 100,
                        // which is capped to 80 with canRefresh set.
                        dis = (nowY - downY) / 3;
                        canRefresh = false;
                        if (!isTop && dis >= 1 && !refreshing) {
                            Logger.debug("onLayoutHead.nowY:" + nowY, "startY:" + downY, "dis." + dis);
                            if (dis >= PULL_THRESHOLD) {
                                canRefresh = true;
                                dis = PULL_THRESHOLD;
                            }
                            ViewGroup.LayoutParams lp = headView.getLayoutParams();
                            lp.height = (int) dis;
                            headView.setLayoutParams(lp);
                            goHead = true;
                        } else if (!isBot && dis <= -1 && !refreshing) {
                            // An upward drag at the bottom stretches the foot view by the size of
                            // dis. Past -80, dis becomes +80, which still passes the Math.abs
                            // check on release and gives a foot height of 80.
                            if (dis <= -PULL_THRESHOLD) {
                                canRefresh = true;
                                dis = PULL_THRESHOLD;
                            }
                            Logger.debug("onLayoutFoot.nowY:" + nowY, "startY:" + downY, "dis." + dis);
                            ViewGroup.LayoutParams lp = footView.getLayoutParams();
                            lp.height = Math.abs((int) dis);
                            footView.setLayoutParams(lp);
                            goHead = false;
                        } else {
                            Logger.debug("onLayoutNone.nowY:" + nowY, "startY:" + downY, "dis." + dis);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        // Once refreshing is true, later gestures cannot grow either view. The
                        // flag is cleared only by hideRefreshView, so a listener must call
                        // hideRefreshViews when its work ends; a release before that keeps the
                        // refresh view as it is.
                        if (Math.abs(dis) >= PULL_THRESHOLD && canRefresh && !refreshing) {
                            refreshing = true;
                            Logger.debug("ACTION_UP1");
                            // Without a listener, the stretched view collapses at once and
                            // refreshing is cleared again by hideRefreshView.
                            if (listener != null) {
                                listener.onTouchRelease(goHead);
                            } else {
                                hideRefreshView(goHead);
                            }
                        } else if (!refreshing) {
                            // 未达到阈值，恢复
                            Logger.debug("ACTION_UP2");
                            hideRefreshView(goHead);
                        }
                        // The next gesture measures from its own start point.
                        downY = 0;
                        break;
                }
                // Returning false lets RecyclerView process every event too, so the list keeps
                // scrolling normally during and after a pull.
                return false;
            }
        });
    }

    // 启用下拉刷新
    private void enableRefreshHead() {
        refreshHeadCount = 1;
    }

    // 启用上拉加载更多
    private void enableRefreshFoot() {
        refreshFootCount = 1;
    }

    /**
     * Clears the refreshing flag and collapses the head view (true) or the foot view (false) to 1
     * pixel high; a view that has not been inflated yet is skipped.
     */
    private void hideRefreshView(boolean headOrFoot) {
        refreshing = false;
        Logger.debug("disRefresh1");
        if (headOrFoot && headView != null) {
            ViewGroup.LayoutParams lp = headView.getLayoutParams();
            lp.height = 1;
            headView.setLayoutParams(lp);
        }
        if (!headOrFoot && footView != null) {
            ViewGroup.LayoutParams lp = footView.getLayoutParams();
            lp.height = 1;
            footView.setLayoutParams(lp);
        }
    }

    /**
     * True only when the row's layout params come from a StaggeredGridLayoutManager, which the
     * cast in setFullSpanIfNeeded depends on.
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    public void setItemBindListener(OnItemBindListener itemBindListener) {
        this.itemBindListener = itemBindListener;

    }

    public void setRecycleListener(OnViewRecycledListener recycleListener) {
        this.recycleListener = recycleListener;
    }


    /**
     * 构造器
     *
     * @param context    Android 上下文
     * @param layoutId   用于渲染每个数据项的布局资源
     * @param wrapperVOS 所有待展示的数据集合
     */
    public RefreshAdapter(Context context, int layoutId, List<V> wrapperVOS) {
        this.context = context;
        this.itemLayoutId = layoutId;
        this.items = wrapperVOS;
    }

    /**
     * 将数据项绑定到视图中
     *
     * @param view 当前需要绑定数据的 ItemView
     * @param item 当前要绑定的数据对象
     */
    public abstract void bindItem(View view, V item);


    /**
     * setOnTouchListener replaces any touch listener already set on rv, and the call adds both
     * refresh rows to the list.
     */
    public void bindPullRefresh(RecyclerView rv, OnRefreshListener listener) {
        setupPullTouch(rv, listener);
    }

    public void showFooter(int layout, OnFooterBinder binder) {
        this.footerLayoutId = layout;
        this.footerBinder = binder;
        // A footer shown for the first time is an inserted row; one already shown is rebound.
        if (footerCount == 0) {
            footerCount = 1;
            // The footer sits right after the data; for example, with a refresh head, a header and
            // 3 items, it is inserted at 1+1+3=5.
            notifyItemInserted(headerCount + refreshHeadCount + items.size());
        } else {
            notifyItemChanged(headerCount + refreshHeadCount + items.size());
        }
    }

    public void showHeader(int layout, OnHeaderBinder binder) {
        this.headerLayoutId = layout;
        this.headerBinder = binder;
        headerCount = 1;
    }

    public void hideFooter() {
        footerCount = 0;
    }

    /**
     * Casts without checking, so the holder's layout params must be staggered ones;
     * onViewAttachedToWindow checks this before calling.
     */
    public void setFullSpanIfNeeded(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_REFRESH_HEAD || getItemViewType(position) == TYPE_REFRESH_FOOT || getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == TYPE_HEADER) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    public void hideHeader() {
        headerCount = 0;
    }

    /**
     * Collapses both refresh views and clears the refreshing flag, so the next drag can stretch
     * them again.
     */
    public void hideRefreshViews() {
        hideRefreshView(true);
        hideRefreshView(false);
    }

    public boolean isFooterShown() {
        return footerCount > 0;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public boolean isHeaderShown() {
        return headerCount > 0;
    }

    /**
     * 启用瀑布流全宽效果
     * 调用该方法时，当绑定到 StaggeredGridLayoutManager 的 RecyclerView 上，诸如头部、尾部、刷新视图等特殊类型会自动占满整行
     */
    public void enableFullSpan() {
        this.spanEnabled = true;
    }

    @Override
    public int getItemCount() {
        // 总数 = 数据数量 + 刷新头部(0/1) + 刷新尾部(0/1) + 头部(0/1) + 尾部(0/1)
        return items.size() + refreshHeadCount + refreshFootCount + headerCount + footerCount;
    }

    /**
     * For example, with all four extra rows on and 3 items, position 0 is the refresh head, 1 the
     * header, 2 to 4 the items, 5 the footer and 6 the refresh foot.
     */
    @Override
    public int getItemViewType(int position) {
        // ① 刷新头
        if (position < refreshHeadCount) {
            return TYPE_REFRESH_HEAD;
        }

        // ② 业务头
        if (position < refreshHeadCount + headerCount) {
            return TYPE_HEADER;
        }

        // ③ 刷新尾
        if (position >= refreshHeadCount + headerCount + footerCount + items.size()) {
            // This test comes before the footer test because both match positions past the data;
            // testing for the footer first would also capture the last position.
            return TYPE_REFRESH_FOOT;
        }

        // ④ 业务尾
        if (position >= refreshHeadCount + headerCount + items.size()) {
            return TYPE_FOOTER;
        }

        // ⑤ 正常数据项
        return super.getItemViewType(position);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // spanEnabled is read only at attach time, so enableFullSpan must be called before the
        // adapter is attached. Only a GridLayoutManager gets a span lookup here; staggered rows
        // are handled per view in onViewAttachedToWindow.
        if (!spanEnabled) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // 对于特殊类型占满整行（瀑布流不处理）
                    if (type == TYPE_REFRESH_HEAD || type == TYPE_REFRESH_FOOT || type == TYPE_FOOTER || type == TYPE_HEADER) {
                        // The special rows take every column; with a span count of 3, a header
                        // fills all 3 columns while each data item takes 1.
                        return glm.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < items.size() + refreshHeadCount + refreshFootCount + headerCount + footerCount) {
            if (getItemViewType(position) == TYPE_HEADER) {
                if (headerBinder != null) {
                    headerBinder.onHeaderBind(holder.itemView, position);
                }
                return;
            }
            if (getItemViewType(position) == TYPE_FOOTER) {
                if (footerBinder != null) {
                    footerBinder.onFooterBind(holder.itemView, position);
                }
                return;
            }
            if ((getItemViewType(position) == TYPE_REFRESH_FOOT) || (getItemViewType(position) == TYPE_REFRESH_HEAD)) {
                Logger.debug("RefreshType:" + getItemViewType(position));
                return;
            }
            // The data index skips the leading rows; with a refresh head and a header, position 3
            // maps to items.get(1).
            final int dataIndex = position - refreshHeadCount - headerCount;
            V item = items.get(dataIndex);
            bindItem(holder.itemView, item);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The refresh rows use the library's own layouts, and their views are stored for the touch
        // listener; header, footer and item rows use the layout ids supplied by the caller.
        if (viewType == TYPE_REFRESH_FOOT) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_foot_view, parent, false);
            footView = v;
        } else if (viewType == TYPE_REFRESH_HEAD) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_head_view, parent, false);
            headView = v;
        } else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(context).inflate(headerLayoutId, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        // A plain anonymous ViewHolder is enough, because all binding works directly on itemView.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
        };
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Without enableFullSpan, staggered rows keep their default single-column layout params.
        if (!spanEnabled) return;
        // 如果适配器启用 full-span（瀑布流），则在 View 被 attach 时修正 layout params
        if (isStaggeredItem(holder)) {
            setFullSpanIfNeeded(holder, holder.getLayoutPosition());
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (recycleListener != null) {
            recycleListener.onRecycled(holder);
        }

    }

    /**
     * head receives the goHead value: true when the head view was stretched last, false when the
     * foot view was.
     */
    public interface OnRefreshListener {
        // 当在静息状态且达到阈值松手时回调（head=true 为下拉刷新，head=false 为上拉加载）
        void onTouchRelease(boolean head);
    }

    public interface OnViewRecycledListener {
        void onRecycled(RecyclerView.ViewHolder holder);
    }


    public interface OnItemBindListener {
        void onItemBind(View view, int position);
    }

    public interface OnHeaderBinder {
        void onHeaderBind(View view, int position);
    }

    public interface OnFooterBinder {
        void onFooterBind(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}

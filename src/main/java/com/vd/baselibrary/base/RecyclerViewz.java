/*
 * Wraps a RecyclerView and a centered empty-state TextView in one FrameLayout and drives
 * page-by-page loading into a single item list. setupAdapter must run before data arrives.
 * setPullRefresh must run once the view already sits in a parent: it swaps this view for a
 * SwipeRefreshLayout and installs the pull-to-refresh and scroll-to-bottom triggers. Each trigger
 * moves page and calls RefreshListener.refresh. Results come back through addPageData, and
 * resetPage restores the prior page number. The loading flag is set by each request and cleared by
 * updateFooter, and the gesture triggers skip a request while it is set.
 */
package com.vd.baselibrary.base;

import app.AppUtils;

import app.adapter2.RefreshAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vd.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewz<T> extends FrameLayout {
    /**
     * page is the page number last requested and lastPage its value before that request. The
     * static firstPage is initialized before any instance field, so both start at 1.
     */
    private int page = firstPage, lastPage = firstPage;
    public SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private RefreshAdapter<T> adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set when a request starts and cleared only in updateFooter, so a load that never reaches
     * addPageData or resetPage leaves the gesture triggers blocked.
     */
    private boolean loading = false;
    /**
     * Expected rows per page; it feeds the full-page tests in updateFooter and the scroll listener
     * and the insert position in addPageData.
     */
    private int pageSize = 10;
    /**
     * The same list object is handed to the adapter in setupAdapter and returned by getDataList,
     * so it is mutated in place rather than replaced.
     */
    private List<T> dataList = new ArrayList<>();
    private String bottomText = "你已触及我的底线！", footText = "上拉加载更多↑", pullDownText = "下拉刷新↓";
    private static int firstPage = 1;
    /**
     * Color resource id read only when showNoDataView runs, so setNoDataTextColor affects only
     * later calls to it.
     */
    private int noDataTextColor = R.color.base_main;
    private RefreshListener refreshListener;
    private ItemListener<T> itemListener;

    public RecyclerViewz(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecyclerViewz(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecyclerViewz(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void updateFooter() {

        // Any reply, even an empty page, ends the pending request here.
        loading = false;
        if (swipeRefreshLayout != null) {//只有调用 setPullRefresh 之后才有 swipeRefreshLayout

            swipeRefreshLayout.setRefreshing(false);

            // Average rows per requested page decides the footer: with pageSize 10, 17 rows after
            // page 2 gives 17/2 = 8, below 10, so the end text shows; 20 rows gives 10 and the
            // load-more text shows.
            if (!dataList.isEmpty() && dataList.size() / page < pageSize) {
                adapter.showFooter(R.layout.layout_foot_bottom_view, new RefreshAdapter.OnFooterBinder() {
                    @Override
                    public void onFooterBind(View view, int type) {
                        TextView textView = view.findViewById(R.id.tvBottom);
                        textView.setText(bottomText);
                    }
                });
            } else if (dataList.isEmpty()) {
                adapter.showFooter(R.layout.layout_foot_bottom_view, new RefreshAdapter.OnFooterBinder() {
                    @Override
                    public void onFooterBind(View view, int type) {
                        TextView textView = view.findViewById(R.id.tvBottom);
                        textView.setText(pullDownText);
                    }
                });
            } else {
                adapter.showFooter(R.layout.layout_foot_bottom_view
                        , new RefreshAdapter.OnFooterBinder() {
                            @Override
                            public void onFooterBind(View view, int type) {
                                TextView textView = view.findViewById(R.id.tvBottom);
                                textView.setText(footText);
                            }
                        });
            }
        }
        // Runs even without a SwipeRefreshLayout, so the empty view tracks the list in every mode.
        noDataView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        // Usually null while constructing, so the child falls back to filling this layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged calls from cross-fading rows.
        itemAnimator.setSupportsChangeAnimations(false);//关闭 item 变更动画

        noDataView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        noDataView.setLayoutParams(params);
        noDataView.setGravity(Gravity.CENTER);
        noDataView.setVisibility(GONE);

        // noDataView is already assigned here, so the null guard in showNoDataView passes and the
        // default icon and text are applied.
        showNoDataView(R.mipmap.icon_no_data, "暂无内容");


        addView(noDataView);

    }

    /**
     * Unlike the pull gesture, this neither checks loading nor shows the spinner; pair it with
     * startRefreshing for the indicator.
     */
    public void refreshFirstPage() {
        loading = true;
        lastPage = page;
        page = firstPage;
        if (refreshListener != null) refreshListener.refresh(page);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showNoDataView(int drawable, String noDataText) {
        // Guards calls made before initView has created the view.
        if (noDataView == null) return;
        if (drawable != 0) {
            Drawable drawable1 = getResources().getDrawable(drawable);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            noDataView.setCompoundDrawables(null, drawable1, null, null);
            noDataView.setCompoundDrawablePadding(10);
        } else {
            noDataView.setCompoundDrawables(null, null, null, null);
        }

        noDataView.setTextSize(14);
        noDataView.setTextColor(getResources().getColor(noDataTextColor));
        noDataView.setText(noDataText);
    }

    /**
     * 往recyclerViewList某个位置添加数据
     */
    public synchronized void addPageData(int page, List<T> dataList) {

        // The page parameter shadows the field; only the request triggers move the field, and here
        // it serves to clear the list on the first page.
        if (page == firstPage) this.dataList.clear();
        int startIndex = this.dataList.size();
        int insertIndex = startIndex;
        if (dataList != null && !dataList.isEmpty()) { //如果没有数据的话就不需要添加数据了
            // Only a full page is placed by its number. With pageSize 10, page 3 and 20 rows held,
            // insertIndex is 20, an append; with 30 rows held it is still 20, so the new rows go
            // before the last ten. Short pages always append.
            if (dataList.size() == pageSize) {
                if (this.dataList.size() >= ((page - 1) * pageSize)) {
                    insertIndex = (page - 1) * pageSize;
                    this.dataList.addAll(insertIndex, dataList);
                } else {
                    this.dataList.addAll(dataList);
                }
            } else {
                this.dataList.addAll(dataList);
            }
        }
        // Later pages announce only the inserted rows, after the adapter's header row, so
        // existing rows are not rebound; the footer is updated once they stand.
        if (page == firstPage) {
            notifyDataChanged();
        } else if (adapter != null && this.dataList.size() > startIndex) {
            adapter.notifyItemRangeInserted((adapter.isHeaderShown() ? 1 : 0) + insertIndex, this.dataList.size() - startIndex);
        }
        updateFooter();

    }

    /**
     * Moves page back to the value saved before the last request and, through updateFooter, clears
     * loading and redraws the footer.
     */
    public void resetPage() {
        this.page = lastPage;
        updateFooter();
    }

    /**
     * Builds the adapter over the shared dataList with full-span footers, then attaches the given
     * layout manager and the adapter to the inner RecyclerView.
     */
    public void setupAdapter(int itemLayoutId, final RecyclerView.LayoutManager layoutManager, ItemListener<T> itemListener) {
        this.itemListener = itemListener;
        this.layoutManager = layoutManager;
        (adapter = new RefreshAdapter<T>(getContext(), itemLayoutId, dataList) {

            @Override
            public void bindItem(View view, T data) {
                // Position comes from indexOf, so with equal items every one reports the index of
                // the first match.
                if (RecyclerViewz.this.itemListener != null)
                    RecyclerViewz.this.itemListener.onItemClick(view, data, RecyclerViewz.this.dataList.indexOf(data));
            }
        }).enableFullSpan();
        adapter.setRecycleListener(new RefreshAdapter.OnViewRecycledListener() {
            @Override
            public void onRecycled(RecyclerView.ViewHolder holder) {

                // On recycle the item view is passed to AppUtils.clearViews, and the holder is
                // then handed to the listener's onViewAttached.
                AppUtils.clearViews((holder).itemView);
                if (RecyclerViewz.this.itemListener != null)
                    RecyclerViewz.this.itemListener.onViewAttached(holder);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns the value just stored; set it before loading so the page math agrees with the
     * server.
     */
    public int setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this.pageSize;
    }

    public void notifyDataChanged() {
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        if (adapter == null) return;
        adapter.notifyItemChanged(position);
    }

    /**
     * Shows the spinner only after setPullRefresh; before that it does nothing.
     */
    public void startRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    public RefreshAdapter<T> getAdapterz() {
        return adapter;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getTextView() {
        return noDataView;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setFootText(String footText) {
        this.footText = footText;
    }

    public void setNoDataTextColor(int colorId) {
        this.noDataTextColor = colorId;
    }

    public void setNoDataView(String noDataText) {
        showNoDataView(0, noDataText);
    }

    /**
     * onViewAttached has an empty body, so subclasses need only implement onItemClick.
     */
    public static abstract class ItemListener<T> {
        public abstract void onItemClick(View v, T item, int position);

        public void onViewAttached(RecyclerView.ViewHolder holder) {

        }
    }

    public interface RefreshListener {
        void refresh(int page);
    }

    /**
     * getParent must be non-null here, or the cast and indexOfChild fail. The wrapper takes this
     * view's slot and layout params in the parent, and this view becomes its only child.
     */
    public void setPullRefresh(RefreshListener refresh) {
        this.refreshListener = refresh;
        ViewGroup parent = (ViewGroup) getParent();

        int index = parent.indexOfChild(this);
        parent.removeView(this);
        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        swipeRefreshLayout.setLayoutParams(getLayoutParams());
        swipeRefreshLayout.setColorSchemeResources(R.color.base_main);
        swipeRefreshLayout.addView(this);

        parent.addView(swipeRefreshLayout, index);


        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pulling while a load is pending is ignored; otherwise page resets to
                        // firstPage and lastPage keeps the old value for resetPage.
                        if (refreshListener != null && !loading) {
                            //防止重复加载数据
                            loading = true;
                            lastPage = page;
                            page = firstPage;
                            refreshListener.refresh(page);

                        }
                    }
                });

        //不在顶部时禁用下拉刷新手势，回到顶部时恢复
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false at the top, so the pull gesture is enabled only
                // there and never toggled while the spinner runs.
                boolean isTop = !recyclerView.canScrollVertically(-1);
                if (!isTop && swipeRefreshLayout.isEnabled() && !swipeRefreshLayout.isRefreshing()) {
                    // 禁用下拉手势
                    swipeRefreshLayout.setEnabled(false);
                } else if (isTop && !swipeRefreshLayout.isEnabled() && !swipeRefreshLayout.isRefreshing()) {
                    // 启用下拉刷新
                    swipeRefreshLayout.setEnabled(true);
                }


                //判断是否滑动到底部
                if (!recyclerView.canScrollVertically(1)) {
                    boolean isShowGetMore;
                    // With pageSize 10, 20 rows after page 2 gives 20/2 = 10, so page 3 is
                    // requested; 15 rows gives 7 and no further request.
                    isShowGetMore = dataList.size() / page >= pageSize;//已加载的数据满页时才加载下一页
                    if (isShowGetMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!swipeRefreshLayout.isRefreshing() && refreshListener != null && !loading) {
                            //防止重复加载数据
                            loading = true;
                            lastPage = page;
                            // lastPage keeps the current page so resetPage can undo the increment
                            // if the next page is not delivered.
                            refreshListener.refresh(++page);

                        }
                    }
                }
            }
        });
    }
}

/*
 * RecyclerView adapter that lays out a list in slots: head rows, then at most one special row,
 * then the data items, then at most one extra add row, then foot rows. getItemViewType maps a
 * position to its slot and onCreateViewHolder inflates that slot's layout. onBindViewHolder either
 * calls the slot's listener with the row view or, for data rows, calls bindItem and onItemBound
 * with the item at the position minus the head and special counts. The special and add rows appear
 * when their setters set the count to 1 and disappear through the clear methods.
 */
package app.adapter2;

import app.log.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vd.baselibrary.R;

import java.util.List;

public abstract class BaseMultiTypeAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<V> items;
    public final int layoutId;
    public final Context context;

    private View headView;
    private OnHeadClickListener headListener;
    private View footView;
    private OnFootClickListener footListener;
    private OnSpecialClickListener specialListener;
    private OnAddClickListener addListener;

    /**
     * Each count here is 0 or 1, and getItemCount adds all of them to items.size().
     */
    private int specialCount = 0;
    private int headCount = 0;
    private int extraCount = 0;
    private int footCount = 0;

    private int otherLayoutId;
    private int specialLayoutId;

    /**
     * These values all differ from 0, the default type that super.getItemViewType returns for data
     * rows.
     */
    private static final int TYPE_HEAD = 10;
    private static final int TYPE_FOOT = 20;
    private static final int TYPE_OTHER = 30;
    private static final int TYPE_SPECIAL = 40;

    public BaseMultiTypeAdapter(Context context, int layoutId, List<V> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void bindItem(View item, V value);

    public void onItemBound(View view, V value, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view;
        if (viewType == TYPE_FOOT) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_foot_view, parent, false);
            // The most recently inflated foot and head views are kept in fields.
            footView = view;
        } else if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_head_view, parent, false);
            headView = view;
        } else if (viewType == TYPE_OTHER) {
            view = LayoutInflater.from(context).inflate(otherLayoutId, parent, false);
        } else if (viewType == TYPE_SPECIAL) {
            view = LayoutInflater.from(context).inflate(specialLayoutId, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // An anonymous holder is enough because binding works on itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void setAddItemListener(int layoutId, OnAddClickListener listener) {
        this.otherLayoutId = layoutId;
        this.addListener = listener;
        // Makes the add row appear after the data items, inflated from the given layout;
        // clearExtra hides it again but keeps the layout and listener.
        extraCount = 1;
    }

    public void setSpecialItemListener(int layoutId, OnSpecialClickListener listener) {
        this.specialLayoutId = layoutId;
        this.specialListener = listener;
        // Puts a special row right after the head rows; clearSpecial hides it but keeps the layout
        // and listener.
        specialCount = 1;
    }

    public void clearExtra() {
        extraCount = 0;
    }

    public void clearSpecial() {
        specialCount = 0;
    }

    public boolean hasExtra() {
        return extraCount > 0;
    }

    public boolean hasSpecial() {
        return specialCount > 0;
    }

    public void setHeadListener(OnHeadClickListener listener) {
        this.headListener = listener;
    }

    public void setFootListener(OnFootClickListener listener) {
        this.footListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size() + headCount + footCount + specialCount + extraCount;
    }

    /**
     * Example with no head or foot rows, one special row, three items and the add row: the count
     * is 5, position 0 is special, positions 1 to 3 are data (items 0 to 2), and position 4 fails
     * the foot test (4 >= 5) but passes the add-row test (4 >= 4).
     */
    @Override
    public int getItemViewType(int position) {
        // 设置头部类型
        if (position < headCount) {
            return TYPE_HEAD;
        }
        // 设置特殊类型
        if (position < headCount + specialCount) {
            return TYPE_SPECIAL;
        }
        // 设置底部类型
        if (position >= headCount + specialCount + extraCount + items.size()) {
            // The foot test must come before the add-row test, since the add-row range would also
            // match every foot position.
            return TYPE_FOOT;
        }
        // 设置其他类型
        if (position >= headCount + specialCount + items.size()) {
            return TYPE_OTHER;
        }
        // Data rows return the default type 0, which onCreateViewHolder inflates from layoutId.
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond getItemCount are ignored.
        if (position >= items.size() + headCount + footCount + specialCount + extraCount)
            return;
        //特殊布局的回调
        if (getItemViewType(position) == TYPE_SPECIAL) {
            if (specialListener != null) {
                // Special and add rows receive no data; their listener is called on every bind
                // with the row view and adapter position, so it fills the row and can attach its
                // own click handling.
                specialListener.onItemClick(holder.itemView, position);
            }
        } else if (getItemViewType(position) == TYPE_OTHER) {
            if (addListener != null) {
                addListener.onItemClick(holder.itemView, position);
            }
        } else {
            if (getItemViewType(position) == TYPE_FOOT || getItemViewType(position) == TYPE_HEAD) {
                Logger.d("RefreshType:" + getItemViewType(position));
                //底部布局或头部布局只输出日志
            } else {
                // 去除头部和特殊布局的数量
                bindItem(holder.itemView, items.get(position - headCount - specialCount));
                // 额外回调，同时传入数据的位置
                onItemBound(holder.itemView, items.get(position - headCount - specialCount), position - headCount - specialCount);
            }
        }
    }

    public interface OnHeadClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnFootClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSpecialClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnAddClickListener {
        void onItemClick(View view, int position);
    }

}

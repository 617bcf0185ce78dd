/*
 * Single-layout RecyclerView adapter whose typed holders bind themselves: onBindViewHolder passes
 * each item and the stored click listeners to the holder, and onViewRecycled asks the holder to
 * apply its theme. Subclasses create the holders and may add other view types, which this class
 * skips when binding.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseViewHolder<V>, V> extends RecyclerView.Adapter<T> {
    public Context context;
    public List<V> items;
    public int layoutId;
    public OnItemClickListener itemClickListener;
    public OnItemChildClickListener itemChildClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<V> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    @Override
    public abstract T onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final T holder, final int position) {
        // Binding is skipped past the end of items, or when a subclass returns a type other than
        // the default 0 for the position, leaving those rows to subclass code.
        if (position >= items.size() || getItemViewType(position) != super.getItemViewType(position))
            return;
        holder.bind(items.get(position));
        // Listeners are passed on every bind, so a listener set later reaches a row the next time
        // that row is bound.
        holder.setListener(itemChildClickListener);
        holder.setListener(itemClickListener);
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        super.onViewRecycled(holder);
        if (null != holder) {
            // Called each time a holder is recycled, before it can be reused for another position.
            holder.applyTheme();
        }
    }

    @SuppressWarnings("unchecked")
    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener){
        this.itemChildClickListener = itemChildClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts data items only, so the position check in onBindViewHolder passes for every
        // counted row.
        return items.size();
    }

    /**************************
     * 点击接口
     **************************/
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemClick(View view, int position);
    }

}

/*
 * Lists the one-tap beauty styles and keeps the highlighted position locally, seeded by the
 * caller. A tap moves that position to the tapped row and posts the style's id on
 * "ACTION_QUICK_BEAUTY". It then redraws only the row that lost the highlight and the row that
 * gained it.
 */
package aaca0b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;

import java.util.List;

import app.beauty.ToolItem;

/**
 * The one-tap beauty styles; a tap highlights the style and posts it under
 * "ACTION_QUICK_BEAUTY".
 */
public class QuickBeautyAdapter extends RecyclerView.Adapter<StickerViewHolder> {
    private final List<ToolItem> items;
    /**
     * Index of the highlighted row. If the constructor gets a value outside 0..size-1, no row
     * starts highlighted.
     */
    private int selectedPosition;

    public QuickBeautyAdapter(List<ToolItem> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        ToolItem item = items.get(position);
        holder.label.setText(item.getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(item.getIcon(holder.itemView.getContext()));
        boolean selected = position == selectedPosition;
        holder.label.setSelected(selected);
        holder.image.setSelected(selected);
        holder.cover.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept so that only the two affected rows rebind, e.g. moving
                // from 1 to 4 refreshes rows 1 and 4 and leaves the rest untouched.
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                // Listeners receive the style's id rather than the ToolItem itself.
                RxBus.get().post("ACTION_QUICK_BEAUTY", items.get(selectedPosition).getId());
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}

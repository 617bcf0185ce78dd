/*
 * Binds a list of SkinFilterType entries into StickerViewHolder rows inflated from item_mt_filter,
 * with one row shown as selected. A tap stores the new index in AtmosphereConfig and posts the
 * tapped filter's name on RxBus under "ACTION_FILTER". It then rebinds the old and new rows so
 * that only the new one shows the cover and the selected state. The starting selection comes from
 * the constructor argument.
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

import app.beauty.SkinFilterType;
import app.resources.AtmosphereConfig;

public class FilterAdapter3 extends RecyclerView.Adapter<StickerViewHolder> {

    /**
     * Only the reference is stored, so bind positions index straight into the caller's list.
     */
    private final List<SkinFilterType> filters;
    /**
     * Each row compares this index with its bind position, so a value outside 0..size-1, such as
     * -1, leaves no row highlighted.
     */
    private int selectedPosition;

    public FilterAdapter3(List<SkinFilterType> filters, int selectedPosition) {
        this.filters = filters;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, final int position) {
        // Only the first row gets a 24dp leading margin. Every other row is reset to zero, because
        // a recycled view would otherwise keep the first row's margin. At density 2.0 this is
        // (int)(48 + 0.5) = 48 px.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            float scale = holder.itemView.getContext().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 gives 36.5,
            // which is cut to 36.
            layoutParams.setMargins((int) (24.0f * scale + 0.5f), 0, 0, 0);
            holder.itemView.requestLayout();
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }
        holder.label.setText(filters.get(position).getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(filters.get(position).getIcon(holder.itemView.getContext()));
        // Both branches set all three flags, so a recycled holder never carries over the highlight
        // from the row it showed before.
        if (selectedPosition == position) {
            holder.label.setSelected(true);
            holder.image.setSelected(true);
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.label.setSelected(false);
            holder.image.setSelected(false);
            holder.cover.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept so that row can be redrawn as unselected once the new
                // index is stored.
                int previousPosition = selectedPosition;
                // A holder being detached has no adapter position, so such a tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Uses the holder's current adapter position rather than the captured bind
                // position, which can be out of date after the list shifts.
                selectedPosition = holder.getAdapterPosition();
                AtmosphereConfig.getInstance().setFilterPosition(selectedPosition);
                RxBus.get().post("ACTION_FILTER", filters.get(holder.getAdapterPosition()).getName(holder.itemView.getContext()));
                // Only the two rows whose state changed are rebound; if both indexes are equal,
                // the same row is simply refreshed twice.
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);

            }
        });
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return filters == null ? 0 : filters.size();
    }
}

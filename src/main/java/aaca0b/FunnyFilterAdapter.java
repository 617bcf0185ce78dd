/*
 * Shows FunnyFilterType entries in item_mt_filter rows and highlights one of them. The starting
 * highlight is read from the static BeautyConfig.funnyFilterPosition when the adapter is built. A
 * tap writes the new index back to that static field and rebinds the old and new rows. It then
 * passes the chosen entry's getFunnyFilter() value to MtSDK.setFunnyFilterType, so the effect
 * changes right away.
 */
package aaca0b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

import java.util.List;

import app.beauty.BeautyConfig;
import app.beauty.FunnyFilterType;

public class FunnyFilterAdapter extends RecyclerView.Adapter<StickerViewHolder> {

    /**
     * Only the reference is kept; bind and click positions index it directly.
     */
    private final List<FunnyFilterType> filters;
    /**
     * Read once, when the adapter is constructed. Later writes to the static field from elsewhere
     * are not picked up until a new adapter is made.
     */
    private int selectedPosition = BeautyConfig.funnyFilterPosition;

    public FunnyFilterAdapter(List<FunnyFilterType> filters) {
        this.filters = filters;
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, final int position) {
        // The first row gets a 24dp leading margin and all others get zero, which clears margins
        // left on recycled views. At density 3.0 this is (int)(72 + 0.5) = 72 px.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            float scale = holder.itemView.getContext().getResources().getDisplayMetrics().density;
            layoutParams.setMargins((int) (24.0f * scale + 0.5f), 0, 0, 0);
            holder.itemView.requestLayout();
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }
        holder.label.setText(filters.get(position).getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(filters.get(position).getIcon(holder.itemView.getContext()));
        // Every flag is set in both branches, so no highlight leaks from a recycled row.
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
                // A tap on a holder that is no longer bound (position -1) is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The old index is saved so that row can be rebound without its cover.
                int previousPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                // Stored in the static field so the choice outlives this adapter and seeds the
                // next one.
                BeautyConfig.funnyFilterPosition = holder.getAdapterPosition();
                // Only the previous and new rows need redrawing, because they are the only ones
                // whose selected state differs.
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);

                // The effect is set after the UI refresh is requested.
                MtSDK.get().setFunnyFilterType(filters.get(selectedPosition).getFunnyFilter());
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
        // A null list gives an empty adapter.
        return filters == null ? 0 : filters.size();
    }
}

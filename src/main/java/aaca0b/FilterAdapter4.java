/*
 * Shows a list of filters, each row with a label and an icon, and keeps one row selected. The
 * selected index starts from the shared BeautyConfig.selectedFilter and is written back to it on
 * every tap. A tap redraws the old and new rows and passes the chosen filter's type to the SDK.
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
import app.beauty.MagicFilter;

public class FilterAdapter4 extends RecyclerView.Adapter<StickerViewHolder> {

    /**
     * Index into filters of the highlighted row. It is read once at construction, so later outside
     * changes to BeautyConfig.selectedFilter are not seen until a new adapter is made.
     */
    private int selectedPosition = BeautyConfig.selectedFilter;
    private List<MagicFilter> filters;

    public FilterAdapter4(List<MagicFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Margins are set in both branches because holders are recycled: a holder bound at row 0
        // would otherwise keep its left margin when rebound to another row. The cast needs the
        // parent's LayoutParams to be MarginLayoutParams. Example: at density 2.0 the margin is
        // (int)(48.0 + 0.5) = 48 px, and the 0.5 rounds to the nearest pixel.
        if(position == 0) {
            // 首项左边距 24dp
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins((int) (holder.itemView.getContext().getResources().getDisplayMetrics().density * 24.0F + 0.5F), 0, 0, 0);
            holder.itemView.requestLayout();
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }
        holder.label.setText(filters.get(position).getLabel(holder.itemView.getContext()));
        holder.image.setImageDrawable(filters.get(position).getIcon(holder.itemView.getContext()));
        // Both branches set the label, icon and cover, so a recycled holder never keeps a stale
        // highlight from its last row.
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
                // The old row is refreshed before the new one. The selection change is also
                // applied to the SDK filter immediately.
                // A tap on a holder that is no longer bound (position -1) is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int lastPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                BeautyConfig.selectedFilter = holder.getAdapterPosition();
                // lastPosition is captured before the overwrite so that both the old and the new
                // row rebind; tapping the already selected row notifies it twice.
                FilterAdapter4.this.notifyItemChanged(lastPosition);
                FilterAdapter4.this.notifyItemChanged(selectedPosition);
                // Reads the filter by the fresh adapter position, not by the position the row was
                // bound with, which can be stale after list changes.
                MtSDK.get().setMagicFilterType(filters.get(selectedPosition).getFilter());
            }
        });
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        StickerViewHolder holder = new StickerViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return filters == null ? 0 : filters.size();
    }
}

/*
 * Lists tone filters and highlights the one that is the very object held in the shared
 * BeautyConfig.toneFilter, rather than keeping a position of its own. A tap posts the tapped
 * ToneFilter on "ACTION_TONE_FILTER" and redraws every row. The highlight moves only once
 * BeautyConfig.toneFilter holds the new filter by the time the rows rebind.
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

import app.beauty.BeautyConfig;
import app.beauty.ToneFilter;

/**
 * The tone filters; a tap highlights the filter and posts it under "ACTION_TONE_FILTER".
 */
public class FilterAdapter extends RecyclerView.Adapter<StickerViewHolder> {
    private final List<ToneFilter> filters;

    public FilterAdapter(List<ToneFilter> filters) {
        this.filters = filters;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        ToneFilter filter = filters.get(position);
        holder.label.setText(filter.getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(filter.getIcon(holder.itemView.getContext()));
        // This is reference equality, so a ToneFilter that is equal in value but a different
        // instance stays unhighlighted.
        boolean selected = filter == BeautyConfig.toneFilter;
        holder.label.setSelected(selected);
        holder.image.setSelected(selected);
        holder.cover.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a holder that is no longer bound (position -1) is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RxBus.get().post("ACTION_TONE_FILTER", filters.get(holder.getAdapterPosition()));
                // Every row is redrawn because this adapter does not know the previous selection's
                // position; each row's highlight is worked out again from BeautyConfig when it
                // binds.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }
}

/*
 * Shows EffectFilterType entries as filter rows, one of which is selected and drawn with its label
 * and image selected and its cover visible. The selected index is read from
 * BeautyConfig.filterPosition when the adapter is built and written back on each tap, so a later
 * adapter starts on the same filter. A tap posts "ACTION_EFFECT_FILTER" with the tapped entry and
 * rebinds only the old and new rows.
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
import app.beauty.EffectFilterType;

/**
 * Description: 滤镜的适配器
 */

public class FilterAdapter2 extends RecyclerView.Adapter<StickerViewHolder> {

    /**
     * Read once at construction; later changes to BeautyConfig.filterPosition made elsewhere are
     * not seen by this adapter.
     */
    private int selectedPosition = BeautyConfig.filterPosition; //记录当前所选位置
    private final List<EffectFilterType> items;

    public FilterAdapter2(List<EffectFilterType> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {

        // The first row gets a 24dp left margin in pixels, e.g. density 3.0 gives
        // (int)(24*3.0+0.5) = 72px; other rows reset to 0 since holders are recycled.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).setMargins((int) (24 *
                    holder.itemView.getContext().getResources().getDisplayMetrics().density + 0.5f), 0, 0, 0);
            holder.itemView.requestLayout();
        }else {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }

        holder.label.setText(items.get(position).getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(items.get(position).getIcon(holder.itemView.getContext()));

        if (selectedPosition == position) {
            holder.label.setSelected(true);
            holder.image.setSelected(true);
            // The cover is shown only on the selected row and removed from layout on the others.
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.label.setSelected(false);
            holder.image.setSelected(false);
            holder.cover.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on an unbound holder (position -1) is ignored, since the list lookup
                // would fail.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old index is kept so both the row losing and the row gaining the highlight
                // are rebound; tapping the selected row notifies the same row twice.
                int previousPosition = selectedPosition;
                selectedPosition = position;
                // Saved globally before posting, so listeners reading BeautyConfig see the new
                // filter.
                BeautyConfig.filterPosition = position;
                // 美化滤镜
                RxBus.get().post("ACTION_EFFECT_FILTER", items.get(position));

                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            }
        });
    }



    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}

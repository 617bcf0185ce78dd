/*
 * Shows the watermark packs, restoring the highlight from AtmosphereConfig's saved watermark
 * index. A tap sends the pack's name, x, y and alpha to the SDK, saves the index and posts
 * "ACTION_ENABLE_CANCEL". It then redraws the old and new rows. clearWatermark undoes all of this
 * with index -1 and an empty watermark. The download and loading marks are hidden on every bind.
 */
package aaca0b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

import java.util.List;

import app.beauty.StickerPack;
import app.resources.AtmosphereConfig;

/**
 * The watermarks; a tap draws the watermark through the SDK and enables Cancel.
 */
public class WatermarkAdapter extends RecyclerView.Adapter<StickerViewHolder2> {
    private final List<StickerPack> items;
    /**
     * Read once, when the adapter is built. The -1 that clearWatermark saves means no row is
     * highlighted.
     */
    private int selectedPosition = AtmosphereConfig.getInstance().getWatermarkIndex();

    public WatermarkAdapter(List<StickerPack> items) {
        this.items = items;
    }

    /**
     * Removes the watermark from the SDK and the saved choice.
     */
    public void clearWatermark() {
        selectedPosition = -1;
        // An empty name with zero x, y and alpha is what this adapter sends to remove the
        // watermark.
        MtSDK.get().setWatermark("", 0, 0, 0);
        AtmosphereConfig.getInstance().setWatermarkIndex(-1);
        // Every row is redrawn because the previously highlighted index is gone once the position
        // is set to -1.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        return new StickerViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder2 holder, int position) {
        holder.thumbView.setImageDrawable(items.get(position).getIcon(holder.itemView.getContext()));
        holder.downloadView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
        // The highlight is the whole cell's selected state, not the separate label, image and
        // cover used by the other strips.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                StickerPack pack = items.get(selectedPosition);
                MtSDK.get().setWatermark(pack.getName(), pack.getX(), pack.getY(), pack.getAlpha());
                // Saved before the rows redraw, so an adapter built later restores the same
                // highlight.
                AtmosphereConfig.getInstance().setWatermarkIndex(selectedPosition);
                RxBus.get().post("ACTION_ENABLE_CANCEL", "");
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

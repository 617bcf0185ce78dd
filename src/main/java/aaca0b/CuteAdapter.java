/*
 * Shows a fixed strip of sticker-class cells from an icon list supplied by the caller. Each icon
 * is paired with the word at the same index in LABELS. A tap posts the tapped index on
 * "ACTION_CUTE_CLASS_SELECTED". No highlight is kept here, so every cell's cover stays hidden.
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

/**
 * The strip of sticker classes (icons, each with its word); a tap posts the class index 0..6.
 */
public class CuteAdapter extends RecyclerView.Adapter<StickerViewHolder> {
    /** The words of the classes, in the order of MtCuteClassView's icons. */
    private static final int[] LABELS = {R.string.sticker, R.string.expression_recreation, R.string.mask,
            R.string.atmosphere_sticker, R.string.watermark, R.string.portrait, R.string.green_screen};
    /**
     * Icon resource ids, one per class. The list's size sets the row count, so it must stay within
     * LABELS' seven entries or binding index 7 reads past the array.
     */
    private final List<Integer> icons;

    public CuteAdapter(List<Integer> icons) {
        this.icons = icons;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        holder.image.setImageResource(icons.get(position));
        // Icons and words are matched by index, e.g. position 3 shows R.string.atmosphere_sticker
        // beside icons.get(3).
        holder.label.setText(LABELS[position]);
        holder.cover.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so a holder that has been rebound reports its current index.
                RxBus.get().post("ACTION_CUTE_CLASS_SELECTED", Integer.valueOf(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }
}

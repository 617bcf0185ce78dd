/*
 * Lists the face-beauty tools, with the first row highlighted before any tap. A tap moves the
 * local selected position and posts the tool's action object on RxBus's default tag. It then
 * redraws only the old and new rows. Nothing is posted for row 0 until it is actually tapped.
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

import app.beauty.BeautyTool;

/**
 * The face-beauty tools; a tap highlights the tool and posts its action on the default tag, so
 * the bar's slider acts on it.
 */
public class ToolAdapter extends RecyclerView.Adapter<StickerViewHolder> {
    private final List<BeautyTool> tools;
    /**
     * Starts at 0, so the first tool shows as highlighted from the first bind.
     */
    private int selectedPosition = 0;

    public ToolAdapter(List<BeautyTool> tools) {
        this.tools = tools;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_filter, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        BeautyTool tool = tools.get(position);
        holder.label.setText(tool.getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(tool.getIcon(holder.itemView.getContext()));
        boolean selected = position == selectedPosition;
        holder.label.setSelected(selected);
        holder.image.setSelected(selected);
        holder.cover.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                // A one-argument post goes out on the bus's default tag, so subscribers match the
                // event by the type of the object that getAction returns.
                RxBus.get().post(tools.get(selectedPosition).getAction());
                // Only the two affected rows rebind, e.g. a move from 0 to 2 refreshes rows 0 and
                // 2.
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tools == null ? 0 : tools.size();
    }
}

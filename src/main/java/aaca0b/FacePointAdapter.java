/*
 * Shows a list of FaceShapeType entries as RecyclerView rows and turns a tap on a row into an
 * RxBus action string for that entry. Each entry's level picks one of two row layouts, and both
 * layouts are bound through the same StickerViewHolder. One selected position is kept in the
 * adapter and drawn as the selected state of the row's label and image. A tap first updates that
 * position, then posts the entry's action, then rebinds every row so the highlight moves.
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

import app.beauty.FaceShapeType;

public class FacePointAdapter extends RecyclerView.Adapter<StickerViewHolder> {

    /**
     * These values are compared with the result of getLevel(), which getItemViewType returns as
     * the view type, so they must match the level numbers the entries report.
     */
    public final static int VIEW_TYPE_DESCRIPTION = 1; //描述类型
    public final static int VIEW_TYPE_CRITICAL_POINT = 2; //关键点类型

    /**
     * Starts at 0, so the first row is highlighted before any tap; it is an index into items and
     * is not adjusted if the list changes.
     */
    private int selectedPosition = 0;
    /**
     * Kept by reference, so changes made to the caller's list show up here after the next notify
     * call.
     */
    private final List<FaceShapeType> items;

    public FacePointAdapter(List<FaceShapeType> items) {
        this.items = items;
    }




    @Override
    @NonNull
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerViewHolder viewHolder;
        View view;

        // Only level VIEW_TYPE_CRITICAL_POINT gets the critical-point layout; every other level,
        // including unknown ones, falls back to the description layout.
        if (viewType == VIEW_TYPE_CRITICAL_POINT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_critical_point, parent, false);
            viewHolder = new StickerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_des, parent, false);
            viewHolder = new StickerViewHolder(view);
        }

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {

        // The first row gets a 20dp left margin converted to pixels and rounded, e.g. density 2.0
        // gives (int)(20*2.0+0.5) = 40px. The cast needs the row's layout params to be
        // MarginLayoutParams.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).setMargins((int) (20 *
                    holder.itemView.getContext().getResources().getDisplayMetrics().density + 0.5f), 0, 0, 0);
            // requestLayout makes the margin change take effect on a view that may already be laid
            // out.
            holder.itemView.requestLayout();
        }else {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }

        holder.label.setText(items.get(position).getTitle(holder.itemView.getContext()));
        holder.image.setImageDrawable(items.get(position).getIcon(holder.itemView.getContext()));

        // Exactly one row matches selectedPosition, and the label and image are both set so either
        // can reflect the selected state.
        if (selectedPosition == position) {
            holder.label.setSelected(true);
            holder.image.setSelected(true);
        } else {
            holder.label.setSelected(false);
            holder.image.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 means the holder is no longer tied to an adapter position, for example after
                // its row was removed, so there is no entry to look up.
                if (holder.getAdapterPosition() == -1) {
                    return;
                }

                // The position is stored before the switch, so even an entry with no action case
                // becomes the highlighted one.
                selectedPosition = holder.getAdapterPosition();

                // The current adapter position is read again here rather than the bound position,
                // which may be stale if rows moved since binding.
                switch ((items.get(holder.getAdapterPosition()))) {

                    case DARK_CIRCLE:          //黑眼圈
                        RxBus.get().post("ACTION_DARK_SMILING");
                        break;
                    // 瘦脸
                    case CHEEK_THINNING:
                        RxBus.get().post("ACTION_CHEEK_THINNING");
                        break;
                    // 小脸
                    case CHEEK_NARROWING:
                        RxBus.get().post("ACTION_CHEEK_NARROWING");
                        break;
                    // 瘦颧骨
                    case CHEEK_BONE_THINNING:
                        RxBus.get().post("ACTION_CHEEK_BONE_THINNING");
                        break;
                    // 瘦下颚骨
                    case JAW_BONE_THINNING:
                        RxBus.get().post("ACTION_JAW_BONE_THINNING");
                        break;
                    // 大眼
                    case EYE_ENLARGING:
                        RxBus.get().post("ACTION_EYE_ENLARGING");
                        break;
                    // 眼距
                    case EYE_SPACING:
                        RxBus.get().post("ACTION_EYE_SPACING");
                        break;
                    // 眼角
                    case EYE_CORNER_ENLARGING:
                        RxBus.get().post("ACTION_EYE_CORNER_ENLARGING");
                        break;
                    // 开眼角
                    case EYE_CORNER_TRIMMING:
                        RxBus.get().post("ACTION_EYE_CORNER_TRIMMING");
                        break;
                    // 缩头
                    case HEAD_LESSENING:
                        RxBus.get().post("ACTION_HEAD_LESSENING");
                        break;
                    // 额头
                    case FOREHEAD_TRIMMING:
                        RxBus.get().post("ACTION_FOREHEAD_TRIMMING");
                        break;
                    // 下巴
                    case CHIN_TRIMMING:
                        RxBus.get().post("ACTION_CHIN_TRIMMING");
                        break;
                    // 人中
                    case PHILTRUM_TRIMMING:
                        RxBus.get().post("ACTION_PHILTRUM_TRIMMING");
                        break;
                    // 瘦脸
                    case FACE_LESSENING:
                        RxBus.get().post("ACTION_FACE_LESSENING");
                        break;
                    // 太阳穴
                    case TEMPLE_ENLARGING:
                        RxBus.get().post("ACTION_TEMPLE_ENLARGING");
                        break;
                    // 嘴型
                    case MOUTH_TRIMMING:
                        RxBus.get().post("ACTION_MOUTH_TRIMMING");
                        break;
                    // 微笑
                    case MOUTH_SMILING:
                        RxBus.get().post("ACTION_MOUTH_SMILING");
                        break;
                    // 悬胆鼻
                    case NOSE_ENLARGING:
                        RxBus.get().post("ACTION_NOSE_ENLARGING");
                        break;
                    // 缩梁
                    case NOSE_THINNING:
                        RxBus.get().post("ACTION_NOSE_THINNING");
                        break;
                    case NOSE_ROOT_ENLARGING:
                        RxBus.get().post("ACTION_NOSE_ROOT_ENLARGING");
                        break;
                    // 缩鼻头
                    case NOSE_APEX_LESSENING:
                        RxBus.get().post("ACTION_NOSE_APEX_LESSENING");
                        break;
                    // Entries with no case post nothing but stay selected.
                    default:
                        break;
                }

                // Rebinds every row because the previous selection is not remembered, so its
                // highlight can only be cleared by a full refresh.
                notifyDataSetChanged();

            }
        });
    }




    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return items == null ? 0 : items.size();
    }



    @Override
    public int getItemViewType(int position) {
        // The entry's level doubles as the view type passed to onCreateViewHolder.
        return items.get(position).getLevel();
    }
}

/*
 * Shows one bag entry in a recycler row: its picture, an optional plus-count badge, a name, a
 * quantity and a selectable group area. Taps on the group area go to the adapter's item click
 * listener, which gets the row's layout position. The static accessors let the anonymous click
 * handler reach the holder's inherited listener and its group view.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;

import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;
import app.log.Logger;

public class BagViewHolder extends BaseViewHolder<GiveGetEntity.DataBean.BagsDTO> {
    private ImageView portraitView;
    private TextView countView;
    private TextView nameView;
    private TextView numberView;
    private View groupView;

    public BagViewHolder(@NonNull View itemView) {
        super(itemView);
        portraitView = itemView.findViewById(R.id.imgPortrait);
        countView = itemView.findViewById(R.id.tvCount);
        nameView = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        numberView = itemView.findViewById(R.id.tvNumber);
        groupView = itemView.findViewById(R.id.layoutGroup);
    }

    /**
     * This and clickListenerOf both return the same inherited listener field; the click handler
     * uses one for its null check and the other for the call.
     */
    public static BaseRecyclerAdapter.OnItemClickListener listenerOf(BagViewHolder holder) {
        return holder.itemClickListener;
    }

    public static View groupViewOf(BagViewHolder holder) {
        return holder.groupView;
    }

    public static BaseRecyclerAdapter.OnItemClickListener clickListenerOf(BagViewHolder holder) {
        return holder.itemClickListener;
    }

    @Override
    public void bind(GiveGetEntity.DataBean.BagsDTO bagsDTO) {
        AppUtils.loadImageSized(context, portraitView, bagsDTO.getImage(), 160, 160);
        // An empty or null close value hides the badge, so a recycled row never keeps an older
        // entry's count; otherwise a value of 5 reads "+5".
        if (TextUtils.isEmpty(bagsDTO.getClose())) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText("+"+bagsDTO.getClose());
        }

        nameView.setText(bagsDTO.getName());
        // The quantity shows as "x" plus the number, so 3 becomes "x3"; any drawables left on the
        // text view are then cleared.
        numberView.setText("x" + bagsDTO.getNum());
        numberView.setCompoundDrawables(null, null, null, null);


        groupView.setSelected(bagsDTO.isSelect);
        // Each bind sets a fresh listener, which replaces the one from the row's previous item;
        // with no item listener registered, the tap is ignored.
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BagViewHolder.listenerOf(BagViewHolder.this) != null) {
                    Logger.debug("getLayoutPosition:" + BagViewHolder.this.getLayoutPosition());
                    BagViewHolder.clickListenerOf(BagViewHolder.this).onItemClick(BagViewHolder.groupViewOf(BagViewHolder.this), BagViewHolder.this.getLayoutPosition());
                }
            }
        });
    }
}

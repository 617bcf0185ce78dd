/*
 * Binds one heart-type option to a selectable text chip. Taps are forwarded to the shared item
 * click listener with the chip's position at click time.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.HeartTypeEntity;

import app.adapter2.BaseViewHolder;
import app.log.Logger;

public class HeartTypeViewHolder extends BaseViewHolder<HeartTypeEntity.DataBean> {

    private TextView typeText;

    public HeartTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        typeText = itemView.findViewById(R.id.tvHeartType);
    }

    @Override
    public void bind(final HeartTypeEntity.DataBean itemData) {
        typeText.setText(itemData.getName());
        // The selected state comes from the item's flag; this holder never changes the flag.
        typeText.setSelected(itemData.isSelected);
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("onItemClickListener.is" + (itemClickListener == null));
                // With no listener set, the tap is only logged and otherwise ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}

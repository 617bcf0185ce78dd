/*
 * Binds one profile label to a selectable text view and forwards taps, with the position at click
 * time, to the shared item click listener.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;

import app.adapter2.BaseViewHolder;

public class LabelViewHolder extends BaseViewHolder<MyMainEntity.DataBean.LabelDTO> {
    private TextView labelText;

    public LabelViewHolder(@NonNull View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.tvLabel);
    }

    @Override
    public void bind(final MyMainEntity.DataBean.LabelDTO itemData) {
        labelText.setText(itemData.getName());
        // The highlight follows the item's isSelect flag, which this holder reads but never
        // changes.
        labelText.setSelected(itemData.isSelect);
        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}

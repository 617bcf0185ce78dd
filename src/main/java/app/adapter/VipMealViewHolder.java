/*
 * Binds one VIP plan to a row with its month count, current price, struck-through original price
 * and selection highlight. Taps on the row group are forwarded to the shared item click listener
 * with the current position.
 */
package app.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.VipMealV2Entity;

import app.adapter2.BaseViewHolder;

public class VipMealViewHolder extends BaseViewHolder<VipMealV2Entity.DataBean.Dio> {
    private TextView monthText, priceText, originalPriceText;
    private View groupView;

    public VipMealViewHolder(@NonNull View itemView) {
        super(itemView);
        monthText = itemView.findViewById(R.id.tvMonth);
        priceText = itemView.findViewById(R.id.tvPrice);
        originalPriceText = itemView.findViewById(R.id.tvOriginal);
        groupView = itemView.findViewById(R.id.layoutGroup);
    }

    @Override
    public void bind(final VipMealV2Entity.DataBean.Dio itemData) {
        groupView.setSelected(itemData.isSelect);
        // All three texts come from format strings in the holder's context, so their wording and
        // currency marks live in resources.
        monthText.setText(context.getString(R.string.aml_str_format_month, itemData.getMonth()));
        priceText.setText(context.getString(R.string.aml_str_format_money, String.valueOf(itemData.getPrice())));
        originalPriceText.setText(context.getString(R.string.aml_str_base_price, String.valueOf(itemData.getOriginalPrice())));
        // Strikes through the original price so it reads as the old price next to the current one.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getLayoutPosition is read when the tap happens, so it stays correct if items
                    // moved after binding.
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}

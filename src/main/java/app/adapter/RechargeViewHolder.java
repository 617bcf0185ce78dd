/*
 * Binds one diamond recharge option to a row. The row shows the diamond amount, formatted price,
 * an optional badge chosen by the hot code, an optional bonus-diamond line, and a selection
 * highlight. Taps on the row group go to the shared item click listener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.DiamondsEntity;

import app.AppInitializer;
import app.adapter2.BaseViewHolder;

public class RechargeViewHolder extends BaseViewHolder<DiamondsEntity.DataBean.Recharge> {
    private TextView diamondsText, priceText, descText;
    private View groupView;
    private ImageView signImage;

    public RechargeViewHolder(@NonNull View itemView) {
        super(itemView);
        diamondsText = itemView.findViewById(R.id.tvDiamond);
        priceText = itemView.findViewById(R.id.tvPrice);
        groupView = itemView.findViewById(R.id.layoutGroup);
        descText = itemView.findViewById(R.id.tvDesc);
        signImage = itemView.findViewById(R.id.imgSign);
    }

    @Override
    public void bind(final DiamondsEntity.DataBean.Recharge itemData) {
        // String.valueOf keeps setText from reading the number as a string resource id.
        diamondsText.setText(String.valueOf(itemData.getDiamonds()));
        priceText.setText(AppInitializer.appContext.getString(R.string.aml_str_format_money, String.valueOf(itemData.getPrice())));

        // Badges are shown only for codes 1 and 2. Code 0 or any other value hides the image,
        // which also clears a badge left on a recycled row.
        if (itemData.getHot() == 1) {//（0：普通，1：首冲，2：热销）
            signImage.setVisibility(View.VISIBLE);
            signImage.setImageResource(R.mipmap.icon_first_sell);
        } else if (itemData.getHot() == 2) {
            signImage.setVisibility(View.VISIBLE);
            signImage.setImageResource(R.mipmap.icon_hot_sell);
        } else {
            signImage.setVisibility(View.GONE);
        }

        // The bonus line appears for any non-zero value and is hidden for zero.
        if (itemData.getGiveDiamonds() != 0) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(AppInitializer.appContext.getString(R.string.aml_str_format_more_give_diamond, itemData.getGiveDiamonds()));
        } else {
            descText.setVisibility(View.GONE);
        }

        // The highlight follows the item's isSelect flag, which this holder never changes.
        groupView.setSelected(itemData.isSelect);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}

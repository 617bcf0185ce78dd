/*
 * Binds one gift entry to a row: image, optional bonus count, name, price and selection highlight.
 * Taps on the row group are forwarded to the shared item click listener with the row's current
 * position.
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
import app.adapter2.BaseViewHolder;
import app.log.Logger;

public class GiftViewHolder extends BaseViewHolder<GiveGetEntity.DataBean.GiftsDTO> {

    private ImageView imageView;
    private TextView countText, nameText, numberText;
    private View groupView;

    public GiftViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgPortrait);
        countText = itemView.findViewById(R.id.tvCount);
        nameText = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        numberText = itemView.findViewById(R.id.tvNumber);
        groupView = itemView.findViewById(R.id.layoutGroup);
    }

    @Override
    public void bind(final GiveGetEntity.DataBean.GiftsDTO itemData) {

        // The image is requested at 160 by 160 pixels.
        AppUtils.loadImageSized(context, imageView, itemData.getImage(), 160, 160);

        // An empty getClose() hides the bonus badge; any other value is shown with a leading plus,
        // e.g. "5" becomes "+5".
        if (TextUtils.isEmpty(itemData.getClose())) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText("+" + itemData.getClose());
        }
        nameText.setText(itemData.getName());
        // Appending "" turns the price into text, so setText does not treat it as a resource id.
        numberText.setText(itemData.getPrice() + "");

        // The row only reflects the selection flag and never changes it itself.
        groupView.setSelected(itemData.isSelect);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    Logger.d("getLayoutPosition:" + getLayoutPosition());
                    // The position is read at click time rather than bind time, so it stays
                    // correct if items have moved since binding.
                    itemClickListener.onItemClick(groupView, getLayoutPosition());
                }
            }
        });
    }
}

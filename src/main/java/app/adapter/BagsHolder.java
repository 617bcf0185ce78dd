/*
 * Binds one bag entry from a give/get response into a list row. The constructor looks up the row's
 * child views once, and bind fills them with the entry's image, name and quantity.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;

import app.AppUtils;
import app.adapter2.BaseViewHolder;

public class BagsHolder extends BaseViewHolder<GiveGetEntity.DataBean.BagsDTO> {

    private TextView nameView;
    private ImageView portraitView;
    private TextView numberView;
    private View groupView;
    private TextView countView;

    public BagsHolder(@NonNull View itemView) {
        super(itemView);
        // Views are looked up once per holder and reused for each item the holder is later bound
        // to.
        portraitView = itemView.findViewById(R.id.imgPortrait);
        countView = itemView.findViewById(R.id.tvCount);
        nameView = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        numberView = itemView.findViewById(R.id.tvNumber);
        groupView = itemView.findViewById(R.id.layoutGroup);

    }

    @Override
    public void bind(GiveGetEntity.DataBean.BagsDTO entity) {
        AppUtils.loadImageSized(context, portraitView, entity.getImage(), 160, 160);
        nameView.setText(entity.getName());
        // Quantity is shown with an x prefix, so a num of 3 reads x3.
        numberView.setText("x" + entity.getNum());


    }
}

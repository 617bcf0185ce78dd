/*
 * Binds one entry to a row with three text fields, the user id, the nickname and the time text,
 * and adds no click handling.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BlackHouseEntity;

import app.adapter2.BaseViewHolder;

public class BlackHouseViewHolder extends BaseViewHolder<BlackHouseEntity.DataBean> {
    private TextView idView;
    private TextView nameView;
    private TextView timeView;
    private View groupView;

    public BlackHouseViewHolder(@NonNull View itemView) {
        super(itemView);
        idView = itemView.findViewById(R.id.tvID);
        nameView = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        timeView = itemView.findViewById(R.id.tvTime);
        groupView = itemView.findViewById(R.id.layoutGroup);
    }

    @Override
    public void bind(BlackHouseEntity.DataBean dataBean) {
        // Prepending an empty string makes the argument a String whatever type the id getter
        // returns, so setText shows it as text.
        idView.setText("" + dataBean.getUserId());
        nameView.setText(dataBean.getNickname());
        timeView.setText(dataBean.getKillTime());
    }
}

/*
 * Fills one friend row from a FriendEntity.DataBean: the avatar through AppUtils.loadImage, the
 * nickname, and the age followed by 岁. The tap listener is set again on each bind. On a tap it
 * forwards the holder's layout position to the base holder's itemClickListener when one is set.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FriendEntity;

import app.AppUtils;
import app.adapter2.BaseViewHolder;

/**
 * Shows one friend: avatar, nickname and age; a tap on the row goes to the click listener.
 */
public class FriendViewHolder extends BaseViewHolder<FriendEntity.DataBean> {
    private ImageView portraitView;
    private TextView nameView;
    private TextView ageView;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);
        portraitView = itemView.findViewById(R.id.imgPortrait);
        nameView = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        ageView = itemView.findViewById(R.id.tvAge);
    }

    @Override
    public void bind(FriendEntity.DataBean dataBean) {
        // context and itemClickListener are fields of BaseViewHolder.
        AppUtils.loadImage(context, portraitView, dataBean.getAvatarUrl());
        nameView.setText(dataBean.getNickname());
        // String concatenation turns the age into text, e.g. an age of 25 shows as 25岁.
        ageView.setText(dataBean.getAge() + "岁");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // This passes the layout position at tap time, not the position the row had
                    // when it was bound.
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}

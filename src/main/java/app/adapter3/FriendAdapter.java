/*
 * Provides a RecyclerView adapter that creates a FriendViewHolder for FriendEntity.DataBean items,
 * relying on BaseRecyclerAdapter for the list and layout id.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.FriendEntity;

import java.util.List;

import app.adapter.FriendViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class FriendAdapter extends BaseRecyclerAdapter<FriendViewHolder, FriendEntity.DataBean> {


    public FriendAdapter(Context context, int layoutId, List<FriendEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder comes from the same constructor-supplied layout, whatever viewType is
        // passed in.
        View view = BaseViewHolder.inflate(parent,layoutId);
        return new FriendViewHolder(view);
    }
}

/*
 * Shows VipMealV2Entity.DataBean.Dio items in a RecyclerView via BaseRecyclerAdapter, with each
 * inflated row wrapped in a VipMealViewHolder.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.VipMealV2Entity;

import java.util.List;

import app.adapter.VipMealViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class VipMealAdapter extends BaseRecyclerAdapter<VipMealViewHolder, VipMealV2Entity.DataBean.Dio> {


    public VipMealAdapter(Context context, int layoutId, List<VipMealV2Entity.DataBean.Dio> datas) {
        super(context, layoutId, datas);
    }

    @NonNull
    @Override
    public VipMealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the one layout given at construction, and viewType has no effect.
        View view = BaseViewHolder.inflate(parent,layoutId);
        return new VipMealViewHolder(view);
    }
}

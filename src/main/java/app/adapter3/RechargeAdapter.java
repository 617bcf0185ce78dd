/*
 * Presents DiamondsEntity.DataBean.Recharge items in a RecyclerView through BaseRecyclerAdapter,
 * creating a RechargeViewHolder around each inflated row.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.DiamondsEntity;

import java.util.List;

import app.adapter.RechargeViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class RechargeAdapter extends BaseRecyclerAdapter<RechargeViewHolder, DiamondsEntity.DataBean.Recharge> {

    public RechargeAdapter(Context context, int layoutId, List<DiamondsEntity.DataBean.Recharge> datas) {
        super(context, layoutId, datas);
    }


    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Whatever viewType is passed, the row is built from the layout id supplied to the
        // constructor.
        View view = BaseViewHolder.inflate(parent, layoutId);
        return new RechargeViewHolder(view);
    }
}

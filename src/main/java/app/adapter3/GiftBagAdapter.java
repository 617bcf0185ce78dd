/*
 * Builds BagsHolder rows for a RecyclerView of GiveGetEntity.DataBean.BagsDTO items, with storage
 * and layout id kept by BaseRecyclerAdapter.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.GiveGetEntity;

import java.util.List;

import app.adapter.BagsHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class GiftBagAdapter extends BaseRecyclerAdapter<BagsHolder, GiveGetEntity.DataBean.BagsDTO> {

    public GiftBagAdapter(Context context, int layoutId, List<GiveGetEntity.DataBean.BagsDTO> datas) {
        super(context, layoutId, datas);
    }

    @NonNull
    @Override
    public BagsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share the constructor's layout id, and the viewType argument plays no part in
        // the result.
        View view = BaseViewHolder.inflate(parent,layoutId);
        return new BagsHolder(view);
    }
}

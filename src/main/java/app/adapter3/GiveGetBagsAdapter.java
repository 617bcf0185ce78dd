/*
 * Another RecyclerView adapter over GiveGetEntity.DataBean.BagsDTO items, but one that wraps each
 * inflated row in a BagViewHolder rather than a BagsHolder.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.GiveGetEntity;

import java.util.List;

import app.adapter.BagViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class GiveGetBagsAdapter extends  BaseRecyclerAdapter<BagViewHolder, GiveGetEntity.DataBean.BagsDTO> {

    public GiveGetBagsAdapter(Context context,int layoutId, List<GiveGetEntity.DataBean.BagsDTO> datas){
        super(context, layoutId, datas);
    }


    @NonNull
    @Override
    public BagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The single layout id given at construction is used for every row, whatever viewType is.
        View view = BaseViewHolder.inflate(parent, layoutId);
        return new BagViewHolder(view);
    }
}

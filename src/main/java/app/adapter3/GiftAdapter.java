/*
 * Adapts GiveGetEntity.DataBean.GiftsDTO items to a RecyclerView, handing list and layout id to
 * BaseRecyclerAdapter and creating one GiftViewHolder per inflated row.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.GiveGetEntity;

import java.util.List;

import app.adapter.GiftViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class GiftAdapter extends  BaseRecyclerAdapter<GiftViewHolder, GiveGetEntity.DataBean.GiftsDTO> {


    public GiftAdapter(Context context,int layoutId,List<GiveGetEntity.DataBean.GiftsDTO> datas){
        super(context, layoutId,datas);
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here, so all gift rows are inflated from the single layout given at
        // construction.
        View view = BaseViewHolder.inflate(parent, layoutId);
        return new GiftViewHolder(view);
    }
}

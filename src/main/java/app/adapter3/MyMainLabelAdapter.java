/*
 * Adapts MyMainEntity.DataBean.LabelDTO items to a RecyclerView, using BaseRecyclerAdapter for the
 * data and layout id and a LabelViewHolder for every row.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.MyMainEntity;

import java.util.List;

import app.adapter.LabelViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class MyMainLabelAdapter extends BaseRecyclerAdapter<LabelViewHolder, MyMainEntity.DataBean.LabelDTO>{

    public MyMainLabelAdapter(Context context, int layoutId, List<MyMainEntity.DataBean.LabelDTO> datas){
        super(context, layoutId, datas);
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, and each row is inflated from the single constructor layout.
        View view = BaseViewHolder.inflate(parent, layoutId);
        return new LabelViewHolder(view);
    }
}

/*
 * Connects a list of HeartTypeEntity.DataBean items to a RecyclerView through BaseRecyclerAdapter,
 * producing a HeartTypeViewHolder for each row view.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.HeartTypeEntity;

import java.util.List;

import app.adapter.HeartTypeViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class HeartTypeAdapter extends BaseRecyclerAdapter<HeartTypeViewHolder, HeartTypeEntity.DataBean> {

	public HeartTypeAdapter(Context context,int layoutId,List<HeartTypeEntity.DataBean> datas){
		super(context, layoutId, datas);
	}

	@NonNull
	@Override
	public HeartTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType is not checked, so one layout, the one given to the constructor, serves every
		// row.
		View view = BaseViewHolder.inflate(parent, layoutId);
		return new HeartTypeViewHolder(view);
	}
}

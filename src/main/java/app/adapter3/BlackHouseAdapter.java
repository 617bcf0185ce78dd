/*
 * Supplies a RecyclerView adapter for BlackHouseEntity.DataBean rows on top of
 * BaseRecyclerAdapter, creating a BlackHouseViewHolder around each inflated row view.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.model.moliao.BlackHouseEntity;

import java.util.List;

import app.adapter.BlackHouseViewHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class BlackHouseAdapter extends BaseRecyclerAdapter<BlackHouseViewHolder, BlackHouseEntity.DataBean> {

	public BlackHouseAdapter(Context context,int layoutId,List<BlackHouseEntity.DataBean> datas){
		super(context, layoutId, datas);
	}

	@NonNull
	@Override
	public BlackHouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each row uses the layout id passed to the constructor, and viewType is not consulted.
		View view = BaseViewHolder.inflate(parent, layoutId);
		return new BlackHouseViewHolder(view);
	}
}

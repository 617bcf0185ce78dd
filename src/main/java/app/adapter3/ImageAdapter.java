/*
 * Feeds ImagsBean items to a RecyclerView via BaseRecyclerAdapter, wrapping every inflated row
 * view in an ImagsHolder.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.moliao.bean.ImagsBean;

import java.util.List;

import app.adapter.ImagsHolder;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;

public class ImageAdapter extends BaseRecyclerAdapter<ImagsHolder,ImagsBean> {


    public ImageAdapter(Context context, int layoutId, List<ImagsBean> datas) {
        super(context, layoutId, datas);
    }

    @NonNull
    @Override
    public ImagsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout id from the constructor is inflated for each row, regardless of
        // viewType.
        View view = BaseViewHolder.inflate(parent,layoutId);
        return new ImagsHolder(view);
    }
}

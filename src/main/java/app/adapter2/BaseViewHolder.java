package app.adapter2;

import app.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView ViewHolder 基类，封装常用点击回调与数据绑定逻辑。
 * @param <T> 数据类型
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public Context context;

    /**
     * setListener stores either listener kind here, so the holders read one field for their taps.
     */
    public BaseRecyclerAdapter.OnItemClickListener itemClickListener; // 点击回调

    public int status = 0;

    /**
     * @param itemView 子项根视图
     */
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * 工具方法：通过父容器与布局 id 填充一个子项视图。
     * @param parent 父容器
     * @param id     布局资源 id
     */
    public static View inflate(ViewGroup parent, int id){
        // Passing false inflates with the parent's layout params without adding the view, which
        // RecyclerView requires.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(id,parent,false);
        return convertView;
    }

    /**
     * 对 itemView 调用 AppUtils.clearViews（可在子类重写）。
     */
    public void applyTheme(){
        AppUtils.clearViews(itemView);
    }

    /**
     * 绑定数据（由子类实现）。
     * @param t 数据对象
     */
    public abstract void bind(T t);

    /**
     * 设置监听器（两种监听器都保存为 itemClickListener 供点击分发使用）。
     * @param t 监听器原始对象
     */
    public <T1> void setListener(T1 t) {
        if (t instanceof BaseRecyclerAdapter.OnItemChildClickListener) {
            this.itemClickListener = ((BaseRecyclerAdapter.OnItemChildClickListener) t)::onItemClick;
        } else if (t instanceof BaseRecyclerAdapter.OnItemClickListener) {
            this.itemClickListener = (BaseRecyclerAdapter.OnItemClickListener) t;
        }
    }
}

/*
 * Shows one image item in a list row with a retrying Glide load. bind puts a placeholder on an
 * empty view and starts the load; on failure it hands off to a static helper that retries up to
 * three more times before showing a fixed fallback image. A static weak map from each portrait
 * view to the item last bound to it lets every callback check whether its item is still current,
 * so results for a row that has since been rebound are dropped. The pause badge shows for type 1
 * items, and portrait taps go to the adapter's listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.moliao.R;
import com.example.moliao.bean.ImagsBean;

import java.util.Map;
import java.util.WeakHashMap;

import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;
import app.log.Logger;

public class ImagsRetryHolder extends BaseViewHolder<ImagsBean> {

    private ImageView portraitView;
    private ImageView pauseView;

    // Item currently bound to each portrait view, so loads for an earlier item leave the view alone.
    private static final Map<ImageView, ImagsBean> BOUND_BEANS = new WeakHashMap<>();

    public ImagsRetryHolder(@NonNull View itemView) {
        super(itemView);
        portraitView = itemView.findViewById(R.id.imgPortrait);
        pauseView = itemView.findViewById(R.id.imgPause);
    }

    public static Context getItemContext(ImagsRetryHolder holder) {
        return holder.context;
    }

    public static BaseRecyclerAdapter.OnItemClickListener getHostListener(ImagsRetryHolder holder) {
        return holder.itemClickListener;
    }

    public static ImageView getPortraitView(ImagsRetryHolder holder) {
        return holder.portraitView;
    }

    public static Context getContext(ImagsRetryHolder holder) {
        return holder.context;
    }

    public static BaseRecyclerAdapter.OnItemClickListener getListener(ImagsRetryHolder holder) {
        return holder.itemClickListener;
    }


    @Override
    public void bind(ImagsBean entity) {
        // The placeholder is set only when the view is empty, so a recycled row keeps its previous
        // image until the new one arrives.
        if (portraitView.getDrawable() == null)
            portraitView.setImageResource(R.drawable.glide_err_retange);


        // This must be recorded before the load starts, so that its callbacks and any retries
        // compare against this item.
        BOUND_BEANS.put(portraitView, entity);
        Glide.with(context).load(entity.getImgUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (isStale(portraitView, entity)) {
                            return;
                        }
                        AppUtils.loadRoundedImage(getContext(ImagsRetryHolder.this), portraitView, resource);
                        entity.isLoaded = 2;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failure here starts up to three further attempts, so one item gets at
                        // most four requests in all.
                        loadImage(getItemContext(ImagsRetryHolder.this), portraitView, entity, 3);
                    }
                });
        pauseView.setVisibility(entity.getType() == 1 ? View.VISIBLE : View.GONE);
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostListener(ImagsRetryHolder.this) != null) {
                    getListener(ImagsRetryHolder.this).onItemClick(getPortraitView(ImagsRetryHolder.this), getLayoutPosition());
                }
            }
        });


    }

    public static void loadImage(Context context, ImageView imageView, ImagsBean imagsBean, int retryCount) {
        loadImageWithRetry(context, imageView, imagsBean, retryCount);
    }

    /**
     * An item is stale only when a different item is recorded for the view. A view with no entry
     * counts as current.
     */
    private static boolean isStale(ImageView imageView, ImagsBean imagsBean) {
        ImagsBean bound = BOUND_BEANS.get(imageView);
        return bound != null && bound != imagsBean;
    }

    private static void loadImageWithRetry(Context context, ImageView imageView, ImagsBean imagsBean, int retryCount) {
        // This is checked first so a stale chain stops without writing the fallback image over the
        // newer item.
        if (isStale(imageView, imagsBean)) {
            return;
        }
        if (retryCount <= 0) {
            // 所有循环加载都失败时，使用默认图片
            imagsBean.isLoaded = 3;
            imageView.setImageResource(R.mipmap.icon_release_add);
            return;
        }
        // count is captured here for the failure callback. With a retryCount of 1 it is 0, and
        // that next call sets the fallback.
        int count = retryCount-1;
        if(context==null || imagsBean==null || imageView==null || imagsBean.getImgUrl()==null) {
            return;
        }

        // 检查context是否有效
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing()) {
            return;
        }
        // isLoaded is 1 while a request is in flight, 2 after success and 3 once the retries run
        // out.
        imagsBean.isLoaded = 1;
        Glide.with(context)
                .load(imagsBean.getImgUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // 成功加载时显示图片
                        if (isStale(imageView, imagsBean)) {
                            return;
                        }
                        AppUtils.loadRoundedImage(context, imageView, resource);
                        imagsBean.isLoaded = 2;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Logger.error("onLoadFailed");
                        loadImage(context, imageView, imagsBean, count);
                    }
                });
    }



}

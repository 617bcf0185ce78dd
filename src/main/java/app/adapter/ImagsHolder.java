/*
 * Shows one image item in a list row. Its URL is loaded through Glide into a rounded portrait, a
 * pause badge shows for items of type 1, and portrait taps go to the adapter's click listener. The
 * item's isLoaded field records progress: 1 while loading, 2 after success and 3 after failure. A
 * static helper offers a separate path that retries a failed load a given number of times before
 * falling back to a fixed image. Static accessors expose the holder's context, listener and
 * portrait view to the anonymous callbacks.
 */
package app.adapter;

import android.app.Activity;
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

import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseViewHolder;
import app.log.Logger;

public class ImagsHolder extends BaseViewHolder<ImagsBean> {
    private ImageView portraitView;
    private ImageView pauseView;
    /**
     * Glide target of the current bind, kept so the next bind can cancel it before starting a new
     * load into the same reused view.
     */
    private SimpleTarget<Drawable> portraitTarget;


    public ImagsHolder(@NonNull View itemView) {
        super(itemView);
        portraitView = itemView.findViewById(R.id.imgPortrait);
        pauseView = itemView.findViewById(R.id.imgPause);
    }

    public static Context getItemContext(ImagsHolder holder) {
        return holder.context;
    }

    public static BaseRecyclerAdapter.OnItemClickListener getListener(ImagsHolder holder) {
        return holder.itemClickListener;
    }

    public static ImageView getPortraitView(ImagsHolder holder) {
        return holder.portraitView;
    }

    public static Context getContext(ImagsHolder holder) {
        return holder.context;
    }

    public static BaseRecyclerAdapter.OnItemClickListener getHostListener(ImagsHolder holder) {
        return holder.itemClickListener;
    }

    public static void loadImage(Context context, ImageView imageView, ImagsBean imagsBean, int retryCount) {
        loadImageWithRetry(context, imageView, imagsBean, retryCount);
    }

    /**
     * Each failure calls back in with one fewer retry. Starting at 3, loads are tried with counts
     * 3, 2 and 1, and the call with 0 sets the fallback image and isLoaded to 3 without another
     * request.
     */
    private static void loadImageWithRetry(Context context, ImageView imageView, ImagsBean imagsBean, int retryCount) {
        if (retryCount <= 0) {
            // 所有循环加载都失败时，使用默认图片
            imagsBean.isLoaded = 3;
            imageView.setImageResource(R.mipmap.icon_release_add);
            return;
        }
        int count = retryCount - 1;
        if (context == null || imagsBean == null || imageView == null || imagsBean.getImgUrl() == null) {
            return;
        }

        // 检查context是否有效
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        imagsBean.isLoaded = 1;
        Glide.with(context)
                .load(imagsBean.getImgUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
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

    @Override
    public void bind(ImagsBean entity) {

        entity.isLoaded = 1;
        if (portraitTarget != null) {
            // Clearing the old target stops an earlier, slower request from drawing the previous
            // item into this recycled row.
            Glide.with(context).clear(portraitTarget);
        }
        portraitTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        AppUtils.loadRoundedImage(getContext(ImagsHolder.this), portraitView, resource);
                        entity.isLoaded = 2;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        entity.isLoaded = 3;
                        // On failure the URL itself is handed to loadRoundedImage as a further
                        // attempt, after isLoaded has already been set to 3.
                        AppUtils.loadRoundedImage(getItemContext(ImagsHolder.this), portraitView, entity.getImgUrl());
                    }
                };
        Glide.with(context).load(entity.getImgUrl())
                .into(portraitTarget);
        pauseView.setVisibility(entity.getType() == 1 ? View.VISIBLE : View.GONE);
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set; otherwise the portrait view and the
                // current layout position are reported.
                if (getHostListener(ImagsHolder.this) != null) {
                    getListener(ImagsHolder.this).onItemClick(getPortraitView(ImagsHolder.this), getLayoutPosition());
                }
            }
        });
    }


}

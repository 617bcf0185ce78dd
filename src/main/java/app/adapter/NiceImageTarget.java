/*
 * Receives the Glide load for one grid cell and sets that cell's final image and tap action. On
 * success the downloaded drawable is not shown directly; the same URL is loaded again as a rounded
 * image, and the cell then opens the gallery. On failure a placeholder is shown, and a tap retries
 * through NiceImageErrorClickListener. The stored fields let both listeners act on this cell after
 * the bind has returned.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.moliao.R;

import java.util.List;

import app.AppUtils;

public class NiceImageTarget extends SimpleTarget<Drawable> {
    public final CommunityAdapter adapter;
    public final ImageView imageView;
    public final ViewGroup niceGroup;
    public final List imageList;
    public final int index;
    public final String userIds;
    public final String userStatusIds;

    public NiceImageTarget(CommunityAdapter adapter, ImageView imageView, ViewGroup niceGroup, List imageList, int index, String userIds, String userStatusIds) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.niceGroup = niceGroup;
        this.imageList = imageList;
        this.index = index;
        this.userIds = userIds;
        this.userStatusIds = userStatusIds;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The list is raw, so each element is cast here and must be a String URL.
        AppUtils.loadRoundedImage(CommunityAdapter.contextOf(adapter), imageView, (String) imageList.get(index));
        imageView.setOnClickListener(new NiceImageClickListener(this));
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        AppUtils.loadRoundedImage(CommunityAdapter.contextOf(adapter), imageView, R.mipmap.icon_release_add);
        imageView.setOnClickListener(new NiceImageErrorClickListener(this));
    }
}

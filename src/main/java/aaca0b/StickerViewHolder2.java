/*
 * Caches the thumbnail, download badge and loading views of an inflated sticker row for
 * MaskAdapter.
 */
package aaca0b;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

public class StickerViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView thumbView;
    public ImageView downloadView;
    public ImageView loadingView;
    public StickerViewHolder2(@NonNull View itemView) {
        super(itemView);
        thumbView = itemView.findViewById(R.id.thumbIV);
        downloadView = itemView.findViewById(R.id.downloadIV);
        loadingView = itemView.findViewById(R.id.loadingIV);
    }

    public void startLoading() {
        // Loads a new animation from R.anim.loading_animation on each call and starts it on the
        // loading view.
        Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.loading_animation);
        loadingView.startAnimation(anim);
    }

    public void stopLoading() {
        // MaskAdapter calls this in every bind where the loading view is hidden, so recycled rows
        // never keep animating.
        loadingView.clearAnimation();
    }
}

/*
 * Opens the full-screen gallery on a post's images at the tapped index, with a shared-element
 * transition from the tapped view; fast repeat taps are ignored.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.vd.mediaz.activity.PublicPageImageActivity;

import java.util.ArrayList;

import app.log.DeviceUtils;

public class NiceImageClickListener implements View.OnClickListener {
    public final NiceImageTarget imageTarget;

    public NiceImageClickListener(NiceImageTarget imageTarget) {
        this.imageTarget = imageTarget;
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        // The tapped view is paired with "imgPortrait" plus its index, so the third image uses
        // "imgPortrait2".
        String transitionName = "imgPortrait" + imageTarget.index;
        Pair pair = new Pair(v, transitionName);
        // The adapter's context is cast to Activity, so it must be one.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) CommunityAdapter.contextOf(imageTarget.adapter), pair);
        Bundle bundle = optionsCompat.toBundle();
        // An ArrayList is built from the stored list for the viewer call.
        ArrayList photos = new ArrayList(imageTarget.imageList);
        // The gallery viewer shows the post's images; it takes no user or post ids.
        PublicPageImageActivity.startWithUrls((Activity) CommunityAdapter.contextOf(imageTarget.adapter), photos, imageTarget.index, bundle);
    }
}

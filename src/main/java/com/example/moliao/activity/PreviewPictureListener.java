/*
 * Click handler for a picture thumbnail: it opens the full-screen image page for the thumbnail's
 * path and animates the tapped ImageView into that page with a shared-element scene transition.
 */
package com.example.moliao.activity;

import app.log.DeviceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.vd.mediaz.activity.PublicPageImageActivity;

public class PreviewPictureListener implements View.OnClickListener {
    public final ReportPictureAdapter adapter;
    public final ImageView imageView;
    public final String path;

    public PreviewPictureListener(ReportPictureAdapter reportsPictureAdapter, ImageView imageView, String str) {
        this.adapter = reportsPictureAdapter;
        this.imageView = imageView;
        this.path = str;
    }

    @Override
    public void onClick(View view) {
        // When DeviceUtils.isFastClick() reports a fast click, the tap does nothing.
        if (!DeviceUtils.isFastClick()) {
            Pair[] pairArr = new Pair[1];
            // A shared-element transition pairs views by this transition name, so the opened
            // page's target view needs the same name for the animation to connect.
            Pair pair = new Pair(this.imageView, "imgPortrait0");
            pairArr[0] = pair;
            PublicPageImageActivity.start(ReportActivity.activityForAdapter(this.adapter.activity), this.path, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) ReportPictureAdapter.getContext(this.adapter), pairArr).toBundle());
        }
    }
}

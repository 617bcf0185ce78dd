package com.example.moliao.activity;

import app.AppUtils;

import app.log.DeviceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.example.moliao.R;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.activity.PublicVideoActivity;
import com.vd.mediaz.bean.MediaBean;

/**
 * 预览选择的图片/视频
 */
public class ReleaseNewsActivity$MediaAdapter$PreviewMediaListener implements View.OnClickListener { 

        public final ReleaseNewsActivity$MediaAdapter adapter; 
        public final MediaBean bean; 
        public final ImageView imageView; 

        public ReleaseNewsActivity$MediaAdapter$PreviewMediaListener(ReleaseNewsActivity$MediaAdapter adapter, MediaBean item, ImageView imageView) {
            this.adapter = adapter;
            bean = item;
            this.imageView = imageView;
        }

        @Override 
        public void onClick(View v) {
            // Fast repeated taps are ignored so the preview does not launch twice.
            if (DeviceUtils.isFastClick()) {
                return;
            }
            if (bean.getType() == 0) {
                // The adapter context must be an Activity for the scene transition. "imgPortrait0"
                // has to match the transition name the preview screen uses.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (Activity) ReleaseNewsActivity$MediaAdapter.getAdapterContext(adapter),
                        new Pair<View, String>(imageView, "imgPortrait0")
                );
                Bundle optionsBundle = activityOptionsCompat.toBundle();
                if (!TextUtils.isEmpty(bean.getCover())) {
                    PublicPageImageActivity.start(ReleaseNewsActivity.activityOf(adapter.activity), bean.getCover(), optionsBundle);
                } else {
                    AppUtils.showToast(adapter.activity.getString(R.string.aml_tip_no_file));

                }
            } else if (bean.getType() == 1) {
                // A video needs its own path. Without one a toast is shown and nothing opens.
                if (!TextUtils.isEmpty(bean.getVideoPath())) {
                    PublicVideoActivity.launch(ReleaseNewsActivity.videoActivity(adapter.activity), bean.getVideoPath(), bean.getCover());
                } else {
                    AppUtils.showToast(adapter.activity.getString(R.string.aml_tip_no_file));
                }
            }
        }
    }

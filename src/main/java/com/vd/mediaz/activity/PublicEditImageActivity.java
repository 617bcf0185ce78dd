/*
 * Shows one image full screen and, when it is an existing local file, lets the user send it back
 * as the result. start opens this screen for a result with request code 1 and an options bundle.
 * initViews postpones the enter transition, reads the "url" extra and loads it with Glide,
 * resuming the transition once loading succeeds or fails. The save listener is attached only after
 * the local-file check, and onClick returns the same path as the result's data Uri.
 */
package com.vd.mediaz.activity;

import app.AppUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;

import java.io.File;

public class PublicEditImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    private String imgUrl;

    public static void start(Activity context, String s, Bundle bundle) {
        Intent intent = new Intent(context, PublicEditImageActivity.class);
        intent.putExtra("url", s);
        context.startActivityForResult(intent, 1, bundle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_edit_image;
    }
    @Override
    public void initViews(Bundle bundle) {
        // Postponed so the shared-element transition runs only after the image is shown; both
        // Glide callbacks below resume it.
        postponeEnterTransition();
        setStatusBar(true, com.vd.mediaz.R.color.transparent_base);
        imgUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(imgUrl)) {
            AppUtils.showToast("图片路径不存在");
            finish();
            return;
        }
        Logger.info("imgUrl:", imgUrl);
        imageView = findViewById(R.id.nav_left_region1);
        if (imgUrl != null) {
            Glide.with(this).load(imgUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Skips setting the drawable when the screen is already closing.
                    if (isFinishing()) return;
                    imageView.setImageDrawable(resource);
                    startPostponedEnterTransition();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    startPostponedEnterTransition();
                }
            });
        }
        // Only a local file can be saved
        if (imgUrl.contains("http") || !new File(imgUrl).exists()) {
            return;
        }
        findViewById(R.id.tvSave).setOnClickListener(this);
    }
    @Override
    public void handleMessage(String error) {
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSave) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(imgUrl));
            // -1 is Activity.RESULT_OK; the caller gets the path back through getData().
            setResult(-1, intent);
            finish();
        }
    }
}

/*
 * Shows the single image named by the "url" extra as a plain full-screen viewer that returns no
 * result. start opens it with an options bundle for a shared-element transition. initViews
 * postpones that transition and resumes it after a fixed delay, counted from the start of the
 * cross-fade load. onClick has no cases.
 */
package com.vd.mediaz.activity;

import app.AppUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;

public class PublicImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    private String imgUrl;

    public static void start(Activity context, String s, Bundle bundle) {
        Intent intent = new Intent(context, PublicImageActivity.class);
        intent.putExtra("url", s);
        context.startActivity(intent, bundle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_image;
    }

    
    @Override
    public void initViews(Bundle bundle) {
        imgUrl = getIntent().getStringExtra("url");
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            AppUtils.showToast("图片路径不存在");
            finish();
            return;
        }
        setStatusBar(true, R.color.transparent_base);
        // Postponed only after the url check, so an early finish leaves no pending transition.
        postponeEnterTransition();
        Logger.info("imgUrl:", imgUrl);
        imageView = findViewById(R.id.nav_left_region);
        AppUtils.loadImageCrossFade(this, imageView, imgUrl);
        // The transition resumes 200 ms after the load begins, whether or not the image has
        // arrived, so the screen never waits on the load itself.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPostponedEnterTransition();
            }
        }, 200);
    }
    @Override
    public void handleMessage(String error) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


}

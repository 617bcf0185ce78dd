/*
 * Sends a like request for the video owner when the praise button is tapped. It keeps the button
 * and count view so PraiseCallback can update them once the server answers.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.AppUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SlipeVideoEntity;

public class PraiseClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;
    public final ImageView imageView;
    public final TextView likeCountView;

    public PraiseClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean, ImageView imageView, TextView likeCountView) {
        this.adapter = adapter;
        this.bean = bean;
        this.imageView = imageView;
        this.likeCountView = likeCountView;
    }

    @Override
    public void onClick(View v) {
        // Only one like request runs at a time across the whole activity; while one is pending,
        // taps on any page only show a tip toast.
        if (VideoSlipeActivity.isLikeRequesting(this.adapter.activity)) {
            AppUtils.showToast(this.adapter.activity.getString(R.string.aml_tip_prise));
            return;
        }
        // Set before the request is sent; PraiseCallback clears it on both success and failure.
        VideoSlipeActivity.setLikeRequesting(this.adapter.activity, true);
        ApiClient.request(ApiClient.getService().likeUser(bean.getUserIds()),
                new PraiseCallback(this, VideoSlipeActivity.getLikeActivity(this.adapter.activity)));
    }
}

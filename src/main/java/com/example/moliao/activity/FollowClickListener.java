/*
 * Sends a follow request for the video owner when the follow button is tapped. FollowCallback
 * handles the result and reads this listener's adapter, bean and button.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.model.moliao.SlipeVideoEntity;

public class FollowClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;
    /**
     * Button that FollowCallback hides once the follow succeeds.
     */
    public final ImageView imageView;

    public FollowClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean, ImageView imageView) {
        this.adapter = adapter;
        this.bean = bean;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        ApiClient.request(ApiClient.getService().followUser(bean.getUserIds()),
                new FollowCallback(this, (Activity) SlipeVideoAdapter.getFollowContext(this.adapter))
        );
    }
}

/*
 * Handles a successful follow request started by FollowClickListener. It shows a toast, marks the
 * bean as followed, hides the follow button and hands the response to PromoManager for the reward
 * display.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.util.PromoManager;

import app.AppUtils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;

public class FollowCallback extends ApiClient.ApiCallback<ResultEntity> {
    public final FollowClickListener adapter;

    public FollowCallback(FollowClickListener adapter, Activity activity) {
        super(activity);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(@NonNull ResultEntity response) {
        AppUtils.showToast(this.adapter.adapter.activity.getString(R.string.aml_str_follow_success));
        // Setting the flag on the bean means later rebinds of this item keep the follow button
        // hidden and attach no new follow listener.
        this.adapter.bean.setFollow(true);
        this.adapter.imageView.setVisibility(View.GONE);
        PromoManager.showFollowReward(SlipeVideoAdapter.getFollowResultContext(this.adapter.adapter), response, this.adapter.adapter.activity.getString(R.string.aml_str_work_award), this.adapter.adapter.activity.getString(R.string.aml_str_finish_follow));
    }
}

/*
 * Completes a like toggle started by PraiseClickListener. It clears the activity's
 * like-in-progress flag on both failure and success. On success it flips the bean's like state and
 * count and refreshes the listener's button and count view.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.util.PromoManager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;

public class PraiseCallback extends ApiClient.ApiCallback<ResultEntity> {
    public final PraiseClickListener adapter;

    public PraiseCallback(PraiseClickListener adapter, Activity activity) {
        super(activity);
        this.adapter = adapter;
    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        // Without this reset, every later tap on any page would only show the busy tip and never
        // send a request.
        VideoSlipeActivity.setLikeRequesting(this.adapter.adapter.activity, false);
    }

    @Override
    public void onSuccess(@NonNull ResultEntity response) {
        VideoSlipeActivity.setLikeRequesting(this.adapter.adapter.activity, false);
        this.adapter.bean.setLike(!this.adapter.bean.isLike());
        this.adapter.imageView.setSelected(this.adapter.bean.isLike());
        // The count follows the new state: an unliked item with 5 likes becomes liked with 6, and
        // a liked item with 6 becomes unliked with 5.
        this.adapter.bean.setLikeCount(this.adapter.bean.getLikeCount() + (this.adapter.bean.isLike() ? 1 : -1));
        this.adapter.likeCountView.setText(String.valueOf(this.adapter.bean.getLikeCount()));
        PromoManager.showFollowReward(SlipeVideoAdapter.getPraiseResultContext(this.adapter.adapter), response, this.adapter.adapter.activity.getString(R.string.aml_str_work_award), this.adapter.adapter.activity.getString(R.string.aml_str_finish_praise));
    }
}

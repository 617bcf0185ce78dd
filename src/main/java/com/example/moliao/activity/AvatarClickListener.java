/*
 * Opens the user detail screen for the video owner when a page's avatar is tapped. It passes the
 * bean's user ids and the adapter's context, cast to an Activity.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.view.View;

import com.example.moliao.model.moliao.SlipeVideoEntity;

public class AvatarClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;

    public AvatarClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        UserDetailsActivity.openUserDetail((Activity) SlipeVideoAdapter.getAvatarContext(this.adapter), bean.getUserIds());
    }
}

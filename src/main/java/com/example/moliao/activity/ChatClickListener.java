/*
 * Starts a conversation with the owner of the tapped video, passing the bean's user ids and
 * nickname with the activity obtained through VideoSlipeActivity.getChatActivity.
 */
package com.example.moliao.activity;

import android.view.View;

import com.example.moliao.model.moliao.SlipeVideoEntity;

public class ChatClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;

    public ChatClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ConversationActivity.startConversation(VideoSlipeActivity.getChatActivity(this.adapter.activity), bean.getUserIds(), bean.getNickname());
    }
}

/*
 * Shows a chooser dialog with video-call and voice-call options for one video item. Each option's
 * listener holds this object and reaches the adapter and bean through it.
 */
package com.example.moliao.activity;

import app.dialog.ChooseListDialog;

import android.view.View;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SlipeVideoEntity;

public class CallOptionsClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;

    public CallOptionsClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the activity returned by VideoSlipeActivity.getDialogActivity,
        // and the two item labels are read from the activity's string resources.
        new ChooseListDialog(VideoSlipeActivity.getDialogActivity(this.adapter.activity))
                .addItem(this.adapter.activity.getString(R.string.aml_str_video_call), new VideoCallClickListener(this))
                .addItem(this.adapter.activity.getString(R.string.aml_str_voice_call), new VoiceCallClickListener(this))
                .show();
    }
}

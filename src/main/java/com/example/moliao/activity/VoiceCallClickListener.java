/*
 * Voice option of the call chooser: it starts a one-to-one audio call with the video owner through
 * CallUtils, reaching the adapter and bean through the CallOptionsClickListener that created it.
 */
package com.example.moliao.activity;

import app.call.CallUtils;

import android.view.View;

import io.rong.callkit.RongCallKit;

public class VoiceCallClickListener implements View.OnClickListener {
    public final CallOptionsClickListener adapter;

    public VoiceCallClickListener(CallOptionsClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CallUtils.startSingleCall(SlipeVideoAdapter.getVoiceCallContext(this.adapter.adapter), this.adapter.bean.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }
}

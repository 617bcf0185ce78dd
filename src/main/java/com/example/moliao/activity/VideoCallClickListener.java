/*
 * Video option of the call chooser: it starts a one-to-one video call with the video owner through
 * CallUtils, reaching the adapter and bean through the CallOptionsClickListener that created it.
 */
package com.example.moliao.activity;

import app.call.CallUtils;

import android.view.View;

import io.rong.callkit.RongCallKit;

public class VideoCallClickListener implements View.OnClickListener {
    public final CallOptionsClickListener adapter;

    public VideoCallClickListener(CallOptionsClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CallUtils.startSingleCall(SlipeVideoAdapter.getVideoCallContext(this.adapter.adapter), this.adapter.bean.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
    }
}

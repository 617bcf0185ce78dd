// Stands in for the RongCloud call SDK (io.rong.calllib): holds the one current call in memory and tells
// the call screen's listener of its events. No media: the frame listener is kept but never fed (no camera
// pipeline). receiveCall(), remoteAccept() and remoteHangUp() are the cloud's entries for what the other
// side does (an incoming call, answering, hanging up).
package io.rong.calllib;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongVoIPIntent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    private RongCallSession session;
    private IRongCallListener listener;
    private IVideoFrameListener videoFrameListener;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public RongCallSession getCallSession() {
        return session;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public void registerVideoFrameListener(IVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    public void unregisterVideoFrameObserver() {
        videoFrameListener = null;
    }

    public IVideoFrameListener getVideoFrameListener() {
        return videoFrameListener;
    }

    /** Starts an outgoing call to targetId; null while another call is going on. */
    public RongCallSession startCall(String targetId, RongCallCommon.CallMediaType mediaType) {
        if (session != null) return null;
        String self = RongIMClient.getInstance().getCurrentUserId();
        session = new RongCallSession(UUID.randomUUID().toString(), targetId, self, self, mediaType, System.currentTimeMillis());
        // The local video view is always null in this stub, unlike the SDK, which passes the
        // camera preview's SurfaceView for video calls.
        if (listener != null) listener.onCallOutgoing(session, null);
        return session;
    }

    /** This side answers the incoming call. */
    public void acceptCall(String callId) {
        connect(callId);
    }

    /** This side hangs up: cancels its own unanswered call, rejects an incoming one, or ends a connected one. */
    public void hangUpCall(String callId) {
        RongCallSession s = session;
        if (s == null || !s.getCallId().equals(callId)) return;
        boolean outgoing = s.getCallerUserId() != null && s.getCallerUserId().equals(s.getSelfUserId());
        end(s.getActiveTime() != 0 ? RongCallCommon.CallDisconnectedReason.HANGUP
                : outgoing ? RongCallCommon.CallDisconnectedReason.CANCEL : RongCallCommon.CallDisconnectedReason.REJECT);
    }

    /** The other side calls this user: opens the app's incoming call screen. Null while busy. */
    public RongCallSession receiveCall(Context context, String callerId, RongCallCommon.CallMediaType mediaType) {
        if (session != null) return null;
        session = new RongCallSession(UUID.randomUUID().toString(), callerId, RongIMClient.getInstance().getCurrentUserId(),
                callerId, mediaType, System.currentTimeMillis());
        Intent intent = new Intent(mediaType == RongCallCommon.CallMediaType.AUDIO
                ? RongVoIPIntent.RONG_INTENT_ACTION_VOIP_SINGLEAUDIO : RongVoIPIntent.RONG_INTENT_ACTION_VOIP_SINGLEVIDEO);
        intent.putExtra("callSession", session);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName());
        intent.putExtra("targetId", callerId);
        intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        return session;
    }

    /** The other side answers this user's call. */
    public void remoteAccept() {
        if (session != null) connect(session.getCallId());
    }

    /** The other side hangs up (or cancels / rejects before the call was answered). */
    public void remoteHangUp() {
        RongCallSession s = session;
        if (s == null) return;
        boolean outgoing = s.getCallerUserId() != null && s.getCallerUserId().equals(s.getSelfUserId());
        end(s.getActiveTime() != 0 ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
                : outgoing ? RongCallCommon.CallDisconnectedReason.REMOTE_REJECT : RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL);
    }

    private void connect(String callId) {
        RongCallSession s = session;
        if (s == null || !s.getCallId().equals(callId) || s.getActiveTime() != 0) return;
        s.setActiveTime(System.currentTimeMillis());
        if (listener != null) listener.onCallConnected(s, null);
    }

    private void end(RongCallCommon.CallDisconnectedReason reason) {
        RongCallSession s = session;
        session = null;
        s.setEndTime(System.currentTimeMillis());
        if (listener != null) listener.onCallDisconnected(s, reason);
    }
}

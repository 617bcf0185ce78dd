// Stands in for the RongCloud call SDK (io.rong.calllib): one 1:1 call (who, what media, when).
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class RongCallSession implements Parcelable {
    private String callId;
    private String targetId;
    private String selfUserId;
    private String callerUserId;
    private RongCallCommon.CallMediaType mediaType;
    private long startTime;
    private long activeTime;
    private long endTime;

    public RongCallSession(String callId, String targetId, String selfUserId, String callerUserId, RongCallCommon.CallMediaType mediaType, long startTime) {
        this.callId = callId;
        this.targetId = targetId;
        this.selfUserId = selfUserId;
        this.callerUserId = callerUserId;
        this.mediaType = mediaType;
        this.startTime = startTime;
    }

    public String getCallId() {
        return callId;
    }

    /**
     * Always PRIVATE in this stub, unlike the SDK, whose sessions also carry group calls.
     */
    public Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    /** When the call was answered; 0 while it was never answered. */
    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(targetId);
        dest.writeString(selfUserId);
        dest.writeString(callerUserId);
        dest.writeInt(mediaType.ordinal());
        dest.writeLong(startTime);
        dest.writeLong(activeTime);
        dest.writeLong(endTime);
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            RongCallSession s = new RongCallSession(in.readString(), in.readString(), in.readString(), in.readString(),
                    RongCallCommon.CallMediaType.values()[in.readInt()], in.readLong());
            s.activeTime = in.readLong();
            s.endTime = in.readLong();
            return s;
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}

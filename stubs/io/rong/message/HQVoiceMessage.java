// Stands in for the RongCloud IM SDK (io.rong.message): a high-quality voice message (a file).
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.setLocalPath(localUri);
        message.duration = duration;
        return message;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        Uri uri = getShowUri();
        return Json.put(new JSONObject(), this, "remoteUrl", uri == null ? null : uri.toString(), "duration", duration)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}

// Stands in for the RongCloud IM SDK (io.rong.message): a voice message.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * "content" holds the uri string here, unlike the SDK's VoiceMessage, where it holds the
     * base64 audio.
     */
    @Override
    public byte[] encode() {
        return Json.put(new JSONObject(), this, "content", uri == null ? null : uri.toString(), "duration", duration)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}

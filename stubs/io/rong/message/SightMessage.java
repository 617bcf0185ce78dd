// Stands in for the RongCloud IM SDK (io.rong.message): a short video message.
package io.rong.message;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private int duration;

    public static SightMessage obtain(Context context, Uri localUri, int duration) {
        SightMessage message = new SightMessage();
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
        // Unlike the SDK, no base64 first-frame thumbnail is sent.
        return Json.put(new JSONObject(), this, "sightUrl", uri == null ? null : uri.toString(), "duration", duration)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}

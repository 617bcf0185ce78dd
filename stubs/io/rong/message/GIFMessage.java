// Stands in for the RongCloud IM SDK (io.rong.message): an animated GIF message.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GIFMessage extends MediaMessageContent {
    private int width;
    private int height;

    public static GIFMessage obtain(Uri localUri, int width, int height) {
        GIFMessage message = new GIFMessage();
        message.setLocalPath(localUri);
        message.width = width;
        message.height = height;
        return message;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public byte[] encode() {
        Uri uri = getShowUri();
        // Unlike the SDK, no gifDataSize field is written.
        return Json.put(new JSONObject(), this, "remoteUrl", uri == null ? null : uri.toString(), "width", width, "height", height)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}

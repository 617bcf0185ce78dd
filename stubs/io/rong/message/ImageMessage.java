// Stands in for the RongCloud IM SDK (io.rong.message): a picture message.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean isFull;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalPath(localUri);
        message.isFull = isFull;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public boolean isFull() {
        return isFull;
    }

    /**
     * Sends no base64 thumbnail under "content", unlike the SDK's ImageMessage; thumUri never
     * reaches the JSON.
     */
    @Override
    public byte[] encode() {
        Uri uri = getShowUri();
        return Json.put(new JSONObject(), this, "imageUri", uri == null ? null : uri.toString(), "isFull", isFull)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}

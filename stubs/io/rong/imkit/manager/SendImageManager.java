// Stands in for the RongCloud IM kit (io.rong.imkit.manager): sends a picked picture as an ImageMessage.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.IMCenter;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImage(Conversation.ConversationType type, String targetId, LocalMedia media, boolean isFull) {
        Uri uri = Uri.parse(media.getPath());
        if (uri.getScheme() == null) uri = Uri.parse("file://" + media.getPath());
        boolean gif = "image/gif".equals(media.getMimeType());
        Message message = Message.obtain(targetId, type, gif ? GIFMessage.obtain(uri, 0, 0) : ImageMessage.obtain(uri, uri, isFull));
        IMCenter.getInstance().sendMediaMessage(message, null, null, null);
    }
}

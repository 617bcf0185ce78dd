// Stands in for the RongCloud IM kit (io.rong.imkit.manager): sends a picked video as a SightMessage.
package io.rong.imkit.manager;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

public class SendMediaManager {
    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    /** duration in milliseconds. */
    public void sendMedia(Context context, Conversation.ConversationType type, String targetId, Uri uri, long duration) {
        Message message = Message.obtain(targetId, type, SightMessage.obtain(context, uri, (int) (duration / 1000)));
        IMCenter.getInstance().sendMediaMessage(message, null, null, null);
    }
}

// Stands in for the RongCloud IM kit (io.rong.imkit): the app's hook on every sent and received message.
package io.rong.imkit;

import io.rong.imlib.model.Message;

public interface MessageInterceptor {
    /** Before sending; true holds the message back (not stored, not sent). */
    boolean interceptOnSendMessage(Message message);

    /** After the message was sent. */
    boolean interceptOnSentMessage(Message message);

    /** On arrival; true consumes the message (not stored, not shown). */
    boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline);
}

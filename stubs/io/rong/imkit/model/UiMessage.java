// Stands in for the RongCloud IM kit (io.rong.imkit.model): a message as the conversation list shows it.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private final Message message;
    private Spannable contentSpannable;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public UserInfo getUserInfo() {
        return message.getSenderUserId() == null ? null : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }

    public Spannable getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(Spannable contentSpannable) {
        this.contentSpannable = contentSpannable;
    }
}

// Stands in for the RongCloud IM kit (io.rong.imkit.conversationlist.model): a conversation as the list shows it.
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class BaseUiConversation {
    public Conversation mCore;
    public String mConversationTitle;
    public Uri mPortrait;
    public Spannable mConversationContent;

    public BaseUiConversation(Context context, Conversation conversation) {
        mCore = conversation;
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        mConversationTitle = info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
        mPortrait = info != null ? info.getPortraitUri() : null;
        BaseMessageItemProvider<?> provider = conversation.getLatestMessage() == null ? null
                : RongConfigCenter.conversationConfig().getMessageListProvider(conversation.getLatestMessage());
        mConversationContent = provider != null ? provider.summary(context, conversation.getLatestMessage())
                : new SpannableString(conversation.getObjectName() == null ? "" : "[" + conversation.getObjectName() + "]");
    }
}

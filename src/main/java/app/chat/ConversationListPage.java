package app.chat;

import io.rong.imkit.conversationlist.ConversationListFragment;

/**
 * 消息页里的会话列表（由 MessageConversationListFragment 放进 container）。
 */
public class ConversationListPage extends ConversationListFragment {
}

package app.chat;

import app.gift.GiftPluginModule;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话输入栏的插件配置：在默认插件之后加上礼物插件（单聊）。
 */
public class PluginConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        // The list from the defaults is added to in place, so the gift plugin always comes after
        // every default plugin.
        List<IPluginModule> plugins = super.getPluginModules(conversationType, targetId);
        // Only one-to-one chats get the gift plugin; other conversation types keep the defaults.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            plugins.add(new GiftPluginModule());
        }
        return plugins;
    }
}

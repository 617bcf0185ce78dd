// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.extension): a module that adds message types and plugins.
package io.rong.imkit.conversation.extension;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface IExtensionModule {
    void onInit(Context context, String appKey);

    void onDisconnect();

    void onReceivedMessage(Message message);

    void onAttachedToExtension(Fragment fragment, RongExtension extension);

    void onDetachedFromExtension();

    List<IEmoticonTab> getEmoticonTabs();

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}

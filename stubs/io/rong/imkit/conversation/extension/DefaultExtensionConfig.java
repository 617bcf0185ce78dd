// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.extension): which plugins a conversation's
// input bar shows. By default those of every registered extension module; an app config overrides it.
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> plugins = new ArrayList<>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) plugins.addAll(list);
        }
        return plugins;
    }
}

// Stands in for the RongCloud IM kit (io.rong.imkit.config): the conversation list's filter and row providers.
package io.rong.imkit.config;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;

/**
 * Only the private-conversation row provider is registered in this stub; the kit registers more
 * row providers, including ones for other conversation types.
 */
public class ConversationListConfig {
    private DataProcessor<Conversation> dataProcessor;
    private final ProviderManager<BaseUiConversation> providerManager = new ProviderManager<>();

    ConversationListConfig() {
        providerManager.addProvider(new PrivateConversationProvider());
    }

    public void setDataProcessor(DataProcessor<Conversation> processor) {
        dataProcessor = processor;
    }

    public DataProcessor<Conversation> getDataProcessor() {
        return dataProcessor;
    }

    public ProviderManager<BaseUiConversation> getProviderManager() {
        return providerManager;
    }
}

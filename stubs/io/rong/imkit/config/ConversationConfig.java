// Stands in for the RongCloud IM kit (io.rong.imkit.config): the conversation screen's message providers and click listener.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;

public class ConversationConfig {
    /** Whether the picture picker offers videos too. */
    public boolean rc_media_selector_contain_video = true;

    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
    private ConversationClickListener conversationClickListener;

    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
        providers.add(new HQVoiceMessageItemProvider());
        providers.add(new ImageMessageItemProvider());
        providers.add(new LocationMessageItemProvider());
        providers.add(new GIFMessageItemProvider());
        providers.add(new InformationNotificationMessageItemProvider());
        providers.add(new SightMessageItemProvider());
    }

    public synchronized void addMessageProvider(BaseMessageItemProvider<?> provider) {
        providers.add(provider);
    }

    /** Puts provider in the place of the registered provider of class oldClass (added when there is none). */
    public synchronized void replaceMessageProvider(Class<?> oldClass, BaseMessageItemProvider<?> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public synchronized List<BaseMessageItemProvider<?>> getMessageListProviders() {
        return new ArrayList<>(providers);
    }

    /** The provider that draws content, or null when none does. */
    public synchronized BaseMessageItemProvider<?> getMessageListProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> p : providers) {
            if (p.isMessageViewType(content)) return p;
        }
        return null;
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}

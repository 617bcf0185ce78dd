/*
 * Plugs gift messages into the Rong IM conversation UI. onInit registers the GiftMessage content
 * type with the client and adds a GiftMessageProvider, so these messages can be decoded and then
 * drawn in the message list. The connection, message and attach/detach callbacks do nothing. The
 * module adds no emoticon tabs and no plugin buttons.
 */
package app.gift;

import app.log.Logger;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.moliao.rongyun.giftPlugin.GiftMessage;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 礼物消息扩展模块，注册礼物消息及其展示模板
 */
public class GiftExtensionModule implements IExtensionModule {

    /**
     * Both registrations happen in a single call. The client needs the type to decode an incoming
     * gift message, and the message list needs the provider to render it.
     */
    @Override
    public void onInit(Context context, String appKey) {
        Logger.log("GiftExtenisonModule.onInit");
        //注册自定义消息
        RongIMClient.getInstance().registerMessageType(GiftMessage.class);

        //注册自定义消息模板
        RongConfigCenter.conversationConfig().addMessageProvider(new GiftMessageProvider());
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {


    }

    @Override
    public void onDetachedFromExtension() {

    }

    /**
     * 不提供表情tab
     *
     * @return null
     */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Returning null leaves the emoticon panel to other modules.
        return null;
    }

    /**
     * 不提供插件
     *
     * @param conversationType 当前会话的类型
     * @return null
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The gift panel button comes from GiftPluginModule, not from this module.
        return null;
    }
}

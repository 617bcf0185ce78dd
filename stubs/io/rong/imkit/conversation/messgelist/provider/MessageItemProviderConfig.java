// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.messgelist.provider): how the list frames a provider's rows.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showReadState = false;
    public boolean showContentBubble = true;
    public boolean showProgress = true;
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
}

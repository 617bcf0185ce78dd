/*
 * Renders high-quality voice messages with a custom layout. It keeps the base provider's voice
 * binding and adds the red-packet icon afterwards.
 */
package app.chat.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.HQVoiceMessage;

import java.util.List;

public class HqVoiceMessageProvider
        extends HQVoiceMessageItemProvider {

    /**
     * Turns showReadState on and showContentBubble off in the inherited config for every row this
     * provider builds.
     */
    public HqVoiceMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int viewType) {
        // The view is inflated unattached, but against the group, so the group's layout params
        // apply to its root.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.rc_item_award_hqvoice, group, false);
        ViewHolder holder = new ViewHolder(group.getContext(), view);
        return holder;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, HQVoiceMessage hQVoiceMessage, UiMessage UiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> viewProviderListener) {
        // Base binding comes first; bindRedPacketIcon then touches only the imgRedPacket view, and
        // skips it if the layout lacks that view.
        super.bindMessageContentViewHolder(holder, viewHolder, hQVoiceMessage, UiMessage, position, list, viewProviderListener);
        RedPacketHelper.bindRedPacketIcon(holder,UiMessage);
    }

}

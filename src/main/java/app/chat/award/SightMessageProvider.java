/*
 * Renders sight messages in a custom layout with the bubble and progress flags off. It logs view
 * creation and binding, and adds the red-packet icon after the base binding.
 */
package app.chat.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.Logger;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.SightMessage;

import java.util.List;

public class SightMessageProvider
        extends SightMessageItemProvider {
    /**
     * Disables the inherited showContentBubble and showProgress flags.
     */
    public SightMessageProvider(){

        mConfig.showContentBubble = false;
        mConfig.showProgress = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_award_sightmessage, viewGroup, false);
        Logger.log("MySightMessageProvider.onCreateMessageContentViewHolder");
        // The holder uses the inflated view's context, which comes from the parent group.
        ViewHolder holder = new ViewHolder(view.getContext(), view);
        return holder;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, SightMessage sightMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> viewProviderListener) {
        super.bindMessageContentViewHolder(holder, viewHolder, sightMessage, uiMessage, position, list, viewProviderListener);
        Logger.log("MySightMessageProvider.bindMessageContentViewHolder");
        // Runs last, so the icon's visibility and image are set after the base provider's binding.
        RedPacketHelper.bindRedPacketIcon(holder,uiMessage);
    }

}

/*
 * Renders location messages in a custom layout with read state shown and the content bubble flag
 * off. It adds the red-packet icon after the base binding.
 */
package app.chat.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.location.message.LocationMessage;

import java.util.List;

public class LocationMessageProvider
        extends LocationMessageItemProvider {
    /**
     * Sets showReadState on and showContentBubble off in the inherited config.
     */
    public LocationMessageProvider() {

        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent (not attached), so the root's layout params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_locationmessage, parent, false);
        // The holder gets the parent's context, the same one the inflater used.
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LocationMessage LocationMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindMessageContentViewHolder(holder, parentHolder, LocationMessage, uiMessage, position, list, listener);

        // Called after the base binding, so the icon state it sets is not overwritten.
        RedPacketHelper.bindRedPacketIcon(holder,uiMessage);
    }

}

/*
 * Renders image messages in a custom layout with the content bubble and progress flags turned off.
 * Image binding is left to the base provider, and the red-packet icon is added afterwards.
 */
package app.chat.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.ImageMessage;

import java.util.List;

public class ImageMessageProvider
        extends ImageMessageItemProvider {
    /**
     * Turns off the inherited bubble and progress flags for all rows this provider creates.
     */
    public ImageMessageProvider() {

        mConfig.showContentBubble = false;
        mConfig.showProgress = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_award_imagemessage, viewGroup, false);
        ViewHolder holder = new ViewHolder(view.getContext(), view);
        return holder;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, ImageMessage imageMessage, UiMessage UiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> viewProviderListener) {
        // Order matters: bindRedPacketIcon runs after the base binding, so its visibility and
        // image choice are the final state of imgRedPacket.
        super.bindMessageContentViewHolder(holder, viewHolder, imageMessage, UiMessage, position, list, viewProviderListener);

        RedPacketHelper.bindRedPacketIcon(holder,UiMessage);
    }

}

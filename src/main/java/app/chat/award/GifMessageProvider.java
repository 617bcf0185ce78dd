/*
 * Renders GIF messages in a custom layout with two inherited display flags cleared. Each bind
 * picks a left or right bubble background for the GIF container by sender, then hands the row to
 * RedPacketHelper for its red-packet icon.
 */
package app.chat.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.GIFMessage;

import java.util.List;

public class GifMessageProvider extends GIFMessageItemProvider {
    /**
     * Clears the base provider's showProgress and showContentBubble flags; the bubble comes from
     * the background set during binding.
     */
    public GifMessageProvider() {
        mConfig.showProgress = false;
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_gifmessage, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage GIFMessage, UiMessage UiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The base binding runs first, so the background and icon set below are applied on top of
        // it.
        super.bindMessageContentViewHolder(holder, parentHolder, GIFMessage, UiMessage, position, list, listener);

        View layoutGif = holder.getView(R.id.layoutGif);
        if (layoutGif != null && UiMessage != null && UiMessage.getSenderUserId() != null) {
            if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null) {
                // Right bubble when the sender is the signed-in user, left otherwise; if either id
                // is unknown, the background is left unchanged.
                layoutGif.setBackgroundResource(UiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ? io.rong.sight.R.drawable.rc_ic_bubble_right : io.rong.sight.R.drawable.rc_ic_bubble_left);
            }
        }

        RedPacketHelper.bindRedPacketIcon(holder, UiMessage);
    }

}

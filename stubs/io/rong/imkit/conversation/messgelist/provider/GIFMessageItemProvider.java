// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.messgelist.provider): the default row of GIF messages.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.sight.R;

public class GIFMessageItemProvider extends BaseMessageItemProvider<GIFMessage> {

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return Views.imageWithText(parent);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage content, UiMessage uiMessage,
                                             int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Views.loadImage(holder, content.getShowUri());
    }

    /**
     * A click always returns false in this stub, so the fragment passes it on to the app's click
     * listener; the kit's provider opens a preview of the GIF instead.
     */
    @Override
    public boolean onItemClick(ViewHolder holder, GIFMessage content, UiMessage uiMessage, int position,
                               List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GIFMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GIFMessage content) {
        return new SpannableString("[动画表情]");
    }
}

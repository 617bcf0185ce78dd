// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.messgelist.provider): the default row of picture messages (tap opens the picture).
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
import io.rong.message.ImageMessage;
import io.rong.sight.R;

public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return Views.imageWithText(parent);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage content, UiMessage uiMessage,
                                             int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Views.loadImage(holder, content.getThumUri() != null ? content.getThumUri() : content.getShowUri());
    }

    @Override
    public boolean onItemClick(ViewHolder holder, ImageMessage content, UiMessage uiMessage, int position,
                               List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return Views.view(holder.getContext(), content.getShowUri(), "image/*");
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage content) {
        return new SpannableString("[图片]");
    }
}

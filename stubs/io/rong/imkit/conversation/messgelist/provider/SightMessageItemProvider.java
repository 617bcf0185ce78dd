// Stands in for the RongCloud IM kit (io.rong.imkit.conversation.messgelist.provider): the default row of short video messages (tap plays the video).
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
import io.rong.message.SightMessage;
import io.rong.sight.R;

public class SightMessageItemProvider extends BaseMessageItemProvider<SightMessage> {

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return Views.imageWithText(parent);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SightMessage content, UiMessage uiMessage,
                                             int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Views.loadImage(holder, content.getShowUri());
        Views.setText(holder, R.id.rc_duration, content.getDuration() + "\u2033");
    }

    @Override
    public boolean onItemClick(ViewHolder holder, SightMessage content, UiMessage uiMessage, int position,
                               List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return Views.view(holder.getContext(), content.getShowUri(), "video/*");
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof SightMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SightMessage content) {
        return new SpannableString("[小视频]");
    }
}

/*
 * Renders text messages in a custom layout without calling the base binding. It sets the text and
 * a left or right bubble itself, and forwards clicks and long clicks from the inner layoutView to
 * its parent view. It then settles the red-packet icon from the message's extra JSON and
 * RedPacketHelper.
 */
package app.chat.award;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.log.Logger;

import com.example.moliao.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageProvider
        extends TextMessageItemProvider {
    public TextMessageProvider() {
        Logger.log("MyMessageProvider");

        // Turns showReadState on and showContentBubble off; the bubble comes from the background
        // set during binding.
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_textmessage, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage TextMessage, UiMessage UiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Logger.log("message,bindMessageContentViewHolder");
        // The base binding is never called, so this method alone fills the text view; a layout
        // without it gets no text or bubble.
        TextView tvContent = (TextView) holder.getView(io.rong.sight.R.id.rc_text);
        if (tvContent != null) {
            tvContent.setText(TextMessage.getContent());
            if (UiMessage != null && UiMessage.getSenderUserId() != null) {
                if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null) {
                    // Right bubble for the signed-in user's messages, left for others; unknown ids
                    // leave the background as it was.
                    tvContent.setBackgroundResource(UiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ? io.rong.sight.R.drawable.rc_ic_bubble_right : io.rong.sight.R.drawable.rc_ic_bubble_left);
                }
            }
        }

        View layoutView = holder.getView(R.id.layoutView);
        // Taps on layoutView are passed on by calling performClick on its parent view.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    ((View) parent).performClick();
                }
            }
        });
        layoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    // The parent's result is returned, so the long press counts as handled only if
                    // the parent handled it.
                    return ((View) parent).performLongClick();
                }
                return false;
            }
        });

        String extra = TextMessage.getExtra();

        // The icon is hidden when the extra says redPacket is 1; every other message goes through
        // bindRedPacketIcon, so a recycled row never keeps the previous message's icon.
        boolean redPacketTaken = false;
        if (!TextUtils.isEmpty(extra)) {
            // This substring pre-check keeps extras without the key from being parsed.
            if (extra.contains("redPacket")) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject.has("redPacket")) {
                        // A non-integer redPacket value throws JSONException, which is caught, so
                        // the icon is then bound normally.
                        if (jsonObject.getInt("redPacket") == 1) {
                            redPacketTaken = true;
                            if (holder.getView(R.id.imgRedPacket) != null) {
                                holder.getView(R.id.imgRedPacket).setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    // malformed extra: treated as no redPacket flag
                }
            }
        }
        if (!redPacketTaken) {
            RedPacketHelper.bindRedPacketIcon(holder, UiMessage);
        }
    }

}

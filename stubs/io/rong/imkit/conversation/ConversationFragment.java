// Stands in for the RongCloud IM kit (io.rong.imkit.conversation): one conversation. It reads "targetId"
// and "ConversationType" from the host activity's intent and shows header views, the conversation's
// messages (a RecyclerView, each row drawn by the provider that takes the message, framed with the
// sender's portrait) and the RongExtension input bar. Messages come from the in-memory client and the
// list follows its changes; opening the conversation clears its unread count.
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.sight.R;

public class ConversationFragment extends Fragment implements View.OnClickListener {
    protected RongExtension mRongExtension;
    protected RecyclerView mList;
    protected MessageListAdapter mAdapter;
    protected String mTargetId;
    protected Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

    private LinearLayout headerContainer;
    private final List<View> headers = new ArrayList<>();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            mTargetId = intent.getStringExtra("targetId");
            String type = intent.getStringExtra("ConversationType");
            if (type != null) mConversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setId(R.id.rc_header);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        for (View header : headers) attachHeader(header);
        root.addView(headerContainer);
        mList = new RecyclerView(context);
        mList.setId(R.id.rc_message_list);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MessageListAdapter();
        mList.setAdapter(mAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRongExtension = new RongExtension(context);
        mRongExtension.bind(this, mConversationType, mTargetId, this);
        root.addView(mRongExtension);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this, mRongExtension);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangedListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeOnChangedListener(refresher);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
        super.onDestroyView();
    }

    /** Adds a view above the messages (kept if the view is not made yet). */
    public void addHeaderView(View view) {
        headers.add(view);
        if (headerContainer != null) attachHeader(view);
    }

    private void attachHeader(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        headerContainer.addView(view);
    }

    /** Reloads the messages, scrolls to the newest and marks the conversation read. */
    protected void refresh() {
        if (mAdapter == null || TextUtils.isEmpty(mTargetId)) return;
        mAdapter.setMessages(RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId));
        if (mAdapter.getItemCount() > 0) mList.scrollToPosition(mAdapter.getItemCount() - 1);
        Conversation conversation = RongIMClient.getInstance().getConversation(mConversationType, mTargetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    /** The send button: sends the typed text as a TextMessage. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rc_send_btn && mRongExtension != null) {
            String text = mRongExtension.getInputEditText().getText().toString();
            if (TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(mTargetId)) return;
            mRongExtension.getInputEditText().setText("");
            IMCenter.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)), null, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    protected static class RowHolder extends ViewHolder {
        final ViewHolder content;
        final ImageView portrait;
        final FrameLayout frame;

        RowHolder(Context context, View row, ViewHolder content, ImageView portrait, FrameLayout frame) {
            super(context, row);
            this.content = content;
            this.portrait = portrait;
            this.frame = frame;
        }
    }

    /** The message rows; the view type is (provider index * 2 + 1 for own messages); the last type is for messages no provider takes. */
    protected class MessageListAdapter extends RecyclerView.Adapter<RowHolder> implements IViewProviderListener<UiMessage> {
        private final List<BaseMessageItemProvider<?>> providers = RongConfigCenter.conversationConfig().getMessageListProviders();
        private final List<UiMessage> items = new ArrayList<>();
        private final Map<Integer, UiMessage> byId = new HashMap<>();

        void setMessages(List<Message> messages) {
            items.clear();
            Map<Integer, UiMessage> seen = new HashMap<>();
            for (Message m : messages) {
                UiMessage ui = byId.get(m.getMessageId());
                if (ui == null || ui.getMessage() != m) ui = new UiMessage(m);
                seen.put(m.getMessageId(), ui);
                items.add(ui);
            }
            byId.clear();
            byId.putAll(seen);
            notifyDataSetChanged();
        }

        public List<UiMessage> getData() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            UiMessage ui = items.get(position);
            boolean own = ui.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isMessageViewType(ui.getContent())) return i * 2 + (own ? 1 : 0);
            }
            return providers.size() * 2;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            BaseMessageItemProvider<?> provider = viewType < providers.size() * 2 ? providers.get(viewType / 2) : null;
            boolean own = viewType % 2 == 1;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            FrameLayout frame = new FrameLayout(context);
            frame.setId(R.id.rc_content);
            ViewHolder content;
            if (provider != null) {
                content = provider.onCreateMessageContentViewHolder(frame, viewType);
            } else {
                TextView unknown = new TextView(context);
                unknown.setId(R.id.rc_text);
                content = new ViewHolder(context, unknown);
            }
            frame.addView(content.itemView);
            ImageView portrait = null;
            if (provider != null && provider.getConfig().centerInHorizontal) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                row.setGravity(own ? Gravity.END : Gravity.START);
            }
            if (provider == null || provider.getConfig().showPortrait) {
                portrait = new ImageView(context);
                portrait.setId(R.id.rc_portrait);
                portrait.setBackgroundColor(0xFFB0BEC5);
                int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(pad, 0, pad, 0);
                portrait.setLayoutParams(lp);
            }
            if (portrait != null && !own) row.addView(portrait);
            row.addView(frame);
            if (portrait != null && own) row.addView(portrait);
            if (provider != null && provider.getConfig().showContentBubble) {
                frame.setBackgroundResource(own ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
            }
            return new RowHolder(context, row, content, portrait, frame);
        }

        @Override
        public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
            final UiMessage ui = items.get(position);
            final Message message = ui.getMessage();
            int viewType = getItemViewType(position);
            final BaseMessageItemProvider<?> provider = viewType < providers.size() * 2 ? providers.get(viewType / 2) : null;
            final Context context = holder.itemView.getContext();
            if (provider != null) {
                provider.bindViewHolder(holder.content, holder, ui, position, items, this);
            } else {
                ((TextView) holder.content.itemView).setText("[" + message.getObjectName() + "]");
            }
            final UserInfo sender = ui.getUserInfo();
            if (holder.portrait != null) {
                RongConfigCenter.featureConfig().getKitImageEngine().loadImage(context,
                        sender != null && sender.getPortraitUri() != null ? sender.getPortraitUri().toString() : null, holder.portrait);
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                        if (l != null) l.onUserPortraitClick(context, message.getConversationType(), sender, message.getSenderUserId());
                    }
                });
            }
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (provider != null && provider.itemClick(holder.content, ui, pos, items, MessageListAdapter.this)) return;
                    ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                    if (l != null) l.onMessageClick(context, v, message);
                }
            });
            holder.frame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (provider != null && provider.itemLongClick(holder.content, ui, pos, items, MessageListAdapter.this)) return true;
                    ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                    return l != null && l.onMessageLongClick(context, v, message);
                }
            });
        }

        /**
         * Click events that providers report with a click type are dropped here and
         * onViewLongClick always returns false, whereas in the kit the message list hands them to
         * the conversation's view model, which acts on them.
         */
        @Override
        public void onViewClick(int clickType, UiMessage data) {
        }

        @Override
        public boolean onViewLongClick(int clickType, UiMessage data) {
            return false;
        }
    }
}

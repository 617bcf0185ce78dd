// Stands in for the RongCloud IM kit (io.rong.imkit.conversationlist): the conversation list. It lists the
// in-memory client's conversations of the DataProcessor's types (latest first) after its filter, each row
// drawn by the list's row providers, and follows the client's changes. A row click goes to the app's
// ConversationListBehaviorListener, then (unhandled) to RouteUtils' conversation screen.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.sight.R;

public class ConversationListFragment extends Fragment {
    protected RecyclerView mList;
    protected ConversationListAdapter mAdapter;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(inflater.getContext());
        mList.setId(R.id.rc_conversation_list);
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new ConversationListAdapter();
        mList.setAdapter(mAdapter);
        return mList;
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

    protected void refresh() {
        if (mAdapter == null || getContext() == null) return;
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        List<Conversation> conversations = new ArrayList<>(RongIMClient.getInstance()
                .getConversationList(processor != null ? processor.supportedTypes() : null));
        if (processor != null) conversations = processor.filtered(conversations);
        List<BaseUiConversation> items = new ArrayList<>();
        if (conversations != null) {
            for (Conversation c : conversations) items.add(new BaseUiConversation(getContext(), c));
        }
        mAdapter.setData(items);
    }

    protected class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> implements IViewProviderListener<BaseUiConversation> {
        private final ProviderManager<BaseUiConversation> providers = RongConfigCenter.conversationListConfig().getProviderManager();
        private final List<BaseUiConversation> items = new ArrayList<>();

        void setData(List<BaseUiConversation> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        public List<BaseUiConversation> getData() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return providers.getProviderIndex(items.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return providers.getProvider(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final BaseUiConversation item = items.get(position);
            providers.getProvider(getItemViewType(position)).bindViewHolder(holder, item, position, items, this);
            final Context context = holder.itemView.getContext();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationListBehaviorListener l = IMCenter.getConversationListBehaviorListener();
                    if (l != null && l.onConversationClick(context, v, item)) return;
                    RouteUtils.routeToConversationActivity(context, item.mCore.getConversationType(), item.mCore.getTargetId(), null);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConversationListBehaviorListener l = IMCenter.getConversationListBehaviorListener();
                    return l != null && l.onConversationLongClick(context, v, item);
                }
            });
            View portrait = holder.getView(R.id.rc_conversation_portrait);
            if (portrait != null) {
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConversationListBehaviorListener l = IMCenter.getConversationListBehaviorListener();
                        if (l != null && l.onConversationPortraitClick(context, item.mCore.getConversationType(), item.mCore.getTargetId())) return;
                        RouteUtils.routeToConversationActivity(context, item.mCore.getConversationType(), item.mCore.getTargetId(), null);
                    }
                });
                portrait.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ConversationListBehaviorListener l = IMCenter.getConversationListBehaviorListener();
                        return l != null && l.onConversationPortraitLongClick(context, item.mCore.getConversationType(), item.mCore.getTargetId());
                    }
                });
            }
        }

        @Override
        public void onViewClick(int clickType, BaseUiConversation data) {
        }

        @Override
        public boolean onViewLongClick(int clickType, BaseUiConversation data) {
            return false;
        }
    }
}

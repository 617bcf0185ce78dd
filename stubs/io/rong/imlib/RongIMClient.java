// Stands in for the RongCloud IM SDK (io.rong.imlib): the IM client. No network: the "cloud" is this
// process. Conversations and messages live in memory, per signed-in user. connect() accepts any
// non-empty token; the user id is the token's part before '@' (the whole token without one).
// receiveMessage() and receiveTypingStatus() are the cloud's delivery entries (what the server would push);
// deliverFromServer() is the cloud's server API (a message an app backend sends between two users).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "invalid parameter");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SIGN_OUT(12, "user sign out");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    /** Receives what the cloud delivers; true means the message is consumed (not stored or shown). */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static TypingStatusListener typingStatusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Store> stores = new HashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private String appKey;

    private static class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
        int nextMessageId = 1;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only the app key is kept and the context is ignored, whereas the SDK's init uses the context
     * to set up its client and its link to the cloud service.
     */
    public static void init(android.content.Context context, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            if (!messageTypes.contains(type)) messageTypes.add(type);
        }
    }

    public static List<Class<? extends MessageContent>> getRegisteredMessageTypes() {
        synchronized (messageTypes) {
            return new ArrayList<>(messageTypes);
        }
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.connectionStatusListener = listener;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    // ---- connection ----

    public void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        int at = token.indexOf('@');
        currentUserId = at > 0 ? token.substring(0, at) : token;
        if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(currentUserId);
        notifyChanged();
    }

    public void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        notifyChanged();
    }

    /** The cloud's status change (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT); tells the status listener. */
    public void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) connectionStatusListener.onChanged(newStatus);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public int getVideoLimitTime() {
        return 300;
    }

    // ---- store ----

    private Store store() {
        String key = currentUserId == null ? "" : currentUserId;
        Store s = stores.get(key);
        if (s == null) {
            s = new Store();
            stores.put(key, s);
        }
        return s;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** Runs when a message or conversation changes (on the main thread); the SDK's own views use it. */
    public void addOnChangedListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangedListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    public void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : changeListeners) r.run();
            }
        });
    }

    private synchronized void store(Message message, boolean unread) {
        Store s = store();
        String k = key(message.getConversationType(), message.getTargetId());
        message.setMessageId(s.nextMessageId++);
        List<Message> list = s.messages.get(k);
        if (list == null) {
            list = new ArrayList<>();
            s.messages.put(k, list);
        }
        list.add(message);
        Conversation c = s.conversations.get(k);
        if (c == null) {
            c = new Conversation(message.getConversationType(), message.getTargetId());
            s.conversations.put(k, c);
        }
        c.setLatest(message);
        if (unread) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
    }

    /**
     * pushContent and pushData are ignored here, while the SDK uses them for the offline push
     * notification. Nothing goes over a network, and every callback runs on the calling thread
     * before this method returns.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        long now = System.currentTimeMillis();
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(now);
        message.setReceivedTime(now);
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message, false);
        if (callback != null) callback.onAttached(message);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
        } else {
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
            }
            if (callback != null) callback.onSuccess(message);
        }
        notifyChanged();
    }

    /**
     * No file is uploaded here: the media message goes straight through sendMessage, and
     * onProgress jumps to 100 at once. The SDK uploads the media first and reports progress as the
     * upload goes.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /**
     * The cloud delivers a message from targetId (sender defaults to the target). The receive
     * listener sees it first; unless it consumes it, it is stored as unread and shown.
     */
    public void receiveMessage(Message message) {
        if (TextUtils.isEmpty(message.getSenderUserId())) message.setSenderUserId(message.getTargetId());
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(System.currentTimeMillis());
        // a message this user sent from elsewhere (e.g. through the server API) is its own, not unread
        boolean own = currentUserId != null && currentUserId.equals(message.getSenderUserId());
        message.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(own ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        if (receiveMessageListener != null && receiveMessageListener.onReceived(message, 0)) return;
        store(message, !own);
        notifyChanged();
    }

    /**
     * The cloud's server API delivers a message (e.g. sent by the app's backend): the content is
     * decoded by its object name through the registered message types. This client sees it when it
     * is the receiver (in the conversation with the sender) or the sender (in the conversation with
     * the receiver, as its own message). Returns false when no registered type has that name.
     */
    public boolean deliverFromServer(String fromUserId, String toUserId, String objectName, byte[] content) {
        MessageContent decoded = null;
        for (Class<? extends MessageContent> type : getRegisteredMessageTypes()) {
            MessageTag tag = type.getAnnotation(MessageTag.class);
            if (tag != null && tag.value().equals(objectName)) {
                try {
                    decoded = type.getConstructor(byte[].class).newInstance((Object) content);
                } catch (Exception e) {
                    return false;
                }
                break;
            }
        }
        if (decoded == null) return false;
        String self = currentUserId;
        if (self == null || (!self.equals(fromUserId) && !self.equals(toUserId))) return true;
        Message message = Message.obtain(self.equals(toUserId) ? fromUserId : toUserId, Conversation.ConversationType.PRIVATE, decoded);
        message.setSenderUserId(fromUserId);
        receiveMessage(message);
        return true;
    }

    /**
     * The body is empty, so nothing is sent, while the SDK sends this typing state to the other
     * side of the conversation.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        // typing goes to the other side only; nothing to store here
    }

    /** The cloud delivers the other side's typing state (an empty objectName: stopped typing). */
    public void receiveTypingStatus(Conversation.ConversationType type, String targetId, String userId, String objectName) {
        TypingStatusListener listener = typingStatusListener;
        if (listener == null) return;
        List<TypingStatus> set = TextUtils.isEmpty(objectName) ? Collections.<TypingStatus>emptyList()
                : Collections.singletonList(new TypingStatus(userId, objectName, System.currentTimeMillis()));
        listener.onTypingStatusChanged(type, targetId, set);
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return store().conversations.get(key(type, targetId));
    }

    /** Messages of one conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = store().messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Conversations of the given types (all when none), latest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? Collections.<Conversation.ConversationType>emptyList() : Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : store().conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(c.getConversationType())) result.add(c);
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (callback != null) callback.onSuccess(getConversationList(types));
    }

    /** Up to count conversations older than timeStamp (0: from the latest), latest first. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count, Conversation.ConversationType... types) {
        List<Conversation> page = new ArrayList<>();
        for (Conversation c : getConversationList(types)) {
            if (page.size() >= count) break;
            if (timeStamp == 0 || c.getSentTime() < timeStamp) page.add(c);
        }
        if (callback != null) callback.onSuccess(page);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Conversation c = store().conversations.get(key(type, targetId));
            found = c != null;
            if (found) c.setUnreadMessageCount(0);
            for (Message m : getHistoryMessages(type, targetId)) m.setRead(true);
        }
        notifyChanged();
        if (callback != null) callback.onSuccess(found);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = store().conversations.remove(key(type, targetId)) != null;
        }
        notifyChanged();
        if (callback != null) callback.onSuccess(removed);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().messages.remove(key(type, targetId));
        }
        notifyChanged();
        if (callback != null) callback.onSuccess(true);
    }
}

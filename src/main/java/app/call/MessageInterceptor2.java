/*
 * Routes outgoing chat messages through a server check before they go out through the RongIM
 * client. checkIntercept asks the server asynchronously and, on success, resends the message
 * through a send path chosen by its content kind. syncIntercept asks with a direct HTTP post and
 * returns whether the send must be blocked. markPending and the send callbacks share the static
 * pendingExtras list and the sequence counter. A message is tagged with a fresh number in its
 * extra field, and the tag is dropped when the resend succeeds, when the check request fails, or
 * when syncIntercept runs.
 */
package app.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;

import http.HttpUtils;
import http.NameValuePair;
import com.google.gson.Gson;
import app.ActivityTracker;
import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import app.api.ApiClient.ApiCallback;
import app.log.DeviceUtils;
import app.log.Logger;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageInterceptor2 {
    /**
     * Posts the target id and type through ApiClient, but the response body is never read, so any
     * success lets the original message through. Only text, media and location contents are
     * resent. Any other content is only logged: it is not sent and its pending tag stays in the
     * list.
     */
    public static void checkIntercept(Message msg, int type){
        ApiClient.request(ApiClient.getService().sendMsg(msg.getTargetId(), type), new ApiCallback<ResultEntity>(true) {
            @Override
            public void onSuccess(@NonNull ResultEntity resultEntity) {
                if (msg.getContent() instanceof TextMessage) {
                    Logger.log("拦截文本消息成功.class", msg.getContent().getClass().getSimpleName());
                    sendText(msg);
                } else if (msg.getContent() instanceof MediaMessageContent) {
                    Logger.log("拦截多媒体消息成功.class", msg.getContent().getClass().getSimpleName());
                    sendMedia(msg);
                } else if (msg.getContent() instanceof LocationMessage) {
                    Logger.log("拦截位置消息成功.class", msg.getContent().getClass().getSimpleName());
                    sendLocation(msg);
                } else {
                    Logger.log("你错了，其他类型不该拦截");
                }
            }

            @Override
            public void onError(int code, String msg2) {
                // A failed check drops the tag before the error is reported, so the same message
                // can be marked again later.
                MessageInterceptor2.clearPending(msg);
                CallUtils.handleRequestError(msg.getTargetId(), code, msg2);
            }
        });
    }

    /**
     * Tags the message and returns true only when its current extra is not already pending. The
     * tag is the pre-incremented sequence, so the first tag is "1". A message whose extra is
     * already in the list returns false and keeps its extra, which lets the caller tell a fresh
     * send from one still waiting on the check.
     */
    public static boolean markPending(Message msg){
        if (!pendingExtras.contains(msg.getExtra())) {
            msg.setExtra(String.valueOf(++sequence));
            pendingExtras.add(msg.getExtra());
            return true;
        }
        return false;
    }

    public static void sendLocation(Message msg) {
        sendLocationRaw(msg);
    }

    public static void sendMedia(Message msg) {
        sendMediaRaw(msg);
    }

    public static void sendText(Message msg) {
        sendTextRaw(msg);
    }

    private static void removePending(Message msg){
        pendingExtras.remove(msg.getExtra());
    }

    private static void sendLocationRaw(Message msg) {
        // The two nulls are the push content and push data, so the resent message carries neither.
        RongIM.getInstance().sendLocationMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Only a successful send releases the tag; onError leaves it in the list. The
                // media and text paths below follow the same rule.
                MessageInterceptor2.pendingExtras.remove(message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private static void sendMediaRaw(Message msg) {
        // Media content needs its own send call, whose callback also reports upload progress and
        // cancellation.
        RongIM.getInstance().sendMediaMessage(msg, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onSuccess(Message message) {
                MessageInterceptor2.pendingExtras.remove(message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onCanceled(Message message) {

            }
        });
    }

    private static void sendTextRaw(Message message){
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                MessageInterceptor2.pendingExtras.remove(message.getExtra());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Returns true when the send must be blocked and false when the server allows it. The pending
     * tag is cleared first, whatever the outcome. Only a parsed success returns false. A parsed
     * failure is handed to CallUtils and blocks. No network (type 0), an empty body, a null parse
     * or any exception all fall through to a generic failure toast and also block.
     */
    public static boolean syncIntercept(Message msg, int type){
        removePending(msg);
        if (DeviceUtils.getNetworkType(AppInitializer.appContext) != 0) {
            try {
                List<NameValuePair> pars = new ArrayList<>();
                NameValuePair targetIdPair = new NameValuePair("intimacyUserId", msg.getTargetId());
                NameValuePair typePair = new NameValuePair("type", type+"");
                pars.add(targetIdPair);
                pars.add(typePair);
                // The post hands back the body as a string, so this call waits for the server's
                // answer before the method can decide.
                String result = HttpUtils.post(ApiClient.getBaseUrl()+"api/msg/send", pars);
                Logger.log("interceptSyn:", result);
                if (!TextUtils.isEmpty(result)) {
                    ResultEntity resultEntity = new Gson().fromJson(result, ResultEntity.class);
                    if(resultEntity != null) {
                        if(resultEntity.isSuccess()) {
                            return false;
                        }else {
                            int code = resultEntity.getStatus();
                            String message = resultEntity.getMsg();
                            CallUtils.handleRequestError(msg.getTargetId(), code, message);
                            return true;
                        }
                    }
                }
            }catch (Exception e){}
        }
        // Reached on every path that got no usable answer from the server.
        AppUtils.showToastOnUiThread(ActivityTracker.getCurrentActivity(), AppInitializer.getStringRes(R.string.aml_str_request_fails));
        return true;
    }

    public static void clearPending(Message msg){
        removePending(msg);
    }

    /**
     * Sends a new text message with no push data and no callback. An empty target id or empty
     * content sends nothing.
     */
    public static void sendTextTo(String targetId, String content, Conversation.ConversationType type){
        Logger.log("targetId", targetId, "content", content);
        if(!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(content)){
            Message message = Message.obtain(targetId, type, TextMessage.obtain(content));
            IMCenter.getInstance().sendMessage(message, null, null, null);
        }
    }

    /**
     * Tags of messages still waiting on the check or on their resend. contains and remove match
     * tags by String equality.
     */
    public static List<String> pendingExtras = new ArrayList<>();
    /**
     * Only grows: each markPending call that tags a message adds one to it.
     */
    public static int sequence = 0;
}

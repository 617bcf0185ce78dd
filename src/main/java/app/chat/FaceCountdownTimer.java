/*
 * Sets a refresh flag on the main thread at once and then every minute, starting at most once per
 * process.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import app.fragment.MessageConversationListFragment;

/**
 * 定时标记会话列表需要刷新在线状态：每 INTERVAL 毫秒把 MessageConversationListFragment.pendingRefresh 置为 true，
 * 下一次显示消息页时 ChatManager.refreshOnlineUsers 才会运行。
 */
public class FaceCountdownTimer {
    private static final long INTERVAL = 60 * 1000L;
    private static Handler handler;

    /**
     * Reposts itself, so the tick repeats until the process ends.
     */
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            MessageConversationListFragment.pendingRefresh = true;
            handler.postDelayed(this, INTERVAL);
        }
    };

    static void start() {
        // A second start call is ignored.
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(TICK);
    }
}

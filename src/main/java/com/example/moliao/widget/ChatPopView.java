/*
 * Text view for a new-message pop-up, backed by a static queue of conversation target ids that
 * every instance shares.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页底部的新消息弹出提示：提示按会话排队；进入某个会话（或系统消息页）时，removeMessage 去掉该会话排队中的提示；
 * 页面不可见时 pause 收起提示。
 */
public class ChatPopView extends TextView {
    private static final List<String> pendingTargets = new LinkedList<>();

    public ChatPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        setVisibility(GONE);
    }

    /**
     * Removes every queued entry equal to targetId, not only the first. It is synchronized on the
     * class so concurrent callers do not corrupt the list, and the iterator's remove avoids a
     * ConcurrentModificationException.
     */
    public static synchronized void removeMessage(String targetId) {
        Iterator<String> iterator = pendingTargets.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(targetId)) {
                iterator.remove();
            }
        }
    }
}

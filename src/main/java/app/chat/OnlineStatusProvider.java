/*
 * Extends the default one-to-one conversation row with a gradient nickname, a status icon and an
 * avatar frame. onCreateViewHolder swaps the title for a GradientTextView; bindViewHolder then
 * reads the nickname preset and frame URL from the two static maps keyed by target id, and the
 * status from the cached UserInfo extra. Rows without data fall back to preset -1, no icon and a
 * grey background.
 */
package app.chat;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.moliao.R;
import com.example.moliao.view.GradientTextView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话列表的单聊行：在默认行上加在线状态（UserInfo.extra 中的 1 在线、2 忙碌）、头像框和昵称颜色。
 */
public class OnlineStatusProvider extends PrivateConversationProvider {

    /** 用户 id -> 头像框图片地址（ChatManager 在刷新在线状态时填写） */
    public static Map<String, String> avatarUrls = new ConcurrentHashMap<>();
    /** 用户 id -> 昵称颜色（预设号，按 GradientTextView.applyPreset 显示） */
    public static Map<String, Integer> titleColors = new ConcurrentHashMap<>();

    /** 标题换成 GradientTextView，昵称颜色的预设才能画出渐变。 */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The replacement takes the old view's id, text size, index and layout params, so lookups
        // by rc_conversation_title now return it and the row layout is unchanged.
        TextView plain = holder.itemView.findViewById(R.id.rc_conversation_title);
        GradientTextView title = new GradientTextView(parent.getContext());
        title.setId(plain.getId());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, plain.getTextSize());
        title.setSingleLine(true);
        ViewGroup texts = (ViewGroup) plain.getParent();
        // Adding at the old index first pushes the plain view one place later, and then it is
        // removed.
        texts.addView(title, texts.indexOfChild(plain), plain.getLayoutParams());
        texts.removeView(plain);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation item, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        super.bindViewHolder(holder, item, position, list, listener);
        String targetId = item.mCore.getTargetId();
        // Relies on onCreateViewHolder having put a GradientTextView under this id.
        GradientTextView title = holder.getView(R.id.rc_conversation_title);
        if (title != null) {
            Integer preset = titleColors.get(targetId);
            title.applyPreset(preset != null ? preset : -1);
            int online = 0;
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (info != null && !TextUtils.isEmpty(info.getExtra())) {
                String extra = info.getExtra();
                // Checked in order, so a 0 anywhere wins: an extra of 10 shows no icon, while 21
                // shows the online icon.
                if (extra.contains("0")) {
                    online = 0;
                } else if (extra.contains("1")) {
                    online = R.mipmap.icon_online_on;
                } else if (extra.contains("2")) {
                    online = R.mipmap.icon_online_busy;
                }
            }
            // Resource 0 clears the end drawable, so a reused row does not keep the previous
            // status.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, online, 0);
        }
        final ImageView portrait = holder.getView(R.id.rc_conversation_portrait);
        if (portrait != null) {
            String frame = avatarUrls.get(targetId);
            // No frame means a flat grey background; otherwise Glide loads the frame into the
            // portrait's background, not its image.
            if (TextUtils.isEmpty(frame)) {
                portrait.setBackgroundColor(0xFFB0BEC5);
            } else {
                Glide.with(portrait).load(frame).into(new FrameTarget(portrait));
            }
        }
    }

    /** 头像框画在头像的背景上。 */
    private static class FrameTarget extends CustomViewTarget<ImageView, Drawable> {
        FrameTarget(@NonNull ImageView view) {
            super(view);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed load falls back to the same grey as a row without a frame.
            view.setBackgroundColor(0xFFB0BEC5);
        }

        /**
         * Nothing is reset when Glide clears the request, so the last frame stays as the
         * background.
         */
        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
        }
    }
}

/*
 * Holds the shared red-packet rules used by the message providers. It decides whether the feature
 * is on for this user and whether a message is past the award window, and shows the small icon or
 * a reply tip for that state. Most providers call bindRedPacketIcon after their own binding.
 */
package app.chat.award;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import app.AppInitializer;
import app.config.AppPrefs;
import app.session.UserSession;

import com.example.moliao.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;

public class RedPacketHelper {
    /**
     * Returns without change when the message, the IM instance or its current user id, or the
     * imgRedPacket view is missing.
     */
    public static void bindRedPacketIcon(ViewHolder holder, UiMessage UiMessage) {
        if (UiMessage == null) {
            return;
        }
        if (RongIM.getInstance() == null || RongIM.getInstance().getCurrentUserId() == null) {
            return;
        }
        if (holder.getView(R.id.imgRedPacket) == null) {
            return;
        }
        ImageView imgRedPacket = (ImageView) holder.getView(R.id.imgRedPacket);
        // Hidden for the user's own messages or when the feature is off. Shown otherwise, with the
        // expired image once the award window has passed.
        if (UiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) || !isRedPacketEnabled()) {
            imgRedPacket.setVisibility(View.GONE);
        } else {
            imgRedPacket.setVisibility(View.VISIBLE);
            if (isRedPacketExpired(UiMessage.getSentTime())) {
                imgRedPacket.setImageResource(R.mipmap.icon_red_pecket_mini0);
            } else {
                imgRedPacket.setImageResource(R.mipmap.icon_red_pecket_mini1);
            }
        }
    }

    public static Spannable buildReplyTip(boolean bExpired) {
        String replyTip = AppInitializer.getStringRes(R.string.aml_str_reply_tip);
        SpannableStringBuilder sb = new SpannableStringBuilder(replyTip);

        Drawable drawable = AppInitializer.appContext.getResources().getDrawable(
                bExpired ? R.mipmap.icon_red_pecket_mini0 : R.mipmap.icon_red_pecket_mini1);
        // Fixed bounds of 22 by 28 pixels; an ImageSpan drawable needs bounds set before it can
        // draw.
        drawable.setBounds(0, 0, 22, 28);
        ImageSpan span = new ImageSpan(drawable);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                AppInitializer.appContext.getResources().getColor(
                        bExpired ? com.vd.mediaz.R.color.gray_30_base : R.color.ry_award_msg_red1
                ));

        sb.setSpan(colorSpan, 0, replyTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The image replaces the tip's last character, so the tip string must be non-empty.
        sb.setSpan(span, replyTip.length() - 1, replyTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    public static boolean isRedPacketEnabled() {
        // Enabled only when the session gender value is 2.
        return UserSession.getGender() == 2;
    }

    public static boolean isRedPacketExpired(long sendTime) {
        // The comparison is strictly greater. With an award time of 5000 ms, a message sent 5000
        // ms ago is still active and one sent 5001 ms ago is expired.
        return System.currentTimeMillis() - sendTime > AppPrefs.getAwardTime();
    }
}

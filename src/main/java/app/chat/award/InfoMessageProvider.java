/*
 * Renders information notification messages and can extend their text with a tappable earnings
 * link. The message's extra string is parsed as JSON; when it has type 7 and an extractMoney
 * amount, a line with the earnings string and that amount is appended. If the final text contains
 * the earnings string, that part becomes a clickable span that opens the wallet screen. The
 * resulting spannable is cached on the UiMessage and shown from there.
 */
package app.chat.award;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ActivityTracker;
import app.AppInitializer;
import app.log.Logger;

import com.example.moliao.R;
import com.example.moliao.activity.MyWalletActivity;

import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoMessageProvider
        extends InformationNotificationMessageItemProvider {

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.rc_item_award_infomessage, group, false);
        ViewHolder holder = new ViewHolder(group.getContext(), view);
        return holder;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, InformationNotificationMessage informationNotificationMessage, UiMessage UiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> viewProviderListener) {
        super.bindMessageContentViewHolder(holder, viewHolder, informationNotificationMessage, UiMessage, position, list, viewProviderListener);

        String contentStr = informationNotificationMessage.getMessage();

        String subStr = AppInitializer.getStringRes(R.string.aml_str_my_earn_money);
        Logger.log("Extra:", informationNotificationMessage.getExtra());
        if (!TextUtils.isEmpty(informationNotificationMessage.getExtra()) && !TextUtils.isEmpty(contentStr)) {
            // This substring check means extras without a type key are never parsed as JSON.
            if (informationNotificationMessage.getExtra().contains("type")) {
                try {
                    JSONObject jsonObject = new JSONObject(informationNotificationMessage.getExtra());
                    if (jsonObject.has("type") && jsonObject.has("extractMoney")) {
                        // Only type 7 appends text. For example, extractMoney 50 adds two
                        // newlines, the earnings string and a suffix holding 50. A non-integer
                        // value throws, which leaves the text as it was.
                        if (jsonObject.getInt("type") == 7) {
                            int money = jsonObject.getInt("extractMoney");
                            contentStr += "\n\n"+subStr+"（" + money + "元即可提现）";
                        }
                    }
                } catch (JSONException jsonException) {
                    // malformed extra: show the message unchanged
                }
            }
        }

        TextView textView = holder.itemView.findViewById(io.rong.sight.R.id.rc_msg);

        // This runs even when no line was appended, so a message whose own text already contains
        // the earnings string also gets the link. Otherwise the text set by the base provider is
        // kept.
        if (contentStr.contains(subStr)) {
            int start = contentStr.indexOf(subStr);
            int end = start + subStr.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    MyWalletActivity.start(ActivityTracker.getCurrentActivity());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setColor(AppInitializer.appContext.getResources().getColor(R.color.my_earn_violet));
                    textPaint.setUnderlineText(false);
                }
            };
            // The span covers only the first occurrence of the earnings string, from start up to
            // end.
            builder.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the first bind stores the spannable; later binds of the same UiMessage show the
            // cached one instead of the builder just made.
            if (UiMessage.getContentSpannable() == null){
                UiMessage.setContentSpannable(builder);
            }
            textView.setText(UiMessage.getContentSpannable());
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

}

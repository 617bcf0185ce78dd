/*
 * Renders gift messages in the Rong IM message list without a content bubble. It shows a title, a
 * "name xN" line and an image, taken from the message's JSON extra after parsing it into a
 * GiftBean. Binding and click handling both go through parseGift. When it returns null, binding
 * falls back to a default image and a generic label, and a click only logs. A click plays the
 * gift's animation, or failing that its image, in MediaOverlay unless an overlay is already
 * playing. The conversation list summary shows the message's content text.
 */
package app.gift;

import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import app.dialog.MediaOverlay;
import com.google.gson.Gson;
import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.moliao.R;
import com.example.moliao.bean.GiftBean;
import com.example.moliao.rongyun.giftPlugin.GiftMessage;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GiftMessageProvider extends BaseMessageItemProvider<GiftMessage> {

    public GiftMessageProvider(){
        // Setting this in the constructor means every gift item is drawn with its own layout and
        // no standard chat bubble around it.
        mConfig.showContentBubble=false;
    }

    /**
     * Returns null when extra is null or empty, and also when Gson throws on it (for example,
     * extra "not json"), so every caller must handle a null bean.
     */
    public static GiftBean parseGift(GiftMessage giftMessage){
        String extra = giftMessage.getExtra();
        if(!TextUtils.isEmpty(extra)){
            try {
                GiftBean giftBean = new Gson().fromJson(extra, GiftBean.class);
                return giftBean;
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder viewHolder1, GiftMessage giftMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Reads the three views from the layout inflated in onCreateMessageContentViewHolder; the
        // ids must exist in rc_item_gift_plugin.
        if(viewHolder==null) return;
        GiftBean giftBean = parseGift(giftMessage);
        String image;
        String title;
        String desc;


        ImageView imgPortrait = (ImageView) viewHolder.getView(R.id.imgPortrait);
        TextView tvNumber = (TextView) viewHolder.getView(R.id.tvNumber);
        TextView tvName = (TextView) viewHolder.getView(com.vd.mediaz.R.id.tvName);

        // The title starts as the "give gift" string, and only a bean of type 2 switches it to the
        // chat-gift string.
        title=AppInitializer.getStringRes(R.string.aml_str_give_gift);
        if(giftBean!=null) {
            image = giftBean.getImage();
            if(giftBean.getType() ==2 ){
                title=AppInitializer.getStringRes(R.string.aml_str_chat_gift);
            }
            // Only the parsed copy is changed; the message's extra text keeps its original empty
            // name.
            if(TextUtils.isEmpty(giftBean.getName())){
                giftBean.setName(AppInitializer.getStringRes(R.string.aml_str_gift));
            }
            // For example, a name of "Rose" with num 3 shows "Rose x3".
            desc= giftBean.getName()+" x"+giftBean.getNum();
        }else{
            // When the extra could not be parsed, the item shows the default image from ApiClient
            // and the generic gift label, with no count.
            image= ApiClient.getDefaultImage();
            desc=AppInitializer.getStringRes(R.string.aml_str_gift);
        }


        tvName.setText(title);
        // The same rectangle drawable is used both as the placeholder while Glide loads and as the
        // error image if loading fails.
        tvNumber.setText(desc);
        ((RequestBuilder) ((RequestBuilder) Glide.with(imgPortrait)
                .load(image)
                .placeholder(AppInitializer.appContext.getResources().getDrawable(R.drawable.glide_err_retange)))
                .error(AppInitializer.appContext.getResources().getDrawable(R.drawable.glide_err_retange)))
                .into(imgPortrait);
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Only GiftMessage instances are routed to this provider; every other content type goes to
        // other providers.
        if(messageContent instanceof GiftMessage){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public io.rong.imkit.widget.adapter.ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot false because the list adapter attaches it
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_gift_plugin, viewGroup, false);
        final io.rong.imkit.widget.adapter.ViewHolder holder = new io.rong.imkit.widget.adapter.ViewHolder(view.getContext(), view);
        return holder;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GiftMessage giftMessage) {
        // If the content is null or empty, the summary falls back to the generic gift label.
        String content = giftMessage.getContent();
        if(TextUtils.isEmpty(content)){
            content=AppInitializer.getStringRes(R.string.aml_str_gift);
        }
        return new SpannableString(content);
    }

    /**
     * 消息点击事件：播放礼物动画，没有动画时处理消息文字
     *
     * @return 始终为 true
     */
    @Override
    public boolean onItemClick(io.rong.imkit.widget.adapter.ViewHolder view, GiftMessage messge, UiMessage content, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        GiftBean giftBean = parseGift(messge);
        Context context = view.itemView.getContext();
        // MediaOverlay.show needs an Activity. If the context is not one, or the extra did not
        // parse, the click is only logged and nothing is displayed.
        if(!(context instanceof Activity) || giftBean==null) {
            Logger.error("context 不是 activity 或 giftBean为空");
            return true;
        }

        // An empty animate field falls back to the static image. If both are empty, the message's
        // content text is shown as a toast instead.
        String animImage = giftBean.getAnimate();
        if(TextUtils.isEmpty(animImage)) {
            animImage = giftBean.getImage();
        }

        Logger.log("anim",animImage,"isplaying",""+MediaOverlay.isPlaying());
        if (!TextUtils.isEmpty(animImage)) {
            // A tap while an animation is still playing is ignored, so overlays never stack.
            if(!MediaOverlay.isPlaying()){
                MediaOverlay.show((Activity) context, animImage);
            }
        }else{
            AppUtils.showToast(messge.getContent());

        }
        return true;
    }

    @Override
    public boolean onItemLongClick(io.rong.imkit.widget.adapter.ViewHolder holder, GiftMessage giftMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> providerListener) {
        // Long presses are reported as handled while doing nothing.
        return true;
    }
}

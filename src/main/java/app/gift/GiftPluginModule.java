/*
 * Adds a gift button to the Rong IM extension panel, using an icon and title from resources. A
 * click builds and shows a new GiveGiftDialog aimed at the conversation's target id.
 */
package app.gift;

import app.dialog.GiveGiftDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.moliao.R;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * 自定义礼物插件模块，点击后打开送礼弹窗
 */
public class GiftPluginModule implements IPluginModule {

    /**
     * Holds the dialog opened most recently; each click replaces it with a new instance.
     */
    private GiveGiftDialog giftDialog;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.rc_icon_gift);
    }

    @Override
    public String obtainTitle(Context context) {
        // The title is read from resources on each call, so it follows the context's locale.
        return context.getString(R.string.rc_string_gift);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension, int i) {
         // Opens the gift dialog for the current conversation's target, on the fragment's
         // activity; the other arguments are fixed values.
         giftDialog=new GiveGiftDialog(fragment.getActivity(),rongExtension.getTargetId(),"",false,false);
         giftDialog.show();



    }

    /**
     * Activity results are ignored; the dialog handles its own flow.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}

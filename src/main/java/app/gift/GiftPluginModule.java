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
     * Set in obtainDrawable; onClick depends on that call having happened first, or the dialog
     * gets a null context.
     */
    private Context context;
    private GiveGiftDialog giftDialog;

    @Override
    public Drawable obtainDrawable(Context context) {
        this.context = context;
        return ContextCompat.getDrawable(context, R.mipmap.rc_icon_gift);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_string_gift);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension, int i) {
         // Opens the gift dialog for the current conversation's target; the other arguments are
         // fixed values.
         giftDialog=new GiveGiftDialog(context,rongExtension.getTargetId(),"",false,false);
         giftDialog.show();



    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}

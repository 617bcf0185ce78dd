/*
 * Provides static entry points for third-party login and sharing through Umeng and the WeChat SDK.
 * authQq, authWeixin, shareBitmap and shareWeb call initSdk first, which configures Umeng and the
 * WeChat and QQ platforms once; release frees UMShareAPI and clears the flag, so the next use
 * configures them again. WeChat image shares go straight to the WeChat API and report to the
 * listener at once. QQ and QZone image shares and web shares go through Umeng's ShareAction.
 * handleActivityResult forwards activity results to UMShareAPI.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.config.ThirdPartyConfig;

import com.example.moliao.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {


    /**
     * Guards initSdk so the Umeng and platform setup runs once per process until release clears
     * it.
     */
    private static boolean initialized=false;
    /**
     * The flag is set after the block on every call, so later calls skip setup until release
     * resets it.
     */
    private static void initSdk() {
        if (!initialized) {
            UMConfigure.init(App.a, ThirdPartyConfig.UM_APP_KEY,"umeng",  UMConfigure.DEVICE_TYPE_PHONE,"");
            //微信
            PlatformConfig.setWeixin(ThirdPartyConfig.WX_APP_ID, ThirdPartyConfig.WX_APP_KEY);
            // The file provider authority is built from the app's package name plus
            // ".fileprovider", and the same form is used for QQ.
            PlatformConfig.setWXFileProvider(App.a.getPackageName()+".fileprovider");
            //QQ
            PlatformConfig.setQQZone(ThirdPartyConfig.QQ_APP_ID, ThirdPartyConfig.QQ_APP_KEY);
            PlatformConfig.setQQFileProvider(App.a.getPackageName()+".fileprovider");
        }
        initialized = true;
    }

    /**
     * Passes the result straight to UMShareAPI so Umeng can complete the auth or share flow
     * started from that activity.
     */
    public static void handleActivityResult(int requestCode , int resultCode , Intent intent){
        com.umeng.socialize.UMShareAPI.get(App.a).onActivityResult(requestCode, resultCode, intent);

    }




    /**
     * Requests the QQ user's platform info through Umeng; success, failure and cancel all arrive
     * on authListener.
     */
    public static void authQq(Activity activity,UMAuthListener authListener){
        initSdk();
        com.umeng.socialize.UMShareAPI.get(App.a).getPlatformInfo(activity, SHARE_MEDIA.QQ,authListener);
    }

    /**
     * Releasing only when initialized makes repeated calls harmless.
     */
    public static void release() {
        if (initialized) {
            com.umeng.socialize.UMShareAPI.get(App.a).release();
            initialized = false;
        }
    }



    public static void shareBitmap(Activity act, SHARE_MEDIA platform, Bitmap bitmap,UMShareListener listener) {
        initSdk();
        // The starting value of b is never read, because each branch that uses it overwrites it
        // first.
        boolean b=true;
        switch (platform) {
            case WEIXIN:
                // For WeChat, the boolean from sendWeixinImage is mapped to onResult when true and
                // onCancel when false, and the listener is called right away. Platforms not listed
                // in the switch do nothing and never call the listener.
                b=sendWeixinImage(false, bitmap);
                if (listener != null) {
                    if (b) listener.onResult(SHARE_MEDIA.WEIXIN);
                    else listener.onCancel(SHARE_MEDIA.WEIXIN);
                }
                break;
            case WEIXIN_CIRCLE:
                b=sendWeixinImage(true, bitmap);
                if (listener != null) {
                    if (b) listener.onResult(SHARE_MEDIA.WEIXIN_CIRCLE);
                    else listener.onCancel(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case QQ:
            case QZONE:
                // QQ and QZone go through Umeng, which calls the listener itself.
                shareBitmapViaUmeng(act,platform,bitmap,listener);

                break;

        }
    }


    public static void authWeixin(Activity activity,UMAuthListener authListener){
        initSdk();
        // Does the same as authQq, but for the WeChat platform.
        com.umeng.socialize.UMShareAPI.get(App.a).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,authListener);

    }


    //分享网页
    public static void shareWeb(Activity activity,SHARE_MEDIA platform,String url,String title,String desc,String thumbUrl,UMShareListener listener) {
        initSdk();
        // The page is wrapped as a UMWeb carrying a title, a description and a thumbnail loaded
        // from thumbUrl, then shared to the chosen platform.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumbUrl));
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(listener)
                .share();
    }




    /**
     * Does not call initSdk itself; when reached through shareBitmap, setup has already run.
     */
    public static void shareBitmapViaUmeng(Activity act, SHARE_MEDIA platform, Bitmap bitmap, UMShareListener listener) {
        new ShareAction(act).setPlatform(platform)//传入平台
                .withMedia(new UMImage(act, bitmap))
                .setCallback(listener)
                .share();
    }


    public static boolean sendWeixinImage(boolean toTimeline, Bitmap bitmap){
        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // toTimeline selects the Moments timeline scene; otherwise the image goes to a chat
        // session.
        req.scene =toTimeline? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        return ThirdPartyConfig.getWxApi().sendReq(req);
    }


}

/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, and all of them act on
 * the Activity passed at construction. Task clicks from the page go by numeric id to the static
 * taskTo, which either opens a screen or posts a string on the default EventBus. The two share
 * methods show a ShareDialog, one built from four text arguments and one from a base64 data URL
 * image. JavaScript bridge calls arrive on a WebView background thread, so the dialogs are shown
 * through runOnUiThread.
 */
package com.example.moliao.webMethod;

import org.greenrobot.eventbus.EventBus;

import app.ActivityTracker;

import app.dialog.ShareDialog;

import app.log.Logger;

import app.session.UserSession;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.example.moliao.activity.AudioRecordActivity;
import com.example.moliao.activity.BindWXQQPhoneActivity;
import com.example.moliao.activity.EditBaseActivity;
import com.example.moliao.activity.MyAlbumActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.VideoMatchActivity;

public class PublicJsInteration {
    /**
     * Host Activity used both to start screens and as the thread that shows dialogs; it is held
     * for as long as this object lives.
     */
    private Activity activity;

    public PublicJsInteration(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a constant string and reads no state.
     */
    @JavascriptInterface
    public String back() {
        String result = "hello world";
        return result;
    }

    @JavascriptInterface
    public void taskClick(int id) {
        taskTo(activity, id);
    }

    @JavascriptInterface
    public String ShareWq(String a, String b, String c, String d) {
        // The dialog is built on the UI thread because this method runs on the bridge thread, so
        // the method returns before the dialog appears.
        activity.runOnUiThread(() -> new ShareDialog(activity, a, b, c, d).show());
        // The four arguments are joined with no separator for the log and returned to the page; a
        // null argument becomes the text "null" here.
        String joined = a + b + c + d;
        Logger.log("share.b", joined);
        return joined;
    }

    @JavascriptInterface
    public void Sharea(String base64) {
        Logger.log("share.a", base64);
        try {
            // Expects a data URL of the form "data:image/png;base64,...": only the part after the
            // first comma is decoded. Input with no comma gives a one-element array, and the
            // out-of-bounds index is caught and logged below.
            byte[] bytes = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            activity.runOnUiThread(() -> new ShareDialog(activity, bitmap).show());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Maps a task id to an action. The screen ids 1, 2, 6, 8, 9, 10 and 20 share one pattern. In
     * the foreground, the screen starts only if it is not already the current Activity, so
     * repeated taps do not stack copies. In the background, it is always started. Ids 3, 4 and 5
     * post a String on the default EventBus. Any other id, 7 included, does nothing.
     */
    public static void taskTo(Activity activity, int id) {
        switch (id) {
            case 1://实名认证
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof RealAuthActivity)) {
                        RealAuthActivity.start(activity);
                    }
                } else {
                    RealAuthActivity.start(activity);
                }
                break;
            case 2://完善资料
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof MyEditActivity)) {
                        MyEditActivity.start(activity);
                    }
                } else {
                    MyEditActivity.start(activity);
                }
                break;
            // These ids open no screen here; the String goes to whichever default-EventBus
            // subscribers accept String events.
            case 3:
                EventBus.getDefault().post("RESULT_TO_TEXT");
                break;
            case 4:
                EventBus.getDefault().post("RESULT_TO_VIDEO");
                break;
            case 5:
                EventBus.getDefault().post("RESULT_TO_COMMUNITY");
                break;
            case 6:
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof VideoMatchActivity)) {
                        VideoMatchActivity.start(activity);
                    }
                } else {
                    VideoMatchActivity.start(activity);
                }
                break;
            case 8://录制语音
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof AudioRecordActivity)) {
                        AudioRecordActivity.start(activity);
                    }
                } else {
                    AudioRecordActivity.start(activity);
                }
                break;
            case 9://修改资料
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof EditBaseActivity)) {
                        EditBaseActivity.start(activity);
                    }
                } else {
                    EditBaseActivity.start(activity);
                }
                break;
            case 10:
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof MyAlbumActivity)) {
                        MyAlbumActivity.start(activity, 1);
                    }
                } else {
                    MyAlbumActivity.start(activity, 1);
                }
                break;
            // The mode passed to the bind screen depends on the signed-in user's data: 31 when it
            // reports a bound mobile, otherwise 30.
            case 20:// 绑定微信/qq
                if (ActivityTracker.isAppForeground()) {
                    if (!(ActivityTracker.getCurrentActivity() instanceof BindWXQQPhoneActivity)) {
                        BindWXQQPhoneActivity.launch(activity, UserSession.getUserData().getBindMobile() ? 31 : 30);
                    }
                } else {
                    BindWXQQPhoneActivity.launch(activity, UserSession.getUserData().getBindMobile() ? 31 : 30);
                }
                break;

        }
    }


}

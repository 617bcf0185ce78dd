/*
 * Bottom dialog with four share targets. Depending on the constructor, it shares either a web link
 * (title, content, target URL, image URL) or a bitmap. A click shows a toast, hands the share to
 * ShareHelper with a new ShareListener and then dismisses the dialog. The WeChat targets first
 * check that WeChat is installed, and the QQ targets check storage write permission for image
 * shares. ShareListener releases ShareHelper on every terminal result.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.moliao.wxapi.WXPayEntryActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vd.mediaz.R;

import app.AppInitializer;
import app.AppUtils;
import app.log.Logger;
import app.permission.PermissionHelper;
import app.session.ShareHelper;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private View qqLayout, wxLayout, pyqLayout, zoneLayout, cancelView;

    private Activity activity;
    public static final int TYPE_WEB = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Set only by the constructors, to TYPE_WEB or TYPE_IMAGE. The share methods act on those two
     * values only, so TYPE_TEXT and TYPE_OTHER would send nothing.
     */
    private int shareType = TYPE_WEB;
    private String title, content, targetUrl, imageUrl;
    private Bitmap bitmap;
    private int unusedCode = 0;

    public ShareDialog(Activity activity, String title, String content, String target, String imageUrl) {
        super(activity, R.style.Alert_Dialog_Style);
        this.activity = activity;
        this.shareType = TYPE_WEB;
        this.title = title;
        this.content = content;
        this.targetUrl = target;
        this.imageUrl = imageUrl;
        setupLayout(activity);
    }

    public ShareDialog(Activity activity, Bitmap bitmap) {
        super(activity, R.style.Alert_Dialog_Style);
        this.activity = activity;
        this.shareType = TYPE_IMAGE;
        this.bitmap = bitmap;
        setupLayout(activity);
    }

    /**
     * Called from both constructors after their fields are set. The dialog closes on back or on a
     * touch outside.
     */
    private void setupLayout(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_share_dialog, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {

        wxLayout = view.findViewById(com.example.moliao.R.id.layoutWX);
        pyqLayout = view.findViewById(com.example.moliao.R.id.layoutPYQ);
        qqLayout = view.findViewById(com.example.moliao.R.id.layoutQQ);
        zoneLayout = view.findViewById(com.example.moliao.R.id.layoutZONE);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);

        // Pins the dialog to the bottom edge at full width with a slide animation. The window can
        // be null, in which case the default placement remains.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }


        wxLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Used for QQ and QZone. An image share without write-storage permission shows a permission
     * toast and shares nothing. The dialog is still dismissed by onClick.
     */
    public void shareByType(SHARE_MEDIA media) {
        if (shareType == TYPE_WEB) {
            ShareHelper.shareWeb(activity, media, title, content, targetUrl, imageUrl, new ShareListener());
        } else if (shareType == TYPE_IMAGE) {
            if (PermissionHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ShareHelper.shareBitmap(activity, media, bitmap, new ShareListener());
            } else {
                AppUtils.showPermissionToast();
            }
        }
    }

    /**
     * Used for both WeChat targets. If WeChat is not installed, a toast is shown and nothing is
     * shared. Image shares here skip the storage permission check.
     */
    public void shareToWeChat(SHARE_MEDIA media) {
        boolean wxInstalled = WXPayEntryActivity.isWxInstalled(activity);
        if (!wxInstalled) {
            AppUtils.showToastOnUiThread(activity, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_wx_no_install));
            return;
        }
        if (shareType == TYPE_WEB) {
            ShareHelper.shareWeb(activity, media, title, content, targetUrl, imageUrl, new ShareListener());
        } else if (shareType == TYPE_IMAGE) {
            ShareHelper.shareBitmap(activity, media, bitmap, new ShareListener());
        }
    }

    /**
     * Skipped while the activity is finishing, so a late call from ShareListener after the
     * activity has closed does nothing.
     */
    @Override
    public void dismiss() {
        if (activity instanceof Activity && !activity.isFinishing()) {
            super.dismiss();
        }
    }


    /**
     * The cancel view has no case, so tapping it only dismisses. Every other click starts its
     * share before the dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.example.moliao.R.id.layoutQQ:
                AppUtils.showToastOnUiThread(activity, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_share_qq));
                shareByType(SHARE_MEDIA.QQ);
                break;
            case com.example.moliao.R.id.layoutWX:
                AppUtils.showToastOnUiThread(activity, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_share_wx));
                shareToWeChat(SHARE_MEDIA.WEIXIN);
                break;
            case com.example.moliao.R.id.layoutPYQ:
                AppUtils.showToastOnUiThread(activity, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_share_wx_pyq));
                shareToWeChat(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case com.example.moliao.R.id.layoutZONE:
                AppUtils.showToastOnUiThread(activity, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_share_qq_zone));
                shareByType(SHARE_MEDIA.QZONE);
                break;

        }
        dismiss();
    }

    /**
     * Every terminal result calls release. Only success dismisses again, which is harmless
     * because the click has already dismissed the dialog.
     */
    public class ShareListener implements UMShareListener {

        /**
         * Private, so only the dialog itself creates listeners, one for each share call.
         */
        private ShareListener() {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.log("onStart");
        }

        /**
         * Release comes before dismiss. The dismiss goes through the override above and so does
         * nothing once the activity is finishing.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ShareHelper.release();
            Logger.log("onResult");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShareHelper.release();
            Logger.logError("onError", throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShareHelper.release();
            Logger.log("onCancel");
        }
    }

}

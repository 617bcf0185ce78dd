/*
 * Shows a centered, non-cancelable consent dialog with a single link to a voice rule page. The
 * link opens PublicWebViewActivity with a title built from a format string filled with the app
 * name and a URL from resources, and the dialog stays open. setCancelListener and setSureListener
 * each run the caller's listener and then dismiss; until they are called, neither button reacts.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.activity.PublicWebViewActivity;
import com.vd.mediaz.R;

import app.AppInitializer;

public class PrivacyVideoDialog extends Dialog {
    private TextView cancelView, sureView;
    private TextView titleView, msgView;
    private Context context;

    public PrivacyVideoDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // With back presses and outside taps disabled, the dialog closes only through the two
        // button handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_privacy_video_dialog, null);
        setContentView(view);
        bindViews(view);
    }

    /**
     * The window is centered at full width with a scale animation; lp is written back with
     * setAttributes so the changes take effect.
     */
    private void bindViews(View view) {
        sureView = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);
        titleView = view.findViewById(com.example.moliao.R.id.tvTitle);
        msgView = view.findViewById(com.example.moliao.R.id.tvMsg);
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        findViewById(com.example.moliao.R.id.tvPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getString with a format argument inserts the app name into
                // aml_str_user_voice_rule to form the page title.
                PublicWebViewActivity.startWithUrl(context, AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_user_voice_rule, AppInitializer.getStringRes(com.umeng.R.string.app_name)), AppInitializer.getStringRes(com.example.moliao.R.string.aml_url_voice_rule));
            }
        });
    }


    /**
     * Keeps the cancel label from the layout; a null listener makes the button only close the
     * dialog.
     */
    public PrivacyVideoDialog setCancelListener(final View.OnClickListener clickListener) {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The listener still runs when dismiss is then skipped because the activity is finishing.
     */
    public PrivacyVideoDialog setSureListener(final View.OnClickListener clickListener) {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        // Only dismiss while the owning activity is still alive
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }
}

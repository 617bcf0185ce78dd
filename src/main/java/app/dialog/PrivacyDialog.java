/*
 * Shows a centered, non-cancelable consent dialog with links to the user agreement and the privacy
 * policy. bindViews wires each link to open PublicWebViewActivity with a title and URL taken from
 * string resources, and the dialog stays open. The cancel and sure buttons do nothing until the
 * caller sets them with setCancelButton and setSureListener; each setter runs the given listener
 * and then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.activity.PublicWebViewActivity;
import com.vd.mediaz.R;

import app.AppInitializer;

public class PrivacyDialog extends Dialog {
    private TextView cancelView, sureView;
    private TextView titleView, msgView;
    private Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Back presses and outside taps are both ignored, so the two buttons are the only controls
        // here that close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_privacy_dialog, null);
        setContentView(view);
        bindViews(view);
    }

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
        // Dialog.findViewById searches the content view set in init, so these lookups must stay
        // after setContentView.
        findViewById(com.example.moliao.R.id.tvAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicWebViewActivity.startWithUrl(context, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_user_agree), AppInitializer.getStringRes(com.example.moliao.R.string.aml_url_user_agree));
            }
        });
        findViewById(com.example.moliao.R.id.tvPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicWebViewActivity.startWithUrl(context, AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_user_privacy), AppInitializer.getStringRes(com.example.moliao.R.string.aml_url_user_privacy));
            }
        });
    }

    /**
     * A null or empty str keeps the label from the layout; only a non-empty one replaces it.
     */
    public PrivacyDialog setCancelButton(final String str, final View.OnClickListener clickListener) {
        if (!TextUtils.isEmpty(str)) {
            cancelView.setText(str);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it can still read dialog state; a
                // null listener just closes the dialog.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The listener runs first and then dismiss; the listener still runs when dismiss is skipped
     * because the activity is finishing.
     */
    public PrivacyDialog setSureListener(final View.OnClickListener clickListener) {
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

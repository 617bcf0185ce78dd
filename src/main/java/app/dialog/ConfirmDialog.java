/*
 * Shows a centered, full-width confirm dialog built from a layout the caller passes in; the
 * cancel, confirm, title, message and "do not tips" views are looked up by id in that layout. The
 * constructor inflates and binds the views. Callers then chain setTitle, setMessage and the
 * listener setters, and each of these returns the dialog. Both buttons run their listener first
 * and then dismiss. Each tap on the "do not tips" view toggles its selected state, and dismiss
 * reads that state to decide whether to call PromoManager.clearFirstCharge.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vd.mediaz.R;

import app.util.PromoManager;

public class ConfirmDialog extends Dialog {
    private Context context;
    private View negativeButton;
    private View positiveButton;
    private TextView titleView;
    private TextView messageView;
    private TextView doNotTipsView;


    public ConfirmDialog(Context context, int layoutResID) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        inflateContent(context, layoutResID);
    }

    private void inflateContent(Context context, int layoutResID) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, layoutResID, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        // setNegativeListener, setPositiveListener, setTitle and setMessage each skip their work
        // when the layout has no view with the matching id.
        negativeButton = view.findViewById(com.example.moliao.R.id.tvCancel);
        positiveButton = view.findViewById(com.example.moliao.R.id.tvSure);
        titleView = view.findViewById(com.example.moliao.R.id.tvTitle);
        messageView = view.findViewById(com.example.moliao.R.id.tvMsg);
        doNotTipsView = view.findViewById(com.example.moliao.R.id.tvDoNotTipsToday);


        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }

        // Installs the default cancel behaviour, so the cancel button dismisses even when the
        // caller never sets a negative listener; a later call replaces this click listener.
        setNegativeListener(null);

        doNotTipsView.setOnClickListener(v -> {

            doNotTipsView.setSelected(!doNotTipsView.isSelected());

        });

    }


    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        if (negativeButton == null) return this;
        // The caller's listener runs before dismiss, while the dialog's views are still showing; a
        // null listener just dismisses.
        negativeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        if (positiveButton == null) return this;
        // Same order as the cancel button: listener first, then dismiss. Until this is called, the
        // confirm button has no click handler.
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void dismiss() {
        // The selected state comes only from taps on the do-not-tips view; while it is selected,
        // any dismiss clears the first-charge state, whichever button closed the dialog.
        if (doNotTipsView.isSelected()) {
            PromoManager.clearFirstCharge();
        }
        // super.dismiss runs only for an Activity context that is not finishing; with any other
        // context the dialog stays shown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

}

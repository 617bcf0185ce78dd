/*
 * Centers a scale-animated, full-width dialog whose layout the caller chooses, and lets the caller
 * fill in a title, message and total and react to cancel and sure taps. The constructor inflates
 * the layout and looks up five views by id. Every setter checks its view for null, so a layout
 * lacking one of those ids turns that setter into a no-op. A public static flag tracks whether a
 * dialog of this class is open, updated by show and dismiss.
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

public class PopupDialog extends Dialog {
    private Context context;
    private View contentView;
    private View cancelView, sureView;
    private TextView titleText, msgText, totalText;
    /**
     * Shared by every instance: any show sets it true and any dismiss sets it false, so with two
     * dialogs open, closing one reports false while the other is still visible.
     */
    public static boolean isShowing = false;

    public PopupDialog(Context context, int layoutId) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        initDialog(context, layoutId);
    }

    private void initDialog(Context context, int layoutId) {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View contentView = View.inflate(context, layoutId, null);
        this.setContentView(contentView);
        bindViews(contentView);
        // Stored after bindViews, so getContentView returns the inflated root, letting callers
        // reach views beyond the five bound here.
        this.contentView = contentView;
    }

    private void bindViews(View contentView) {
        cancelView = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        sureView = contentView.findViewById(com.example.moliao.R.id.tvSure);
        titleText = contentView.findViewById(com.example.moliao.R.id.tvTitle);
        totalText = contentView.findViewById(com.example.moliao.R.id.tvTotal);
        msgText = contentView.findViewById(com.example.moliao.R.id.tvMsg);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }
        // Gives the cancel view, if the layout has one, a default handler that only dismisses.
        setCancelListener(null);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The user listener runs first with the tapped view, then the dialog dismisses; a later call
     * replaces the earlier handler.
     */
    public PopupDialog setCancelListener(final View.OnClickListener l) {
        if (null == cancelView) {
            return this;
        }
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public PopupDialog setMsg(final String msg) {
        if (null != msgText) {
            this.msgText.setText(msg);
        }
        return this;
    }

    /**
     * Same order as cancel: the listener gets the tapped view, then the dialog dismisses. Without
     * this call the sure view has no click handler from this class.
     */
    public PopupDialog setSureListener(final View.OnClickListener l) {
        if (null == sureView) {
            return this;
        }
        this.sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public PopupDialog setTitle(final String title) {
        if (null != titleText) {
            this.titleText.setText(title);
        }
        return this;
    }

    public PopupDialog setTotal(final String total) {
        if (null != this.totalText) {
            this.totalText.setText(total);
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Unlike the other dialogs in this package, a non-Activity context still dismisses; only a
        // finishing Activity skips super.dismiss. isShowing is cleared in both cases.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            super.dismiss();
        }
        isShowing = false;
    }

    @Override
    public void show() {
        // The flag is raised before super.show runs.
        isShowing = true;
        super.show();
    }
}

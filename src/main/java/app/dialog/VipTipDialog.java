/*
 * A centred, full-width tip dialog with two buttons. setup inflates the layout, and bindViews
 * places the window, sets a scale animation and wires cancel to close the dialog. Callers attach
 * the confirm action with bindSureListener, which runs the listener and then closes. dismiss only
 * closes when the context is an Activity that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vd.mediaz.R;

/**
 * 需要VIP等级提示
 */
public class VipTipDialog extends Dialog {

    private Context context;
    /**
     * Held as plain Views, since only click listeners are attached to them.
     */
    private View cancelButton;
    private View sureButton;

    public VipTipDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        setup(context);
    }

    private void setup(Context context) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_youlike_vip_tip, null);
        setContentView(contentView);
        bindViews(contentView);

    }

    private void bindViews(View contentView) {

        // Both ids must exist in the layout; the bind methods use these views without null checks.
        cancelButton = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        sureButton = contentView.findViewById(com.example.moliao.R.id.tvSure);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.alpha = 1f;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        bindCancelListener();

    }

    /**
     * Called once from bindViews; calling it again replaces the listener with the same
     * dismiss-only one.
     */
    public VipTipDialog bindCancelListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * A null listener is allowed, in which case confirm only closes the dialog. Returns this for
     * chaining.
     */
    public VipTipDialog bindSureListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        // With a non-Activity context, or an Activity that is finishing, the dialog stays open.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

}

/*
 * A centred confirm dialog with a title, a message, and sure and cancel buttons, built from a
 * default layout or one the caller supplies. setup inflates the layout, and bindViews looks up the
 * views and sets up the window. Callers then chain setters that fill text and attach listeners.
 * The sure and cancel listeners close the dialog after running. show and dismiss keep a static
 * showing flag up to date.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vd.mediaz.R;

public class SureEditDialog extends Dialog {

    private Context context;
    private TextView cancelButton;
    private TextView sureButton;
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView checkText;
    /**
     * Static, so it is shared by all instances and reflects whichever instance last called show or
     * dismiss.
     */
    public static boolean showing = false;

    public SureEditDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        setup(context, com.example.moliao.R.layout.layout_public_sure_edit_dialog);
    }

    /**
     * A custom layout must use the same view ids. The title, message, sure and cancel setters use
     * their views without null checks.
     */
    public SureEditDialog(Context context, int layoutResId) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        setup(context, layoutResId);
    }

    private void setup(Context context, int layoutResId) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View contentView = View.inflate(context, layoutResId, null);
        setContentView(contentView);

        bindViews(contentView);

        // Stored so that callers can reach custom views through getContentView.
        this.contentView = contentView;

    }

    private void bindViews(View contentView) {

        sureButton = contentView.findViewById(com.example.moliao.R.id.tvSure);
        cancelButton = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        titleView = contentView.findViewById(com.example.moliao.R.id.tvTitle);
        messageView = contentView.findViewById(com.example.moliao.R.id.tvMsg);
        // This view is optional; setCheckListener does nothing when the layout lacks it.
        checkText = contentView.findViewById(io.rong.sight.R.id.tvCheck);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.alpha = 1f;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

    }

    public View getContentView() {
        return contentView;
    }

    public SureEditDialog hideSureButton() {
        if (sureButton != null) {
            sureButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * An empty or null text keeps the layout's label. The listener may be null, and the dialog
     * closes after it runs.
     */
    public SureEditDialog setCancelButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    public SureEditDialog setTitleText(String string) {
        titleView.setText(string);
        return this;
    }

    /**
     * Makes the check view visible and forwards clicks to the listener. Unlike the buttons, it
     * does not close the dialog.
     */
    public SureEditDialog setCheckListener(View.OnClickListener listener) {
        if (checkText != null) {
            checkText.setVisibility(View.VISIBLE);
            checkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        return this;
    }

    public SureEditDialog setMessageText(String string) {
        messageView.setText(string);
        return this;
    }

    /**
     * An empty or null text keeps the layout's label. The dialog closes after the listener runs.
     */
    public SureEditDialog setSureButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            sureButton.setText(text);
        }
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
        // Unlike the other dialogs here, a non-Activity context still dismisses; only a finishing
        // Activity skips it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            super.dismiss();
        }
        // Cleared even when the dismiss above is skipped.
        showing = false;
    }

    @Override
    public void show() {
        // Set before super.show, so the flag is already true while the dialog is being shown.
        showing = true;
        super.show();
    }
}

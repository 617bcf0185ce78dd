/*
 * Shows a centered, full-width dialog with a portrait, name, message, optional guard image and an
 * action button. The layout is inflated in the constructor, so the chained setters, which each
 * return this, can run right after construction. The action button runs its callback and then
 * dismisses. dismiss only takes effect when the context is an Activity that is not finishing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.vd.mediaz.R;

import app.AppUtils;

public class GuardDialog extends Dialog {
    private TextView guardTaText, cancelButton, nameText, messageText;
    private ImageView portraitImage, guardImage;
    private Context context;

    /**
     * The style is applied here, and init inflates the content immediately so the views exist
     * before any setter is called.
     */
    public GuardDialog(Context activity) {
        super(activity, R.style.Alert_Dialog_Style);
        this.context = activity;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_guard_dialog, null);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        guardTaText = view.findViewById(com.example.moliao.R.id.tvGuardTA);
        cancelButton = view.findViewById(com.example.moliao.R.id.tvCancel);
        nameText = view.findViewById(R.id.tvName);
        messageText = view.findViewById(com.example.moliao.R.id.tvMsg);
        portraitImage = view.findViewById(com.example.moliao.R.id.imgPortrait);
        guardImage = view.findViewById(com.example.moliao.R.id.imgGuard);

        // Window attributes are set after setContentView. Width MATCH_PARENT stretches the dialog
        // across the screen, with scale animations on show and hide.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardDialog.this.dismiss();
            }
        });

    }

    /**
     * An empty image leaves the guard view at whatever visibility the layout gives it.
     */
    public GuardDialog setGuardImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            guardImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(context, guardImage, image);
        }
        return this;
    }

    /**
     * The click listener is installed even when the label is empty, keeping the layout's default
     * text. A null action just dismisses.
     */
    public GuardDialog setGuardAction(String guardAction, View.OnClickListener action) {
        if (!TextUtils.isEmpty(guardAction))
            guardTaText.setText(guardAction);
        guardTaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) action.onClick(v);
                GuardDialog.this.dismiss();
            }
        });
        return this;
    }

    public GuardDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public GuardDialog setPortrait(String portrait) {
        if (!TextUtils.isEmpty(portrait))
            AppUtils.loadImage(context, portraitImage, portrait);
        return this;
    }

    public GuardDialog setName(String name) {
        nameText.setText(name);
        return this;
    }

    @Override
    public void dismiss() {
        // If the context is not an Activity, this check fails and the dialog is never dismissed.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }
}

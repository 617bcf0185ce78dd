/*
 * Builds a centered confirmation dialog showing a portrait image, a name and three buttons, with
 * setters that return the dialog so calls can be chained. The constructor inflates the layout and
 * looks up every view, so the setters can be called as soon as the dialog is created. Each button
 * setter wraps the caller's listener so that a click runs it and then closes the dialog. Closing
 * goes through a dismiss that checks whether the host Activity is finishing.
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

import app.AppUtils;

import com.vd.mediaz.R;

public class GuardDialog2 extends Dialog {

    private Context context;

    private TextView tvGuard;
    private TextView tvName;
    private TextView tvUnGuard;
    private ImageView imgPortrait;
    private TextView tvMsg;
    private TextView tvUserDetail;


    public GuardDialog2(Context context) {
        super(context, R.style.Alert_Dialog_Style);

        this.context = context;

        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, com.example.moliao.R.layout.layout_guard_dialog2, null);
        setContentView(view);

        findView(view);
    }

    private void findView(View view) {
        tvGuard = view.findViewById(com.example.moliao.R.id.tvGuardTA);
        tvUnGuard = view.findViewById(com.example.moliao.R.id.tvUnGuard);
        tvUserDetail = view.findViewById(com.example.moliao.R.id.tvUserDetail);
        tvName = view.findViewById(R.id.tvName);
        tvMsg = view.findViewById(com.example.moliao.R.id.tvMsg);
        imgPortrait = view.findViewById(com.example.moliao.R.id.imgPortrait);

        // The window is centered, full width and opaque, with the scale animation applied; this
        // styling is skipped if the window is null.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1.0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
    }

    /**
     * A null listener is allowed, and the click still closes the dialog. Calling the setter again
     * replaces the earlier wrapper.
     */
    public GuardDialog2 setGuardClickListener(View.OnClickListener clickListener) {
        tvGuard.setOnClickListener(new View.OnClickListener() {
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
     * A null or empty portrait leaves the image view as laid out instead of starting a load.
     */
    public GuardDialog2 setPortrait(String portrait) {
        if (!TextUtils.isEmpty(portrait)) {
            AppUtils.loadImage(context, imgPortrait, portrait);
        }

        return this;
    }

    public GuardDialog2 setName(String name) {
        tvName.setText(name);

        return this;
    }

    /**
     * Uses the same run-then-dismiss wrapper as the guard button, so an unguard click also closes
     * the dialog.
     */
    public GuardDialog2 setUnGuardClickListener(View.OnClickListener clickListener) {
        tvUnGuard.setOnClickListener(new View.OnClickListener() {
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
     * The detail button follows the same pattern: the optional listener runs first, then the
     * dialog closes.
     */
    public GuardDialog2 setDetailClickListener(View.OnClickListener clickListener) {
        tvUserDetail.setOnClickListener(new View.OnClickListener() {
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
        // Dismissal is skipped while the host Activity is finishing, and entirely when context is
        // not an Activity.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }
}

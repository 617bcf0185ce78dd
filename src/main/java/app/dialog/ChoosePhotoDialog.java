/*
 * Presents a bottom-anchored photo source picker with gallery, camera and cancel entries. The
 * constructor inflates the layout, binds the views and wires cancel to close the dialog. Callers
 * then chain setOnSdCardClickListener and setOnCameraClickListener; each runs the given listener
 * and then dismisses. showBackLayout can reveal an extra back area.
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

import com.vd.mediaz.R;

public class ChoosePhotoDialog extends Dialog {

    private TextView sdCardText;
    private TextView cameraText;
    private TextView cancelText;
    /**
     * May be null when the inflated layout has no view with this id, which is why showBackLayout
     * checks it.
     */
    private View backLayout;
    private Context context;

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_choose_list, null);
        setContentView(view);
        bindViews(view);
    }


    private void bindViews(View view) {
        sdCardText = view.findViewById(com.example.moliao.R.id.tvSDCard);
        cameraText = view.findViewById(io.rong.sight.R.id.tvCamera);
        cancelText = view.findViewById(com.example.moliao.R.id.tvCancel);
        backLayout = view.findViewById(R.id.layoutBack);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        setOnCancelClickListener();
    }

    /**
     * Each call replaces any earlier camera handler. A null listener still leaves a tap that
     * closes the dialog, and the listener receives cameraText itself as its view.
     */
    public ChoosePhotoDialog setOnCameraClickListener(View.OnClickListener clickListener) {
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(cameraText);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Called from bindViews, so cancel closes the dialog even if the caller sets nothing else;
     * calling it again rebinds the same behaviour.
     */
    public ChoosePhotoDialog setOnCancelClickListener() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public ChoosePhotoDialog setOnSdCardClickListener(View.OnClickListener clickListener) {
        sdCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the camera entry: the caller's listener runs first and the dialog
                // closes after it, while a null listener just closes it.
                if (clickListener != null) {
                    clickListener.onClick(sdCardText);
                }
                dismiss();
            }
        });
        return this;
    }

    public ChoosePhotoDialog showBackLayout() {
        if (backLayout != null) backLayout.setVisibility(View.VISIBLE);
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

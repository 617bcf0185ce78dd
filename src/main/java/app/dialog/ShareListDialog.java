/*
 * Presents a bottom sheet of five text options that slides in from the bottom edge, and routes
 * taps on four of them to caller-supplied listeners. Construction inflates a fixed layout, binds
 * the five views, styles the window and wires cancel to a plain dismiss. Each option setter
 * attaches a handler that passes that option's own TextView to the listener and then dismisses. An
 * option whose setter is never called ignores taps.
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

public class ShareListDialog extends Dialog {
    private Context context;
    /**
     * Looked up once in bindViews. The setters dereference these views without null checks, so the
     * layout needs all five ids before any setter is called.
     */
    private TextView sdPictureText, sdVideoText, cameraText, videoText, cancelText;

    public ShareListDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_community_share_list, null);
        this.setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        sdPictureText = contentView.findViewById(com.example.moliao.R.id.tvSDCardPicture);
        sdVideoText = contentView.findViewById(com.example.moliao.R.id.tvSDCardVideo);
        cameraText = contentView.findViewById(io.rong.sight.R.id.tvCamera);
        videoText = contentView.findViewById(com.example.moliao.R.id.tvVideo);
        cancelText = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        // Anchors the sheet to the bottom at full screen width and applies the slide animation; a
        // null window keeps the style's defaults.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_dialog_slide);
        }
        // Cancel takes no caller listener, so it is wired here and only dismisses.
        setCancelListener();
    }

    /**
     * Passes sdPictureText rather than the click argument; these are the same view, since the
     * handler is attached only to it. A null listener only dismisses.
     */
    public ShareListDialog setSdPictureListener(final View.OnClickListener l) {
        this.sdPictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(sdPictureText);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The camera view comes from a different R class than its siblings; it gets the same pattern:
     * listener first with cameraText, then dismiss.
     */
    public ShareListDialog setCameraListener(final View.OnClickListener l) {
        this.cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(cameraText);
                }
                dismiss();
            }
        });
        return this;
    }

    public ShareListDialog setCancelListener() {
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * The listener receives sdVideoText, then the sheet closes; calling again replaces the
     * handler.
     */
    public ShareListDialog setSdVideoListener(final View.OnClickListener l) {
        this.sdVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(sdVideoText);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The listener receives videoText, then the sheet closes; with a null listener the tap only
     * dismisses.
     */
    public ShareListDialog setVideoListener(final View.OnClickListener l) {
        this.videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(videoText);
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }
}

/*
 * Shows a centered dialog with one user's avatar, name and number text; all three are passed to
 * the constructor and written into the views once during binding. Cancel always closes the dialog.
 * The confirm view is made visible and given a handler only when setConfirmListener is called, and
 * that handler runs the listener before closing. dismiss closes the dialog only while the Activity
 * is not finishing.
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

public class UserGiftsDialog extends Dialog {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    private Activity activity;
    private int status = MODE_0;
    private int mode;
    private TextView nameView, numberView;
    private View cancelView;
    private View confirmView;
    private ImageView portraitView;
    private String avatarUrl, name, number;

    public UserGiftsDialog(Activity context, String avatarUrl, String name, String number) {
        super(context, R.style.Alert_Dialog_Style);
        activity = context;
        // status is already MODE_0 from its field initializer; this sets it again before the views
        // are built.
        status = MODE_0;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.number = number;
        initView(context);

    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, com.example.moliao.R.layout.layout_user_gifts_dialog, null);
        setContentView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        portraitView = view.findViewById(com.example.moliao.R.id.imgPortrait);
        nameView = view.findViewById(R.id.tvName);
        numberView = view.findViewById(com.example.moliao.R.id.tvNumber);
        confirmView = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }
        // An empty or null URL skips image loading, so the portrait keeps whatever image the
        // layout defines.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AppUtils.loadImage(activity, portraitView, avatarUrl);
        }
        nameView.setText(name);
        numberView.setText(number);
        cancelView.setOnClickListener(v->{
            dismiss();
        });
    }

    public UserGiftsDialog setConfirmListener(View.OnClickListener listener) {
        // The confirm view is made visible here, whatever visibility the layout gives it.
        confirmView.setVisibility(View.VISIBLE);
        // The listener runs before dismiss; a null listener just closes the dialog.
        confirmView.setOnClickListener(v->{
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    @Override
    public void dismiss() {
        // activity is declared as Activity, so the instanceof test fails only when it is null, and
        // then the dialog is not closed.
        if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
            super.dismiss();
        }
    }

}
